/*
 * Binds fragment_defrost, where slots 1 to 4 hold the front frame, front check box, rear frame and
 * rear check box, slot 0 holds the root LinearLayout, and the constructor reorders them into the
 * parent's parameter list. The ACSettingViewModel variable arrives through setVariable or
 * setViewModel and is only stored. mDirtyFlags, guarded by synchronized(this), marks a pending
 * rebind: invalidateAll sets it and executeBindings clears it.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class FragmentDefrostBindingImpl extends FragmentDefrostBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's value is its index in the array that mapBindings fills.
        sViewsWithIds.put(R.id.frame_front_defrost, 1);
        sViewsWithIds.put(R.id.cb_front_windshield_defrost, 2);
        sViewsWithIds.put(R.id.frame_rear_defrostg, 3);
        sViewsWithIds.put(R.id.cb_rear_windshield_defrost, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDefrostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are needed: the root plus the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDefrostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the check boxes first, so slots 2 and 4 are passed before the frames in
        // slots 1 and 3.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is set alone, leaving the view-model bit 0x1 clear.
                mDirtyFlags = 0x2L;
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
        // Id 32 is the only one accepted. Any other id returns false and the value is ignored.
        if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel ViewModel) {
        // Stores the reference, and executeBindings reads nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change goes unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapped under the lock, so any later invalidation sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
