/*
 * Concrete binding for layout_invalid: the root LinearLayout is the only mapped view, and the four
 * inputs are stored but drive no view. With no ids or includes, mapBindings returns a single slot
 * holding the root. invalidateAll sets bit 0x10, hasPendingBindings reports it, and
 * executeBindings only clears it.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quariria.dk.BR;

public class LayoutInvalidBindingImpl extends LayoutInvalidBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public LayoutInvalidBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: index 0 is the root, cast to LinearLayout as ownerLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutInvalidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tag that let mapBindings find the root.
        this.ownerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the only bit set here; until executeBindings runs, hasPendingBindings
                // returns true.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Checks the four ids in turn; an unknown id returns false and stores nothing, and a value
        // of the wrong type throws ClassCastException.
        if (BR.menuContent == variableId) {
            setMenuContent((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.base.DkBaseViewModel) variable);
        }
        else if (BR.vehicleItem == variableId) {
            setVehicleItem((com.quariria.dk.http.response.vehicles.VehicleItem) variable);
        }
        else if (BR.vehicle == variableId) {
            setVehicle((com.quariria.dk.http.response.vehicles.VehicleBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuContent(@Nullable java.lang.String MenuContent) {
        // Only assigns the field; no dirty bit, notification or rebind follows, and the same holds
        // for the three setters below.
        this.mMenuContent = MenuContent;
    }
    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.base.DkBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Override
    public void setVehicleItem(@Nullable com.quariria.dk.http.response.vehicles.VehicleItem VehicleItem) {
        this.mVehicleItem = VehicleItem;
    }
    @Override
    public void setVehicle(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean Vehicle) {
        this.mVehicle = Vehicle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags without touching any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
