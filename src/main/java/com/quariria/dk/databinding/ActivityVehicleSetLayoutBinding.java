/*
 * Holds typed references to the vehicle settings screen's views and to the two values bound into
 * it, a settings view model and a vehicle bean. The static inflate and bind methods resolve the
 * layout with the default binding component and return the concrete subclass. That subclass fills
 * the view fields through the constructor and implements both setters. Callers set the view model
 * and vehicle bean after creation, and the getters return whatever was last set, which may be
 * null.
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

/** Binding of activity_vehicle_set_layout. */
public abstract class ActivityVehicleSetLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView licenseTv;

  @NonNull
  public final android.widget.TextView newVersionDot;

  /**
   * The settings switch; the subclass sets its checked state from the vehicle bean's visibility
   * flag whenever a bean is present.
   */
  @NonNull
  public final android.widget.Switch switch1;

  @NonNull
  public final android.widget.TextView versionTV;

  @Bindable
  protected com.quariria.dk.activity.set.DkVehicleSetViewModel mViewModel;

  @Bindable
  protected com.quariria.dk.http.response.vehicles.VehicleBean mVehicleBean;

  /**
   * The views arrive already looked up: the subclass passes them in from its bindings array, and
   * this class never searches for them itself.
   */
  protected ActivityVehicleSetLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView licenseTv,
      android.widget.TextView newVersionDot,
      android.widget.Switch switch1,
      android.widget.TextView versionTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.licenseTv = licenseTv;
    this.newVersionDot = newVersionDot;
    this.switch1 = switch1;
    this.versionTV = versionTV;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.set.DkVehicleSetViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.set.DkVehicleSetViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setVehicleBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean vehicleBean);

  @Nullable
  public com.quariria.dk.http.response.vehicles.VehicleBean getVehicleBean() {
    return mVehicleBean;
  }

  @NonNull
  public static ActivityVehicleSetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityVehicleSetLayoutBinding>inflateInternal(inflater, R.layout.activity_vehicle_set_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from activity_vehicle_set_layout instead of inflating a new one.
   */
  public static ActivityVehicleSetLayoutBinding bind(@NonNull View view) {
    return (ActivityVehicleSetLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_vehicle_set_layout);
  }
}
