/*
 * Exposes a back image, a vehicle image and six text views for the SOC and mileage layout, plus
 * one bindable click listener. The protected constructor only stores views that the subclass has
 * already found. Callers reach the layout through the static inflate overloads, which create a new
 * hierarchy, or through bind, which wraps an existing view. Both kinds delegate to ViewDataBinding
 * with the layout resource. The overloads without a component supply DataBindingUtil's default
 * component, and the deprecated ones take it explicitly.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_soc_carmileage.
 */
public abstract class ActivitySocCarmileageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgSocMileageBack;

  @NonNull
  public final ImageView imgSocMileageCarimg;

  @NonNull
  public final TextView textSocMileageAiroff;

  @NonNull
  public final TextView textSocMileageAiropen;

  @NonNull
  public final TextView textSocMileageAllmileage;

  @NonNull
  public final TextView textSocMileageCartype;

  @NonNull
  public final TextView textSocMileageElectric;

  @NonNull
  public final TextView textSocMileageLicenseplate;

  /**
   * Last value passed to setOnClickListener. It may be null, and getOnClickListener returns it
   * unchanged.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The parameters follow the field names in alphabetical order, not their positions in the
   * layout, so a caller must pass each view by position exactly as listed. _localFieldCount goes
   * to the parent.
   */
  protected ActivitySocCarmileageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgSocMileageBack,
      ImageView imgSocMileageCarimg,
      TextView textSocMileageAiroff,
      TextView textSocMileageAiropen,
      TextView textSocMileageAllmileage,
      TextView textSocMileageCartype,
      TextView textSocMileageElectric,
      TextView textSocMileageLicenseplate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSocMileageBack = imgSocMileageBack;
    this.imgSocMileageCarimg = imgSocMileageCarimg;
    this.textSocMileageAiroff = textSocMileageAiroff;
    this.textSocMileageAiropen = textSocMileageAiropen;
    this.textSocMileageAllmileage = textSocMileageAllmileage;
    this.textSocMileageCartype = textSocMileageCartype;
    this.textSocMileageElectric = textSocMileageElectric;
    this.textSocMileageLicenseplate = textSocMileageLicenseplate;
  }

  /**
   * Implementations store the listener and schedule applying it to the views. Only the back image
   * is wired in the shown implementation.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivitySocCarmileageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySocCarmileageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root. When it is false, root only provides
    // layout parameters and may be null.
    return ViewDataBinding.<ActivitySocCarmileageBinding>inflateInternal(inflater, R.layout.activity_soc_carmileage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySocCarmileageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySocCarmileageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the hierarchy with no parent, so its root has no parent layout parameters.
    return ViewDataBinding.<ActivitySocCarmileageBinding>inflateInternal(inflater, R.layout.activity_soc_carmileage, null, false, component);
  }

  public static ActivitySocCarmileageBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySocCarmileageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_soc_carmileage instead of inflating a new one,
    // and casts the result to this type.
    return (ActivitySocCarmileageBinding)bind(component, view, R.layout.activity_soc_carmileage);
  }
}
