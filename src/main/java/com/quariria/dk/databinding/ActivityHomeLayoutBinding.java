/*
 * Exposes every view of the activity_home_layout layout as a final field, along with three
 * included layout bindings and seven bindable variables for vehicle data, a HomeViewModel, and
 * connection text and status. The constructor receives views already resolved by a concrete
 * subclass and stores them. It also registers each included binding as contained, so rebinds and
 * lifecycle handling reach the nested layouts through this one. Values come in through the
 * abstract setters, which the subclass implements to track changes, and go out through plain
 * getters. inflate and bind are the entry points; each resolves the layout id and delegates to
 * ViewDataBinding.
 */
package com.quariria.dk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.R;
import com.quariria.dk.activity.home.HomeViewModel;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.widget.CmdBtn;
import com.quariria.dk.widget.LoadingTextView;
import com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout;
import com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader;

public abstract class ActivityHomeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  /**
   * Binding of an included layout rather than a plain view; it is registered with
   * setContainedBinding in the constructor.
   */
  @NonNull
  public final LayoutOwnerBinding bottomLayout;

  @NonNull
  public final ConstraintLayout centerLayout;

  @NonNull
  public final ConstraintLayout cmdLayout;

  @NonNull
  public final RelativeLayout connectStatusLayout;

  @NonNull
  public final LoadingTextView connectStatusTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView enableBtn;

  @NonNull
  public final TextView enableDesc;

  @NonNull
  public final ConstraintLayout enableLayout;

  @NonNull
  public final ImageView helpView;

  @NonNull
  public final TextView homeSwitchBtn;

  @NonNull
  public final CardView keyLayout;

  @NonNull
  public final TextView keyStatusTv;

  @NonNull
  public final TextView lastLocationTv;

  @NonNull
  public final TextView layoutEnable1;

  @NonNull
  public final TextView layoutEnable2;

  @NonNull
  public final CmdBtn lockCmdView;

  @NonNull
  public final LayoutNoVehicleBinding noVehicleLayout;

  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final CmdBtn trunkCmdView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView vehicleLicenseTv;

  @NonNull
  public final LayoutVehicleStatusBinding vehicleStatusLayout;

  @NonNull
  public final TextView vehicleTypeTv;

  /**
   * The bindable fields are written only by subclass setters and returned as stored by the getters
   * below, so each is null until set.
   */
  @Bindable
  protected VehicleBean mVehicle;

  @Bindable
  protected VehicleInfoStatusBean mVehicleStatusBean;

  @Bindable
  protected HomeViewModel mViewModel;

  @Bindable
  protected String mConnectDesc;

  @Bindable
  protected String mConnectAction;

  /**
   * Boxed, so it stays null until a status is set instead of defaulting to zero.
   */
  @Bindable
  protected Integer mConnectStatus;

  @Bindable
  protected VehicleItem mVehicleItem;

  /**
   * Arguments come in alphabetical order of field name. Many share a type, so a call with two
   * TextView arguments swapped would still compile but would wire the wrong views.
   */
  protected ActivityHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, LayoutOwnerBinding bottomLayout, ConstraintLayout centerLayout,
      ConstraintLayout cmdLayout, RelativeLayout connectStatusLayout,
      LoadingTextView connectStatusTv, TextView descTv, TextView enableBtn, TextView enableDesc,
      ConstraintLayout enableLayout, ImageView helpView, TextView homeSwitchBtn, CardView keyLayout,
      TextView keyStatusTv, TextView lastLocationTv, TextView layoutEnable1, TextView layoutEnable2,
      CmdBtn lockCmdView, LayoutNoVehicleBinding noVehicleLayout, ClassicsHeader refreshHeader,
      SmartRefreshLayout refreshLayout, ConstraintLayout rootView, LinearLayout statusLayout,
      RelativeLayout titleLayout, LinearLayout topLayout, CmdBtn trunkCmdView, TextView tvTitle,
      TextView vehicleLicenseTv, LayoutVehicleStatusBinding vehicleStatusLayout,
      TextView vehicleTypeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bottomLayout = bottomLayout;
    // Registering right after assignment makes this binding the container of bottomLayout, so a
    // rebind requested by the nested binding is routed through this one.
    setContainedBinding(this.bottomLayout);
    this.centerLayout = centerLayout;
    this.cmdLayout = cmdLayout;
    this.connectStatusLayout = connectStatusLayout;
    this.connectStatusTv = connectStatusTv;
    this.descTv = descTv;
    this.enableBtn = enableBtn;
    this.enableDesc = enableDesc;
    this.enableLayout = enableLayout;
    this.helpView = helpView;
    this.homeSwitchBtn = homeSwitchBtn;
    this.keyLayout = keyLayout;
    this.keyStatusTv = keyStatusTv;
    this.lastLocationTv = lastLocationTv;
    this.layoutEnable1 = layoutEnable1;
    this.layoutEnable2 = layoutEnable2;
    this.lockCmdView = lockCmdView;
    this.noVehicleLayout = noVehicleLayout;
    // The same registration for the no-vehicle include.
    setContainedBinding(this.noVehicleLayout);
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.statusLayout = statusLayout;
    this.titleLayout = titleLayout;
    this.topLayout = topLayout;
    this.trunkCmdView = trunkCmdView;
    this.tvTitle = tvTitle;
    this.vehicleLicenseTv = vehicleLicenseTv;
    this.vehicleStatusLayout = vehicleStatusLayout;
    // The third and last include registered; the three fields typed as Layout...Binding are each
    // registered here.
    setContainedBinding(this.vehicleStatusLayout);
    this.vehicleTypeTv = vehicleTypeTv;
  }

  /**
   * The subclass implements this and decides whether a new value marks anything dirty; this class
   * only supplies the backing field.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * As with the other abstract setters, the matching getter returns only what the subclass setter
   * last stored.
   */
  public abstract void setVehicle(@Nullable VehicleBean vehicle);

  @Nullable
  public VehicleBean getVehicle() {
    return mVehicle;
  }

  public abstract void setVehicleItem(@Nullable VehicleItem vehicleItem);

  @Nullable
  public VehicleItem getVehicleItem() {
    return mVehicleItem;
  }

  public abstract void setVehicleStatusBean(@Nullable VehicleInfoStatusBean vehicleStatusBean);

  @Nullable
  public VehicleInfoStatusBean getVehicleStatusBean() {
    return mVehicleStatusBean;
  }

  public abstract void setConnectDesc(@Nullable String connectDesc);

  @Nullable
  public String getConnectDesc() {
    return mConnectDesc;
  }

  public abstract void setConnectAction(@Nullable String connectAction);

  @Nullable
  public String getConnectAction() {
    return mConnectAction;
  }

  /**
   * Takes a boxed Integer, so null is accepted and clears the stored status.
   */
  public abstract void setConnectStatus(@Nullable Integer connectStatus);

  @Nullable
  public Integer getConnectStatus() {
    return mConnectStatus;
  }

  /**
   * Uses the default component from DataBindingUtil; with attachToRoot false the root only
   * supplies layout params.
   */
  @NonNull
  public static ActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeLayoutBinding>inflateInternal(inflater, R.layout.activity_home_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root gets no layout params from a container.
   */
  @NonNull
  public static ActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeLayoutBinding>inflateInternal(inflater, R.layout.activity_home_layout, null, false, component);
  }

  /**
   * Works only on the root view of an activity_home_layout inflation, since the result is cast to
   * this type.
   */
  public static ActivityHomeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHomeLayoutBinding)bind(component, view, R.layout.activity_home_layout);
  }
}
