/*
 * Declares the views of activity_friend_info_layout: the avatar, the name and phone texts, a
 * notice edit box, a switch and the findBtn text. It also declares the ApplyBean and view model
 * variables. Subclasses implement the setters that store these and schedule a rebind, and getters
 * return the stored value or null. inflate and bind give a binding for a new or an existing view
 * tree with the default component.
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

/** Binding of activity_friend_info_layout. */
public abstract class ActivityFriendInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView findBtn;

  @NonNull
  public final android.widget.EditText noticeEt;

  @NonNull
  public final android.widget.Switch switch1;

  @NonNull
  public final com.quariria.dk.widget.QuaririaCircleImageView userHeader;

  @NonNull
  public final android.widget.TextView userNameTv;

  @NonNull
  public final android.widget.TextView userPhoneTv;

  @Bindable
  protected com.quariria.dk.http.response.friends.ApplyBean mApplyBean;

  @Bindable
  protected com.quariria.dk.activity.friend.info.FriendInfoViewModel mViewModel;

  /**
   * The six views arrive in field-name order; the implementation takes them from slots 7, 5, 6, 2,
   * 3 and 4.
   */
  protected ActivityFriendInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView findBtn,
      android.widget.EditText noticeEt,
      android.widget.Switch switch1,
      com.quariria.dk.widget.QuaririaCircleImageView userHeader,
      android.widget.TextView userNameTv,
      android.widget.TextView userPhoneTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.findBtn = findBtn;
    this.noticeEt = noticeEt;
    this.switch1 = switch1;
    this.userHeader = userHeader;
    this.userNameTv = userNameTv;
    this.userPhoneTv = userPhoneTv;
  }

  /**
   * The implementation also marks the binding dirty and requests a rebind when this is called.
   */
  public abstract void setApplyBean(@Nullable com.quariria.dk.http.response.friends.ApplyBean applyBean);

  @Nullable
  public com.quariria.dk.http.response.friends.ApplyBean getApplyBean() {
    return mApplyBean;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.friend.info.FriendInfoViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.friend.info.FriendInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityFriendInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityFriendInfoLayoutBinding>inflateInternal(inflater, R.layout.activity_friend_info_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of the library bind to this type for a view from activity_friend_info_layout.
   */
  public static ActivityFriendInfoLayoutBinding bind(@NonNull View view) {
    return (ActivityFriendInfoLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_friend_info_layout);
  }
}
