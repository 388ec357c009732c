/*
 * Finds the dialog's views in one pass and hands them to the base class; there are no expressions
 * to evaluate. Fourteen ids map to slots 1 to 14 and the root takes slot 0, so mapBindings fills a
 * 15-slot array. The dirty flags only track whether the first, empty pass has run: invalidateAll
 * sets 0x1 and executeBindings clears it.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogCmdPermissionBindingImpl extends DialogCmdPermissionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Example: R.id.psBox is stored at 2, so bindings[2] is cast to AppCompatCheckBox and
        // passed as the psBox argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quariria.dk.R.id.selectAllBox, 1);
        sViewsWithIds.put(com.quariria.dk.R.id.psBox, 2);
        sViewsWithIds.put(com.quariria.dk.R.id.psDesc, 3);
        sViewsWithIds.put(com.quariria.dk.R.id.peBox, 4);
        sViewsWithIds.put(com.quariria.dk.R.id.peDesc, 5);
        sViewsWithIds.put(com.quariria.dk.R.id.lockBox, 6);
        sViewsWithIds.put(com.quariria.dk.R.id.lockDesc, 7);
        sViewsWithIds.put(com.quariria.dk.R.id.trunkBox, 8);
        sViewsWithIds.put(com.quariria.dk.R.id.trunkDesc, 9);
        sViewsWithIds.put(com.quariria.dk.R.id.bottomLine, 10);
        sViewsWithIds.put(com.quariria.dk.R.id.btnLayout, 11);
        sViewsWithIds.put(com.quariria.dk.R.id.tv_cancel, 12);
        sViewsWithIds.put(com.quariria.dk.R.id.line, 13);
        sViewsWithIds.put(com.quariria.dk.R.id.tv_confirm, 14);
    }

    public DialogCmdPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogCmdPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; the root
        // LinearLayout in slot 0 becomes dialogLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[13]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            );
        // The root's tag only served mapBindings and is cleared once the view is held.
        this.dialogLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and requests the first pass.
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
            // True until the first executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so change notices are always unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
