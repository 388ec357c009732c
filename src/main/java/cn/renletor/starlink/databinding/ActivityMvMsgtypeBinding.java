/*
 * Typed references to the back ImageView and the RecyclerView of activity_mv_msgtype. The layout
 * has no bindable variables, so this class has no setters, and anything shown in these views must
 * be set on the fields directly. Static factories inflate the layout or bind an existing view, and
 * the short overloads supply DataBindingUtil.getDefaultComponent().
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_mv_msgtype.
 */
public abstract class ActivityMvMsgtypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMvMsgtypeBack;

  @NonNull
  public final RecyclerView recyclerMvMsgtype;

  /**
   * _localFieldCount is forwarded unchanged, and the two views are kept in final fields.
   */
  protected ActivityMvMsgtypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMvMsgtypeBack,
      RecyclerView recyclerMvMsgtype) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMvMsgtypeBack = imgMvMsgtypeBack;
    this.recyclerMvMsgtype = recyclerMvMsgtype;
  }

  @NonNull
  public static ActivityMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so callers rarely need the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMvMsgtypeBinding>inflateInternal(inflater, R.layout.activity_mv_msgtype, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMvMsgtypeBinding>inflateInternal(inflater, R.layout.activity_mv_msgtype, null, false, component);
  }

  /**
   * Expects a view inflated from activity_mv_msgtype, because the layout id passed on is fixed.
   */
  public static ActivityMvMsgtypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMvMsgtypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMvMsgtypeBinding)bind(component, view, R.layout.activity_mv_msgtype);
  }
}
