/*
 * Holds final references to the three TextViews of activity_ota_new_version, plus an OtaNewModel,
 * the same model type the condition-check binding uses. inflate builds the view tree and its
 * binding together, while bind attaches a binding to a tree already inflated from this layout;
 * both return this abstract type.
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

/** Binding of activity_ota_new_version. */
public abstract class ActivityOtaNewVersionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView currentVersion;

  @NonNull
  public final android.widget.TextView currentVersionTv;

  @NonNull
  public final android.widget.TextView newVersionTv;

  @Bindable
  protected com.quariria.dk.activity.ota.OtaNewModel mViewModel;

  protected ActivityOtaNewVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView currentVersion,
      android.widget.TextView currentVersionTv,
      android.widget.TextView newVersionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentVersion = currentVersion;
    this.currentVersionTv = currentVersionTv;
    this.newVersionTv = newVersionTv;
  }

  /**
   * Use this or setVariable with BR.viewModel instead of writing mViewModel, because only the
   * subclass implementation marks the binding dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable com.quariria.dk.activity.ota.OtaNewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.ota.OtaNewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOtaNewVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityOtaNewVersionBinding>inflateInternal(inflater, R.layout.activity_ota_new_version, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOtaNewVersionBinding bind(@NonNull View view) {
    return (ActivityOtaNewVersionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ota_new_version);
  }
}
