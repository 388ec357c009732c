/*
 * Typed access to the activity_account_management layout: the constructor stores four view
 * handles, a subclass implements the two variable setters, and the static inflate and bind methods
 * load or attach that layout through ViewDataBinding, using the default component unless one is
 * given.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.profile.account.AccountManagementViewModel;

/**
 * Typed view handles for activity_account_management.
 */
public abstract class ActivityAccountManagementBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relInterconnectionAccount;

  @NonNull
  public final RelativeLayout relUserProfile;

  /**
   * Handle to the binding of the included title-bar layout, not a plain view.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvAccount;

  /**
   * Bindable variables read back by the getters and set through the abstract setters below.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  @Bindable
  protected AccountManagementViewModel mViewModel;

  protected ActivityAccountManagementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relInterconnectionAccount,
      RelativeLayout relUserProfile,
      LayoutVehicleTitleBarBinding titleBar,
      TextView tvAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relInterconnectionAccount = relInterconnectionAccount;
    this.relUserProfile = relUserProfile;
    this.titleBar = titleBar;
    this.tvAccount = tvAccount;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setViewModel(@Nullable AccountManagementViewModel viewModel);

  @Nullable
  public AccountManagementViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component set through DataBindingUtil, if there is one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_account_management; with attachToRoot false, root only supplies
    // layout parameters and the view is not added to it.
    return ViewDataBinding.<ActivityAccountManagementBinding>inflateInternal(inflater, R.layout.activity_account_management, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from one.
    return ViewDataBinding.<ActivityAccountManagementBinding>inflateInternal(inflater, R.layout.activity_account_management, null, false, component);
  }

  public static ActivityAccountManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountManagementBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_account_management layout; the cast assumes
    // that the binding found is of this class.
    return (ActivityAccountManagementBinding)bind(component, view, R.layout.activity_account_management);
  }
}
