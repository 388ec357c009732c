/*
 * Gives code typed, non-null handles to the web view, the two buttons and the relative layout of
 * activity_connect_privacy. It builds an instance in one of two ways: by inflating that layout, or
 * by attaching to a root view that was already inflated from it. Every inflate and bind path ends
 * in a ViewDataBinding helper keyed on R.layout.activity_connect_privacy. That helper creates the
 * concrete subclass, which finds the views and passes them into the protected constructor. No
 * bindable variables are declared, so an instance only holds view references.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_connect_privacy.
 */
public abstract class ActivityConnectPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPrivacyConnectAgree;

  @NonNull
  public final Button btnPrivacyConnectRefuse;

  @NonNull
  public final RelativeLayout relativeConnectPrivacy;

  @NonNull
  public final WebView webPrivacyConnect;

  /**
   * Receives views the subclass has already located in the inflated tree. _localFieldCount is the
   * number of observable fields the binding tracks; the subclass passes 0 because nothing here is
   * observed.
   */
  protected ActivityConnectPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPrivacyConnectAgree,
      Button btnPrivacyConnectRefuse,
      RelativeLayout relativeConnectPrivacy,
      WebView webPrivacyConnect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrivacyConnectAgree = btnPrivacyConnectAgree;
    this.btnPrivacyConnectRefuse = btnPrivacyConnectRefuse;
    this.relativeConnectPrivacy = relativeConnectPrivacy;
    this.webPrivacyConnect = webPrivacyConnect;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters and the new view is not added to it.
   */
  @NonNull
  public static ActivityConnectPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is handed to inflateInternal unchanged; passing null means no binding
   * component is used.
   */
  @NonNull
  @Deprecated
  public static ActivityConnectPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConnectPrivacyBinding>inflateInternal(inflater, R.layout.activity_connect_privacy, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root gets no parent-derived layout parameters until
   * it is added to a container.
   */
  @NonNull
  public static ActivityConnectPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnectPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityConnectPrivacyBinding>inflateInternal(inflater, R.layout.activity_connect_privacy, null, false, component);
  }

  /**
   * Attaches to a view already inflated from activity_connect_privacy instead of inflating a new
   * tree.
   */
  public static ActivityConnectPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConnectPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityConnectPrivacyBinding)bind(component, view, R.layout.activity_connect_privacy);
  }
}
