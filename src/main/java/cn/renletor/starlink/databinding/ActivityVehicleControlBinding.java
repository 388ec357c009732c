/*
 * Declares typed view references for the vehicle-control activity layout, plus two bindable
 * variables: a click listener and a VehicleControlViewModel. A subclass supplies the setters and
 * passes the views it located to the protected constructor, which stores them in final fields.
 * Each static inflate overload ends in inflateInternal with the activity_vehicle_control layout,
 * either under a given parent or with none. The bind overloads wrap a view already inflated from
 * that layout. Overloads that take no component fall back to DataBindingUtil's default component.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.control.VehicleControlViewModel;
import cn.renletor.starlink.vehicle.view.DragRecyclerView;

/**
 * Typed view handles for activity_vehicle_control.
 */
public abstract class ActivityVehicleControlBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linEditOperation;

  @NonNull
  public final LinearLayout linNoControl;

  /**
   * This is a DragRecyclerView, whereas rvWholeOperation below is a plain RecyclerView.
   */
  @NonNull
  public final DragRecyclerView rvCommonOperation;

  @NonNull
  public final RecyclerView rvWholeOperation;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView textWholeOpration;

  /**
   * This is the nested binding object for the included title bar rather than a plain view, so the
   * title bar's own views are reached through it.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvCommonReminder;

  @NonNull
  public final TextView tvControlReminder;

  @NonNull
  public final Button tvEditOperation;

  @NonNull
  public final Button tvSaveOperation;

  /**
   * Backing field for the listener variable. The concrete subclass's setter writes it, and
   * getOnClickListener returns it.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Backing field for the view-model variable, which getViewModel returns.
   */
  @Bindable
  protected VehicleControlViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The views must be
   * passed in exactly this parameter order.
   */
  protected ActivityVehicleControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linEditOperation,
      LinearLayout linNoControl,
      DragRecyclerView rvCommonOperation,
      RecyclerView rvWholeOperation,
      TextView text1,
      TextView text2,
      TextView textWholeOpration,
      LayoutVehicleTitleBarBinding titleBar,
      TextView tvCommonReminder,
      TextView tvControlReminder,
      Button tvEditOperation,
      Button tvSaveOperation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linEditOperation = linEditOperation;
    this.linNoControl = linNoControl;
    this.rvCommonOperation = rvCommonOperation;
    this.rvWholeOperation = rvWholeOperation;
    this.text1 = text1;
    this.text2 = text2;
    this.textWholeOpration = textWholeOpration;
    this.titleBar = titleBar;
    this.tvCommonReminder = tvCommonReminder;
    this.tvControlReminder = tvControlReminder;
    this.tvEditOperation = tvEditOperation;
    this.tvSaveOperation = tvSaveOperation;
  }

  /**
   * The setter is left to the concrete subclass, while the getter below only returns the stored
   * field.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setViewModel(@Nullable VehicleControlViewModel viewModel);

  @Nullable
  public VehicleControlViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVehicleControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component so that callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVehicleControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_vehicle_control under root, attaching it when attachToRoot is true, and
    // returns the binding for the new view tree.
    return ViewDataBinding.<ActivityVehicleControlBinding>inflateInternal(inflater, R.layout.activity_vehicle_control, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVehicleControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVehicleControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the root view itself.
    return ViewDataBinding.<ActivityVehicleControlBinding>inflateInternal(inflater, R.layout.activity_vehicle_control, null, false, component);
  }

  public static ActivityVehicleControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVehicleControlBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast assumes the view was inflated from
    // activity_vehicle_control.
    return (ActivityVehicleControlBinding)bind(component, view, R.layout.activity_vehicle_control);
  }
}
