/*
 * Holds the share list fragment's views: a refresh layout with a classic header and footer, a
 * RecyclerView, an empty-state text, a clear button and a relative layout root. It also holds two
 * bound values, a showClear flag and a share list view model. inflate and bind resolve the layout
 * with the default binding component and return the concrete subclass, which implements both
 * setters. The getters return what was last set, which may be null.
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

/** Binding of fragment_share_list. */
public abstract class FragmentShareListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView clearBtn;

  @NonNull
  public final android.widget.TextView emptyView;

  @NonNull
  public final com.quariria.dk.widget.refresh.refresh.footer.ClassicsFooter refreshFooter;

  @NonNull
  public final com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader refreshHeader;

  @NonNull
  public final com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout refreshLayout;

  @NonNull
  public final android.widget.RelativeLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView vehiclesView;

  /**
   * A boxed Boolean, so it is null until setShowClear is called and can then hold true or false.
   */
  @Bindable
  protected java.lang.Boolean mShowClear;

  @Bindable
  protected com.quariria.dk.activity.share.ShareListViewModel mViewModel;

  /**
   * The seven views arrive from the subclass in alphabetical field order, and each is stored in
   * its final field.
   */
  protected FragmentShareListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView clearBtn,
      android.widget.TextView emptyView,
      com.quariria.dk.widget.refresh.refresh.footer.ClassicsFooter refreshFooter,
      com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader refreshHeader,
      com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout refreshLayout,
      android.widget.RelativeLayout rootView,
      androidx.recyclerview.widget.RecyclerView vehiclesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearBtn = clearBtn;
    this.emptyView = emptyView;
    this.refreshFooter = refreshFooter;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.vehiclesView = vehiclesView;
  }

  public abstract void setShowClear(@Nullable java.lang.Boolean showClear);

  @Nullable
  public java.lang.Boolean getShowClear() {
    return mShowClear;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.share.ShareListViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.share.ShareListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentShareListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentShareListBinding>inflateInternal(inflater, R.layout.fragment_share_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from fragment_share_list rather than creating a new one.
   */
  public static FragmentShareListBinding bind(@NonNull View view) {
    return (FragmentShareListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_share_list);
  }
}
