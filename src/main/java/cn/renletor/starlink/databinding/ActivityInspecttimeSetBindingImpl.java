/*
 * Concrete binding for activity_inspecttime_set: it installs one click listener on the back image,
 * the edit text and the save button through a dirty-flag rebind cycle. The id table is null
 * because every non-root view carries the listener expression. mapBindings therefore fills slots 1
 * to 3 from the views' layout tags, and slot 0 holds the LinearLayout root. In mDirtyFlags, bit
 * 0x1 means the listener changed and bit 0x2 means a full invalidate; executeBindings reapplies
 * the listener when either bit is set. All reads and writes of the flags happen under
 * synchronized(this).
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class ActivityInspecttimeSetBindingImpl extends ActivityInspecttimeSetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id here, because each one that is needed is found through its
        // layout tag instead.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityInspecttimeSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 4 holds the root at 0 and the three listener targets at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityInspecttimeSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: the save button is slot 3, the back image slot 1 and the edit text slot 2;
        // these must stay aligned with the parent's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the layout tags that located these views, freeing each view's tag for other use.
        this.imgMvInspectBack.setTag(null);
        this.textInspecttimeEdit.setTag(null);
        this.btnInspecttimeSave.setTag(null);
        // Registers this binding on the root for later lookups.
        setRootTag(root);
        // Sets bit 0x2 so the first pass runs and installs the listener, even while it is still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x2 alone already satisfies the 0x3 mask checked in
                // executeBindings.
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
        // 20 is the id this class also notifies when the listener changes. Any other id is
        // rejected with false and nothing is stored.
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Only the listener bit is raised. For example, flags of 0 become 0x1, and 0x1 & 0x3
            // is not 0, so the next pass updates all three views.
            mDirtyFlags |= 0x1L;
        }
        // Observers registered for property changes are told before the views themselves are
        // updated.
        notifyPropertyChanged(20);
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
        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the three views
        // get the current listener. When no bits are set, the pass does nothing, and a null
        // listener leaves all three with no listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imgMvInspectBack.setOnClickListener(mOnClickListener);
            this.textInspecttimeEdit.setOnClickListener(mOnClickListener);
            this.btnInspecttimeSave.setOnClickListener(mOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
