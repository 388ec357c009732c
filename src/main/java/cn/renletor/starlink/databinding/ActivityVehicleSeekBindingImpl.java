/*
 * Concrete binding for the vehicle seek screen. It maps the inflated tree into 21 slots, passes 20
 * of them to the parent constructor and keeps the root in a private field. Apart from the included
 * title bar, no view here is driven by data, so executeBindings only clears the flags and forwards
 * to the title bar. The view model setter just stores the reference. The mDirtyFlags bits are
 * touched only under synchronized(this).
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.renletor.starlink.R;

public class ActivityVehicleSeekBindingImpl extends ActivityVehicleSeekBinding {

    /**
     * Slot 0, the root, holds the title bar include, and its binding goes to slot 1.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"layout_vehicle_title_bar"},
            new int[] {1},
            new int[] {cn.renletor.starlink.R.layout.layout_vehicle_title_bar});
        // Slots 2 to 20 are found by view id; the root at slot 0 is the only view whose tag the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative_lamp, 2);
        sViewsWithIds.put(R.id.tv_lamp_title, 3);
        sViewsWithIds.put(R.id.tv_lamp_subtitle, 4);
        sViewsWithIds.put(R.id.tb_lamp, 5);
        sViewsWithIds.put(R.id.rg_search_lamp, 6);
        sViewsWithIds.put(R.id.rb_warning, 7);
        sViewsWithIds.put(R.id.rb_car, 8);
        sViewsWithIds.put(R.id.view_lamp, 9);
        sViewsWithIds.put(R.id.view_line, 10);
        sViewsWithIds.put(R.id.relative_sound, 11);
        sViewsWithIds.put(R.id.tv_sound_title, 12);
        sViewsWithIds.put(R.id.tv_sound_subtitle, 13);
        sViewsWithIds.put(R.id.tb_sound, 14);
        sViewsWithIds.put(R.id.rg_search_sound, 15);
        sViewsWithIds.put(R.id.rb_trumpet, 16);
        sViewsWithIds.put(R.id.rb_buzzing, 17);
        sViewsWithIds.put(R.id.view_sound, 18);
        sViewsWithIds.put(R.id.linear, 19);
        sViewsWithIds.put(R.id.tv_save, 20);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityVehicleSeekBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root at 0, the title bar at 1 and the 19 id-mapped views at 2 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityVehicleSeekBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the title bar; the casts follow the
        // parent's alphabetical parameter order rather than slot order, for example linear first,
        // from slot 19.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RadioButton) bindings[17]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.RadioGroup) bindings[15]
            , (android.widget.ToggleButton) bindings[5]
            , (android.widget.ToggleButton) bindings[14]
            , (cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[18]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the title bar report to this binding as its container.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Called last, once titleBar is assigned, because invalidateAll reaches into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the invalidate-all bit; replacing the value instead of ORing loses
                // nothing, since executeBindings reads no bits.
                mDirtyFlags = 0x4L;
        }
        // The title bar's flags live in the included binding and are reset there.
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
        // Pending title bar work keeps this binding pending, since executeBindings forwards to it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 32 is accepted; id 20, which the control screen takes as a click listener,
        // returns false for this layout.
        if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.seek.VehicleSeekViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.seek.VehicleSeekViewModel ViewModel) {
        // Stores the model without setting bit 0x2 or requesting a rebind; no view in this layout
        // reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Shares the same lifecycle owner with the included title bar.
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
        // Only field id 0 of the title bar sets bit 0x1, which keeps hasPendingBindings true until
        // the next executeBindings.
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
        // The flags are cleared without being read, because the only bound work belongs to the
        // title bar.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings on every pass.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
