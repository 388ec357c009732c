/*
 * Binds activity_select_vehicle, a layout with no includes and no extra id views, so the mapped
 * array has a single slot holding the root FrameLayout. The SelectVehicleViewModel is stored and
 * announced through BR.viewModel, and a binding pass clears the dirty flag without setting any
 * view property from the model.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class ActivitySelectVehicleBindingImpl extends ActivitySelectVehicleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null includes and an empty id map leave mapBindings only the root to record, which is
        // why the count passed below is 1.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
    }


    public ActivitySelectVehicleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivitySelectVehicleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // With no included binding there is nothing to forward, so invalidating means only setting
        // the flag and requesting a rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending means only that this binding's own flag is non-zero.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.vehicleselect.SelectVehicleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.vehicleselect.SelectVehicleViewModel viewModel) {
        // The model is stored before the flag is set, so any pass triggered by the flag sees the
        // new value.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.quariria.dk.activity.vehicleselect.SelectVehicleViewModel viewModel = mViewModel;
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
