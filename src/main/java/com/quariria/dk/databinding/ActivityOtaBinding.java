/*
 * Declares the typed binding for activity_ota. It holds two text view references, set once at
 * construction, and one bindable OtaNewModel whose setter the concrete subclass supplies.
 * getViewModel returns the last value stored, which is null before any set. inflate creates the
 * binding from the layout resource, and bind attaches it to a view already inflated from it; both
 * use the library's default binding component.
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

/** Binding of activity_ota. */
public abstract class ActivityOtaBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView currentVersionTv;

  @NonNull
  public final android.widget.TextView newVersionLayout;

  @Bindable
  protected com.quariria.dk.activity.ota.OtaNewModel mViewModel;

  /**
   * The two views arrive already looked up and are final, so they cannot be swapped after
   * construction.
   */
  protected ActivityOtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView currentVersionTv,
      android.widget.TextView newVersionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentVersionTv = currentVersionTv;
    this.newVersionLayout = newVersionLayout;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.ota.OtaNewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.ota.OtaNewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityOtaBinding>inflateInternal(inflater, R.layout.activity_ota, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike inflate, this result is not annotated non-null.
   */
  public static ActivityOtaBinding bind(@NonNull View view) {
    return (ActivityOtaBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ota);
  }
}
