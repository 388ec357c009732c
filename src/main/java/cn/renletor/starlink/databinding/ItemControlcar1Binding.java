/*
 * Declares the abstract binding type for the item_controlcar_1 layout. It holds final references
 * to an image view, two relative layouts and a text view, with no bindable variables. The static
 * inflate overloads build the views from the layout, and the bind overloads wrap a view that
 * already exists. Each short overload forwards to its deprecated counterpart with the default
 * binding component. The constructor only stores the views it is given, so a concrete subclass
 * must find them and pass them in.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for item_controlcar_1.
 */
public abstract class ItemControlcar1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView imgItemControlcar;

  @NonNull
  public final RelativeLayout relProgress;

  @NonNull
  public final RelativeLayout relativeItemControlcar;

  @NonNull
  public final TextView textItemControlcar;

  /**
   * relProgress and relativeItemControlcar share a type, so passing them in the wrong order would
   * compile yet swap the two fields.
   */
  protected ItemControlcar1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgItemControlcar,
      RelativeLayout relProgress,
      RelativeLayout relativeItemControlcar,
      TextView textItemControlcar) {
    // The base class receives the observable-field count, and this class adds only the view
    // references.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgItemControlcar = imgItemControlcar;
    this.relProgress = relProgress;
    this.relativeItemControlcar = relativeItemControlcar;
    this.textItemControlcar = textItemControlcar;
  }

  @NonNull
  public static ItemControlcar1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlcar1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates this fixed layout under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<ItemControlcar1Binding>inflateInternal(inflater, R.layout.item_controlcar_1, root, attachToRoot, component);
  }

  @NonNull
  public static ItemControlcar1Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemControlcar1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller adds the returned root to a hierarchy
    // itself. Layout params that depend on a parent are not applied here.
    return ViewDataBinding.<ItemControlcar1Binding>inflateInternal(inflater, R.layout.item_controlcar_1, null, false, component);
  }

  public static ItemControlcar1Binding bind(@NonNull View view) {
    // Wraps an existing view using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemControlcar1Binding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the base method builds the matching binding for the view.
    return (ItemControlcar1Binding)bind(component, view, R.layout.item_controlcar_1);
  }
}
