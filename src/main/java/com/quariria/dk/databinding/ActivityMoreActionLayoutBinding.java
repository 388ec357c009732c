/*
 * Abstract binding for the activity_more_action_layout screen: it holds typed references to the
 * carLayout, helpTv, licenseTv, newVersionDot, rootView, sharedLayout and vehicleSetLayout views.
 * It also holds two bindable variables, a DkMoreActionViewModel and a VehicleBean. A subclass
 * supplies the views through the protected constructor and implements the setters. The getters
 * return whatever was last set, or null. The factory overloads without a component use
 * DataBindingUtil.getDefaultComponent() and delegate to deprecated twins, which inflate or bind
 * R.layout.activity_more_action_layout.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;
import com.quariria.dk.activity.set.DkMoreActionViewModel;
import com.quariria.dk.http.response.vehicles.VehicleBean;

public abstract class ActivityMoreActionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout carLayout;

  @NonNull
  public final TextView helpTv;

  @NonNull
  public final TextView licenseTv;

  @NonNull
  public final TextView newVersionDot;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView sharedLayout;

  @NonNull
  public final TextView vehicleSetLayout;

  /**
   * Changed only through setViewModel in a subclass; kept protected so that subclass's binding
   * pass can read it.
   */
  @Bindable
  protected DkMoreActionViewModel mViewModel;

  /**
   * The vehicle record whose values a subclass shows in this layout; it stays null until
   * setVehicleBean is called.
   */
  @Bindable
  protected VehicleBean mVehicleBean;

  /**
   * The views arrive already cast from the subclass's mapped view array, and each is stored once
   * in a final field.
   */
  protected ActivityMoreActionLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout carLayout, TextView helpTv, TextView licenseTv,
      TextView newVersionDot, ConstraintLayout rootView, TextView sharedLayout,
      TextView vehicleSetLayout) {
    // The superclass must be set up first; it keeps the root view and binding component that later
    // calls rely on.
    super(_bindingComponent, _root, _localFieldCount);
    this.carLayout = carLayout;
    this.helpTv = helpTv;
    this.licenseTv = licenseTv;
    this.newVersionDot = newVersionDot;
    this.rootView = rootView;
    this.sharedLayout = sharedLayout;
    this.vehicleSetLayout = vehicleSetLayout;
  }

  /**
   * Implementations are expected to mark the variable dirty and request a rebind, so views change
   * on the next pass rather than here.
   */
  public abstract void setViewModel(@Nullable DkMoreActionViewModel viewModel);

  @Nullable
  public DkMoreActionViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setVehicleBean(@Nullable VehicleBean vehicleBean);

  @Nullable
  public VehicleBean getVehicleBean() {
    return mVehicleBean;
  }

  @NonNull
  public static ActivityMoreActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params; the inflated view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityMoreActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this screen's layout and returns the binding created for it, cast
    // to this type.
    return ViewDataBinding.<ActivityMoreActionLayoutBinding>inflateInternal(inflater, R.layout.activity_more_action_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoreActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityMoreActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the returned view has no parent layout params until the caller attaches
    // it.
    return ViewDataBinding.<ActivityMoreActionLayoutBinding>inflateInternal(inflater, R.layout.activity_more_action_layout, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of building a new tree.
   */
  public static ActivityMoreActionLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @deprecated Use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static ActivityMoreActionLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view inflated from activity_more_action_layout, because the
    // lookup uses that layout id.
    return (ActivityMoreActionLayoutBinding)bind(component, view, R.layout.activity_more_action_layout);
  }
}
