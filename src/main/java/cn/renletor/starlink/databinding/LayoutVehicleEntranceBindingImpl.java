/*
 * Concrete binding for layout_vehicle_entrance that applies one click listener to thirteen of its
 * views. The constructor maps fifteen views into slots, clears their mapping tags and calls
 * invalidateAll. After that, setOnClickListener or setVariable with id 20 stores a new listener,
 * sets dirty bit 0x1 and requests a rebind. executeBindings takes the flags under the lock and, if
 * either known bit is set, assigns the current listener to each of the thirteen views.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class LayoutVehicleEntranceBindingImpl extends LayoutVehicleEntranceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only lin_charging is found by id, in slot 14. Slots 0 to 13 hold the root and the views
        // the layout binds, which mapBindings finds by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lin_charging, 14);
    }

    public LayoutVehicleEntranceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: slots 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutVehicleEntranceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Maps slots to the parent's alphabetical parameters. For example linCharging is slot 14,
        // linEntrance is the root at slot 0 and linWarningNotification is slot 9.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[9]
            );
        // Clears the mapping tags on the fourteen tag-located views; linCharging was found by id,
        // so it is skipped.
        this.linChargingStationRetrieval.setTag(null);
        this.linEnergyConsumptionResume.setTag(null);
        this.linEntrance.setTag(null);
        this.linHealthDiagnosisReport.setTag(null);
        this.linHealthDiagnosisReportGuide.setTag(null);
        this.linHomeInterconnection.setTag(null);
        this.linIntelligentDrivingScore.setTag(null);
        this.linRemoteCharging.setTag(null);
        this.linRemoteParking.setTag(null);
        this.linSafeDrivingScore.setTag(null);
        this.linVehicleConditionConfirmation.setTag(null);
        this.linVehicleControlSetting.setTag(null);
        this.linVehicleSetting.setTag(null);
        this.linWarningNotification.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-layout flag, separate from the listener bit 0x1. Either bit
                // makes executeBindings reapply the listener.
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
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new listener. notifyPropertyChanged(20) informs registered property-change callbacks.
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset together under the lock. A setter call that arrives during
        // the pass sets a new bit and schedules another pass, so the update is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // The 0x3 mask covers both flags. After construction the flags are 0x2, and after
        // setOnClickListener they are 0x1; either way the listener, even when null, is copied to
        // all thirteen views. linCharging and the root linEntrance are never given it.
        if ((dirtyFlags & 0x3L) != 0) {
            this.linChargingStationRetrieval.setOnClickListener(onClickListener);
            this.linEnergyConsumptionResume.setOnClickListener(onClickListener);
            this.linHealthDiagnosisReport.setOnClickListener(onClickListener);
            this.linHealthDiagnosisReportGuide.setOnClickListener(onClickListener);
            this.linHomeInterconnection.setOnClickListener(onClickListener);
            this.linIntelligentDrivingScore.setOnClickListener(onClickListener);
            this.linRemoteCharging.setOnClickListener(onClickListener);
            this.linRemoteParking.setOnClickListener(onClickListener);
            this.linSafeDrivingScore.setOnClickListener(onClickListener);
            this.linVehicleConditionConfirmation.setOnClickListener(onClickListener);
            this.linVehicleControlSetting.setOnClickListener(onClickListener);
            this.linVehicleSetting.setOnClickListener(onClickListener);
            this.linWarningNotification.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
