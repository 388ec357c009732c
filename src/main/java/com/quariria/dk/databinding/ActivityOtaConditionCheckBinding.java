/*
 * Exposes the four id-bearing views of the activity_ota_condition_check layout (three StatusView
 * rows and a next-button TextView) as final fields, and carries the OtaNewModel for that screen.
 * The static inflate and bind methods resolve the concrete subclass through DataBindingUtil's
 * default component. The subclass fills the fields once in its constructor, so callers work only
 * with this abstract type.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;

/** Binding of activity_ota_condition_check. */
public abstract class ActivityOtaConditionCheckBinding extends ViewDataBinding {
  @NonNull
  public final com.quariria.dk.widget.StatusView batteryStatus;

  @NonNull
  public final com.quariria.dk.widget.StatusView bleStatus;

  @NonNull
  public final com.quariria.dk.widget.StatusView connectStatus;

  @NonNull
  public final android.widget.TextView nextBtn;

  /**
   * Holds the value last passed to setViewModel and is null until then; the subclass reads it at
   * each binding pass.
   */
  @Bindable
  protected com.quariria.dk.activity.ota.OtaNewModel mViewModel;

  protected ActivityOtaConditionCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.quariria.dk.widget.StatusView batteryStatus,
      com.quariria.dk.widget.StatusView bleStatus,
      com.quariria.dk.widget.StatusView connectStatus,
      android.widget.TextView nextBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryStatus = batteryStatus;
    this.bleStatus = bleStatus;
    this.connectStatus = connectStatus;
    this.nextBtn = nextBtn;
  }

  /**
   * Implemented by the subclass, which also marks the binding dirty and requests a rebind, so
   * assigning mViewModel directly would not refresh anything.
   */
  public abstract void setViewModel(@Nullable com.quariria.dk.activity.ota.OtaNewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.ota.OtaNewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOtaConditionCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the tree is returned unattached, and root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityOtaConditionCheckBinding>inflateInternal(inflater, R.layout.activity_ota_condition_check, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOtaConditionCheckBinding bind(@NonNull View view) {
    return (ActivityOtaConditionCheckBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ota_condition_check);
  }
}
