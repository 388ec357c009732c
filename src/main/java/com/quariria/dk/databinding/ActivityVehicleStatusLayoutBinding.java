/*
 * Gives the vehicle status screen a binding with one bound value, a status view model, and no view
 * fields of its own. inflate creates the layout with the default binding component, and bind wraps
 * a view already inflated from it. The concrete subclass implements setViewModel.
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

/** Binding of activity_vehicle_status_layout. */
public abstract class ActivityVehicleStatusLayoutBinding extends ViewDataBinding {
  @Bindable
  protected com.quariria.dk.activity.status.VehicleStatusViewModel mViewModel;

  /**
   * Takes no views, since the subclass maps none by id.
   */
  protected ActivityVehicleStatusLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.status.VehicleStatusViewModel viewModel);

  /**
   * Returns the last value given to setViewModel, or null before any call.
   */
  @Nullable
  public com.quariria.dk.activity.status.VehicleStatusViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVehicleStatusLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityVehicleStatusLayoutBinding>inflateInternal(inflater, R.layout.activity_vehicle_status_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVehicleStatusLayoutBinding bind(@NonNull View view) {
    return (ActivityVehicleStatusLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_vehicle_status_layout);
  }
}
