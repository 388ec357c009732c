/*
 * Abstract binding for the layout_invalid layout: one view reference plus four bindable inputs, a
 * menu string, a DkBaseViewModel, a VehicleItem and a VehicleBean. The setters are left to a
 * subclass, and the getters here read the protected fields those setters fill. Static factories
 * inflate or bind the layout and return the concrete subclass resolved for it.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleItem;

public abstract class LayoutInvalidBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ownerLayout;

  @Bindable
  protected String mMenuContent;

  @Bindable
  protected DkBaseViewModel mViewModel;

  @Bindable
  protected VehicleItem mVehicleItem;

  @Bindable
  protected VehicleBean mVehicle;

  protected LayoutInvalidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ownerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ownerLayout = ownerLayout;
  }

  /**
   * Each setter is abstract, so the concrete class decides whether storing a value also schedules
   * a rebind.
   */
  public abstract void setMenuContent(@Nullable String MenuContent);

  @Nullable
  public String getMenuContent() {
    return mMenuContent;
  }

  public abstract void setViewModel(@Nullable DkBaseViewModel ViewModel);

  @Nullable
  public DkBaseViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setVehicleItem(@Nullable VehicleItem VehicleItem);

  @Nullable
  public VehicleItem getVehicleItem() {
    return mVehicleItem;
  }

  public abstract void setVehicle(@Nullable VehicleBean Vehicle);

  @Nullable
  public VehicleBean getVehicle() {
    return mVehicle;
  }

  @NonNull
  public static LayoutInvalidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvalidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return ViewDataBinding.<LayoutInvalidBinding>inflateInternal(inflater, R.layout.layout_invalid, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutInvalidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInvalidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent.
    return ViewDataBinding.<LayoutInvalidBinding>inflateInternal(inflater, R.layout.layout_invalid, null, false, component);
  }

  @NonNull
  public static LayoutInvalidBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInvalidBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on layout_invalid resolving to this type.
    return (LayoutInvalidBinding)bind(component, view, R.layout.layout_invalid);
  }
}
