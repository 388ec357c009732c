/*
 * Binds the help screen's layout. The constructor maps six view slots from the inflated tree,
 * wires the included title bar as a child binding and marks everything dirty. Setters record
 * changes as bits in mDirtyFlags and request a rebind. executeBindings later snapshots and clears
 * those bits, and it passes the view model to the title bar only when the view-model bit or the
 * invalidate-all bit is set. Lifecycle owner and pending-binding checks are forwarded to the title
 * bar so both bindings stay in step.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class ActivityHelpLayoutBindingImpl extends ActivityHelpLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root, 1 is the included title bar, and 2 to 5 are the views with ids
        // listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shareLogView, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.refreshHeader, 4);
        sViewsWithIds.put(R.id.webView, 5);
    }

    @NonNull
    private final com.quariria.dk.databinding.LayoutTitleBarBinding mboundView01;

    public ActivityHelpLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of six, indexed by the slot
        // numbers registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityHelpLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader) bindings[4]
            , (com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.webkit.WebView) bindings[5]
            );
        // Clears the root view's plain tag once mapping is done.
        this.rootView.setTag(null);
        this.mboundView01 = (com.quariria.dk.databinding.LayoutTitleBarBinding) bindings[1];
        // Registers the title bar as a child, so a rebind it requests is routed through this
        // binding.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        // Must come after mboundView01 is assigned, because invalidateAll also invalidates the
        // title bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with only the invalidate-all bit; 0x4 & 0x6
                // is nonzero, so the next pass pushes the view model to the title bar even if it
                // is null.
                mDirtyFlags = 0x4L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending for this binding too.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than showEmpty or viewModel returns false, which tells the caller the
        // variable is not part of this layout; a value of the wrong type fails the cast with
        // ClassCastException.
        if (BR.showEmpty == variableId) {
            setShowEmpty((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.share.ShareListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit is set and no rebind is requested.
     */
    public void setShowEmpty(@Nullable java.lang.Boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
    }
    public void setViewModel(@Nullable com.quariria.dk.activity.share.ShareListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: with flags at 0 this leaves 0x2, and 0x2 & 0x6 is nonzero, so the next pass
            // hands the model to the title bar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so LiveData expressions in the included title bar observe with the same owner.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observable field is tracked and no field change
        // ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh
            // bits for another pass and the change is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quariria.dk.activity.share.ShareListViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView01.setViewModel(viewModel);
        }
        // Runs the title bar's own pending bindings right after its variable is updated.
        executeBindingsOn(mboundView01);
    }
    // dirty flags: 0x1L showEmpty, 0x2L viewModel, 0x4L invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
