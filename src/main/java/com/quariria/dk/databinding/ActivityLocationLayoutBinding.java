/*
 * Declares the typed binding for activity_location_layout. It holds eight final view references,
 * set once by the constructor, and two bindable variables: a LastLocation and a LocationViewModel.
 * The concrete subclass must supply the setters, and the getters return whatever was last stored,
 * which is null before any set. inflate builds the layout from its resource, and bind wraps a view
 * already inflated from it; both use the library's default binding component.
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

/** Binding of activity_location_layout. */
public abstract class ActivityLocationLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView carServiceLayout;

  @NonNull
  public final android.widget.TextView friendLayout;

  /**
   * A plain View reference, unlike the widget types around it.
   */
  @NonNull
  public final android.view.View hLine;

  @NonNull
  public final android.widget.TextView lastLocationTv;

  @NonNull
  public final android.widget.TextView lastUseTimeTv;

  @NonNull
  public final android.widget.FrameLayout mapView;

  @NonNull
  public final androidx.cardview.widget.CardView modelLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Holds the last value given to setLocation; this class only stores it and leaves writing it
   * into views to the concrete subclass.
   */
  @Bindable
  protected com.quariria.dk.http.response.LastLocation mLocation;

  @Bindable
  protected com.quariria.dk.activity.location.LocationViewModel mViewModel;

  /**
   * The views arrive already resolved, so a subclass must pass them in exactly this parameter
   * order; a mismatch would assign the wrong view to a field of the same type.
   */
  protected ActivityLocationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView carServiceLayout,
      android.widget.TextView friendLayout,
      android.view.View hLine,
      android.widget.TextView lastLocationTv,
      android.widget.TextView lastUseTimeTv,
      android.widget.FrameLayout mapView,
      androidx.cardview.widget.CardView modelLayout,
      androidx.constraintlayout.widget.ConstraintLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carServiceLayout = carServiceLayout;
    this.friendLayout = friendLayout;
    this.hLine = hLine;
    this.lastLocationTv = lastLocationTv;
    this.lastUseTimeTv = lastUseTimeTv;
    this.mapView = mapView;
    this.modelLayout = modelLayout;
    this.rootView = rootView;
  }

  /**
   * Abstract here; the concrete binding decides how a new location reaches the views.
   */
  public abstract void setLocation(@Nullable com.quariria.dk.http.response.LastLocation location);

  @Nullable
  public com.quariria.dk.http.response.LastLocation getLocation() {
    return mLocation;
  }

  /**
   * Abstract here; the concrete binding decides how a new view model reaches the views.
   */
  public abstract void setViewModel(@Nullable com.quariria.dk.activity.location.LocationViewModel viewModel);

  @Nullable
  public com.quariria.dk.activity.location.LocationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityLocationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityLocationLayoutBinding>inflateInternal(inflater, R.layout.activity_location_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike inflate, this result is not annotated non-null.
   */
  public static ActivityLocationLayoutBinding bind(@NonNull View view) {
    return (ActivityLocationLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_location_layout);
  }
}
