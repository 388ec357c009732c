/*
 * Fills the reservation-setting binding from sixteen binding slots, observes the nested title-bar
 * binding, and records pending work in a bit mask. Setting the click listener sets a bit and
 * schedules a rebind. executeBindings takes and clears the mask under a lock. When the listener or
 * invalidate-all bit is set, it installs the one listener on the start-time, start-date and
 * repetition layouts and on the save button. It always runs the title bar's bindings. The view
 * model is stored only.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class ActivityAcReservationSettingBindingImpl extends ActivityAcReservationSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots: 0 is the root, 1 to 4 are the tagged start-time, start-date, repetition
        // and save views, and 5 is the included title bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"layout_vehicle_title_bar"},
            new int[] {5},
            new int[] {R.layout.layout_vehicle_title_bar});
        // Slots 6 to 15 are reached by id only, and none of them is among the views whose tags are
        // cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linear_acrv_container, 6);
        sViewsWithIds.put(R.id.fl_ac_setting, 7);
        sViewsWithIds.put(R.id.iv_start_time, 8);
        sViewsWithIds.put(R.id.tv_start_time, 9);
        sViewsWithIds.put(R.id.iv_start_date, 10);
        sViewsWithIds.put(R.id.tv_start_date, 11);
        sViewsWithIds.put(R.id.text1, 12);
        sViewsWithIds.put(R.id.iv_repetition, 13);
        sViewsWithIds.put(R.id.tv_repetition, 14);
        sViewsWithIds.put(R.id.linear, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityAcReservationSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a sixteen-element array from the include and id tables; the private
        // constructor casts each slot into place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityAcReservationSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, relStartTime comes from slot 1, relStartDate from slot 2, relRepetition
        // from slot 3 and tvSave from slot 4. These are the four views that get the listener.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tags on the root and on the four tagged views now that mapping is
        // complete.
        this.mboundView0.setTag(null);
        this.relRepetition.setTag(null);
        this.relStartDate.setTag(null);
        this.relStartTime.setTag(null);
        // Makes the title bar local field 0, so its changes arrive through onFieldChange.
        setContainedBinding(this.titleBar);
        this.tvSave.setTag(null);
        setRootTag(root);
        // Narrows the all-ones initial mask to 0x8 and schedules the first pass, which installs
        // whatever listener is set at that time, possibly null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Keeping only 0x8 is enough to install the listener on the next pass, because 0x8
                // & 0xa is nonzero.
                mDirtyFlags = 0x8L;
        }
        titleBar.invalidateAll();
        // The title bar is invalidated as well, so both bindings are refreshed together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked first; only if none are set does the nested title bar decide
            // the result.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Handles only ids 20 and 32; any other id returns false and changes nothing.
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Bit 0x2 marks the listener as changed; observers are notified before the rebind is
            // scheduled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel ViewModel) {
        // Only stores the reference, with no dirty bit and no rebind, because no view in
        // executeBindings depends on it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the nested title bar shares this binding's lifecycle owner.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the title bar, local field 0, is observed; anything else reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            // Field id 0 from the title bar sets bit 0x1 and returns true, which asks the base
            // class for a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask in one locked step keeps bits that other threads set
            // afterwards for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // Runs for bits 0x2 or 0x8 (0xa). All four views get the same listener instance, and the
        // clicked view passed to onClick is what tells them apart.
        if ((dirtyFlags & 0xaL) != 0) {

            this.relRepetition.setOnClickListener(onClickListener);
            this.relStartDate.setOnClickListener(onClickListener);
            this.relStartTime.setOnClickListener(onClickListener);
            this.tvSave.setOnClickListener(onClickListener);
        }
        // Runs whatever is pending in the title bar, even when none of this binding's bits were
        // set.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): onClickListener
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
