/*
 * Abstract binding for the activity_key_update_layout screen: it holds a typed reference to each
 * view in that layout, two bindable variables (a KeyInfoViewModel and a ShareInfoBean), and static
 * factories that inflate or bind the layout. A subclass passes the views to the protected
 * constructor and implements the two setters, which are the only way the variables change. The
 * getters return whatever was last set, and null before that. Each non-deprecated factory
 * delegates to its deprecated twin with DataBindingUtil.getDefaultComponent(). Those twins call
 * ViewDataBinding.inflateInternal or bind with this layout's resource id.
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

public abstract class ActivityKeyUpdateLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final QuaririaCircleImageView carImg;

  @NonNull
  public final ConstraintLayout carLayout;

  @NonNull
  public final TextView carPermissionTv;

  @NonNull
  public final TextView cmdDescTv;

  @NonNull
  public final TextView licenseTv;

  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView1;

  @NonNull
  public final ConstraintLayout permissionLayout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TextView shareEndTimeTv;

  @NonNull
  public final TextView shareToTv;

  @NonNull
  public final TextView startTimeLayout;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final TextView tvTitle;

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
   * Protected so the subclass's binding pass can read it directly; it is written only through
   * setViewModel.
   */
  @Bindable
  protected KeyInfoViewModel mViewModel;

  /**
   * Holds the share record whose fields the subclass copies into the text views; it is null until
   * setVehicleBean is called.
   */
  @Bindable
  protected ShareInfoBean mVehicleBean;

  /**
   * The view arguments arrive already cast by the subclass from its mapped view array, and each is
   * stored once in a final field. _localFieldCount is the number of observable fields the binding
   * tracks.
   */
  protected ActivityKeyUpdateLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, QuaririaCircleImageView carImg, ConstraintLayout carLayout,
      TextView carPermissionTv, TextView cmdDescTv, TextView licenseTv, View lineView,
      View lineView1, ConstraintLayout permissionLayout, ConstraintLayout rootView,
      TextView shareBtn, TextView shareEndTimeTv, TextView shareToTv, TextView startTimeLayout,
      TextView startTimeTv, TextView tvTitle, QuaririaCircleImageView userHeader,
      ConstraintLayout userLayout, TextView userNameTv, TextView userPhoneTv,
      TextView vehicleType) {
    // The superclass must be constructed first; it keeps the root view and the binding component
    // for later inflate and bind calls.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.carImg = carImg;
    this.carLayout = carLayout;
    this.carPermissionTv = carPermissionTv;
    this.cmdDescTv = cmdDescTv;
    this.licenseTv = licenseTv;
    this.lineView = lineView;
    this.lineView1 = lineView1;
    this.permissionLayout = permissionLayout;
    this.rootView = rootView;
    this.shareBtn = shareBtn;
    this.shareEndTimeTv = shareEndTimeTv;
    this.shareToTv = shareToTv;
    this.startTimeLayout = startTimeLayout;
    this.startTimeTv = startTimeTv;
    this.tvTitle = tvTitle;
    this.userHeader = userHeader;
    this.userLayout = userLayout;
    this.userNameTv = userNameTv;
    this.userPhoneTv = userPhoneTv;
    this.vehicleType = vehicleType;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind, so views update on the
   * next binding pass and not inside this call.
   */
  public abstract void setViewModel(@Nullable KeyInfoViewModel viewModel);

  @Nullable
  public KeyInfoViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setVehicleBean(@Nullable ShareInfoBean vehicleBean);

  @Nullable
  public ShareInfoBean getVehicleBean() {
    return mVehicleBean;
  }

  @NonNull
  public static ActivityKeyUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot false with a non-null root lets the parent supply layout params without
    // adding the inflated view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityKeyUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_key_update_layout and returns the binding created
    // for that layout, cast to this type.
    return ViewDataBinding.<ActivityKeyUpdateLayoutBinding>inflateInternal(inflater, R.layout.activity_key_update_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKeyUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityKeyUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned view is detached and has no parent
    // layout params until the caller adds it somewhere.
    return ViewDataBinding.<ActivityKeyUpdateLayoutBinding>inflateInternal(inflater, R.layout.activity_key_update_layout, null, false, component);
  }

  /**
   * Used when the view is already inflated, for example by setContentView, so no new view tree is
   * built.
   */
  public static ActivityKeyUpdateLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityKeyUpdateLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_key_update_layout, because the
    // lookup is keyed by that layout id.
    return (ActivityKeyUpdateLayoutBinding)bind(component, view, R.layout.activity_key_update_layout);
  }
}
