/*
 * Holds final references to the fifteen views of the command permission dialog layout and offers
 * static factories that either inflate that layout or bind an existing view to it. Every factory
 * ends in inflateInternal or bind with R.layout.dialog_cmd_permission. The resolved subclass then
 * runs the protected constructor, which stores the views once. The class declares no bindable
 * variables, so it gives typed access to views and nothing more.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;

/**
 * Abstract: the factories below return a concrete subclass.
 */
public abstract class DialogCmdPermissionBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatCheckBox lockBox;

  @NonNull
  public final TextView lockDesc;

  @NonNull
  public final AppCompatCheckBox peBox;

  @NonNull
  public final TextView peDesc;

  @NonNull
  public final AppCompatCheckBox psBox;

  @NonNull
  public final TextView psDesc;

  @NonNull
  public final AppCompatCheckBox selectAllBox;

  @NonNull
  public final AppCompatCheckBox trunkBox;

  @NonNull
  public final TextView trunkDesc;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * The views arrive already found and cast; _localFieldCount is passed unchanged to
   * ViewDataBinding.
   */
  protected DialogCmdPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, LinearLayout btnLayout, LinearLayout dialogLayout, View line,
      AppCompatCheckBox lockBox, TextView lockDesc, AppCompatCheckBox peBox, TextView peDesc,
      AppCompatCheckBox psBox, TextView psDesc, AppCompatCheckBox selectAllBox,
      AppCompatCheckBox trunkBox, TextView trunkDesc, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.btnLayout = btnLayout;
    this.dialogLayout = dialogLayout;
    this.line = line;
    this.lockBox = lockBox;
    this.lockDesc = lockDesc;
    this.peBox = peBox;
    this.peDesc = peDesc;
    this.psBox = psBox;
    this.psDesc = psDesc;
    this.selectAllBox = selectAllBox;
    this.trunkBox = trunkBox;
    this.trunkDesc = trunkDesc;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogCmdPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCmdPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<DialogCmdPermissionBinding>inflateInternal(inflater, R.layout.dialog_cmd_permission, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCmdPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is detached and gets no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCmdPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCmdPermissionBinding>inflateInternal(inflater, R.layout.dialog_cmd_permission, null, false, component);
  }

  @NonNull
  public static DialogCmdPermissionBinding bind(@NonNull View view) {
    // view must be the root of an inflated dialog_cmd_permission layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCmdPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type.
    return (DialogCmdPermissionBinding)bind(component, view, R.layout.dialog_cmd_permission);
  }
}
