/*
 * Implements the notice-message row binding around a dirty-bit mask guarded by the object's lock.
 * setNoticemsg sets 0x1, invalidateAll sets 0x2, and both request a rebind. The constructor maps
 * the root and seven views with ids into an eight-slot array, passes seven to the parent in its
 * parameter order and ends with invalidateAll. executeBindings takes and clears the mask, so
 * hasPendingBindings is false again after a pass. No view is written from the bean during that
 * pass.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class ItemListNoticemsgBindingImpl extends ItemListNoticemsgBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 follow the nesting order: slide layout, inner layout, checkbox, title,
        // time, content, delete. Slot 0 is the root.
        sViewsWithIds.put(R.id.slide_noticemsg, 1);
        sViewsWithIds.put(R.id.linear_noticemsg, 2);
        sViewsWithIds.put(R.id.checkbox_noticemsg, 3);
        sViewsWithIds.put(R.id.text_noticemsg_title, 4);
        sViewsWithIds.put(R.id.text_noticemsg_time, 5);
        sViewsWithIds.put(R.id.text_noticemsg_content, 6);
        sViewsWithIds.put(R.id.text_noticemsg_delete, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemListNoticemsgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 8 covers slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemListNoticemsgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 3, 2, 1, 6, 7, 5, 4 follow the parent's alphabetical parameters, not slot order.
        // For example, content is slot 6 and delete is slot 7, so both come before time (5) and
        // title (4).
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (cn.renletor.starlink.baidulink.SlideLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // The root is held privately and its tag cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Raises the full-invalidate bit so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, which replaces any pending 0x1 bit rather than adding to it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Either bit, from the setter or from invalidateAll, keeps this true until the next
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 18 is accepted; it is the same id the setter announces.
        if (18 == variableId) {
            // A value that is not a NoticeMsgBean makes this cast throw. Null is accepted and
            // clears the bean.
            setNoticemsg((cn.renletor.starlink.multiplevehicles.bean.NoticeMsgBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoticemsg(@Nullable cn.renletor.starlink.multiplevehicles.bean.NoticeMsgBean Noticemsg) {
        // Stores the bean before flagging, so a pass triggered by the flag sees the new value.
        this.mNoticemsg = Noticemsg;
        synchronized(this) {
            // ORs in 0x1, so a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // Uses the id that setVariable matches, so observers and variable lookups share one key.
        notifyPropertyChanged(18);
        // Schedules a pass, which will clear both bits.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so no change can arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask under the lock means a setNoticemsg call after this
            // point flags the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noticemsg
        flag 1 (0x2L): null
    flag mapping end*/
}
