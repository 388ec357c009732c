/*
 * Exposes the four TextViews of activity_ota_new_version_detail (current version, install button,
 * publish time and update log) and holds an OtaNewVersionDetailModel. The fields are final and set
 * once by the subclass constructor, so they keep pointing at the tree this binding was created
 * for. The model is swapped through setViewModel and read back with getViewModel.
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

/** Binding of activity_ota_new_version_detail. */
public abstract class ActivityOtaNewVersionDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView currentVersion;

  @NonNull
  public final android.widget.TextView installBtn;

  @NonNull
  public final android.widget.TextView publishTime;

  @NonNull
  public final android.widget.TextView updateLog;

  /**
   * Protected so the subclass can read it during binding passes; it starts as null.
   */
  @Bindable
  protected com.quariria.dk.activity.ota.OtaNewVersionDetailModel mViewModel;

  protected ActivityOtaNewVersionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView currentVersion,
      android.widget.TextView installBtn,
      android.widget.TextView publishTime,
      android.widget.TextView updateLog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentVersion = currentVersion;
    this.installBtn = installBtn;
    this.publishTime = publishTime;
    this.updateLog = updateLog;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.ota.OtaNewVersionDetailModel viewModel);

  @Nullable
  public com.quariria.dk.activity.ota.OtaNewVersionDetailModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOtaNewVersionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityOtaNewVersionDetailBinding>inflateInternal(inflater, R.layout.activity_ota_new_version_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOtaNewVersionDetailBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from activity_ota_new_version_detail, since the
    // lookup is keyed by that layout id.
    return (ActivityOtaNewVersionDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ota_new_version_detail);
  }
}
