/*
 * Concrete binding for the more-actions screen. Construction maps eight slots: the root, the
 * included title bar at slot 1 and six views with ids. It then registers the title bar as a child
 * and schedules a first bind. Setting the view model or the vehicle bean stores the value, sets
 * the single dirty bit and requests a rebind. executeBindings passes the view model to the title
 * bar, writes a licence label chosen from the vehicle bean, shows or hides three rows together,
 * and then flushes the title bar.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class ActivityMoreActionLayoutBindingImpl extends ActivityMoreActionLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 8 must equal the count given to mapBindings; the only include sits under the root
        // at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        // Views with ids take slots 2 to 7, which the private constructor reads back by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.carLayout, 2);
        sViewsWithIds.put(R.id.helpTv, 3);
        sViewsWithIds.put(R.id.licenseTv, 4);
        sViewsWithIds.put(R.id.newVersionDot, 5);
        sViewsWithIds.put(R.id.sharedLayout, 6);
        sViewsWithIds.put(R.id.vehicleSetLayout, 7);
    }

    @NonNull
    private final com.quariria.dk.databinding.LayoutTitleBarBinding mboundView1;

    public ActivityMoreActionLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMoreActionLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root, slot 0, is also passed to the parent as one of the typed ConstraintLayout
        // views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]);
        this.mboundView1 = (com.quariria.dk.databinding.LayoutTitleBarBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Forces a first full bind while both variables are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only viewModel and vehicleBean are accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.set.DkMoreActionViewModel) variable);
            return true;
        }
        if (BR.vehicleBean == variableId) {
            setVehicleBean((com.quariria.dk.http.response.vehicles.VehicleBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.set.DkMoreActionViewModel viewModel) {
        this.mViewModel = viewModel;
        // Both variables share one dirty bit, so either change rebinds every view.
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setVehicleBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean vehicleBean) {
        this.mVehicleBean = vehicleBean;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.vehicleBean);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the fields are read, so a set made during binding marks the binding dirty
        // again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        com.quariria.dk.activity.set.DkMoreActionViewModel viewModel = mViewModel;
        com.quariria.dk.http.response.vehicles.VehicleBean vehicleBean = mVehicleBean;
        mboundView1.setViewModel(viewModel);
        // Label rule: with no bean there is no text. If the plate number is empty, the label shows
        // what QuaririaPluginTextUtils.encrypt returns for the VIN. Otherwise it shows the plate
        // number itself.
        licenseTv.setText(vehicleBean == null ? null : com.quariria.dk.util.QuaririaPluginTextUtils.isEmpty(vehicleBean.getPlateNo()) ? com.quariria.dk.util.QuaririaPluginTextUtils.encrypt(vehicleBean.getVinNo()) : vehicleBean.getPlateNo());
        // One visibility value serves three rows: with no vehicle bean, carLayout,
        // vehicleSetLayout and sharedLayout are all GONE, and any bean shows them all.
        int vehicleViews = vehicleBean == null ? android.view.View.GONE : android.view.View.VISIBLE;
        carLayout.setVisibility(vehicleViews);
        vehicleSetLayout.setVisibility(vehicleViews);
        sharedLayout.setVisibility(vehicleViews);
        // Runs the title bar's bindings now, so it reflects the view model set above.
        executeBindingsOn(mboundView1);
    }
    /**
     * Starts with every bit set, so the binding reads as pending until the constructor's
     * invalidateAll stores 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
