/*
 * Gives typed access to fifteen members of the activity_ac_reservation_setting layout. These are
 * the start-time, start-date and repetition relative layouts with their icons and text views,
 * text1, two linear containers, a frame layout, the nested title-bar binding and the save button.
 * It also holds a bindable ACSettingViewModel and a click listener. Subclasses implement the two
 * setters. The static inflate and bind methods create an instance by inflating that layout or by
 * wrapping a view already inflated from it.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel;

/**
 * Holds references only; each field is assigned once in the constructor from views the subclass
 * has already located.
 */
public abstract class ActivityAcReservationSettingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAcSetting;

  @NonNull
  public final ImageView ivRepetition;

  @NonNull
  public final ImageView ivStartDate;

  @NonNull
  public final ImageView ivStartTime;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LinearLayout linearAcrvContainer;

  @NonNull
  public final RelativeLayout relRepetition;

  @NonNull
  public final RelativeLayout relStartDate;

  @NonNull
  public final RelativeLayout relStartTime;

  @NonNull
  public final TextView text1;

  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvRepetition;

  @NonNull
  public final Button tvSave;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Stays null until the subclass setter stores a value; it is exposed only through getViewModel.
   */
  @Bindable
  protected ACSettingViewModel mViewModel;

  /**
   * Written by the subclass setter, which also schedules it to be installed on the clickable
   * views.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Arguments follow this class's field order, not the order of the binding slots; the subclass
   * picks the matching slot for each one.
   */
  protected ActivityAcReservationSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flAcSetting, ImageView ivRepetition, ImageView ivStartDate,
      ImageView ivStartTime, LinearLayout linear, LinearLayout linearAcrvContainer,
      RelativeLayout relRepetition, RelativeLayout relStartDate, RelativeLayout relStartTime,
      TextView text1, LayoutVehicleTitleBarBinding titleBar, TextView tvRepetition, Button tvSave,
      TextView tvStartDate, TextView tvStartTime) {
    // The local field count is passed straight to the base class, which uses it for the fields the
    // subclass observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.flAcSetting = flAcSetting;
    this.ivRepetition = ivRepetition;
    this.ivStartDate = ivStartDate;
    this.ivStartTime = ivStartTime;
    this.linear = linear;
    this.linearAcrvContainer = linearAcrvContainer;
    this.relRepetition = relRepetition;
    this.relStartDate = relStartDate;
    this.relStartTime = relStartTime;
    this.text1 = text1;
    this.titleBar = titleBar;
    this.tvRepetition = tvRepetition;
    this.tvSave = tvSave;
    this.tvStartDate = tvStartDate;
    this.tvStartTime = tvStartTime;
  }

  public abstract void setViewModel(@Nullable ACSettingViewModel viewModel);

  @Nullable
  public ACSettingViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityAcReservationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component, so one set globally through DataBindingUtil
    // also applies here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAcReservationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_ac_reservation_setting under root, attaching it only when attachToRoot is
    // true, and returns the typed binding for its root.
    return ViewDataBinding.<ActivityAcReservationSettingBinding>inflateInternal(inflater, R.layout.activity_ac_reservation_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAcReservationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAcReservationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false the root stays detached, so the caller is
    // responsible for adding getRoot() to a view tree.
    return ViewDataBinding.<ActivityAcReservationSettingBinding>inflateInternal(inflater, R.layout.activity_ac_reservation_setting, null, false, component);
  }

  public static ActivityAcReservationSettingBinding bind(@NonNull View view) {
    // Intended for a view that is already the root of an inflated activity_ac_reservation_setting
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityAcReservationSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the result is cast to the setting
    // binding type.
    return (ActivityAcReservationSettingBinding)bind(component, view, R.layout.activity_ac_reservation_setting);
  }
}
