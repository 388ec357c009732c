/*
 * Exposes a nested title-bar binding and a text view for the reminder layout, together with two
 * bindable variables: a click listener and a ReminderViewModel. The protected constructor only
 * stores what the subclass located. The abstract setters leave it to the subclass to decide how
 * each variable reaches the views. The static inflate and bind methods name the layout and
 * delegate to ViewDataBinding, and the overloads without a component supply DataBindingUtil's
 * default component.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.profile.reminder.ReminderViewModel;

/**
 * Typed view handles for activity_reminder.
 */
public abstract class ActivityReminderBinding extends ViewDataBinding {
  /**
   * titleBar is a binding of its own, not a View, so its views are reached through its fields.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvGoToOpen;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  @Bindable
  protected ReminderViewModel mViewModel;

  protected ActivityReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutVehicleTitleBarBinding titleBar,
      TextView tvGoToOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.tvGoToOpen = tvGoToOpen;
  }

  /**
   * Implementations decide whether the new listener marks the views dirty and schedules a rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * The contract only requires that the value end up in mViewModel, where getViewModel reads it.
   */
  public abstract void setViewModel(@Nullable ReminderViewModel viewModel);

  @Nullable
  public ReminderViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. Otherwise root only
    // contributes layout parameters.
    return ViewDataBinding.<ActivityReminderBinding>inflateInternal(inflater, R.layout.activity_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root view has no parent layout parameters.
    return ViewDataBinding.<ActivityReminderBinding>inflateInternal(inflater, R.layout.activity_reminder, null, false, component);
  }

  public static ActivityReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReminderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of activity_reminder and casts the result to this type.
    return (ActivityReminderBinding)bind(component, view, R.layout.activity_reminder);
  }
}
