/*
 * Declares the typed view holder for the activity_bound_vehicles layout. It has six non-null view
 * fields, one of which is the nested binding for the title bar, and two bindable variables: a
 * click listener and a BoundVehiclesViewModel. Callers get an instance through inflate, which
 * builds the view tree from the layout, or through bind, which wraps a tree that already exists.
 * Both hand the layout id to ViewDataBinding and return the concrete subclass. The setters for the
 * two variables are abstract so that subclass decides how a new value leads to a rebind. The
 * getters only read back the protected fields those setters write.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.profile.boundvehicles.BoundVehiclesViewModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityBoundVehiclesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBoundVehiclesReminder;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout relBoundVehiclesReminder;

  @NonNull
  public final RecyclerView rvBoundVehicles;

  /**
   * A nested binding for the included title bar layout rather than a plain view, so the title
   * bar's own variables and pending work are handled through this object.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvBackBoundVehicles;

  /**
   * Written by the subclass setter and marked Bindable so observers can be told of a change; it
   * stays null until a listener is set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  @Bindable
  protected BoundVehiclesViewModel mViewModel;

  /**
   * Receives views already found in the inflated tree. _localFieldCount tells the base class how
   * many observed fields this layout tracks.
   */
  protected ActivityBoundVehiclesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBoundVehiclesReminder, SmartRefreshLayout refreshLayout,
      RelativeLayout relBoundVehiclesReminder, RecyclerView rvBoundVehicles,
      LayoutVehicleTitleBarBinding titleBar, TextView tvBackBoundVehicles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBoundVehiclesReminder = ivBoundVehiclesReminder;
    this.refreshLayout = refreshLayout;
    this.relBoundVehiclesReminder = relBoundVehiclesReminder;
    this.rvBoundVehicles = rvBoundVehicles;
    this.titleBar = titleBar;
    this.tvBackBoundVehicles = tvBackBoundVehicles;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setViewModel(@Nullable BoundVehiclesViewModel viewModel);

  @Nullable
  public BoundVehiclesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component with no parent, so the returned root is not attached
    // anywhere until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Every inflate overload ends here. The layout id picks both the XML that is inflated and the
    // binding type that comes back.
    return ViewDataBinding.<ActivityBoundVehiclesBinding>inflateInternal(inflater, R.layout.activity_bound_vehicles, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBoundVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBoundVehiclesBinding>inflateInternal(inflater, R.layout.activity_bound_vehicles, null, false, component);
  }

  @NonNull
  public static ActivityBoundVehiclesBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBoundVehiclesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only fits when the view comes from activity_bound_vehicles, because that layout id
    // decides which binding is created.
    return (ActivityBoundVehiclesBinding)bind(component, view, R.layout.activity_bound_vehicles);
  }
}
