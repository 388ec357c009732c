/*
 * Binds activity_enable_layout and turns the enableStatus code into the status text. The
 * constructor picks the button, the status text and the five status widgets out of the slot array
 * and nests the included title bar. Setters store a variable, mark the one dirty flag and request
 * a rebind. executeBindings clears the flag, passes the view model to the title bar, writes
 * enableStatusTv from the code and then runs the title bar's bindings.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class ActivityEnableLayoutBindingImpl extends ActivityEnableLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots: root, title bar, and the seven ids below in slots 2 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1}, new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enableBtn, 2);
        sViewsWithIds.put(R.id.netWorkStatus, 3);
        sViewsWithIds.put(R.id.bleEnableStatus, 4);
        sViewsWithIds.put(R.id.phoneInCarStatus, 5);
        sViewsWithIds.put(R.id.keyIgniteStatus, 6);
        sViewsWithIds.put(R.id.stopStatus, 7);
        sViewsWithIds.put(R.id.enableStatusTv, 8);
    }

    @NonNull
    private final com.quariria.dk.databinding.LayoutTitleBarBinding mboundView1;

    public ActivityEnableLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityEnableLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: bleEnableStatus from slot 4 comes first and
        // stopStatus from slot 7 comes last.
        super(bindingComponent, root, 0
            , (com.quariria.dk.widget.StatusView) bindings[4]
            , (com.quariria.dk.widget.LoadingTextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (com.quariria.dk.widget.StatusView) bindings[6]
            , (com.quariria.dk.widget.StatusView) bindings[3]
            , (com.quariria.dk.widget.StatusView) bindings[5]
            , (com.quariria.dk.widget.StatusView) bindings[7]);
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
        // Queues a bind pass rather than binding immediately.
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
        // Only enableStatus and viewModel are accepted; any other id returns false and leaves
        // state unchanged.
        if (BR.enableStatus == variableId) {
            setEnableStatus((java.lang.Integer) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.enable.EnableViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setEnableStatus(@Nullable java.lang.Integer enableStatus) {
        this.mEnableStatus = enableStatus;
        synchronized(this) {
            // Any change marks the whole layout dirty; there is no bit for each variable.
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.enableStatus);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.enable.EnableViewModel viewModel) {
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
        // Reset first, under the lock, so a flag set by a concurrent setter survives for the next
        // pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        java.lang.Integer enableStatus = mEnableStatus;
        com.quariria.dk.activity.enable.EnableViewModel viewModel = mViewModel;
        mboundView1.setViewModel(viewModel);
        // Null or 0 gives empty text, 1 gives the enable_ing string, 3 gives the enable_success
        // string, and every other value, 2 included, gives the text from getErrorCodeDes. Null is
        // tested first, so the Integer is never unboxed while null. For example, 5 fails the
        // checks for 0, 1 and 3 and goes to getErrorCodeDes(5).
        enableStatusTv.setText(enableStatus == null || enableStatus == 0 ? "" : enableStatus == 1 ? enableStatusTv.getResources().getString(R.string.enable_ing) : enableStatus == 3 ? enableStatusTv.getResources().getString(R.string.enable_success) : com.quariria.dk.constants.DkElcAppErrorCode.getErrorCodeDes(enableStatus));
        // The title bar is bound after the status text, in the same pass.
        executeBindingsOn(mboundView1);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
