/*
 * Concrete binding for layout_vehicle_detail; it has no variables or expressions, so rebinding
 * only sets and clears one dirty bit. mapBindings uses the id table to fill a nine-slot array:
 * slot 0 is the root and slots 1 to 8 are the TextViews found by id. The private constructor
 * reorders those slots into the parent's constructor, attaches the binding to the root and calls
 * invalidateAll to request a first pass.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class LayoutVehicleDetailBindingImpl extends LayoutVehicleDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a bindings slot. The unit view comes right before its value view:
        // tv_tl_unit is 1 and tv_tl is 2, through tv_br_unit at 7 and tv_br at 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tl_unit, 1);
        sViewsWithIds.put(R.id.tv_tl, 2);
        sViewsWithIds.put(R.id.tv_bl_unit, 3);
        sViewsWithIds.put(R.id.tv_bl, 4);
        sViewsWithIds.put(R.id.tv_tr_unit, 5);
        sViewsWithIds.put(R.id.tv_tr, 6);
        sViewsWithIds.put(R.id.tv_br_unit, 7);
        sViewsWithIds.put(R.id.tv_br, 8);
    }

    public LayoutVehicleDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 is the highest slot, 8, plus one; adding an id to the table above
        // requires raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutVehicleDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Converts slot numbers to the parent's alphabetical order. For example tvBl comes from
        // slot 4 and tvBlUnit from slot 3, while relDetail is the root in slot 0.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        // Removes the root's mapping tag before setRootTag records this binding on it.
        this.relDetail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag so hasPendingBindings reports true until executeBindings
                // zeroes it.
                mDirtyFlags = 0x1L;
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
        return variableSet;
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
