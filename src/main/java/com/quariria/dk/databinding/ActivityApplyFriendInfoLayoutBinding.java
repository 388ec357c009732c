/*
 * Abstract data-binding class for activity_apply_friend_info_layout: six view fields and two
 * bindable variables, the ApplyBean and the ApplyFriendInfoViewModel. Each variable has an
 * abstract setter that the generated Impl class implements, and inflate and bind build that class
 * through DataBindingUtil's default component.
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

/** Binding of activity_apply_friend_info_layout. */
public abstract class ActivityApplyFriendInfoLayoutBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once by the constructor below.
   */
  @NonNull
  public final android.widget.TextView confirmBtn;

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

  /**
   * Set only through setApplyBean; getApplyBean returns it as last set.
   */
  @Bindable
  protected com.quariria.dk.http.response.friends.ApplyBean mApplyBean;

  /**
   * Held separately from mApplyBean, so either variable can change without the other.
   */
  @Bindable
  protected com.quariria.dk.activity.friend.info.ApplyFriendInfoViewModel mViewModel;

  /**
   * Takes each view in the same order as the fields and stores them unchanged.
   */
  protected ActivityApplyFriendInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView confirmBtn,
      android.widget.EditText noticeEt,
      android.widget.Switch switch1,
      com.quariria.dk.widget.QuaririaCircleImageView userHeader,
      android.widget.TextView userNameTv,
      android.widget.TextView userPhoneTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.noticeEt = noticeEt;
    this.switch1 = switch1;
    this.userHeader = userHeader;
    this.userNameTv = userNameTv;
    this.userPhoneTv = userPhoneTv;
  }

  /**
   * Abstract here so that only the concrete binding decides how a new bean triggers rebinding.
   */
  public abstract void setApplyBean(@Nullable com.quariria.dk.http.response.friends.ApplyBean applyBean);

  @Nullable
  public com.quariria.dk.http.response.friends.ApplyBean getApplyBean() {
    return mApplyBean;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.friend.info.ApplyFriendInfoViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.friend.info.ApplyFriendInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityApplyFriendInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates activity_apply_friend_info_layout and returns its binding through the default
    // component.
    return ViewDataBinding.<ActivityApplyFriendInfoLayoutBinding>inflateInternal(inflater, R.layout.activity_apply_friend_info_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityApplyFriendInfoLayoutBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout; the result is cast to this class.
    return (ActivityApplyFriendInfoLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_apply_friend_info_layout);
  }
}
