/*
 * Gives typed access to the disconnect warning layout: a frame layout parent, a message text, a
 * warning count text and a confirm text. It has no bound variables. inflate creates the layout
 * with the default binding component, and bind wraps an already inflated view of it.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;

/** Binding of layout_disconnect_warn. */
public abstract class LayoutDisconnectWarnBinding extends ViewDataBinding {
  /**
   * The layout's outermost view; the subclass takes it from the root slot rather than from the id
   * table.
   */
  @NonNull
  public final android.widget.FrameLayout disConnectParentLayout;

  @NonNull
  public final android.widget.TextView tvConfirm;

  @NonNull
  public final android.widget.TextView tvMsg;

  @NonNull
  public final android.widget.TextView tvWarnCount;

  /**
   * Parameters come in field order: parent, confirm, message, count.
   */
  protected LayoutDisconnectWarnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout disConnectParentLayout,
      android.widget.TextView tvConfirm,
      android.widget.TextView tvMsg,
      android.widget.TextView tvWarnCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disConnectParentLayout = disConnectParentLayout;
    this.tvConfirm = tvConfirm;
    this.tvMsg = tvMsg;
    this.tvWarnCount = tvWarnCount;
  }

  @NonNull
  public static LayoutDisconnectWarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutDisconnectWarnBinding>inflateInternal(inflater, R.layout.layout_disconnect_warn, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDisconnectWarnBinding bind(@NonNull View view) {
    return (LayoutDisconnectWarnBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_disconnect_warn);
  }
}
