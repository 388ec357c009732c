/*
 * Exposes the root FrameLayout of activity_select_vehicle as rootView and holds a
 * SelectVehicleViewModel. Callers obtain the concrete subclass through inflate or bind, both keyed
 * by R.layout.activity_select_vehicle with DataBindingUtil's default component.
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

/** Binding of activity_select_vehicle. */
public abstract class ActivitySelectVehicleBinding extends ViewDataBinding {
  /**
   * Refers to the root of the inflated tree itself, which the subclass takes from slot 0.
   */
  @NonNull
  public final android.widget.FrameLayout rootView;

  @Bindable
  protected com.quariria.dk.activity.vehicleselect.SelectVehicleViewModel mViewModel;

  protected ActivitySelectVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
  }

  /**
   * The subclass implementation also flags the binding dirty, which assigning mViewModel directly
   * would skip.
   */
  public abstract void setViewModel(@Nullable com.quariria.dk.activity.vehicleselect.SelectVehicleViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.vehicleselect.SelectVehicleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySelectVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivitySelectVehicleBinding>inflateInternal(inflater, R.layout.activity_select_vehicle, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectVehicleBinding bind(@NonNull View view) {
    return (ActivitySelectVehicleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_select_vehicle);
  }
}
