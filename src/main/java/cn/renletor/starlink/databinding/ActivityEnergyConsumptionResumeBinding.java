/*
 * Gives code typed handles to the five views of activity_energy_consumption_resume: a back image,
 * a nested scroll view, a text view, a HistoryView and a recycler view. Instances come from
 * inflating that layout or from attaching to a root already inflated from it. Each static factory
 * funnels into a ViewDataBinding helper keyed on R.layout.activity_energy_consumption_resume. That
 * helper builds the concrete subclass, which hands the located views to the protected constructor
 * in the parameter order declared here. No bindable variables exist, so the binding carries only
 * view references and no listeners or data.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.renletor.starlink.R;
import cn.renletor.starlink.view.HistoryView;

/**
 * Typed view handles for activity_energy_consumption_resume.
 */
public abstract class ActivityEnergyConsumptionResumeBinding extends ViewDataBinding {
  @NonNull
  public final HistoryView historyEnergy;

  @NonNull
  public final ImageView imgEnergyBack;

  @NonNull
  public final NestedScrollView nestedEnergy;

  @NonNull
  public final RecyclerView recyclerEnergy;

  @NonNull
  public final TextView tvEnergy;

  /**
   * The subclass must pass views in exactly this parameter order. Two views of the same type
   * swapped by position would compile but end up in the wrong fields.
   */
  protected ActivityEnergyConsumptionResumeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HistoryView historyEnergy,
      ImageView imgEnergyBack,
      NestedScrollView nestedEnergy,
      RecyclerView recyclerEnergy,
      TextView tvEnergy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.historyEnergy = historyEnergy;
    this.imgEnergyBack = imgEnergyBack;
    this.nestedEnergy = nestedEnergy;
    this.recyclerEnergy = recyclerEnergy;
    this.tvEnergy = tvEnergy;
  }

  @NonNull
  public static ActivityEnergyConsumptionResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default binding component. When attachToRoot is false, root only supplies
    // layout parameters and the inflated tree is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEnergyConsumptionResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; the layout id fixes which
    // concrete class is produced.
    return ViewDataBinding.<ActivityEnergyConsumptionResumeBinding>inflateInternal(inflater, R.layout.activity_energy_consumption_resume, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEnergyConsumptionResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent-derived layout parameters until it is added
    // to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEnergyConsumptionResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Always inflates detached (null root, attachToRoot false); the caller is responsible for
    // placing the returned root view.
    return ViewDataBinding.<ActivityEnergyConsumptionResumeBinding>inflateInternal(inflater, R.layout.activity_energy_consumption_resume, null, false, component);
  }

  public static ActivityEnergyConsumptionResumeBinding bind(@NonNull View view) {
    // Use this when the view tree already exists, for example when it was set as content
    // elsewhere, so no second inflation happens.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEnergyConsumptionResumeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_energy_consumption_resume.
    return (ActivityEnergyConsumptionResumeBinding)bind(component, view, R.layout.activity_energy_consumption_resume);
  }
}
