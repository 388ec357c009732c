/*
 * Exposes a nested title-bar binding and a web view for the usage-guide layout, with no bindable
 * variables. The protected constructor only stores what the subclass located. The static inflate
 * and bind methods name the layout resource and delegate to ViewDataBinding. The overloads without
 * a component supply DataBindingUtil's default component and forward to the deprecated ones that
 * take it.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_usage_guide.
 */
public abstract class ActivityUsageGuideBinding extends ViewDataBinding {
  /**
   * titleBar is a binding of its own, not a View, so its views are reached through its fields.
   */
  @NonNull
  public final LayoutVehicleTitleBarBinding titleBar;

  @NonNull
  public final WebView webView;

  /**
   * _localFieldCount goes to the parent unchanged. Both arguments are stored as given.
   */
  protected ActivityUsageGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutVehicleTitleBarBinding titleBar,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @NonNull
  public static ActivityUsageGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUsageGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and may be null.
    return ViewDataBinding.<ActivityUsageGuideBinding>inflateInternal(inflater, R.layout.activity_usage_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUsageGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUsageGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent or attachment, so the root has no parent layout parameters.
    return ViewDataBinding.<ActivityUsageGuideBinding>inflateInternal(inflater, R.layout.activity_usage_guide, null, false, component);
  }

  public static ActivityUsageGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUsageGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view of activity_usage_guide instead of inflating a new one, and casts the
    // result to this type.
    return (ActivityUsageGuideBinding)bind(component, view, R.layout.activity_usage_guide);
  }
}
