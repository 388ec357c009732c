/*
 * Holds the shared title bar's views, a back icon, the title text and the relative layout around
 * them. It also holds three bound values: an image as an Integer, a menu text and a base view
 * model. The vehicle settings and status bindings include it and pass their own view models to
 * setViewModel. The compiler accepts those calls because the view model types are subtypes of
 * DkBaseViewModel.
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

/** Binding of layout_title_bar. */
public abstract class LayoutTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView back;

  @NonNull
  public final android.widget.RelativeLayout titleLayout;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * A boxed Integer that is null until setImage is called; getImage returns it as stored.
   */
  @Bindable
  protected java.lang.Integer mImage;

  @Bindable
  protected java.lang.String mMenuContent;

  @Bindable
  protected com.quariria.dk.activity.base.DkBaseViewModel mViewModel;

  /**
   * Takes three views in field order: back icon, title layout, title text.
   */
  protected LayoutTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView back,
      android.widget.RelativeLayout titleLayout,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.titleLayout = titleLayout;
    this.tvTitle = tvTitle;
  }

  public abstract void setImage(@Nullable java.lang.Integer image);

  @Nullable
  public java.lang.Integer getImage() {
    return mImage;
  }

  public abstract void setMenuContent(@Nullable java.lang.String menuContent);

  @Nullable
  public java.lang.String getMenuContent() {
    return mMenuContent;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.base.DkBaseViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.base.DkBaseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutTitleBarBinding>inflateInternal(inflater, R.layout.layout_title_bar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutTitleBarBinding bind(@NonNull View view) {
    return (LayoutTitleBarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_title_bar);
  }
}
