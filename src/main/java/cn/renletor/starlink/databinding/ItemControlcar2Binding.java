/*
 * Declares the abstract binding type for the item_controlcar_2 layout, exposing a single
 * RelativeLayout and no bindable variables. Static inflate overloads create the view tree from the
 * layout, and bind overloads wrap an existing view. Each short form passes the default binding
 * component to the deprecated long form.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for item_controlcar_2.
 */
public abstract class ItemControlcar2Binding extends ViewDataBinding {
  /**
   * Set once by the constructor. A subclass finds this view and passes it in.
   */
  @NonNull
  public final RelativeLayout relativeItemControlcarSetting;

  /**
   * Stores the one view as given and hands the observable-field count to the base class.
   */
  protected ItemControlcar2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeItemControlcarSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeItemControlcarSetting = relativeItemControlcarSetting;
  }

  @NonNull
  public static ItemControlcar2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlcar2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates this fixed layout under root, attaching only when attachToRoot is true, and returns
    // it typed as this binding.
    return ViewDataBinding.<ItemControlcar2Binding>inflateInternal(inflater, R.layout.item_controlcar_2, root, attachToRoot, component);
  }

  @NonNull
  public static ItemControlcar2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlcar2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the returned root is detached and the caller must add it to a hierarchy.
    return ViewDataBinding.<ItemControlcar2Binding>inflateInternal(inflater, R.layout.item_controlcar_2, null, false, component);
  }

  public static ItemControlcar2Binding bind(@NonNull View view) {
    // Wraps an existing view using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemControlcar2Binding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the base method builds the matching binding for the view.
    return (ItemControlcar2Binding)bind(component, view, R.layout.item_controlcar_2);
  }
}
