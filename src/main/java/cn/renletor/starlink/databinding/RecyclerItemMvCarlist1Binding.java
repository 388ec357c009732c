/*
 * Gives typed access to the title TextView of recycler_item_mv_carlist1 and holds the
 * MvCarDetailBean the row shows. setCardetail is left to the subclass, which stores the bean in
 * mCardetail and schedules a rebind. getCardetail simply returns that field, so it is null until a
 * bean is set. The static inflate and bind helpers all resolve to the library's inflateInternal or
 * bind for this layout id.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;

/**
 * Typed view handles for recycler_item_mv_carlist1.
 */
public abstract class RecyclerItemMvCarlist1Binding extends ViewDataBinding {
  @NonNull
  public final TextView textMvItemTitle;

  @Bindable
  protected MvCarDetailBean mCardetail;

  protected RecyclerItemMvCarlist1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textMvItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMvItemTitle = textMvItemTitle;
  }

  /**
   * Implementations store the bean in mCardetail and request a rebind; null is accepted and leaves
   * the title text as it was.
   */
  public abstract void setCardetail(@Nullable MvCarDetailBean cardetail);

  @Nullable
  public MvCarDetailBean getCardetail() {
    return mCardetail;
  }

  @NonNull
  public static RecyclerItemMvCarlist1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemMvCarlist1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout params.
    return ViewDataBinding.<RecyclerItemMvCarlist1Binding>inflateInternal(inflater, R.layout.recycler_item_mv_carlist1, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerItemMvCarlist1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemMvCarlist1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RecyclerItemMvCarlist1Binding>inflateInternal(inflater, R.layout.recycler_item_mv_carlist1, null, false, component);
  }

  public static RecyclerItemMvCarlist1Binding bind(@NonNull View view) {
    // Binds an already inflated view through the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerItemMvCarlist1Binding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerItemMvCarlist1Binding)bind(component, view, R.layout.recycler_item_mv_carlist1);
  }
}
