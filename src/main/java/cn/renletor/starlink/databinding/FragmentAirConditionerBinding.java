/*
 * Declares typed view handles and a bindable view model slot for the air conditioner fragment
 * layout, plus static inflate and bind entry points. Every overload routes to the library's
 * inflateInternal or bind with the same layout resource. The subclass supplies the view instances
 * in constructor order and defines how setViewModel reacts.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel;
import cn.renletor.starlink.view.NoAnimationViewPager;

public abstract class FragmentAirConditionerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAirAdd;

  @NonNull
  public final ImageView imgAirBack;

  @NonNull
  public final ImageView imgAirReduce;

  @NonNull
  public final LinearLayout linearAcContainer;

  @NonNull
  public final RelativeLayout relativeAir;

  @NonNull
  public final TextView textAirTemperature;

  @NonNull
  public final TextView tvDefrost;

  @NonNull
  public final TextView tvSeatHeat;

  @NonNull
  public final TextView tvSeatVentilation;

  @NonNull
  public final TextView tvSteerWheelHeat;

  /**
   * Typed as the app's own pager class, so that class's methods can be called without a cast.
   */
  @NonNull
  public final NoAnimationViewPager viewPager;

  /**
   * Null until setViewModel stores a value; getViewModel simply returns it.
   */
  @Bindable
  protected ACSettingViewModel mViewModel;

  /**
   * The views are stored once and never replaced; the local field count goes straight to the base
   * class.
   */
  protected FragmentAirConditionerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgAirAdd, ImageView imgAirBack, ImageView imgAirReduce,
      LinearLayout linearAcContainer, RelativeLayout relativeAir, TextView textAirTemperature,
      TextView tvDefrost, TextView tvSeatHeat, TextView tvSeatVentilation, TextView tvSteerWheelHeat,
      NoAnimationViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAirAdd = imgAirAdd;
    this.imgAirBack = imgAirBack;
    this.imgAirReduce = imgAirReduce;
    this.linearAcContainer = linearAcContainer;
    this.relativeAir = relativeAir;
    this.textAirTemperature = textAirTemperature;
    this.tvDefrost = tvDefrost;
    this.tvSeatHeat = tvSeatHeat;
    this.tvSeatVentilation = tvSeatVentilation;
    this.tvSteerWheelHeat = tvSteerWheelHeat;
    this.viewPager = viewPager;
  }

  /**
   * Left to the subclass, which decides whether storing the model schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ACSettingViewModel viewModel);

  @Nullable
  public ACSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAirConditionerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAirConditionerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the root's layout params are not resolved against a
    // container.
    return ViewDataBinding.<FragmentAirConditionerBinding>inflateInternal(inflater, R.layout.fragment_air_conditioner, null, false, component);
  }

  @NonNull
  public static FragmentAirConditionerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Use this form when a container exists, so its layout params apply to the root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAirConditionerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the inflated root is added to parent during inflation.
    return ViewDataBinding.<FragmentAirConditionerBinding>inflateInternal(inflater, R.layout.fragment_air_conditioner, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentAirConditionerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAirConditionerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of this layout.
    return (FragmentAirConditionerBinding)bind(component, view, R.layout.fragment_air_conditioner);
  }
}
