/*
 * Binds the last-location screen: it fills an address text and a report-time text from a
 * LastLocation and passes the view model to an included title bar. The included layout_title_bar
 * sits in slot 3 and is kept as mboundView0. Invalidation, pending checks, the lifecycle owner and
 * binding execution are each forwarded to that child alongside this binding's own work. Setters OR
 * bit 0x1 (location) or 0x2 (view model) into mDirtyFlags, and 0x4 marks a full refresh.
 * executeBindings takes and clears the flags under a lock before pushing values.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;
import com.quariria.dk.util.QuaririaPluginTimeUtil;

public class ActivityLocationLayoutBindingImpl extends ActivityLocationLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the nine mapped slots. The entry at index 0 (the root)
        // says the layout_title_bar include becomes the binding in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_bar"},
            new int[] {3},
            new int[] {R.layout.layout_title_bar});
        // Slots 4 to 8 hold views that have ids but no expressions; slots 0 to 2 are the root and
        // the two bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapView, 4);
        sViewsWithIds.put(R.id.modelLayout, 5);
        sViewsWithIds.put(R.id.hLine, 6);
        sViewsWithIds.put(R.id.lastLocationTv, 7);
        sViewsWithIds.put(R.id.friendLayout, 8);
    }
    @NonNull
    private final com.quariria.dk.databinding.LayoutTitleBarBinding mboundView0;

    public ActivityLocationLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills nine slots and, for the include, stores a LayoutTitleBarBinding rather
        // than a plain view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLocationLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.carServiceLayout.setTag(null);
        this.lastUseTimeTv.setTag(null);
        // The cast depends on the include table above placing the title bar's binding in slot 3.
        this.mboundView0 = (com.quariria.dk.databinding.LayoutTitleBarBinding) bindings[3];
        // Registers the title bar as a contained binding of this one, so its rebind requests are
        // handled through this binding.
        setContainedBinding(this.mboundView0);
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so a full refresh also redraws the title bar.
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
        // Pending work in the title bar counts as pending for this binding too, so callers waiting
        // on this binding also wait for the child.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.location == variableId) {
            setLocation((com.quariria.dk.http.response.LastLocation) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.location.LocationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered (the local field count is 0).
        return false;
    }

    @Override
    public void setLocation(@Nullable com.quariria.dk.http.response.LastLocation Location) {
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.location);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.location.LocationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the title bar's bindings follow this screen's lifecycle.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quariria.dk.http.response.LastLocation location = mLocation;
        java.lang.String locationGetLastUseAddress = null;
        com.quariria.dk.activity.location.LocationViewModel viewModel = mViewModel;
        java.lang.String locationGetReportTime = null;
        java.lang.String timeFormat = null;
        java.lang.String lastUseTimeTvResourcesGetStringTime = null;
        java.lang.String locationGetReportTimeVehicleUtilsUTCStr2Normal = null;


        // The mask 0x5 covers a location change or a full refresh. A null location leaves the
        // address and report time null, but the formatting steps below still run.
        if ((dirtyFlags & 0x5L) != 0) {

                if (location != null) {
                    // read location.lastUseAddress
                    locationGetLastUseAddress = location.getLastUseAddress();
                    // read location.reportTime
                    locationGetReportTime = location.getReportTime();
                }


                // read timeFormat
                timeFormat = QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000;


                // read QuaririaPluginTimeUtil.UTCStr2Normal(location.reportTime, timeFormat)
                locationGetReportTimeVehicleUtilsUTCStr2Normal = QuaririaPluginTimeUtil.UTCStr2Normal(locationGetReportTime, timeFormat);


                // read R.string.time
                lastUseTimeTvResourcesGetStringTime = lastUseTimeTv.getResources().getString(R.string.time);


                // read (R.string.time) + (QuaririaPluginTimeUtil.UTCStr2Normal(location.reportTime, timeFormat))
                lastUseTimeTvResourcesGetStringTime = lastUseTimeTvResourcesGetStringTime + locationGetReportTimeVehicleUtilsUTCStr2Normal;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.carServiceLayout, locationGetLastUseAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastUseTimeTv, lastUseTimeTvResourcesGetStringTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The mask 0x6 covers a view model change or a full refresh; the child then schedules
            // its own work for that variable.
            this.mboundView0.setViewModel(viewModel);
        }
        // Runs after this binding's own values are pushed, so the title bar's pending pass
        // finishes within the same call.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): location
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
