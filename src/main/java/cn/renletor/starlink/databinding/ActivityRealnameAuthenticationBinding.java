/*
 * Exposes a back image, a text view and a web view for the real-name authentication layout, and
 * declares no bindable variables, so there is no setter or getter. The protected constructor only
 * stores the views it is given. The static inflate and bind methods name the layout resource and
 * delegate to ViewDataBinding. The overloads without a component supply DataBindingUtil's default
 * component and forward to the deprecated ones that accept it.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_realname_authentication.
 */
public abstract class ActivityRealnameAuthenticationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgRealnameAuthBack;

  @NonNull
  public final TextView textRealnameAuth;

  @NonNull
  public final WebView webRealnameAuth;

  /**
   * _localFieldCount is handed to the parent unchanged. The three views are stored in the order
   * they are received.
   */
  protected ActivityRealnameAuthenticationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgRealnameAuthBack,
      TextView textRealnameAuth,
      WebView webRealnameAuth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRealnameAuthBack = imgRealnameAuthBack;
    this.textRealnameAuth = textRealnameAuth;
    this.webRealnameAuth = webRealnameAuth;
  }

  @NonNull
  public static ActivityRealnameAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRealnameAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters and the caller adds the view
    // later.
    return ViewDataBinding.<ActivityRealnameAuthenticationBinding>inflateInternal(inflater, R.layout.activity_realname_authentication, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRealnameAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRealnameAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and no attachment, so the root view is created without parent layout
    // parameters.
    return ViewDataBinding.<ActivityRealnameAuthenticationBinding>inflateInternal(inflater, R.layout.activity_realname_authentication, null, false, component);
  }

  public static ActivityRealnameAuthenticationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRealnameAuthenticationBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view inflated earlier from this layout instead of creating a new one, and casts the
    // result to this type.
    return (ActivityRealnameAuthenticationBinding)bind(component, view, R.layout.activity_realname_authentication);
  }
}
