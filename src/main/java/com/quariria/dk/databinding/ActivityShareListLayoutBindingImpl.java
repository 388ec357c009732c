/*
 * Ties activity_share_list_layout to a ShareListViewModel through a four-slot array: slot 0 is the
 * root LinearLayout, slot 1 the included title bar, slot 2 the TabLayout and slot 3 the ViewPager.
 * The model is held here and passed on only to the title bar binding during executeBindings.
 * Lifecycle owner, invalidation and pending checks are forwarded to that child as well.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class ActivityShareListLayoutBindingImpl extends ActivityShareListLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.fragmentViewPager, 3);
    }

    @NonNull
    private final com.quariria.dk.databinding.LayoutTitleBarBinding mboundView1;

    public ActivityShareListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityShareListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is used twice: it becomes the rootView field and is also the view whose tag is
        // cleared below.
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.google.android.material.tabs.TabLayout) bindings[2]);
        this.mboundView1 = (com.quariria.dk.databinding.LayoutTitleBarBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        ((View) bindings[0]).setTag(null);
        // The mapping tag on the root was just cleared; this stores the binding on the root
        // instead, so later lookups from the view find this instance.
        setRootTag(root);
        // Requests the first pass right away, so the title bar receives the model, or null,
        // without waiting for setViewModel.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.share.ShareListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.share.ShareListViewModel viewModel) {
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
            // Because the flag is reset before mViewModel is read, a model set during this pass
            // re-flags the binding and gets its own pass.
            mDirtyFlags = 0;
        }
        com.quariria.dk.activity.share.ShareListViewModel viewModel = mViewModel;
        // A null model is passed on unchanged to the title bar.
        mboundView1.setViewModel(viewModel);
        executeBindingsOn(mboundView1);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
