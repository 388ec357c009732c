/*
 * Typed references to the activity_operation_result views, with two bindable variables: a click
 * listener and an OperationResultViewModel. One field, titleBar, is a nested binding for an
 * included layout rather than a View. Static factories inflate or bind that layout, and the
 * overloads without a component supply DataBindingUtil.getDefaultComponent(). The subclass
 * implements both setters, and the getters return the stored fields.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultViewModel;

/**
 * Typed view handles for activity_operation_result.
 */
public abstract class ActivityOperationResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgResult;

  /**
   * A binding object, not a View: the title bar's views are reached through its own fields, and
   * the subclass runs its pending bindings together with this one's.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResultReminder;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvSuccessReminder;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Returned by getViewModel and written only through setViewModel in subclasses; it is null until
   * set.
   */
  @Bindable
  protected OperationResultViewModel mViewModel;

  /**
   * _localFieldCount counts the observable objects the subclass watches; the subclass passes 1,
   * for titleBar.
   */
  protected ActivityOperationResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgResult,
      LayoutVehicleTitleBarBinding titleBar,
      TextView tvResult,
      TextView tvResultReminder,
      TextView tvReturn,
      TextView tvSuccessReminder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgResult = imgResult;
    this.titleBar = titleBar;
    this.tvResult = tvResult;
    this.tvResultReminder = tvResultReminder;
    this.tvReturn = tvReturn;
    this.tvSuccessReminder = tvSuccessReminder;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Implemented by the subclass, which also receives it through setVariable with variable id 32.
   */
  public abstract void setViewModel(@Nullable OperationResultViewModel viewModel);

  @Nullable
  public OperationResultViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOperationResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOperationResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOperationResultBinding>inflateInternal(inflater, R.layout.activity_operation_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOperationResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOperationResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOperationResultBinding>inflateInternal(inflater, R.layout.activity_operation_result, null, false, component);
  }

  /**
   * Expects a view inflated from activity_operation_result; the default component is used.
   */
  public static ActivityOperationResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOperationResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOperationResultBinding)bind(component, view, R.layout.activity_operation_result);
  }
}
