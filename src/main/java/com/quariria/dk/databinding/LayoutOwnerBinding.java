/*
 * Declares the typed view fields and bindable variables of the owner layout, and leaves each
 * setter to a subclass that decides which changes trigger a rebind. Every static inflate and bind
 * overload resolves to R.layout.layout_owner. The non-deprecated forms add DataBindingUtil's
 * default component and delegate to the deprecated forms, which call inflateInternal or the base
 * bind. Callers reach views through the public final fields and push data through the setters, and
 * the subclass's pass then updates the views.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Abstract, so the concrete class for the layout supplies the binding logic while callers hold
 * references of this type.
 */
public abstract class LayoutOwnerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView enableBtn;
    @NonNull
    public final android.widget.LinearLayout friendLayout;
    @NonNull
    public final android.widget.ImageView icFriend;
    @NonNull
    public final android.widget.RelativeLayout moreServiceLayout;
    @NonNull
    public final com.quariria.dk.widget.DrawableCenterTextView moreTv;
    @NonNull
    public final android.widget.TextView newVersionDot;
    @NonNull
    public final android.widget.LinearLayout ownerLayout;
    @NonNull
    public final android.widget.ImageView shareImg;
    @NonNull
    public final android.widget.LinearLayout shareKeyLayout;
    @NonNull
    public final android.widget.TextView shareTv;
    /**
     * Only subclass setters write these backing fields, and the getters return them as stored,
     * possibly null.
     */
    @Bindable
    protected Boolean mShowOta;
    @Bindable
    protected com.quariria.dk.activity.base.DkBaseViewModel mViewModel;
    @Bindable
    protected com.quariria.dk.http.response.vehicles.VehicleItem mVehicleItem;
    @Bindable
    protected com.quariria.dk.http.response.vehicles.VehicleBean mVehicle;

    /**
     * Each view is assigned exactly once here, so the final fields are non-null only if the
     * subclass passes views it found in the inflated layout.
     */
    protected LayoutOwnerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView enableBtn
        , android.widget.LinearLayout friendLayout
        , android.widget.ImageView icFriend
        , android.widget.RelativeLayout moreServiceLayout
        , com.quariria.dk.widget.DrawableCenterTextView moreTv
        , android.widget.TextView newVersionDot
        , android.widget.LinearLayout ownerLayout
        , android.widget.ImageView shareImg
        , android.widget.LinearLayout shareKeyLayout
        , android.widget.TextView shareTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enableBtn = enableBtn;
        this.friendLayout = friendLayout;
        this.icFriend = icFriend;
        this.moreServiceLayout = moreServiceLayout;
        this.moreTv = moreTv;
        this.newVersionDot = newVersionDot;
        this.ownerLayout = ownerLayout;
        this.shareImg = shareImg;
        this.shareKeyLayout = shareKeyLayout;
        this.shareTv = shareTv;
    }
    /**
     * The subclass decides whether setting this marks the views dirty.
     */
    public abstract void setShowOta(@Nullable Boolean ShowOta);
    @Nullable
    public Boolean getShowOta() {
        return mShowOta;
    }
    public abstract void setViewModel(@Nullable com.quariria.dk.activity.base.DkBaseViewModel ViewModel);
    @Nullable
    public com.quariria.dk.activity.base.DkBaseViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setVehicleItem(@Nullable com.quariria.dk.http.response.vehicles.VehicleItem VehicleItem);
    @Nullable
    public com.quariria.dk.http.response.vehicles.VehicleItem getVehicleItem() {
        return mVehicleItem;
    }
    public abstract void setVehicle(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean Vehicle);
    @Nullable
    public com.quariria.dk.http.response.vehicles.VehicleBean getVehicle() {
        return mVehicle;
    }

    /**
     * Inflates with the default component. root may be null, and with attachToRoot true the new
     * view is added to root.
     */
    @NonNull
    public static LayoutOwnerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates R.layout.layout_owner and returns the binding attached to the new
     * root view.
     */
    @NonNull
    @Deprecated
    public static LayoutOwnerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<LayoutOwnerBinding>inflateInternal(inflater, com.quariria.dk.R.layout.layout_owner, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and never attaches the result.
     */
    @NonNull
    public static LayoutOwnerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutOwnerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<LayoutOwnerBinding>inflateInternal(inflater, com.quariria.dk.R.layout.layout_owner, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static LayoutOwnerBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutOwnerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view came from layout_owner, since the base bind picks the binding
        // by the layout id passed.
        return (LayoutOwnerBinding)bind(component, view, com.quariria.dk.R.layout.layout_owner);
    }
}
