/*
 * Declares typed references for the fragment_generate layout: four radio buttons, a ViewPager, a
 * TextView and a nested title-bar binding. It also declares two bindable variables, a click
 * listener and a GenerateViewModel. The subclass implements both setters and passes the located
 * views to the protected constructor, which keeps them in final fields. Static inflate overloads
 * build the layout through inflateInternal with or without a parent, and bind overloads wrap an
 * existing view. Versions without a component use DataBindingUtil's default.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.profile.generate.GenerateViewModel;

/**
 * Typed view handles for fragment_generate.
 */
public abstract class FragmentGenerateBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbFour;

  @NonNull
  public final RadioButton rbOne;

  @NonNull
  public final RadioButton rbThree;

  @NonNull
  public final RadioButton rbTwo;

  /**
   * Binding object for the included title bar, so its own views are reached through it.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvImmediateOpening;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Written by the subclass setter, which then applies it to tvImmediateOpening during binding.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Written by setViewModel in the subclass and returned by getViewModel.
   */
  @Bindable
  protected GenerateViewModel mViewModel;

  /**
   * The subclass must pass views in this order. For example, rbFour comes first even though it
   * fills the last radio-button slot.
   */
  protected FragmentGenerateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbFour,
      RadioButton rbOne,
      RadioButton rbThree,
      RadioButton rbTwo,
      LayoutVehicleTitleBarBinding titleBar,
      TextView tvImmediateOpening,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbFour = rbFour;
    this.rbOne = rbOne;
    this.rbThree = rbThree;
    this.rbTwo = rbTwo;
    this.titleBar = titleBar;
    this.tvImmediateOpening = tvImmediateOpening;
    this.viewPager = viewPager;
  }

  /**
   * The subclass implements this setter, and it also marks the binding dirty.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setViewModel(@Nullable GenerateViewModel viewModel);

  @Nullable
  public GenerateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGenerateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGenerateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Builds fragment_generate under root, adding it only when attachToRoot is true.
    return ViewDataBinding.<FragmentGenerateBinding>inflateInternal(inflater, R.layout.fragment_generate, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGenerateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<FragmentGenerateBinding>inflateInternal(inflater, R.layout.fragment_generate, null, false, component);
  }

  public static FragmentGenerateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGenerateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_generate.
    return (FragmentGenerateBinding)bind(component, view, R.layout.fragment_generate);
  }
}
