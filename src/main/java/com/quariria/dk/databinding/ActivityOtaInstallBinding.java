/*
 * Exposes the three id views of activity_ota_install (a version TextView, an install TextView and
 * a ProgressButton) as final fields, and holds the OtaInstallModel for that screen. Callers get an
 * instance from inflate or bind, which look up the concrete subclass for
 * R.layout.activity_ota_install through DataBindingUtil's default component and return it as this
 * type.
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

/** Binding of activity_ota_install. */
public abstract class ActivityOtaInstallBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView currentVersion;

  @NonNull
  public final android.widget.TextView installBtn;

  @NonNull
  public final com.quariria.dk.widget.ProgressButton installProgressBtn;

  @Bindable
  protected com.quariria.dk.activity.ota.OtaInstallModel mViewModel;

  protected ActivityOtaInstallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView currentVersion,
      android.widget.TextView installBtn,
      com.quariria.dk.widget.ProgressButton installProgressBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentVersion = currentVersion;
    this.installBtn = installBtn;
    this.installProgressBtn = installProgressBtn;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.ota.OtaInstallModel viewModel);

  @Nullable
  public com.quariria.dk.activity.ota.OtaInstallModel getViewModel() {
    // Returns null until setViewModel has been called with a model.
    return mViewModel;
  }

  @NonNull
  public static ActivityOtaInstallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityOtaInstallBinding>inflateInternal(inflater, R.layout.activity_ota_install, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOtaInstallBinding bind(@NonNull View view) {
    return (ActivityOtaInstallBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ota_install);
  }
}
