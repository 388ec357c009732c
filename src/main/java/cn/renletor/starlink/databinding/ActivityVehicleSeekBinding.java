/*
 * Declares the typed view handles for the vehicle seek screen layout and the static entry points
 * that inflate it or bind to it. Each inflate and bind overload ends in one of two library calls
 * keyed by the same layout resource, and the concrete subclass is what actually fills the fields.
 * The view fields are final and set once in the constructor, in the parameter order that the
 * subclass must pass. The view model is held separately and can change later through the abstract
 * setter.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.ui.seek.VehicleSeekViewModel;

public abstract class ActivityVehicleSeekBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final RadioButton rbBuzzing;

  @NonNull
  public final RadioButton rbCar;

  @NonNull
  public final RadioButton rbTrumpet;

  @NonNull
  public final RadioButton rbWarning;

  @NonNull
  public final RelativeLayout relativeLamp;

  @NonNull
  public final RelativeLayout relativeSound;

  @NonNull
  public final RadioGroup rgSearchLamp;

  @NonNull
  public final RadioGroup rgSearchSound;

  @NonNull
  public final ToggleButton tbLamp;

  @NonNull
  public final ToggleButton tbSound;

  /**
   * Holds the binding object of the included title bar layout rather than a plain view, so its own
   * bindings run alongside this one's.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final TextView tvLampSubtitle;

  @NonNull
  public final TextView tvLampTitle;

  @NonNull
  public final Button tvSave;

  @NonNull
  public final TextView tvSoundSubtitle;

  @NonNull
  public final TextView tvSoundTitle;

  @NonNull
  public final View viewLamp;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewSound;

  /**
   * Marked bindable and null until setViewModel stores a value; getViewModel returns whatever was
   * last stored.
   */
  @Bindable
  protected VehicleSeekViewModel mViewModel;

  /**
   * The local field count tells the base class how many observable slots to track; the views
   * arrive already cast by the subclass and are stored unchanged.
   */
  protected ActivityVehicleSeekBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linear, RadioButton rbBuzzing, RadioButton rbCar, RadioButton rbTrumpet,
      RadioButton rbWarning, RelativeLayout relativeLamp, RelativeLayout relativeSound,
      RadioGroup rgSearchLamp, RadioGroup rgSearchSound, ToggleButton tbLamp, ToggleButton tbSound,
      LayoutVehicleTitleBarBinding titleBar, TextView tvLampSubtitle, TextView tvLampTitle,
      Button tvSave, TextView tvSoundSubtitle, TextView tvSoundTitle, View viewLamp, View viewLine,
      View viewSound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linear = linear;
    this.rbBuzzing = rbBuzzing;
    this.rbCar = rbCar;
    this.rbTrumpet = rbTrumpet;
    this.rbWarning = rbWarning;
    this.relativeLamp = relativeLamp;
    this.relativeSound = relativeSound;
    this.rgSearchLamp = rgSearchLamp;
    this.rgSearchSound = rgSearchSound;
    this.tbLamp = tbLamp;
    this.tbSound = tbSound;
    this.titleBar = titleBar;
    this.tvLampSubtitle = tvLampSubtitle;
    this.tvLampTitle = tvLampTitle;
    this.tvSave = tvSave;
    this.tvSoundSubtitle = tvSoundSubtitle;
    this.tvSoundTitle = tvSoundTitle;
    this.viewLamp = viewLamp;
    this.viewLine = viewLine;
    this.viewSound = viewSound;
  }

  /**
   * Left to the subclass, which decides whether storing the model also triggers a rebind.
   */
  public abstract void setViewModel(@Nullable VehicleSeekViewModel viewModel);

  @Nullable
  public VehicleSeekViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityVehicleSeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component registered with DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVehicleSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return ViewDataBinding.<ActivityVehicleSeekBinding>inflateInternal(inflater, R.layout.activity_vehicle_seek, null, false, component);
  }

  @NonNull
  public static ActivityVehicleSeekBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Prefer this form when a container exists, so the root's layout params are resolved against
    // it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVehicleSeekBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the root is added to parent during inflation; when false,
    // parent still supplies layout params.
    return ViewDataBinding.<ActivityVehicleSeekBinding>inflateInternal(inflater, R.layout.activity_vehicle_seek, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityVehicleSeekBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVehicleSeekBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, because the layout id picks the binding class that
    // the result is cast to.
    return (ActivityVehicleSeekBinding)bind(component, view, R.layout.activity_vehicle_seek);
  }
}
