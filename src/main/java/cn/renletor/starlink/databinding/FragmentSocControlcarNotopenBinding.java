/*
 * Declares the abstract binding type for the fragment_soc_controlcar_notopen layout. It holds
 * final references to a button, an image and a text view, plus one bindable click listener.
 * Callers get an instance in one of two ways. The static inflate overloads build the view tree
 * from the layout, and the bind overloads wrap a view that already exists. In each pair the short
 * form passes the default binding component to the deprecated long form. A concrete subclass
 * supplies setOnClickListener, and the getter returns the protected field as it stands.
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
 * Typed view handles for fragment_soc_controlcar_notopen.
 */
public abstract class FragmentSocControlcarNotopenBinding extends ViewDataBinding {
  @NonNull
  public final Button btnControlcarNotopenOpen;

  @NonNull
  public final ImageView imgControlcarNotopen;

  @NonNull
  public final TextView textControlcarNotopen;

  /**
   * Bindable, so a change can be announced to observers by property id. The getter returns it with
   * no fallback, so it reads null until something sets it.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Stores each view exactly as given. A subclass must pass them in this parameter order, and
   * _localFieldCount tells the base class how many observable fields it will track.
   */
  protected FragmentSocControlcarNotopenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnControlcarNotopenOpen,
      ImageView imgControlcarNotopen,
      TextView textControlcarNotopen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnControlcarNotopenOpen = btnControlcarNotopenOpen;
    this.imgControlcarNotopen = imgControlcarNotopen;
    this.textControlcarNotopen = textControlcarNotopen;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FragmentSocControlcarNotopenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocControlcarNotopenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this fixed layout resource under root, attaching only when
    // attachToRoot is true, and returns the result typed as this binding.
    return ViewDataBinding.<FragmentSocControlcarNotopenBinding>inflateInternal(inflater, R.layout.fragment_soc_controlcar_notopen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSocControlcarNotopenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSocControlcarNotopenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree is created detached. The caller must add
    // the binding's root view to a hierarchy itself.
    return ViewDataBinding.<FragmentSocControlcarNotopenBinding>inflateInternal(inflater, R.layout.fragment_soc_controlcar_notopen, null, false, component);
  }

  public static FragmentSocControlcarNotopenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSocControlcarNotopenBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's resource id so the base bind method can build the matching binding over
    // the existing view.
    return (FragmentSocControlcarNotopenBinding)bind(component, view, R.layout.fragment_soc_controlcar_notopen);
  }
}
