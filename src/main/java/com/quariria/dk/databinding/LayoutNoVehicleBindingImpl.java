/*
 * Binds the no-vehicle layout to its views. The static table gives each identified view a slot in
 * the array that mapBindings fills, and the private constructor passes those slots to the parent
 * as typed fields. invalidateAll then schedules a pass. No expression reads the view model, so
 * executeBindings only clears the dirty flags and never changes a view.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class LayoutNoVehicleBindingImpl extends LayoutNoVehicleBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, which
        // the constructor casts to ConstraintLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoView, 1);
        sViewsWithIds.put(R.id.noVehicleTopImg, 2);
        sViewsWithIds.put(R.id.noVehicleTopStartPlayerBtn, 3);
        sViewsWithIds.put(R.id.videoProgressBar, 4);
        sViewsWithIds.put(R.id.noVehiclePhoneImg, 5);
        sViewsWithIds.put(R.id.noVehiclePhoneTitle, 6);
        sViewsWithIds.put(R.id.noVehiclePhoneContent, 7);
        sViewsWithIds.put(R.id.noVehicleKeyImg, 8);
        sViewsWithIds.put(R.id.noVehicleKeyTitle, 9);
        sViewsWithIds.put(R.id.noVehicleKeyContent, 10);
        sViewsWithIds.put(R.id.ownerLayout, 11);
        sViewsWithIds.put(R.id.shareKeyLayout, 12);
        sViewsWithIds.put(R.id.friendLayout, 13);
        sViewsWithIds.put(R.id.moreServiceLayout, 14);
    }

    public LayoutNoVehicleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots hold the root at index 0 plus the fourteen ids mapped to 1 through 14, so
        // the size must grow if a mapped index does.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutNoVehicleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order, so slot 13 is
        // passed first and the root slot 0 is passed sixth. A local field count of 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.quariria.dk.widget.DrawableCenterTextView) bindings[13]
            , (com.quariria.dk.widget.DrawableCenterTextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.VideoView) bindings[1]
            );
        // Clears the tag on the root layout, the field filled from slot 0.
        this.noVehicleLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with the single invalidateAll bit 0x2 and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings next runs and zeroes the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than viewModel, so the caller can tell the variable is
        // not part of this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.home.HomeViewModel ViewModel) {
        // Only stores the model; it sets no flag and requests no rebind, since no binding
        // expression reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask under the lock is the whole pass, because no view value depends on
            // state here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
