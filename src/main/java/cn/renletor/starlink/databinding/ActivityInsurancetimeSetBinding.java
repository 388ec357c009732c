/*
 * Gives code typed handles to the save button, back image and edit text of
 * activity_insurancetime_set, together with one bindable click listener. The static factories
 * inflate that layout or attach to an existing root, funnelling into ViewDataBinding helpers keyed
 * on R.layout.activity_insurancetime_set, which return the concrete subclass. That subclass
 * implements the abstract setter: it stores the listener in mOnClickListener, notifies observers
 * and schedules a rebind that installs the listener on all three views. getOnClickListener returns
 * the stored field directly, so it may be ahead of what the views hold until that rebind runs.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_insurancetime_set.
 */
public abstract class ActivityInsurancetimeSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnInsuranceSave;

  @NonNull
  public final ImageView imgMvInsuranceBack;

  @NonNull
  public final TextView textInsurancetimeEdit;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass passes views in this order, taking each from a slot of its bindings array.
   */
  protected ActivityInsurancetimeSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnInsuranceSave,
      ImageView imgMvInsuranceBack,
      TextView textInsurancetimeEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInsuranceSave = btnInsuranceSave;
    this.imgMvInsuranceBack = imgMvInsuranceBack;
    this.textInsurancetimeEdit = textInsurancetimeEdit;
  }

  /**
   * Implementations must store the listener and request a rebind; otherwise the views keep their
   * previous listener.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // Returns the last listener set, or null before any call to the setter.
    return mOnClickListener;
  }

  @NonNull
  public static ActivityInsurancetimeSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is false, root only contributes layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInsurancetimeSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id determines which concrete binding class is built.
    return ViewDataBinding.<ActivityInsurancetimeSetBinding>inflateInternal(inflater, R.layout.activity_insurancetime_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInsurancetimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the returned root must be added to a container by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInsurancetimeSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityInsurancetimeSetBinding>inflateInternal(inflater, R.layout.activity_insurancetime_set, null, false, component);
  }

  public static ActivityInsurancetimeSetBinding bind(@NonNull View view) {
    // Binds an already inflated tree; the caller still sets the listener afterwards.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInsurancetimeSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_insurancetime_set.
    return (ActivityInsurancetimeSetBinding)bind(component, view, R.layout.activity_insurancetime_set);
  }
}
