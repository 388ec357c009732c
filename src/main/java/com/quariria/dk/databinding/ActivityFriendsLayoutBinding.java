/*
 * Declares the typed binding for activity_friends_layout. It holds three view references, set once
 * by the constructor, and two bindable variables: showEmpty and a FriendsViewModel. The concrete
 * subclass supplies the setters, and the getters return whatever was last stored, which is null
 * before any set. Callers get an instance from inflate, which builds the layout from its resource,
 * or from bind, which wraps a view already inflated from it. Both use the library's default
 * binding component.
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

/** Binding of activity_friends_layout. */
public abstract class ActivityFriendsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView applyCountTv;

  @NonNull
  public final android.widget.TextView emptyView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView friendsView;

  /**
   * Boxed so it can stay null until set; the implementation treats null the same as false.
   */
  @Bindable
  protected java.lang.Boolean mShowEmpty;

  @Bindable
  protected com.quariria.dk.activity.friend.list.FriendsViewModel mViewModel;

  /**
   * The views arrive already looked up, in this parameter order, and are final, so they are never
   * reassigned after construction.
   */
  protected ActivityFriendsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView applyCountTv,
      android.widget.TextView emptyView,
      androidx.recyclerview.widget.RecyclerView friendsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyCountTv = applyCountTv;
    this.emptyView = emptyView;
    this.friendsView = friendsView;
  }

  public abstract void setShowEmpty(@Nullable java.lang.Boolean showEmpty);

  @Nullable
  public java.lang.Boolean getShowEmpty() {
    return mShowEmpty;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.friend.list.FriendsViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.friend.list.FriendsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityFriendsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityFriendsLayoutBinding>inflateInternal(inflater, R.layout.activity_friends_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike inflate, this result is not annotated non-null.
   */
  public static ActivityFriendsLayoutBinding bind(@NonNull View view) {
    return (ActivityFriendsLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_friends_layout);
  }
}
