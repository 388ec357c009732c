/*
 * Exposes a screen with a save button, an edit text and a back image, plus one bindable click
 * listener that subclasses must apply to the views. The protected constructor only stores views
 * that were already located. The static inflate and bind methods name the layout resource and
 * delegate to ViewDataBinding, which returns the matching binding instance. The overloads without
 * a component fill in DataBindingUtil's default component and forward to the deprecated ones that
 * take it explicitly.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_postalcode_setting.
 */
public abstract class ActivityPostalcodeSettingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPostalcodeSave;

  @NonNull
  public final EditText editPostalcodeSet;

  @NonNull
  public final ImageView imgPostalcodeBack;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * _localFieldCount tells the parent how many observable fields to track. The three views arrive
   * already found and are only stored.
   */
  protected ActivityPostalcodeSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPostalcodeSave,
      EditText editPostalcodeSet,
      ImageView imgPostalcodeBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPostalcodeSave = btnPostalcodeSave;
    this.editPostalcodeSet = editPostalcodeSet;
    this.imgPostalcodeBack = imgPostalcodeBack;
  }

  /**
   * Implementations must store the listener and schedule it onto the views. Assigning the field
   * alone changes nothing on screen.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityPostalcodeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPostalcodeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new hierarchy is added to root. When it is false, root only
    // supplies layout parameters, and it may be null.
    return ViewDataBinding.<ActivityPostalcodeSettingBinding>inflateInternal(inflater, R.layout.activity_postalcode_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPostalcodeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPostalcodeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a parent.
    return ViewDataBinding.<ActivityPostalcodeSettingBinding>inflateInternal(inflater, R.layout.activity_postalcode_setting, null, false, component);
  }

  public static ActivityPostalcodeSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPostalcodeSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from activity_postalcode_setting instead of inflating
    // a new one. The result is cast to this type.
    return (ActivityPostalcodeSettingBinding)bind(component, view, R.layout.activity_postalcode_setting);
  }
}
