/*
 * Abstract binding for the layout_no_vehicle layout, holding typed references to its fifteen views
 * and one bindable HomeViewModel. The protected constructor receives the views already found and
 * stores them in final fields, so they stay fixed for the life of the binding. A subclass writes
 * the view model through the abstract setter, and the getter reads it back. The static inflate and
 * bind factories all target R.layout.layout_no_vehicle, using either an explicit component or the
 * default one from DataBindingUtil.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;
import com.quariria.dk.activity.home.HomeViewModel;
import com.quariria.dk.widget.DrawableCenterTextView;

/**
 * Abstract: the factories below return the concrete subclass built for this layout.
 */
public abstract class LayoutNoVehicleBinding extends ViewDataBinding {
  /**
   * The fields are public and final, so callers reach the views directly without findViewById.
   */
  @NonNull
  public final DrawableCenterTextView friendLayout;

  @NonNull
  public final DrawableCenterTextView moreServiceLayout;

  @NonNull
  public final TextView noVehicleKeyContent;

  @NonNull
  public final ImageView noVehicleKeyImg;

  @NonNull
  public final TextView noVehicleKeyTitle;

  @NonNull
  public final ConstraintLayout noVehicleLayout;

  @NonNull
  public final TextView noVehiclePhoneContent;

  @NonNull
  public final ImageView noVehiclePhoneImg;

  @NonNull
  public final TextView noVehiclePhoneTitle;

  @NonNull
  public final ImageView noVehicleTopImg;

  @NonNull
  public final ImageView noVehicleTopStartPlayerBtn;

  @NonNull
  public final CardView ownerLayout;

  @NonNull
  public final TextView shareKeyLayout;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final VideoView videoView;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding; the views follow in this parameter order,
   * which a subclass must match when it unpacks its slot array.
   */
  protected LayoutNoVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawableCenterTextView friendLayout, DrawableCenterTextView moreServiceLayout,
      TextView noVehicleKeyContent, ImageView noVehicleKeyImg, TextView noVehicleKeyTitle,
      ConstraintLayout noVehicleLayout, TextView noVehiclePhoneContent, ImageView noVehiclePhoneImg,
      TextView noVehiclePhoneTitle, ImageView noVehicleTopImg, ImageView noVehicleTopStartPlayerBtn,
      CardView ownerLayout, TextView shareKeyLayout, ProgressBar videoProgressBar,
      VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendLayout = friendLayout;
    this.moreServiceLayout = moreServiceLayout;
    this.noVehicleKeyContent = noVehicleKeyContent;
    this.noVehicleKeyImg = noVehicleKeyImg;
    this.noVehicleKeyTitle = noVehicleKeyTitle;
    this.noVehicleLayout = noVehicleLayout;
    this.noVehiclePhoneContent = noVehiclePhoneContent;
    this.noVehiclePhoneImg = noVehiclePhoneImg;
    this.noVehiclePhoneTitle = noVehiclePhoneTitle;
    this.noVehicleTopImg = noVehicleTopImg;
    this.noVehicleTopStartPlayerBtn = noVehicleTopStartPlayerBtn;
    this.ownerLayout = ownerLayout;
    this.shareKeyLayout = shareKeyLayout;
    this.videoProgressBar = videoProgressBar;
    this.videoView = videoView;
  }

  /**
   * Abstract, so the subclass decides whether setting the view model marks flags and schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable HomeViewModel ViewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutNoVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false uses root only for its layout parameters.
    return ViewDataBinding.<LayoutNoVehicleBinding>inflateInternal(inflater, R.layout.layout_no_vehicle, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNoVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNoVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutNoVehicleBinding>inflateInternal(inflater, R.layout.layout_no_vehicle, null, false, component);
  }

  @NonNull
  public static LayoutNoVehicleBinding bind(@NonNull View view) {
    // view must be the root of an inflated layout_no_vehicle layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNoVehicleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id mapping to this binding type.
    return (LayoutNoVehicleBinding)bind(component, view, R.layout.layout_no_vehicle);
  }
}
