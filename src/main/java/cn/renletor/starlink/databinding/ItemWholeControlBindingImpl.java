/*
 * Concrete binding for item_whole_control; it has no bound variables and no expressions, so its
 * rebind cycle only sets and clears one dirty bit. The public constructor calls mapBindings with
 * the id table to fill a five-slot array: the root plus four views found by id. The private
 * constructor passes those slots to the abstract parent, attaches the binding to the root and
 * schedules a first pass through invalidateAll. executeBindings then only resets the flag.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class ItemWholeControlBindingImpl extends ItemWholeControlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, which
        // mapBindings fills without an entry here, so the four ids take slots 1 to 4 and the array
        // needs 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_control, 1);
        sViewsWithIds.put(R.id.tv_control, 2);
        sViewsWithIds.put(R.id.rel_configuration, 3);
        sViewsWithIds.put(R.id.iv_add, 4);
    }

    public ItemWholeControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemWholeControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots to match the parent's parameter order: ivAdd is slot 4, ivControl slot 1,
        // relConfiguration slot 3, the root relItem slot 0 and tvControl slot 2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            );
        // Clears the tag that located the root during mapping, before setRootTag stores this
        // binding on the root so a later bind on the same view can find it.
        this.relItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is this class's only flag; while it is set, hasPendingBindings returns true
                // until executeBindings clears it.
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
