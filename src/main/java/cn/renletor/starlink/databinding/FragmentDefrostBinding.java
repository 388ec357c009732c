/*
 * Declares typed references to the front and rear defrost check boxes and their frames in the
 * fragment_defrost layout, plus one bindable ACSettingViewModel variable whose setter the subclass
 * implements. The protected constructor stores the views the subclass located, in its parameter
 * order. The inflate overloads create the layout through inflateInternal, either under a parent or
 * with none, and the bind overloads wrap an already inflated view. Omitting the component selects
 * DataBindingUtil's default component.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel;

/**
 * Typed view handles for fragment_defrost.
 */
public abstract class FragmentDefrostBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbFrontWindshieldDefrost;

  @NonNull
  public final CheckBox cbRearWindshieldDefrost;

  @NonNull
  public final FrameLayout frameFrontDefrost;

  @NonNull
  public final FrameLayout frameRearDefrostg;

  /**
   * Backing field that getViewModel returns. FragmentDefrostBindingImpl writes it in setViewModel.
   */
  @Bindable
  protected ACSettingViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the base class tracks for this binding.
   * The views must arrive in this order.
   */
  protected FragmentDefrostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbFrontWindshieldDefrost,
      CheckBox cbRearWindshieldDefrost,
      FrameLayout frameFrontDefrost,
      FrameLayout frameRearDefrostg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbFrontWindshieldDefrost = cbFrontWindshieldDefrost;
    this.cbRearWindshieldDefrost = cbRearWindshieldDefrost;
    this.frameFrontDefrost = frameFrontDefrost;
    this.frameRearDefrostg = frameRearDefrostg;
  }

  /**
   * FragmentDefrostBindingImpl provides this setter.
   */
  public abstract void setViewModel(@Nullable ACSettingViewModel viewModel);

  @Nullable
  public ACSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDefrostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefrostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the new view tree. attachToRoot decides whether that tree is added
    // to root.
    return ViewDataBinding.<FragmentDefrostBinding>inflateInternal(inflater, R.layout.fragment_defrost, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDefrostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefrostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, leaving the root view unattached.
    return ViewDataBinding.<FragmentDefrostBinding>inflateInternal(inflater, R.layout.fragment_defrost, null, false, component);
  }

  public static FragmentDefrostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDefrostBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_defrost.
    return (FragmentDefrostBinding)bind(component, view, R.layout.fragment_defrost);
  }
}
