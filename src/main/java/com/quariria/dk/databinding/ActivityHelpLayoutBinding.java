/*
 * Holds typed references to the views of the activity_help_layout layout and two bound variables:
 * a ShareListViewModel and a Boolean for the empty state. Callers get an instance through inflate
 * or bind. Both resolve the layout id and pass the work to ViewDataBinding, whose concrete
 * subclass fills the view fields in its constructor. The setters are abstract so the subclass can
 * record which variable changed and schedule a rebind. The getters here only read the protected
 * fields those setters write.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;
import com.quariria.dk.activity.share.ShareListViewModel;
import com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout;
import com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader;

public abstract class ActivityHelpLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View shareLogView;

  @NonNull
  public final WebView webView;

  /**
   * Written only by the subclass setter; reading it back through getViewModel triggers no binding
   * work.
   */
  @Bindable
  protected ShareListViewModel mViewModel;

  @Bindable
  protected Boolean mShowEmpty;

  protected ActivityHelpLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClassicsHeader refreshHeader, SmartRefreshLayout refreshLayout, ConstraintLayout rootView,
      View shareLogView, WebView webView) {
    // The local field count passed up tells the base class how many observable fields it must
    // track for change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.shareLogView = shareLogView;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable ShareListViewModel viewModel);

  @Nullable
  public ShareListViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setShowEmpty(@Nullable Boolean showEmpty);

  @Nullable
  public Boolean getShowEmpty() {
    return mShowEmpty;
  }

  /**
   * Uses the default component from DataBindingUtil; with attachToRoot false the root only
   * supplies layout params and the view is not added to it.
   */
  @NonNull
  public static ActivityHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpLayoutBinding>inflateInternal(inflater, R.layout.activity_help_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root gets no layout params from a container.
   */
  @NonNull
  public static ActivityHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpLayoutBinding>inflateInternal(inflater, R.layout.activity_help_layout, null, false, component);
  }

  /**
   * Works only on the root view of an activity_help_layout inflation, since the result is cast to
   * this type.
   */
  public static ActivityHelpLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelpLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHelpLayoutBinding)bind(component, view, R.layout.activity_help_layout);
  }
}
