/*
 * Declares typed handles for the waiting screen's five views, along with the static inflate and
 * bind entry points for its layout. Unlike the seek and air conditioner bindings, it has no view
 * model field and no setter, so it carries views only. Each overload ends in a library call keyed
 * by the same layout resource.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;
import cn.renletor.starlink.multiplevehicles.view.MvRotateArcView;

public abstract class ActivityWaitingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivWaitInside;

  @NonNull
  public final ImageView ivWaitOutside;

  @NonNull
  public final RelativeLayout relAnimation;

  @NonNull
  public final RelativeLayout relWaitCircle;

  /**
   * Typed as its own arc view class, so callers can use that class's methods without a cast.
   */
  @NonNull
  public final MvRotateArcView rotateWait;

  /**
   * The fields are set once here; the concrete subclass must pass the views in exactly this
   * parameter order.
   */
  protected ActivityWaitingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivWaitInside, ImageView ivWaitOutside, RelativeLayout relAnimation,
      RelativeLayout relWaitCircle, MvRotateArcView rotateWait) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivWaitInside = ivWaitInside;
    this.ivWaitOutside = ivWaitOutside;
    this.relAnimation = relAnimation;
    this.relWaitCircle = relWaitCircle;
    this.rotateWait = rotateWait;
  }

  @NonNull
  public static ActivityWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the returned root is detached and carries no layout params from a
    // container.
    return ViewDataBinding.<ActivityWaitingBinding>inflateInternal(inflater, R.layout.activity_waiting, null, false, component);
  }

  @NonNull
  public static ActivityWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Use this form when a container exists, so the root's layout params are resolved against it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityWaitingBinding>inflateInternal(inflater, R.layout.activity_waiting, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityWaitingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWaitingBinding bind(@NonNull View view, @Nullable Object component) {
    // Both bind overloads expect the root view of this same layout.
    return (ActivityWaitingBinding)bind(component, view, R.layout.activity_waiting);
  }
}
