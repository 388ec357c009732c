/*
 * Declares the fields for activity_enable_layout: a loading button, a status text and five
 * StatusView widgets. It also declares two bindable variables, an Integer status code and the view
 * model. Concrete setters live in the subclass, and getters return the last stored value, possibly
 * null. The static inflate and bind methods produce a binding for a new or an existing view tree
 * using the default binding component.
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

/** Binding of activity_enable_layout. */
public abstract class ActivityEnableLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.quariria.dk.widget.StatusView bleEnableStatus;

  @NonNull
  public final com.quariria.dk.widget.LoadingTextView enableBtn;

  /**
   * Its text is set from mEnableStatus in the implementation's bind pass; the other views here
   * receive no bound data.
   */
  @NonNull
  public final android.widget.TextView enableStatusTv;

  @NonNull
  public final com.quariria.dk.widget.StatusView keyIgniteStatus;

  @NonNull
  public final com.quariria.dk.widget.StatusView netWorkStatus;

  @NonNull
  public final com.quariria.dk.widget.StatusView phoneInCarStatus;

  @NonNull
  public final com.quariria.dk.widget.StatusView stopStatus;

  /**
   * Boxed, so null is allowed; null and 0 both produce empty text in the implementation.
   */
  @Bindable
  protected java.lang.Integer mEnableStatus;

  @Bindable
  protected com.quariria.dk.activity.enable.EnableViewModel mViewModel;

  /**
   * View arguments come in alphabetical field order, which differs from their slot order in the
   * layout.
   */
  protected ActivityEnableLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.quariria.dk.widget.StatusView bleEnableStatus,
      com.quariria.dk.widget.LoadingTextView enableBtn,
      android.widget.TextView enableStatusTv,
      com.quariria.dk.widget.StatusView keyIgniteStatus,
      com.quariria.dk.widget.StatusView netWorkStatus,
      com.quariria.dk.widget.StatusView phoneInCarStatus,
      com.quariria.dk.widget.StatusView stopStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bleEnableStatus = bleEnableStatus;
    this.enableBtn = enableBtn;
    this.enableStatusTv = enableStatusTv;
    this.keyIgniteStatus = keyIgniteStatus;
    this.netWorkStatus = netWorkStatus;
    this.phoneInCarStatus = phoneInCarStatus;
    this.stopStatus = stopStatus;
  }

  public abstract void setEnableStatus(@Nullable java.lang.Integer enableStatus);

  @Nullable
  public java.lang.Integer getEnableStatus() {
    return mEnableStatus;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.enable.EnableViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.enable.EnableViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityEnableLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityEnableLayoutBinding>inflateInternal(inflater, R.layout.activity_enable_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that was already inflated from activity_enable_layout, using the default
   * component.
   */
  public static ActivityEnableLayoutBinding bind(@NonNull View view) {
    return (ActivityEnableLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_enable_layout);
  }
}
