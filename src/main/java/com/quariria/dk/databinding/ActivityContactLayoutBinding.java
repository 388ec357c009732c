/*
 * Declares the views and bindable variables of activity_contact_layout and the static ways to
 * obtain a binding for it. Subclasses supply the setters, and the getters return whatever was last
 * set, or null. inflate creates the view tree and binding together, while bind attaches to a view
 * already inflated from this layout.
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

/** Binding of activity_contact_layout. */
public abstract class ActivityContactLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView contactView;

  @NonNull
  public final android.widget.TextView emptyView;

  @NonNull
  public final android.widget.EditText searchEt;

  /**
   * Boxed, so it may be null; the implementation treats null like false when showing emptyView.
   */
  @Bindable
  protected java.lang.Boolean mShowEmpty;

  @Bindable
  protected com.quariria.dk.activity.friend.contact.ContactViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the contact
   * implementation passes 0.
   */
  protected ActivityContactLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView contactView,
      android.widget.TextView emptyView,
      android.widget.EditText searchEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactView = contactView;
    this.emptyView = emptyView;
    this.searchEt = searchEt;
  }

  public abstract void setShowEmpty(@Nullable java.lang.Boolean showEmpty);

  @Nullable
  public java.lang.Boolean getShowEmpty() {
    return mShowEmpty;
  }

  public abstract void setViewModel(@Nullable com.quariria.dk.activity.friend.contact.ContactViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.friend.contact.ContactViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityContactLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the new view is not added to
    // root.
    return ViewDataBinding.<ActivityContactLayoutBinding>inflateInternal(inflater, R.layout.activity_contact_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityContactLayoutBinding bind(@NonNull View view) {
    return (ActivityContactLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_contact_layout);
  }
}
