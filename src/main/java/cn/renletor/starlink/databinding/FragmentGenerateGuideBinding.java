/*
 * Holds typed references to the three views of the fragment_generate_guide layout and a bindable
 * GenerateViewModel slot. Its static factories build a binding either by inflating that layout or
 * by attaching to a view that is already inflated. Each overload without a component forwards to
 * its component-taking twin, passing DataBindingUtil's default component, and that twin supplies
 * the fixed layout id to ViewDataBinding. A subclass provides setViewModel, and getViewModel
 * returns whatever that setter last stored.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.profile.generate.GenerateViewModel;

/**
 * Typed view handles for fragment_generate_guide.
 */
public abstract class FragmentGenerateGuideBinding extends ViewDataBinding {
  /**
   * Final fields assigned once in the constructor, so these view handles never change for the life
   * of the binding.
   */
  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TextView tvGuideReminder;

  @NonNull
  public final TextView tvGuideTitle;

  /**
   * Written only by the subclass's setViewModel and read by getViewModel; null until a view model
   * is supplied.
   */
  @Bindable
  protected GenerateViewModel mViewModel;

  protected FragmentGenerateGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGuide,
      TextView tvGuideReminder,
      TextView tvGuideTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGuide = ivGuide;
    this.tvGuideReminder = tvGuideReminder;
    this.tvGuideTitle = tvGuideTitle;
  }

  /**
   * Left abstract so the concrete binding decides whether storing a view model also schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable GenerateViewModel viewModel);

  @Nullable
  public GenerateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGenerateGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id is not chosen here; the four-argument overload pins it to
    // fragment_generate_guide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGenerateGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGenerateGuideBinding>inflateInternal(inflater, R.layout.fragment_generate_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGenerateGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGenerateGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that the caller must add to a
    // container itself.
    return ViewDataBinding.<FragmentGenerateGuideBinding>inflateInternal(inflater, R.layout.fragment_generate_guide, null, false, component);
  }

  public static FragmentGenerateGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGenerateGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the given view under this layout id and casts the result to this
    // type.
    return (FragmentGenerateGuideBinding)bind(component, view, R.layout.fragment_generate_guide);
  }
}
