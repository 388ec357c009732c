/*
 * Exposes the ViewPager, root LinearLayout and TabLayout of activity_share_list_layout as final
 * fields, and holds a ShareListViewModel. inflate and bind resolve the concrete subclass for that
 * layout id through DataBindingUtil's default component. This type sets up no link between the
 * tabs and the pager.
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

/** Binding of activity_share_list_layout. */
public abstract class ActivityShareListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager.widget.ViewPager fragmentViewPager;

  /**
   * The layout's root view, the same object passed in as this binding's root.
   */
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @Bindable
  protected com.quariria.dk.activity.share.ShareListViewModel mViewModel;

  protected ActivityShareListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.viewpager.widget.ViewPager fragmentViewPager,
      android.widget.LinearLayout rootView,
      com.google.android.material.tabs.TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentViewPager = fragmentViewPager;
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  /**
   * Use this rather than writing mViewModel, because the subclass flags a rebind here.
   */
  public abstract void setViewModel(@Nullable com.quariria.dk.activity.share.ShareListViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.share.ShareListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityShareListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityShareListLayoutBinding>inflateInternal(inflater, R.layout.activity_share_list_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityShareListLayoutBinding bind(@NonNull View view) {
    return (ActivityShareListLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_share_list_layout);
  }
}
