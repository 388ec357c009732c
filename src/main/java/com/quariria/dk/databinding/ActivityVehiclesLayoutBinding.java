/*
 * Exposes the vehicle list screen's views: a refresh layout with its classic header, a constraint
 * layout root and the vehicle RecyclerView. It also holds two bindable values, a showEmpty flag
 * and a vehicles view model. inflate and bind resolve the layout with the default binding
 * component and return the concrete subclass, which implements both setters.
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

/** Binding of activity_vehicles_layout. */
public abstract class ActivityVehiclesLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader refreshHeader;

  @NonNull
  public final com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView vehiclesView;

  /**
   * A boxed Boolean, so it can be null as well as true or false; getShowEmpty returns null until a
   * value is set.
   */
  @Bindable
  protected java.lang.Boolean mShowEmpty;

  @Bindable
  protected com.quariria.dk.activity.vehicles.VehiclesViewModel mViewModel;

  /**
   * Each view is handed in by the subclass after lookup and is kept in a final field for the life
   * of the binding.
   */
  protected ActivityVehiclesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader refreshHeader,
      com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout refreshLayout,
      androidx.constraintlayout.widget.ConstraintLayout rootView,
      androidx.recyclerview.widget.RecyclerView vehiclesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.vehiclesView = vehiclesView;
  }

  public abstract void setShowEmpty(@Nullable java.lang.Boolean showEmpty);

  @Nullable
  public java.lang.Boolean getShowEmpty() {
    return mShowEmpty;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.vehicles.VehiclesViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.vehicles.VehiclesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVehiclesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityVehiclesLayoutBinding>inflateInternal(inflater, R.layout.activity_vehicles_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from activity_vehicles_layout instead of inflating a new one.
   */
  public static ActivityVehiclesLayoutBinding bind(@NonNull View view) {
    return (ActivityVehiclesLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_vehicles_layout);
  }
}
