/*
 * Concrete binding for activity_energy_consumption_resume: it finds its views once when
 * constructed and then follows the library's dirty-flag rebind cycle, with nothing to apply
 * because the layout has no bound expressions. A static table assigns the five view ids to slots 1
 * to 5 of a 6-element array, and slot 0 holds the LinearLayout root. The private constructor casts
 * each slot into the parent's public fields. mDirtyFlags is read and written only under
 * synchronized(this); invalidateAll sets it, executeBindings clears it and hasPendingBindings
 * checks it.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class ActivityEnergyConsumptionResumeBindingImpl extends ActivityEnergyConsumptionResumeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the order the ids are registered, not the parent's parameter order,
        // and must match the casts in the private constructor.
        sViewsWithIds.put(R.id.img_energy_back, 1);
        sViewsWithIds.put(R.id.nested_energy, 2);
        sViewsWithIds.put(R.id.tv_energy, 3);
        sViewsWithIds.put(R.id.history_energy, 4);
        sViewsWithIds.put(R.id.recycler_energy, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityEnergyConsumptionResumeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 6-element array by walking the root's tree against the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityEnergyConsumptionResumeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are mapped by slot, for example historyEnergy takes bindings[4] and
        // imgEnergyBack takes bindings[1]; changing the table without updating these casts would
        // throw ClassCastException.
        super(bindingComponent, root, 0
            , (cn.renletor.starlink.view.HistoryView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root so a later bind on the same view returns it.
        setRootTag(root);
        // Marks the binding dirty so one initial pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // There are no layout variables, so every id is reported as not set.
        variableSet = false;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are snapshotted and zeroed under the lock, so a concurrent invalidateAll leaves
        // new bits for the next pass. The snapshot is otherwise unused because no views carry
        // expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
