/*
 * Connects the vehicles screen's views to two inputs, a nullable Boolean and a VehiclesViewModel,
 * through a bit set of dirty flags. Each setter stores its value, sets a bit and requests a
 * rebind. executeBindings later takes and clears the bits under the instance lock and updates only
 * the views those bits touch. The static tables tell mapBindings which slot of the bindings array
 * each view or included title bar fills, and the constructor passes those slots on. The included
 * title bar binding follows this one for invalidation, pending checks, lifecycle owner and
 * execution.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quariria.dk.BR;

public class ActivityVehiclesLayoutBindingImpl extends ActivityVehiclesLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all: slot 0 is the root, and its one include, the title bar layout, goes
        // in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_bar"},
            new int[] {2},
            new int[] {com.quariria.dk.R.layout.layout_title_bar});
        // Views found by id go to slots 3 to 6; slot 1 is not in this table, so mapBindings fills
        // it from the view's binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quariria.dk.R.id.refreshLayout, 3);
        sViewsWithIds.put(com.quariria.dk.R.id.refreshHeader, 4);
        sViewsWithIds.put(com.quariria.dk.R.id.rootView, 5);
        sViewsWithIds.put(com.quariria.dk.R.id.vehiclesView, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.quariria.dk.databinding.LayoutTitleBarBinding mboundView0;

    public ActivityVehiclesLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the seven-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityVehiclesLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader) bindings[4]
            , (com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        this.mboundView0 = (com.quariria.dk.databinding.LayoutTitleBarBinding) bindings[2];
        // Registers the included title bar as a child binding of this one.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // The tag only served to locate the view during mapBindings; it is cleared now that the
        // view is held in a field.
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The field initializer set every bit; invalidateAll replaces that with 0x4, so the first
        // executeBindings refreshes both the visibility and the title bar's view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks used in executeBindings, 0x5 and 0x6, so every
                // branch runs.
                mDirtyFlags = 0x4L;
        }
        // The include keeps its own dirty flags, so it has to be invalidated separately.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change pending only in the title bar still counts as pending here.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for these two ids; any other id changes nothing and returns false, and
        // a value of the wrong type makes the cast throw ClassCastException.
        if (BR.showEmpty == variableId) {
            setShowEmpty((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.vehicles.VehiclesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowEmpty(@Nullable java.lang.Boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            // Bit 0x1 marks showEmpty as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showEmpty);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.vehicles.VehiclesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model as changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on to the title bar binding.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notice is reported as unhandled.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called during this pass sets
            // fresh bits for the next rebind rather than losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showEmpty = mShowEmpty;
        com.quariria.dk.activity.vehicles.VehiclesViewModel viewModel = mViewModel;
        int showEmptyInt0 = 0;

        // 0x5 is showEmpty (0x1) or invalidate-all (0x4); a null showEmpty unboxes to false and
        // gives View.GONE, while true gives View.VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(showEmpty)
            boolean showEmptyBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(showEmpty);
            if((dirtyFlags & 0x5L) != 0) {
                if(showEmptyBoolean0) {
                        // 0x10 records the true branch, 0x8 the false one.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showEmpty) ? View.VISIBLE : View.GONE
                showEmptyInt0 = ((androidx.databinding.ViewDataBinding.safeUnbox(showEmpty)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 is view model (0x2) or invalidate-all (0x4). Example: after only setShowEmpty(true),
        // dirtyFlags is 0x1, so 0x1 & 0x6 is 0 and the title bar keeps its view model, while 0x1 &
        // 0x5 is 1 and the text view turns visible.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setVisibility(showEmptyInt0);
        }
        // Runs the title bar's own pending bindings after its view model may just have been set.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
