/*
 * Binds the fragment_soc_controlcar_nocar layout to a button, an image and a text view, and adds a
 * bindable View.OnClickListener slot. Its static factories either inflate that layout or look up a
 * binding for an existing view. Overloads without a component pass DataBindingUtil's default
 * component to the ones that fix the layout id. The concrete subclass implements
 * setOnClickListener, and getOnClickListener returns the stored value.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for fragment_soc_controlcar_nocar.
 */
public abstract class FragmentSocControlcarNocarBinding extends ViewDataBinding {
  /**
   * The button the subclass wires to the shared click listener.
   */
  @NonNull
  public final Button btnControlcarNocarBind;

  /**
   * Final handle assigned once by the constructor; nothing in this class writes to it afterwards.
   */
  @NonNull
  public final ImageView imgControlcarNocar;

  @NonNull
  public final TextView textControlcarNocar;

  /**
   * Set through the subclass's setOnClickListener; null until then.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Parameters follow the field order; the subclass supplies them from its mapped slots 1 to 3.
   */
  protected FragmentSocControlcarNocarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnControlcarNocarBind,
      ImageView imgControlcarNocar,
      TextView textControlcarNocar) {
    // ViewDataBinding receives the component, root and local field count; the three views are
    // stored below.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnControlcarNocarBind = btnControlcarNocarBind;
    this.imgControlcarNocar = imgControlcarNocar;
    this.textControlcarNocar = textControlcarNocar;
  }

  /**
   * The subclass marks the listener dirty and schedules a rebind so the button picks it up.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // May return null if no listener has been set.
    return mOnClickListener;
  }

  @NonNull
  public static FragmentSocControlcarNocarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component to the overload that names fragment_soc_controlcar_nocar.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocControlcarNocarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout into root; the tree is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentSocControlcarNocarBinding>inflateInternal(inflater, R.layout.fragment_soc_controlcar_nocar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSocControlcarNocarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocControlcarNocarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Parentless inflation; the caller attaches the returned root itself.
    return ViewDataBinding.<FragmentSocControlcarNocarBinding>inflateInternal(inflater, R.layout.fragment_soc_controlcar_nocar, null, false, component);
  }

  public static FragmentSocControlcarNocarBinding bind(@NonNull View view) {
    // Uses the default component; the lookup happens in the next overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSocControlcarNocarBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view under this layout id to this type.
    return (FragmentSocControlcarNocarBinding)bind(component, view, R.layout.fragment_soc_controlcar_nocar);
  }
}
