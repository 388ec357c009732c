/*
 * Declares the request list, the empty-state text and two bindable variables for
 * activity_friend_applys_layout, along with static inflate and bind helpers that use the default
 * binding component. The subclass supplies the setters, and the getters return the last stored
 * value or null.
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

/** Binding of activity_friend_applys_layout. */
public abstract class ActivityFriendApplysLayoutBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it always refers to the view found at construction.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView appliesView;

  @NonNull
  public final android.widget.TextView emptyView;

  /**
   * Null is accepted and, in the implementation, hides emptyView the same way false does.
   */
  @Bindable
  protected java.lang.Boolean mShowEmpty;

  @Bindable
  protected com.quariria.dk.activity.friend.add.FriendApplyListViewModel mViewModel;

  protected ActivityFriendApplysLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView appliesView,
      android.widget.TextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appliesView = appliesView;
    this.emptyView = emptyView;
  }

  public abstract void setShowEmpty(@Nullable java.lang.Boolean showEmpty);

  @Nullable
  public java.lang.Boolean getShowEmpty() {
    return mShowEmpty;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.friend.add.FriendApplyListViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.friend.add.FriendApplyListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityFriendApplysLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and creates the binding together; when attachToRoot is true the new view
    // is added to root.
    return ViewDataBinding.<ActivityFriendApplysLayoutBinding>inflateInternal(inflater, R.layout.activity_friend_applys_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFriendApplysLayoutBinding bind(@NonNull View view) {
    return (ActivityFriendApplysLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_friend_applys_layout);
  }
}
