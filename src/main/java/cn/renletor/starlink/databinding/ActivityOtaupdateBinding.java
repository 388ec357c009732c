/*
 * Typed references to the back ImageView and the WebView of activity_otaupdate, plus a bindable
 * click listener that the subclass stores through setOnClickListener. Static inflate and bind
 * overloads either create the layout or attach to a view already inflated from it. Those without a
 * component pass DataBindingUtil.getDefaultComponent() on.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_otaupdate.
 */
public abstract class ActivityOtaupdateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgOtaBack;

  /**
   * Exposed as a plain field; this binding does nothing to the WebView beyond holding it.
   */
  @NonNull
  public final WebView webOta;

  /**
   * Returned by getOnClickListener; it stays null until setOnClickListener runs in a subclass.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Both views arrive already resolved and are kept in final fields.
   */
  protected ActivityOtaupdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgOtaBack,
      WebView webOta) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgOtaBack = imgOtaBack;
    this.webOta = webOta;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityOtaupdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated tree is
   * added to it.
   */
  @NonNull
  @Deprecated
  public static ActivityOtaupdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtaupdateBinding>inflateInternal(inflater, R.layout.activity_otaupdate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOtaupdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtaupdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOtaupdateBinding>inflateInternal(inflater, R.layout.activity_otaupdate, null, false, component);
  }

  /**
   * Expects a view inflated from activity_otaupdate, because the layout id passed on is fixed.
   */
  public static ActivityOtaupdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtaupdateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOtaupdateBinding)bind(component, view, R.layout.activity_otaupdate);
  }
}
