/*
 * Gives code typed handles to the save button, back image and edit text of
 * activity_inspecttime_set, plus one bindable click listener shared by all three. Instances come
 * from the static factories, which inflate the layout or attach to an existing root via
 * ViewDataBinding helpers keyed on R.layout.activity_inspecttime_set. The concrete subclass
 * implements the listener setter: it stores the value in mOnClickListener and schedules a rebind
 * that installs it on every view. The getter reads the same field, so it reflects the last value
 * set even before that rebind has run.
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
 * Typed view handles for activity_inspecttime_set.
 */
public abstract class ActivityInspecttimeSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnInspecttimeSave;

  @NonNull
  public final ImageView imgMvInspectBack;

  @NonNull
  public final TextView textInspecttimeEdit;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass supplies views in this order, taking each from a fixed slot of its bindings
   * array.
   */
  protected ActivityInspecttimeSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnInspecttimeSave,
      ImageView imgMvInspectBack,
      TextView textInspecttimeEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInspecttimeSave = btnInspecttimeSave;
    this.imgMvInspectBack = imgMvInspectBack;
    this.textInspecttimeEdit = textInspecttimeEdit;
  }

  /**
   * Implementations must both store the listener and schedule a rebind so the views receive it.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // Returns the last listener set, or null if none has been set yet.
    return mOnClickListener;
  }

  @NonNull
  public static ActivityInspecttimeSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspecttimeSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the concrete class inflateInternal returns.
    return ViewDataBinding.<ActivityInspecttimeSetBinding>inflateInternal(inflater, R.layout.activity_inspecttime_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInspecttimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller places the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInspecttimeSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityInspecttimeSetBinding>inflateInternal(inflater, R.layout.activity_inspecttime_set, null, false, component);
  }

  public static ActivityInspecttimeSetBinding bind(@NonNull View view) {
    // Binds an existing tree; the listener still needs setting afterwards.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInspecttimeSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_inspecttime_set.
    return (ActivityInspecttimeSetBinding)bind(component, view, R.layout.activity_inspecttime_set);
  }
}
