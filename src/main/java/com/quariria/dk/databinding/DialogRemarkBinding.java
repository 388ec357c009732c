/*
 * Gives callers typed access to the remark dialog's views: an edit field, a clear icon, and cancel
 * and confirm texts. It declares no bound variables. inflate creates the layout with the default
 * binding component, and bind wraps an existing view of it.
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

/** Binding of dialog_remark. */
public abstract class DialogRemarkBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView clearBtn;

  @NonNull
  public final android.widget.EditText remarkEt;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvConfirm;

  /**
   * Arguments arrive in the order clear icon, edit field, cancel, confirm; the subclass picks them
   * from its bindings array in that order.
   */
  protected DialogRemarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView clearBtn,
      android.widget.EditText remarkEt,
      android.widget.TextView tvCancel,
      android.widget.TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearBtn = clearBtn;
    this.remarkEt = remarkEt;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogRemarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogRemarkBinding>inflateInternal(inflater, R.layout.dialog_remark, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogRemarkBinding bind(@NonNull View view) {
    return (DialogRemarkBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_remark);
  }
}
