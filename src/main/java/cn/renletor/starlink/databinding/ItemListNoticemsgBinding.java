/*
 * Declares the abstract binding type for the item_list_noticemsg list row. It holds a checkbox, a
 * LinearLayout, a SlideLayout and four text views as final fields, plus a bindable NoticeMsgBean.
 * Rows are created through the static inflate overloads or attached to existing views through
 * bind. The short overloads forward the default binding component to the deprecated long ones. A
 * subclass implements setNoticemsg, and getNoticemsg returns the protected field unchanged, null
 * until a bean is set.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;
import cn.renletor.starlink.baidulink.SlideLayout;
import cn.renletor.starlink.multiplevehicles.bean.NoticeMsgBean;

/**
 * Typed view handles for item_list_noticemsg.
 */
public abstract class ItemListNoticemsgBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxNoticemsg;

  @NonNull
  public final LinearLayout linearNoticemsg;

  /**
   * Typed as the app's SlideLayout, so the view with this id must be that class or the subclass's
   * cast fails.
   */
  @NonNull
  public final SlideLayout slideNoticemsg;

  @NonNull
  public final TextView textNoticemsgContent;

  @NonNull
  public final TextView textNoticemsgDelete;

  @NonNull
  public final TextView textNoticemsgTime;

  @NonNull
  public final TextView textNoticemsgTitle;

  /**
   * Bindable, so setting it can be announced to observers by property id.
   */
  @Bindable
  protected NoticeMsgBean mNoticemsg;

  /**
   * Parameters follow the alphabetical order of the field names. Four are TextViews, so swapping
   * any two compiles but points the fields at the wrong text views.
   */
  protected ItemListNoticemsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxNoticemsg,
      LinearLayout linearNoticemsg,
      SlideLayout slideNoticemsg,
      TextView textNoticemsgContent,
      TextView textNoticemsgDelete,
      TextView textNoticemsgTime,
      TextView textNoticemsgTitle) {
    // The base class gets the observable-field count, and this class keeps only the view
    // references.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxNoticemsg = checkboxNoticemsg;
    this.linearNoticemsg = linearNoticemsg;
    this.slideNoticemsg = slideNoticemsg;
    this.textNoticemsgContent = textNoticemsgContent;
    this.textNoticemsgDelete = textNoticemsgDelete;
    this.textNoticemsgTime = textNoticemsgTime;
    this.textNoticemsgTitle = textNoticemsgTitle;
  }

  /**
   * Left to the subclass, which decides how a new bean is recorded and whether a rebind follows.
   */
  public abstract void setNoticemsg(@Nullable NoticeMsgBean noticemsg);

  @Nullable
  public NoticeMsgBean getNoticemsg() {
    return mNoticemsg;
  }

  @NonNull
  public static ItemListNoticemsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListNoticemsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates this fixed layout under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<ItemListNoticemsgBinding>inflateInternal(inflater, R.layout.item_list_noticemsg, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListNoticemsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListNoticemsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a detached row, which the caller must add to a hierarchy itself.
    return ViewDataBinding.<ItemListNoticemsgBinding>inflateInternal(inflater, R.layout.item_list_noticemsg, null, false, component);
  }

  public static ItemListNoticemsgBinding bind(@NonNull View view) {
    // Wraps an existing row view using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListNoticemsgBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the base method builds the matching binding for the view.
    return (ItemListNoticemsgBinding)bind(component, view, R.layout.item_list_noticemsg);
  }
}
