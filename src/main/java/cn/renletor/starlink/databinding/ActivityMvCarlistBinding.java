/*
 * Typed references to the views of activity_mv_carlist: a Button, an ImageView, a RecyclerView, a
 * RelativeLayout and a TextView, plus a bindable click listener. Static factories either inflate
 * that layout or bind a view already inflated from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one, and those call
 * ViewDataBinding with the layout id. The subclass implements setOnClickListener.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_mv_carlist.
 */
public abstract class ActivityMvCarlistBinding extends ViewDataBinding {
  @NonNull
  public final Button btnMvCarlistAdd;

  @NonNull
  public final ImageView imgMvCarlistBack;

  @NonNull
  public final RecyclerView recyclerMvCarlist;

  @NonNull
  public final RelativeLayout relativeMvNocar;

  @NonNull
  public final TextView textMvCarlistAdd;

  /**
   * Shared between getOnClickListener and the subclass; it stays null until setOnClickListener
   * runs.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The fields are final, so the view handles cannot change after construction; only the listener
   * can.
   */
  protected ActivityMvCarlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMvCarlistAdd,
      ImageView imgMvCarlistBack,
      RecyclerView recyclerMvCarlist,
      RelativeLayout relativeMvNocar,
      TextView textMvCarlistAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMvCarlistAdd = btnMvCarlistAdd;
    this.imgMvCarlistBack = imgMvCarlistBack;
    this.recyclerMvCarlist = recyclerMvCarlist;
    this.relativeMvNocar = relativeMvNocar;
    this.textMvCarlistAdd = textMvCarlistAdd;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityMvCarlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMvCarlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root supplies layout parameters without
    // receiving the inflated tree.
    return ViewDataBinding.<ActivityMvCarlistBinding>inflateInternal(inflater, R.layout.activity_mv_carlist, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMvCarlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMvCarlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMvCarlistBinding>inflateInternal(inflater, R.layout.activity_mv_carlist, null, false, component);
  }

  /**
   * Returns a binding for an existing view inflated from activity_mv_carlist; the default
   * component is used.
   */
  public static ActivityMvCarlistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMvCarlistBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMvCarlistBinding)bind(component, view, R.layout.activity_mv_carlist);
  }
}
