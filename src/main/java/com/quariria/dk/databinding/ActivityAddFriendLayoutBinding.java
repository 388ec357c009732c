/*
 * Abstract data-binding class for activity_add_friend_layout: it exposes the phone input as a
 * final field and holds the AddFriendViewModel variable, while the concrete Impl class does the
 * binding work. inflate and bind both go through DataBindingUtil's default component and the
 * layout id.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;

/** Binding of activity_add_friend_layout. */
public abstract class ActivityAddFriendLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText phoneEt;

  @Bindable
  protected com.quariria.dk.activity.friend.add.AddFriendViewModel mViewModel;

  protected ActivityAddFriendLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText phoneEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneEt = phoneEt;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.friend.add.AddFriendViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.friend.add.AddFriendViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAddFriendLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityAddFriendLayoutBinding>inflateInternal(inflater, R.layout.activity_add_friend_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated view of this layout; the cast assumes the view was inflated from it.
   */
  public static ActivityAddFriendLayoutBinding bind(@NonNull View view) {
    return (ActivityAddFriendLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_add_friend_layout);
  }
}
