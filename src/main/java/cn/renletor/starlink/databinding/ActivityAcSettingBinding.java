/*
 * Gives typed access to the activity_ac_setting layout's frame layout, linear container, nested
 * title-bar binding and save button. It also holds a bindable ACSettingViewModel and a click
 * listener. A subclass implements the two setters. The static inflate and bind methods produce an
 * instance by inflating the layout or by wrapping an existing root view.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel;

/**
 * Instances come only from inflate or bind; each view reference is set once in the constructor.
 */
public abstract class ActivityAcSettingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAcSetting;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final Button tvSaveOperation;

  /**
   * Null until the subclass setter stores a view model; it is read only through getViewModel.
   */
  @Bindable
  protected ACSettingViewModel mViewModel;

  /**
   * Stored by the subclass setter, which also schedules it to be attached to the save button.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives views that the subclass has already located and cast; the local field count is passed
   * to the base class unchanged.
   */
  protected ActivityAcSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAcSetting, LinearLayout linear, LayoutVehicleTitleBarBinding titleBar,
      Button tvSaveOperation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAcSetting = flAcSetting;
    this.linear = linear;
    this.titleBar = titleBar;
    this.tvSaveOperation = tvSaveOperation;
  }

  public abstract void setViewModel(@Nullable ACSettingViewModel viewModel);

  @Nullable
  public ACSettingViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityAcSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so a component registered globally through
    // DataBindingUtil applies.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAcSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_ac_setting under root, attaching it only when attachToRoot is true, and
    // returns the typed binding.
    return ViewDataBinding.<ActivityAcSettingBinding>inflateInternal(inflater, R.layout.activity_ac_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAcSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAcSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null and attachToRoot is false, the caller must attach getRoot()
    // itself.
    return ViewDataBinding.<ActivityAcSettingBinding>inflateInternal(inflater, R.layout.activity_ac_setting, null, false, component);
  }

  public static ActivityAcSettingBinding bind(@NonNull View view) {
    // Expects a view that is the root of an already inflated activity_ac_setting layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityAcSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the result is cast to this type.
    return (ActivityAcSettingBinding)bind(component, view, R.layout.activity_ac_setting);
  }
}
