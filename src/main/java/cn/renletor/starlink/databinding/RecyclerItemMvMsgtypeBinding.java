/*
 * Holds the NoticeTypeBean for the recycler_item_mv_msgtype layout and provides static factories
 * for that layout. It exposes no view fields: every view of the row is kept private by the
 * subclass, so callers change the row only by setting a new bean. setNoticetype is left to the
 * subclass, which stores the bean in mNoticetype and schedules a rebind.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean;

/**
 * Typed view handles for recycler_item_mv_msgtype.
 */
public abstract class RecyclerItemMvMsgtypeBinding extends ViewDataBinding {
  @Bindable
  protected NoticeTypeBean mNoticetype;

  /**
   * Takes no view arguments because this class keeps no view fields.
   */
  protected RecyclerItemMvMsgtypeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A null bean is accepted and leaves the row's views unchanged.
   */
  public abstract void setNoticetype(@Nullable NoticeTypeBean noticetype);

  @Nullable
  public NoticeTypeBean getNoticetype() {
    // Null until setNoticetype has been given a bean.
    return mNoticetype;
  }

  @NonNull
  public static RecyclerItemMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout params.
    return ViewDataBinding.<RecyclerItemMvMsgtypeBinding>inflateInternal(inflater, R.layout.recycler_item_mv_msgtype, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerItemMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemMvMsgtypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RecyclerItemMvMsgtypeBinding>inflateInternal(inflater, R.layout.recycler_item_mv_msgtype, null, false, component);
  }

  public static RecyclerItemMvMsgtypeBinding bind(@NonNull View view) {
    // Binds an already inflated view through the default component; the view must be the root of
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerItemMvMsgtypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerItemMvMsgtypeBinding)bind(component, view, R.layout.recycler_item_mv_msgtype);
  }
}
