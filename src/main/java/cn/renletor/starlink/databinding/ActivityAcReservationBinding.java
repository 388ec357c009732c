/*
 * Gives typed access to the views of the activity_ac_reservation layout: the list, the two linear
 * containers, the nested title-bar binding and the add button. It also holds two bindable
 * variables, a view model and a click listener. Concrete subclasses implement the two setters. The
 * static inflate and bind methods create an instance either by inflating the layout or by wrapping
 * a view that was already inflated from it.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.ACReservationViewModel;
import cn.renletor.starlink.vehicle.view.EditRecyclerView;

/**
 * Callers never construct this directly; instances come from inflate or bind, and each view field
 * is assigned once in the constructor.
 */
public abstract class ActivityAcReservationBinding extends ViewDataBinding {
  @NonNull
  public final EditRecyclerView ervReservation;

  @NonNull
  public final LinearLayout linReservationReminder;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final Button tvAddReservation;

  /**
   * Stays null until a subclass setter writes it; this class only reads it in getViewModel.
   */
  @Bindable
  protected ACReservationViewModel mViewModel;

  /**
   * Written by the subclass setter, which also schedules it to be attached to the add button.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The views arrive already located and cast by the subclass. _localFieldCount tells the base
   * class how many observable fields the subclass will watch.
   */
  protected ActivityAcReservationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditRecyclerView ervReservation, LinearLayout linReservationReminder, LinearLayout linear,
      LayoutVehicleTitleBarBinding titleBar, Button tvAddReservation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ervReservation = ervReservation;
    this.linReservationReminder = linReservationReminder;
    this.linear = linear;
    this.titleBar = titleBar;
    this.tvAddReservation = tvAddReservation;
  }

  public abstract void setViewModel(@Nullable ACReservationViewModel viewModel);

  @Nullable
  public ACReservationViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityAcReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so a component set globally through DataBindingUtil
    // also applies here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAcReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding for the new root view.
    return ViewDataBinding.<ActivityAcReservationBinding>inflateInternal(inflater, R.layout.activity_ac_reservation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAcReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityAcReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent together with attachToRoot false leaves the result detached, so the caller
    // must add getRoot() to a view tree itself.
    return ViewDataBinding.<ActivityAcReservationBinding>inflateInternal(inflater, R.layout.activity_ac_reservation, null, false, component);
  }

  public static ActivityAcReservationBinding bind(@NonNull View view) {
    // Expects view to be the root of a layout already inflated from activity_ac_reservation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityAcReservationBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the result is cast to this type.
    return (ActivityAcReservationBinding)bind(component, view, R.layout.activity_ac_reservation);
  }
}
