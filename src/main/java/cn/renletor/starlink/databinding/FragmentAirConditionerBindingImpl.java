/*
 * Binds the air-conditioner fragment layout, where a static table assigns slots 1 to 11 to its
 * identified views and slot 0 holds the root LinearLayout. The constructor passes the found views
 * to the parent class in the parent's parameter order. The only bindable variable is an
 * ACSettingViewModel, which is set through setVariable or setViewModel. No expression reads any
 * state, so mDirtyFlags, guarded by synchronized(this), only records whether a rebind is pending,
 * and executeBindings just clears it.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class FragmentAirConditionerBindingImpl extends FragmentAirConditionerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Each number is an index into the array that mapBindings returns, and the constructor
        // reads each view back from that slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative_air, 1);
        sViewsWithIds.put(R.id.img_air_back, 2);
        sViewsWithIds.put(R.id.img_air_reduce, 3);
        sViewsWithIds.put(R.id.text_air_temperature, 4);
        sViewsWithIds.put(R.id.img_air_add, 5);
        sViewsWithIds.put(R.id.linear_ac_container, 6);
        sViewsWithIds.put(R.id.tv_seat_heat, 7);
        sViewsWithIds.put(R.id.tv_seat_ventilation, 8);
        sViewsWithIds.put(R.id.tv_defrost, 9);
        sViewsWithIds.put(R.id.tv_steer_wheel_heat, 10);
        sViewsWithIds.put(R.id.view_pager, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAirConditionerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are needed: the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentAirConditionerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed. Arguments follow the parent's parameter order, not slot
        // order; for example, slot 5 (img_air_add) is passed first and slot 1 (relative_air)
        // fifth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (cn.renletor.starlink.view.NoAnimationViewPager) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks the binding dirty without touching the view-model bit 0x1.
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
        // Only variable id 32 is accepted. The value is cast to ACSettingViewModel, so an object
        // of another type throws ClassCastException.
        if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel ViewModel) {
        // Only stores the reference, and executeBindings reads nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change is reported as unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is the whole binding pass; afterwards
            // hasPendingBindings returns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
