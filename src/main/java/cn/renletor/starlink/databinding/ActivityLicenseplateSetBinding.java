/*
 * Holds typed references to the views of the activity_licenseplate_set layout, plus a click
 * listener variable, and offers static factories that either inflate that layout or attach to a
 * view already inflated from it. Each inflate and bind overload without a component argument calls
 * its longer overload with DataBindingUtil.getDefaultComponent(). The longer overloads hand the
 * layout id to ViewDataBinding. The concrete subclass implements setOnClickListener, which stores
 * the listener in mOnClickListener and schedules the views to be rebound.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_licenseplate_set.
 */
public abstract class ActivityLicenseplateSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLicenseplateSave;

  @NonNull
  public final EditText editLicenseplateSet;

  @NonNull
  public final ImageView imgMvLicenseplateBack;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final RelativeLayout relativeTitle;

  /**
   * Read back by getOnClickListener and written only by subclasses through setOnClickListener; it
   * is null until a listener has been set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The view arguments arrive already resolved from the inflated tree and are kept in final
   * fields, so they stay fixed for the life of the binding. _localFieldCount tells the base class
   * how many observable objects the subclass watches.
   */
  protected ActivityLicenseplateSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLicenseplateSave,
      EditText editLicenseplateSet,
      ImageView imgMvLicenseplateBack,
      LinearLayout linear,
      RelativeLayout relativeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLicenseplateSave = btnLicenseplateSave;
    this.editLicenseplateSet = editLicenseplateSet;
    this.imgMvLicenseplateBack = imgMvLicenseplateBack;
    this.linear = linear;
    this.relativeTitle = relativeTitle;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityLicenseplateSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLicenseplateSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLicenseplateSetBinding>inflateInternal(inflater, R.layout.activity_licenseplate_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLicenseplateSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLicenseplateSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityLicenseplateSetBinding>inflateInternal(inflater, R.layout.activity_licenseplate_set, null, false, component);
  }

  /**
   * Expects a view inflated from activity_licenseplate_set, because the layout id passed on is
   * fixed.
   */
  public static ActivityLicenseplateSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLicenseplateSetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLicenseplateSetBinding)bind(component, view, R.layout.activity_licenseplate_set);
  }
}
