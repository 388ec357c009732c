/*
 * Binds activity_contact_layout. The constructor resolves the search box, contact list and empty
 * text by slot and nests the included title bar. setShowEmpty and setViewModel store their value,
 * set the single dirty flag and request a rebind. executeBindings then shows or hides emptyView
 * from showEmpty and hands the view model to the title bar. The dirty flag is shared between the
 * setters and the bind pass under the object's lock.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class ActivityContactLayoutBindingImpl extends ActivityContactLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: root, title bar, then searchEt, contactView and emptyView in slots 2 to 4,
        // matching the count 5 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchEt, 2);
        sViewsWithIds.put(R.id.contactView, 3);
        sViewsWithIds.put(R.id.emptyView, 4);
    }

    @NonNull
    private final com.quariria.dk.databinding.LayoutTitleBarBinding mboundView1;

    public ActivityContactLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityContactLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass parameters run contactView, emptyView, searchEt, so slots 3, 4 and 2 are
        // passed in that order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[2]);
        this.mboundView1 = (com.quariria.dk.databinding.LayoutTitleBarBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flag before the title bar's; either one being set means a
            // bind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // showEmpty accepts any Boolean, including null; passing another type throws
        // ClassCastException.
        if (BR.showEmpty == variableId) {
            setShowEmpty((java.lang.Boolean) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.friend.contact.ContactViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setShowEmpty(@Nullable java.lang.Boolean showEmpty) {
        this.mShowEmpty = showEmpty;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // Listeners of the showEmpty property hear of the change before the rebind is queued.
        notifyPropertyChanged(BR.showEmpty);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.friend.contact.ContactViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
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
        java.lang.Boolean showEmpty = mShowEmpty;
        com.quariria.dk.activity.friend.contact.ContactViewModel viewModel = mViewModel;
        mboundView1.setViewModel(viewModel);
        // Only a non-null true shows the empty text; false and null both give GONE.
        emptyView.setVisibility(showEmpty != null && showEmpty ? android.view.View.VISIBLE : android.view.View.GONE);
        executeBindingsOn(mboundView1);
    }
    /**
     * A single bit is used: 1 means rebind everything, 0 means up to date.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
