/*
 * Abstract binding for a layout with a back image, a title container and a web view, which it
 * exposes as final fields assigned once in the constructor. It declares no bindable variables. The
 * static inflate and bind factories either pass DataBindingUtil's default component or an explicit
 * one to ViewDataBinding, which builds the binding for R.layout.activity_loginsplash_privacy.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public abstract class ActivityLoginsplashPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLoginPrivacyBack;

  @NonNull
  public final RelativeLayout relativeTitle;

  @NonNull
  public final WebView webLoginPrivacy;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ActivityLoginsplashPrivacyBindingImpl passes 0.
   */
  protected ActivityLoginsplashPrivacyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgLoginPrivacyBack, RelativeLayout relativeTitle,
      WebView webLoginPrivacy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLoginPrivacyBack = imgLoginPrivacyBack;
    this.relativeTitle = relativeTitle;
    this.webLoginPrivacy = webLoginPrivacy;
  }

  @NonNull
  public static ActivityLoginsplashPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit component, while the plain overloads pass
   * DataBindingUtil.getDefaultComponent() and otherwise behave the same.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginsplashPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginsplashPrivacyBinding>inflateInternal(inflater, R.layout.activity_loginsplash_privacy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginsplashPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginsplashPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is not added to any view group,
    // so the caller must attach binding.getRoot() itself.
    return ViewDataBinding.<ActivityLoginsplashPrivacyBinding>inflateInternal(inflater, R.layout.activity_loginsplash_privacy, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static ActivityLoginsplashPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginsplashPrivacyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id passed here producing a binding of this type.
    return (ActivityLoginsplashPrivacyBinding)bind(component, view, R.layout.activity_loginsplash_privacy);
  }
}
