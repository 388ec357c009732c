/*
 * Exposes the five id-mapped views of recycler_item_mv_carlist2, including a SlideLayout and two
 * TextViews, and holds the MvCarDetailBean whose values the subclass writes into the row.
 * setCardetail is implemented by the subclass, which stores the bean and schedules the rebind. The
 * two TextViews that show the bean's name and registration are not exposed here; only the subclass
 * reaches them. All inflate and bind overloads end in the library's inflateInternal or bind with
 * R.layout.recycler_item_mv_carlist2.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.baidulink.SlideLayout;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;

/**
 * Typed view handles for recycler_item_mv_carlist2.
 */
public abstract class RecyclerItemMvCarlist2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMvItemDefault;

  @NonNull
  public final RelativeLayout relativeMvItemContent;

  @NonNull
  public final SlideLayout slideMvItem;

  @NonNull
  public final TextView textMvCarlistDelete;

  @NonNull
  public final TextView textMvCarlistTodelete;

  @Bindable
  protected MvCarDetailBean mCardetail;

  /**
   * Parameters follow field-name order, not layout order, so RecyclerItemMvCarlist2BindingImpl
   * passes slots 5, 4, 3, 7, 6 to match them.
   */
  protected RecyclerItemMvCarlist2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMvItemDefault,
      RelativeLayout relativeMvItemContent,
      SlideLayout slideMvItem,
      TextView textMvCarlistDelete,
      TextView textMvCarlistTodelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMvItemDefault = imgMvItemDefault;
    this.relativeMvItemContent = relativeMvItemContent;
    this.slideMvItem = slideMvItem;
    this.textMvCarlistDelete = textMvCarlistDelete;
    this.textMvCarlistTodelete = textMvCarlistTodelete;
  }

  /**
   * Implementations store the bean and request a rebind; passing null leaves the shown texts and
   * image as they were.
   */
  public abstract void setCardetail(@Nullable MvCarDetailBean cardetail);

  @Nullable
  public MvCarDetailBean getCardetail() {
    // Returns null until setCardetail has been called with a bean.
    return mCardetail;
  }

  @NonNull
  public static RecyclerItemMvCarlist2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemMvCarlist2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout params.
    return ViewDataBinding.<RecyclerItemMvCarlist2Binding>inflateInternal(inflater, R.layout.recycler_item_mv_carlist2, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerItemMvCarlist2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerItemMvCarlist2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RecyclerItemMvCarlist2Binding>inflateInternal(inflater, R.layout.recycler_item_mv_carlist2, null, false, component);
  }

  public static RecyclerItemMvCarlist2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerItemMvCarlist2Binding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated recycler_item_mv_carlist2 layout for the lookup by
    // layout id to yield this type.
    return (RecyclerItemMvCarlist2Binding)bind(component, view, R.layout.recycler_item_mv_carlist2);
  }
}
