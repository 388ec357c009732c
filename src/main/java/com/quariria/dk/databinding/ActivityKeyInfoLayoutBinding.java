/*
 * Gives typed access to the views of activity_key_info_layout and keeps three bindable values: a
 * KeyInfoViewModel, a ShareInfoBean and a key status string. A concrete subclass resolves the
 * views and passes them to the constructor, which only stores them; no included layouts are
 * registered here. The abstract setters are where the subclass schedules rebinds, and the getters
 * return the stored fields unchanged. The static inflate and bind methods resolve the layout id
 * and hand the work to ViewDataBinding.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;
import com.quariria.dk.activity.key.KeyInfoViewModel;
import com.quariria.dk.http.response.share.ShareInfoBean;
import com.quariria.dk.widget.QuaririaCircleImageView;

public abstract class ActivityKeyInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final View bottomLine;

  /**
   * Typed as the app's QuaririaCircleImageView widget, like userHeader, rather than as a plain
   * ImageView.
   */
  @NonNull
  public final QuaririaCircleImageView carImg;

  @NonNull
  public final ConstraintLayout carLayout;

  @NonNull
  public final TextView carPermissionTv;

  @NonNull
  public final TextView cmdDescTv;

  @NonNull
  public final TextView keyStatusTv;

  @NonNull
  public final TextView licenseTv;

  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView1;

  @NonNull
  public final TextView overUseBtn;

  @NonNull
  public final ConstraintLayout permissionLayout;

  @NonNull
  public final TextView revocationBtn;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView shareEndTimeTv;

  @NonNull
  public final TextView shareToTv;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView updateBtn;

  @NonNull
  public final QuaririaCircleImageView userHeader;

  @NonNull
  public final ConstraintLayout userLayout;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final TextView userPhoneTv;

  @NonNull
  public final TextView vehicleType;

  /**
   * All three bindable fields start null and are written only by the subclass setters.
   */
  @Bindable
  protected KeyInfoViewModel mViewModel;

  @Bindable
  protected ShareInfoBean mVehicleBean;

  @Bindable
  protected String mKeyStatus;

  /**
   * Views come in alphabetical order of field name. Many arguments are TextViews or
   * ConstraintLayouts, so a reordered call still compiles but wires the wrong views.
   */
  protected ActivityKeyInfoLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, View bottomLine,
      QuaririaCircleImageView carImg, ConstraintLayout carLayout, TextView carPermissionTv,
      TextView cmdDescTv, TextView keyStatusTv, TextView licenseTv, View lineView, View lineView1,
      TextView overUseBtn, ConstraintLayout permissionLayout, TextView revocationBtn,
      ConstraintLayout rootView, TextView shareEndTimeTv, TextView shareToTv,
      TextView startTimeTv, TextView tvTitle, TextView updateBtn,
      QuaririaCircleImageView userHeader, ConstraintLayout userLayout, TextView userNameTv,
      TextView userPhoneTv, TextView vehicleType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bottomLine = bottomLine;
    this.carImg = carImg;
    this.carLayout = carLayout;
    this.carPermissionTv = carPermissionTv;
    this.cmdDescTv = cmdDescTv;
    this.keyStatusTv = keyStatusTv;
    this.licenseTv = licenseTv;
    this.lineView = lineView;
    this.lineView1 = lineView1;
    this.overUseBtn = overUseBtn;
    this.permissionLayout = permissionLayout;
    this.revocationBtn = revocationBtn;
    this.rootView = rootView;
    this.shareEndTimeTv = shareEndTimeTv;
    this.shareToTv = shareToTv;
    this.startTimeTv = startTimeTv;
    this.tvTitle = tvTitle;
    this.updateBtn = updateBtn;
    this.userHeader = userHeader;
    this.userLayout = userLayout;
    this.userNameTv = userNameTv;
    this.userPhoneTv = userPhoneTv;
    this.vehicleType = vehicleType;
  }

  /**
   * The subclass implements this to store the model and request a rebind; only the subclass knows
   * the dirty bits needed for that.
   */
  public abstract void setViewModel(@Nullable KeyInfoViewModel viewModel);

  @Nullable
  public KeyInfoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The value is a ShareInfoBean even though the variable is named vehicleBean; the getter returns
   * it as stored.
   */
  public abstract void setVehicleBean(@Nullable ShareInfoBean vehicleBean);

  @Nullable
  public ShareInfoBean getVehicleBean() {
    return mVehicleBean;
  }

  /**
   * The status is kept as a String; null is accepted and returned as is by getKeyStatus.
   */
  public abstract void setKeyStatus(@Nullable String keyStatus);

  @Nullable
  public String getKeyStatus() {
    return mKeyStatus;
  }

  /**
   * Uses the default component from DataBindingUtil; with attachToRoot false the root is used only
   * for layout params.
   */
  @NonNull
  public static ActivityKeyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityKeyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityKeyInfoLayoutBinding>inflateInternal(inflater, R.layout.activity_key_info_layout, root, attachToRoot, component);
  }

  /**
   * Parentless overload: it ends up passing null and false to inflateInternal.
   */
  @NonNull
  public static ActivityKeyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityKeyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityKeyInfoLayoutBinding>inflateInternal(inflater, R.layout.activity_key_info_layout, null, false, component);
  }

  /**
   * Works only on the root view of an activity_key_info_layout inflation, since the result is cast
   * to this type.
   */
  public static ActivityKeyInfoLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKeyInfoLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityKeyInfoLayoutBinding)bind(component, view, R.layout.activity_key_info_layout);
  }
}
