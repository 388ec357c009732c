/*
 * Declares the abstract binding type for the fragment_steer_wheel_heat layout, exposing its one
 * checkbox and a bindable ACSettingViewModel reference. Instances come from the static inflate
 * overloads, which build the views from the layout, or from bind, which wraps a view that already
 * exists. The short overloads forward to the deprecated ones with the default binding component.
 * Subclasses decide what setViewModel does, while getViewModel simply returns the protected field.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel;

/**
 * Typed view handles for fragment_steer_wheel_heat.
 */
public abstract class FragmentSteerWheelHeatBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSteerWheelHeat;

  /**
   * Null until a subclass setter stores a model. The getter returns it unchanged.
   */
  @Bindable
  protected ACSettingViewModel mViewModel;

  /**
   * Stores the checkbox as given; the subclass is responsible for finding it in the view tree.
   */
  protected FragmentSteerWheelHeatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSteerWheelHeat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSteerWheelHeat = cbSteerWheelHeat;
  }

  public abstract void setViewModel(@Nullable ACSettingViewModel viewModel);

  @Nullable
  public ACSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSteerWheelHeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument form using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSteerWheelHeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates this fixed layout under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<FragmentSteerWheelHeatBinding>inflateInternal(inflater, R.layout.fragment_steer_wheel_heat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSteerWheelHeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSteerWheelHeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the tree without a parent, so the caller must attach the root view itself.
    return ViewDataBinding.<FragmentSteerWheelHeatBinding>inflateInternal(inflater, R.layout.fragment_steer_wheel_heat, null, false, component);
  }

  public static FragmentSteerWheelHeatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSteerWheelHeatBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses this layout's resource id to build the matching binding over an existing view.
    return (FragmentSteerWheelHeatBinding)bind(component, view, R.layout.fragment_steer_wheel_heat);
  }
}
