/*
 * Declares typed handles for the birthday-setting screen, a save button, a back image and an edit
 * text view, plus one bindable click listener. The concrete subclass sets that listener. The
 * inflate and bind overloads all resolve to the activity_birthday_setting layout id, and they use
 * DataBindingUtil's default component unless one is supplied.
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
 * Typed view handles for activity_birthday_setting.
 */
public abstract class ActivityBirthdaySettingBinding extends ViewDataBinding {
  /**
   * Each of these three handles is later given the same click listener by the subclass.
   */
  @NonNull
  public final Button btnBirthdaySave;

  @NonNull
  public final ImageView imgBirthdayBack;

  @NonNull
  public final TextView textBirthdayEdit;

  /**
   * Protected so the subclass can store the listener. getOnClickListener returns null until a
   * listener is set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The local field count is forwarded to the superclass; the subclass passes 0.
   */
  protected ActivityBirthdaySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBirthdaySave,
      ImageView imgBirthdayBack,
      TextView textBirthdayEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBirthdaySave = btnBirthdaySave;
    this.imgBirthdayBack = imgBirthdayBack;
    this.textBirthdayEdit = textBirthdayEdit;
  }

  /**
   * The implementation marks the listener dirty and schedules a rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityBirthdaySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBirthdaySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the result is added to root; root otherwise only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityBirthdaySettingBinding>inflateInternal(inflater, R.layout.activity_birthday_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBirthdaySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBirthdaySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ActivityBirthdaySettingBinding>inflateInternal(inflater, R.layout.activity_birthday_setting, null, false, component);
  }

  public static ActivityBirthdaySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBirthdaySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of an activity_birthday_setting layout.
    return (ActivityBirthdaySettingBinding)bind(component, view, R.layout.activity_birthday_setting);
  }
}
