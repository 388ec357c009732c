/*
 * Binding type for the item_bound_vehicles layout: four views and no bindable variables. The
 * constructor stores the views a subclass passes in. The static inflate and bind methods create or
 * attach the binding for that layout, and the overloads without a component use DataBindingUtil's
 * default component.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public abstract class ItemBoundVehiclesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivVehicle;

  @NonNull
  public final TextView tvCarNumber;

  @NonNull
  public final TextView tvCarType;

  @NonNull
  public final TextView tvUnbind;

  /**
   * _localFieldCount goes to ViewDataBinding; the four views are stored as given.
   */
  protected ItemBoundVehiclesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivVehicle, TextView tvCarNumber, TextView tvCarType, TextView tvUnbind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVehicle = ivVehicle;
    this.tvCarNumber = tvCarNumber;
    this.tvCarType = tvCarType;
    this.tvUnbind = tvUnbind;
  }

  @NonNull
  public static ItemBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the item view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBoundVehiclesBinding>inflateInternal(inflater, R.layout.item_bound_vehicles, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view belongs to no hierarchy yet.
    return ViewDataBinding.<ItemBoundVehiclesBinding>inflateInternal(inflater, R.layout.item_bound_vehicles, null, false, component);
  }

  public static ItemBoundVehiclesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBoundVehiclesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of item_bound_vehicles, so that the binding
    // created for it is of this type.
    return (ItemBoundVehiclesBinding)bind(component, view, R.layout.item_bound_vehicles);
  }
}
