/*
 * Binds the vehicle control screen layout. The public constructor maps the inflated view tree into
 * a 13-slot array, and the private one hands those views to the parent class, clears their tags
 * and marks everything dirty. Setting the click listener raises a dirty bit and schedules a
 * rebind. executeBindings then copies the listener onto the edit and save buttons and always
 * forwards to the included title bar binding. The mDirtyFlags bits are read and written only
 * inside synchronized(this).
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.renletor.starlink.R;

public class ActivityVehicleControlBindingImpl extends ActivityVehicleControlBinding {

    /**
     * Describes the single include: slot 0, the root, contains the title bar layout, and its
     * binding lands in slot 3 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"layout_vehicle_title_bar"},
            new int[] {3},
            new int[] {cn.renletor.starlink.R.layout.layout_vehicle_title_bar});
        // Only slots 4 to 12 are found by view id; slots 0 to 2 are the views whose tags the
        // constructor clears after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_control_reminder, 4);
        sViewsWithIds.put(R.id.text1, 5);
        sViewsWithIds.put(R.id.lin_no_control, 6);
        sViewsWithIds.put(R.id.rv_common_operation, 7);
        sViewsWithIds.put(R.id.lin_edit_operation, 8);
        sViewsWithIds.put(R.id.tv_common_reminder, 9);
        sViewsWithIds.put(R.id.text2, 10);
        sViewsWithIds.put(R.id.text_whole_opration, 11);
        sViewsWithIds.put(R.id.rv_whole_operation, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityVehicleControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot used (12) plus one, so every index cast in the private
        // constructor stays inside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityVehicleControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the title bar, which onFieldChange
        // switches on; the casts must follow the parent constructor's parameter order, not slot
        // order.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (cn.renletor.starlink.vehicle.view.DragRecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the included title bar to this binding as its container.
        setContainedBinding(this.titleBar);
        this.tvEditOperation.setTag(null);
        this.tvSaveOperation.setTag(null);
        setRootTag(root);
        // Called last, once titleBar is assigned, because invalidateAll reaches into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; bit 0x8 alone is enough because executeBindings
                // tests it through the 0xa mask.
                mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, since executeBindings forwards to
        // it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 20 routes to the listener setter and id 32 to the view model setter; any other id
        // leaves variableSet false.
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.control.VehicleControlViewModel) variable);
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
            // Bit 0x2 marks only the listener; with no other bits set, executeBindings sees 0x2 &
            // 0xa = 0x2 and reassigns both buttons.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.control.VehicleControlViewModel ViewModel) {
        // Only stores the model: no dirty bit is raised, no rebind is requested, and
        // executeBindings reads no view model value.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included layout observes with the same lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 of the title bar sets bit 0x1; other ids return false and leave the
        // flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under one lock, so a change made while the views are being
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xa covers the listener bit 0x2 and the invalidate-all bit 0x8, so a pass with only the
        // title bar bit 0x1 skips the listener assignment.
        if ((dirtyFlags & 0xaL) != 0) {
            this.tvEditOperation.setOnClickListener(mOnClickListener);
            this.tvSaveOperation.setOnClickListener(mOnClickListener);
        }
        // Called on every pass, whatever the bits, so the title bar applies its own pending work.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
