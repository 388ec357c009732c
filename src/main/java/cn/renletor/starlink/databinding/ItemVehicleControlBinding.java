/*
 * Holds typed references to the four id-mapped views of the item_vehicle_control layout and offers
 * static factories that inflate or bind that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.item_vehicle_control, and both bind overloads end
 * in ViewDataBinding.bind, so the data binding library decides which concrete subclass is built.
 * No bindable variable is declared here, so callers only read the view fields.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for item_vehicle_control.
 */
public abstract class ItemVehicleControlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivControl;

  @NonNull
  public final RelativeLayout relItem;

  @NonNull
  public final RelativeLayout relProgress;

  @NonNull
  public final TextView tvControl;

  /**
   * Receives views the subclass has already looked up; _localFieldCount is passed up unchanged and
   * is 0 from ItemVehicleControlBindingImpl.
   */
  protected ItemVehicleControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivControl,
      RelativeLayout relItem,
      RelativeLayout relProgress,
      TextView tvControl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivControl = ivControl;
    this.relItem = relItem;
    this.relProgress = relProgress;
    this.tvControl = tvControl;
  }

  @NonNull
  public static ItemVehicleControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent may return null when no default component was set, and
    // that null is passed on as is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVehicleControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is returned
    // detached.
    return ViewDataBinding.<ItemVehicleControlBinding>inflateInternal(inflater, R.layout.item_vehicle_control, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVehicleControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVehicleControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root view gets no layout params from a parent and is returned
    // detached.
    return ViewDataBinding.<ItemVehicleControlBinding>inflateInternal(inflater, R.layout.item_vehicle_control, null, false, component);
  }

  public static ItemVehicleControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVehicleControlBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated item_vehicle_control layout, or the lookup by layout id
    // cannot yield this type.
    return (ItemVehicleControlBinding)bind(component, view, R.layout.item_vehicle_control);
  }
}
