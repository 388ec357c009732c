/*
 * Declares typed handles for the authentication screen's views and two bindable values: a click
 * listener and an AuthenticationViewModel. The setters for both values are left to the concrete
 * subclass. Every inflate overload ends in inflateInternal with the activity_authentication layout
 * id, and the bind overloads wrap a view that already exists. The overloads without a component
 * argument fill in DataBindingUtil's default component.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.profile.authentication.AuthenticationViewModel;

/**
 * Typed view handles for activity_authentication.
 */
public abstract class ActivityAuthenticationBinding extends ViewDataBinding {
  @NonNull
  public final EditText etVerificationCode;

  /**
   * This handle is itself a binding for the included title-bar layout, not a View.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvAuthentication;

  @NonNull
  public final TextView tvGetVerificationCode;

  @NonNull
  public final TextView tvReturn;

  /**
   * These fields are protected so the subclass can write them. The getters return whatever was
   * last stored, which is null until a setter runs.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  @Bindable
  protected AuthenticationViewModel mViewModel;

  /**
   * The local field count is passed straight to the superclass. The concrete subclass passes 1 for
   * the included title bar.
   */
  protected ActivityAuthenticationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etVerificationCode,
      LayoutVehicleTitleBarBinding titleBar,
      TextView tvAuthentication,
      TextView tvGetVerificationCode,
      TextView tvReturn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etVerificationCode = etVerificationCode;
    this.titleBar = titleBar;
    this.tvAuthentication = tvAuthentication;
    this.tvGetVerificationCode = tvGetVerificationCode;
    this.tvReturn = tvReturn;
  }

  /**
   * The implementation also marks the binding dirty and requests a rebind, so the new listener
   * reaches the clickable views on the next pass.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setViewModel(@Nullable AuthenticationViewModel viewModel);

  @Nullable
  public AuthenticationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. When it is false, root is only
    // used to resolve layout parameters.
    return ViewDataBinding.<ActivityAuthenticationBinding>inflateInternal(inflater, R.layout.activity_authentication, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // This overload inflates with no parent and does not attach the result.
    return ViewDataBinding.<ActivityAuthenticationBinding>inflateInternal(inflater, R.layout.activity_authentication, null, false, component);
  }

  public static ActivityAuthenticationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAuthenticationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an activity_authentication layout.
    return (ActivityAuthenticationBinding)bind(component, view, R.layout.activity_authentication);
  }
}
