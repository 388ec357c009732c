/*
 * Gives code typed handles to the views of activity_infor_notice_new and one bindable click
 * listener. The views are a back image, a list, a no-data panel with its text, an editor bar and
 * four text items. Static factories inflate the layout or attach to an existing root through
 * ViewDataBinding helpers keyed on R.layout.activity_infor_notice_new, and those helpers yield the
 * concrete subclass. The listener is kept in mOnClickListener: the subclass's setter stores it and
 * schedules a rebind, and that rebind installs it on the back image and three of the text views.
 * getOnClickListener reads the field directly.
 */
package cn.renletor.starlink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.renletor.starlink.R;

/**
 * Typed view handles for activity_infor_notice_new.
 */
public abstract class ActivityInforNoticeNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgInfornoticeBack;

  @NonNull
  public final LinearLayout linearInfornoticeNodata;

  @NonNull
  public final ListView listInfornotice;

  @NonNull
  public final RelativeLayout relativeInfornoticeEditor;

  @NonNull
  public final TextView textInfonoticeConfirm;

  @NonNull
  public final TextView textInfornoticeDelete;

  @NonNull
  public final TextView textInfornoticeNodata;

  @NonNull
  public final TextView textInfornoticeSelectall;

  @NonNull
  public final TextView textInfornoticeTitle;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Views arrive in this parameter order from the subclass, which maps each one from a slot of its
   * bindings array.
   */
  protected ActivityInforNoticeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgInfornoticeBack,
      LinearLayout linearInfornoticeNodata,
      ListView listInfornotice,
      RelativeLayout relativeInfornoticeEditor,
      TextView textInfonoticeConfirm,
      TextView textInfornoticeDelete,
      TextView textInfornoticeNodata,
      TextView textInfornoticeSelectall,
      TextView textInfornoticeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgInfornoticeBack = imgInfornoticeBack;
    this.linearInfornoticeNodata = linearInfornoticeNodata;
    this.listInfornotice = listInfornotice;
    this.relativeInfornoticeEditor = relativeInfornoticeEditor;
    this.textInfonoticeConfirm = textInfonoticeConfirm;
    this.textInfornoticeDelete = textInfornoticeDelete;
    this.textInfornoticeNodata = textInfornoticeNodata;
    this.textInfornoticeSelectall = textInfornoticeSelectall;
    this.textInfornoticeTitle = textInfornoticeTitle;
  }

  /**
   * Implementations must both store the listener and request a rebind; storing alone would not
   * reach the views.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityInforNoticeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInforNoticeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding class inflateInternal produces.
    return ViewDataBinding.<ActivityInforNoticeNewBinding>inflateInternal(inflater, R.layout.activity_infor_notice_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInforNoticeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the returned root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInforNoticeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null root with attachToRoot false means no layout parameters are taken from a parent.
    return ViewDataBinding.<ActivityInforNoticeNewBinding>inflateInternal(inflater, R.layout.activity_infor_notice_new, null, false, component);
  }

  public static ActivityInforNoticeNewBinding bind(@NonNull View view) {
    // Attaches to an existing tree instead of inflating one; the listener still has to be set on
    // the returned binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInforNoticeNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_infor_notice_new.
    return (ActivityInforNoticeNewBinding)bind(component, view, R.layout.activity_infor_notice_new);
  }
}
