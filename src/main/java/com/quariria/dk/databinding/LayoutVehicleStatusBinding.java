/*
 * Declares the two image views and three bindable inputs of the vehicle status layout: a status
 * bean, a vehicle bean and a connect status number. Subclasses implement the setters and the pass
 * that turns these inputs into view state, while the getters here return the stored values. Every
 * inflate and bind overload resolves to R.layout.layout_vehicle_status, and the non-deprecated
 * forms add DataBindingUtil's default component.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class LayoutVehicleStatusBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView centerImg;
    @NonNull
    public final android.widget.ImageView vehicleStatusImg;
    /**
     * These fields stay null until a subclass setter stores a value, so any getter may return
     * null.
     */
    @Bindable
    protected com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean mVehicleStatusBean;
    @Bindable
    protected com.quariria.dk.http.response.vehicles.VehicleBean mVehicleBean;
    @Bindable
    protected Integer mConnectStatus;

    /**
     * Each view is assigned once, and the subclass constructor decides which slot it comes from.
     */
    protected LayoutVehicleStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView centerImg
        , android.widget.ImageView vehicleStatusImg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerImg = centerImg;
        this.vehicleStatusImg = vehicleStatusImg;
    }
    public abstract void setVehicleStatusBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean VehicleStatusBean);
    @Nullable
    public com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean getVehicleStatusBean() {
        return mVehicleStatusBean;
    }
    public abstract void setVehicleBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean VehicleBean);
    @Nullable
    public com.quariria.dk.http.response.vehicles.VehicleBean getVehicleBean() {
        return mVehicleBean;
    }
    /**
     * Boxed so the status can be unset; a null value is stored as is.
     */
    public abstract void setConnectStatus(@Nullable Integer ConnectStatus);
    @Nullable
    public Integer getConnectStatus() {
        return mConnectStatus;
    }

    /**
     * root may be null, and with attachToRoot true the inflated view is added to it.
     */
    @NonNull
    public static LayoutVehicleStatusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutVehicleStatusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<LayoutVehicleStatusBinding>inflateInternal(inflater, com.quariria.dk.R.layout.layout_vehicle_status, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutVehicleStatusBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and never attaches the result.
     */
    @NonNull
    @Deprecated
    public static LayoutVehicleStatusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<LayoutVehicleStatusBinding>inflateInternal(inflater, com.quariria.dk.R.layout.layout_vehicle_status, null, false, component);
    }
    @NonNull
    public static LayoutVehicleStatusBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts to this type, so the view must have been inflated from layout_vehicle_status.
     */
    @NonNull
    @Deprecated
    public static LayoutVehicleStatusBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (LayoutVehicleStatusBinding)bind(component, view, com.quariria.dk.R.layout.layout_vehicle_status);
    }
}
