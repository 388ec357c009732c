/*
 * Copies the viewTypeName of the current MvCarDetailBean into the title TextView. setCardetail or
 * invalidateAll sets a dirty bit and requests a rebind. executeBindings then takes and clears the
 * bits under the lock and, when either bit is set, reads mCardetail and updates the text. Both
 * bits lead to the same single refresh.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class RecyclerItemMvCarlist1BindingImpl extends RecyclerItemMvCarlist1Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map: mapBindings finds the root and the title by their binding tags alone.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RecyclerItemMvCarlist1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root LinearLayout at 0 and the title TextView at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RecyclerItemMvCarlist1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The title's tag is cleared as well, because it served only to locate the view.
        this.textMvItemTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind; 0x1 is reserved for a changed bean.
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
        // Only id 3, the same id setCardetail notifies, is handled; the cast throws
        // ClassCastException if variable is not a MvCarDetailBean.
        if (3 == variableId) {
            setCardetail((cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardetail(@Nullable cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean Cardetail) {
        this.mCardetail = Cardetail;
        synchronized(this) {
            // OR sets 0x1 without clearing a pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 3 are told before the view refresh, which requestRebind only
        // schedules.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is 2, so the first
        // pass refreshes the title.
        if ((dirtyFlags & 0x3L) != 0) {
            cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean cardetail = mCardetail;
            // A null bean skips the write, leaving the previous title in place.
            if (cardetail != null) {
                // viewTypeName is read once per pass; a later change to it alone marks nothing
                // dirty, since onFieldChange returns false, so only setCardetail or invalidateAll
                // refresh the text.
                this.textMvItemTitle.setText(cardetail.viewTypeName.get());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardetail
        flag 1 (0x2L): null
    flag mapping end*/
}
