/*
 * Concrete binding for a layout with a save button, a back image and an edit text, whose only job
 * is to push one click listener onto the button and the image. The constructor resolves the view
 * tree into indexed slots, hands the typed views to the parent and calls invalidateAll, so the
 * first rebind applies the listener even if it is still null. setOnClickListener stores the
 * listener, sets a dirty bit and requests a rebind. executeBindings later copies and clears the
 * bits under the object lock and sets the listener on both views when either bit is set.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class ActivityLicenseplateSetBindingImpl extends ActivityLicenseplateSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slot indexes in the bindings array filled by mapBindings; slots 3 to 5
        // come from ids here, while slots 0 to 2 hold the root, the image and the button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative_title, 3);
        sViewsWithIds.put(R.id.linear, 4);
        sViewsWithIds.put(R.id.edit_licenseplate_set, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityLicenseplateSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the length of the bindings array, one entry for each slot index from 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLicenseplateSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // Clears the binding tags once the views have been resolved into fields.
        this.btnLicenseplateSave.setTag(null);
        this.imgMvLicenseplateBack.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the invalidate-all bit; it falls inside the 0x3 mask checked in
            // executeBindings, so the next pass reapplies the listener.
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
        // 20 is the variable id of onClickListener
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Any other id is reported as not consumed, so the caller can tell that this binding
            // ignored the variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Example: after invalidateAll the flags are 0x2, and this OR makes them 0x3;
            // executeBindings then reads 3, resets to 0, and 3 & 3 is nonzero, so both views
            // receive the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter running during binding adds a
            // fresh bit and triggers another pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;

        if ((dirtyFlags & 0x3L) != 0) {

            this.btnLicenseplateSave.setOnClickListener(onClickListener);
            this.imgMvLicenseplateBack.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with zero local fields, so there is no observable field whose
        // change needs handling.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
        flag mapping end*/
}
