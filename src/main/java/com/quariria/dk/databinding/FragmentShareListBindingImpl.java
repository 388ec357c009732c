/*
 * Locates the share list fragment's views and keeps two inputs, a Boolean and a
 * ShareListViewModel, that no view here reads. The setters only assign fields, so neither sets a
 * dirty bit nor requests a rebind, and executeBindings just clears the flags. Six ids map to slots
 * 1 to 6, with the root RelativeLayout in slot 0.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quariria.dk.BR;

public class FragmentShareListBindingImpl extends FragmentShareListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quariria.dk.R.id.clearBtn, 1);
        sViewsWithIds.put(com.quariria.dk.R.id.refreshLayout, 2);
        sViewsWithIds.put(com.quariria.dk.R.id.refreshHeader, 3);
        sViewsWithIds.put(com.quariria.dk.R.id.vehiclesView, 4);
        sViewsWithIds.put(com.quariria.dk.R.id.refreshFooter, 5);
        sViewsWithIds.put(com.quariria.dk.R.id.emptyView, 6);
    }

    public FragmentShareListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentShareListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order: the text views in slots 1 and
        // 6, then footer 5, header 3, refresh layout 2, root 0 and recycler view 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.quariria.dk.widget.refresh.refresh.footer.ClassicsFooter) bindings[5]
            , (com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader) bindings[3]
            , (com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the single bit used; it keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x4L;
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
        // Returns true for showClear and viewModel only; other ids return false with no change,
        // and a value of the wrong type throws ClassCastException.
        if (BR.showClear == variableId) {
            setShowClear((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.share.ShareListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowClear(@Nullable java.lang.Boolean ShowClear) {
        // Stores the value only; no flag is set and no property change is sent.
        this.mShowClear = ShowClear;
    }
    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.share.ShareListViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears pending state; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
