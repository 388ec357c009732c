/*
 * Wraps the fragment_seat_heat layout, which has one RecyclerView, and adds a bindable
 * ACSettingViewModel slot. Every inflate and bind overload ends in ViewDataBinding using that
 * layout id. The versions without a component first fetch DataBindingUtil's default component.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel;

/**
 * Typed view handles for fragment_seat_heat.
 */
public abstract class FragmentSeatHeatBinding extends ViewDataBinding {
  /**
   * Assigned once from the constructor argument and never reassigned.
   */
  @NonNull
  public final RecyclerView recyclerSeatHeat;

  /**
   * Holds the value last passed to the subclass's setViewModel; null until then.
   */
  @Bindable
  protected ACSettingViewModel mViewModel;

  /**
   * The local field count goes straight to ViewDataBinding; the only view this class keeps is the
   * RecyclerView.
   */
  protected FragmentSeatHeatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerSeatHeat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerSeatHeat = recyclerSeatHeat;
  }

  /**
   * The concrete binding implements this; getViewModel below returns the stored value.
   */
  public abstract void setViewModel(@Nullable ACSettingViewModel viewModel);

  @Nullable
  public ACSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSeatHeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component and defers to the overload that names the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSeatHeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; root may be null only when
    // attachToRoot is false.
    return ViewDataBinding.<FragmentSeatHeatBinding>inflateInternal(inflater, R.layout.fragment_seat_heat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSeatHeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSeatHeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the root is returned detached, with no parent layout parameters
    // applied.
    return ViewDataBinding.<FragmentSeatHeatBinding>inflateInternal(inflater, R.layout.fragment_seat_heat, null, false, component);
  }

  public static FragmentSeatHeatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSeatHeatBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view under fragment_seat_heat to this type.
    return (FragmentSeatHeatBinding)bind(component, view, R.layout.fragment_seat_heat);
  }
}
