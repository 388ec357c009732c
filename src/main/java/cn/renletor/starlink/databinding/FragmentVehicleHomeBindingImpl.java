/*
 * Implements the home-screen binding. It maps the inflated layout onto the views its base holds,
 * applies one click listener to five of them, and rebinds two included layouts, the entrance and
 * the vehicle detail, along with itself. All state is one word of dirty bits: 0x1 and 0x2 record a
 * change reported by the entrance or detail binding, 0x4 a new listener and 0x10 a full
 * invalidation. Setters and child callbacks set bits and request a rebind. executeBindings
 * snapshots and clears the word, pushes the listener when 0x4 or 0x10 is set, then rebinds both
 * children.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class FragmentVehicleHomeBindingImpl extends FragmentVehicleHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Forty slots, indices 0 to 39. The entrance layout is included inside the view at index 4
        // and stored at 8; the detail layout is included inside the view at index 5 and stored at
        // 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(40);
        sIncludes.setIncludes(4, 
            new String[] {"layout_vehicle_entrance"},
            new int[] {8},
            new int[] {R.layout.layout_vehicle_entrance});
        sIncludes.setIncludes(5, 
            new String[] {"layout_vehicle_detail"},
            new int[] {7},
            new int[] {R.layout.layout_vehicle_detail});
        // Views found by id alone take indices 9 to 39. Indices 0 to 6 are the tagged views that
        // the constructor clears and, apart from 0 and 4, gives the click listener.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_customer_service, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.rel_right, 11);
        sViewsWithIds.put(R.id.rel_message, 12);
        sViewsWithIds.put(R.id.tv_message, 13);
        sViewsWithIds.put(R.id.refreshLayout, 14);
        sViewsWithIds.put(R.id.scroll_view, 15);
        sViewsWithIds.put(R.id.tv_update_time, 16);
        sViewsWithIds.put(R.id.rolling_text_layout, 17);
        sViewsWithIds.put(R.id.relative_vehicle_icon, 18);
        sViewsWithIds.put(R.id.iv_vehicle, 19);
        sViewsWithIds.put(R.id.relative_singlepower_vehicle, 20);
        sViewsWithIds.put(R.id.rel_residue_part, 21);
        sViewsWithIds.put(R.id.iv_residue, 22);
        sViewsWithIds.put(R.id.lin_residue, 23);
        sViewsWithIds.put(R.id.tv_residue_percentage, 24);
        sViewsWithIds.put(R.id.tv_residue_type, 25);
        sViewsWithIds.put(R.id.tv_residue_message, 26);
        sViewsWithIds.put(R.id.tv_endurance_mileage, 27);
        sViewsWithIds.put(R.id.relative_phev_vehicle, 28);
        sViewsWithIds.put(R.id.rel_phev_ev, 29);
        sViewsWithIds.put(R.id.iv_phev_residue, 30);
        sViewsWithIds.put(R.id.tv_phev_residue_percentage, 31);
        sViewsWithIds.put(R.id.tv_phev_residue_type, 32);
        sViewsWithIds.put(R.id.rel_phev_oil, 33);
        sViewsWithIds.put(R.id.iv_phev_residue_oil, 34);
        sViewsWithIds.put(R.id.tv_phev_residue_percentage_oil, 35);
        sViewsWithIds.put(R.id.tv_phev_residue_type_oil, 36);
        sViewsWithIds.put(R.id.tv_phev_endurance_mileage, 37);
        sViewsWithIds.put(R.id.tv_phev_total_mileage, 38);
        sViewsWithIds.put(R.id.rv_shortcut, 39);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public FragmentVehicleHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 40-slot array that the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentVehicleHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: id 0 is the entrance and id 1 the detail binding, as
        // onFieldChange maps them. Each slot is cast to the type the base constructor expects, in
        // its parameter order.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (cn.renletor.starlink.databinding.LayoutVehicleEntranceBinding) bindings[8]
            , (cn.renletor.starlink.databinding.LayoutVehicleDetailBinding) bindings[7]
            , (android.widget.LinearLayout) bindings[23]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[18]
            , (cn.renletor.starlink.vehicle.view.RollingTextLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (android.widget.ScrollView) bindings[15]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            );
        this.ivMessage.setTag(null);
        this.ivScan.setTag(null);
        // Registers both included bindings as children, so executeBindingsOn below rebinds them.
        setContainedBinding(this.layoutEntrance);
        setContainedBinding(this.layoutVehicleDetail);
        // Index 4 has no field in the base class; it is kept here only to clear its tag, and it
        // holds the included entrance layout.
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.relCustomerService.setTag(null);
        this.relParent.setTag(null);
        this.relVehicleHeader.setTag(null);
        this.tvVehiclePosition.setTag(null);
        setRootTag(root);
        // Must follow the assignments, because it calls invalidateAll on both child bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any bits with 0x10. Example: 0x10 & 0x14 = 0x10, so the first pass
                // applies the listener, which is null until setOnClickListener runs.
                mDirtyFlags = 0x10L;
        }
        // Children are invalidated too, so their own views refresh on the single rebind requested
        // below.
        layoutVehicleDetail.invalidateAll();
        layoutEntrance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are checked first, then the detail binding, then the entrance binding; any one
        // pending makes the whole tree pending.
        if (layoutVehicleDetail.hasPendingBindings()) {
            return true;
        }
        if (layoutEntrance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 20 or 32 returns false, so the caller can tell the value was not
        // taken.
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.home.VehicleHomeViewModel) variable);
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
            // Set under the lock that executeBindings uses, so a listener set during a bind is
            // applied on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.home.VehicleHomeViewModel ViewModel) {
        // Only stores the model: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both included bindings get the same lifecycle owner as this one.
        layoutVehicleDetail.setLifecycleOwner(lifecycleOwner);
        layoutEntrance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids other than 0 and 1 return false and leave the flags unchanged.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutEntrance((cn.renletor.starlink.databinding.LayoutVehicleEntranceBinding) object, fieldId);
            case 1 :
                return onChangeLayoutVehicleDetail((cn.renletor.starlink.databinding.LayoutVehicleDetailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutEntrance(cn.renletor.starlink.databinding.LayoutVehicleEntranceBinding LayoutEntrance, int fieldId) {
        // Only field id 0 of the entrance binding counts; it sets 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutVehicleDetail(cn.renletor.starlink.databinding.LayoutVehicleDetailBinding LayoutVehicleDetail, int fieldId) {
        // Only field id 0 of the detail binding counts; it sets 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set after this point are kept for the
            // next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // 0x14 is 0x4 | 0x10. Example: a lone detail change gives 0x2 & 0x14 = 0, so the five
        // listeners stay as they are; a new listener gives 0x4 & 0x14 = 0x4, so all five are
        // reset, even to null.
        if ((dirtyFlags & 0x14L) != 0) {
            this.ivMessage.setOnClickListener(onClickListener);
            this.ivScan.setOnClickListener(onClickListener);
            this.relCustomerService.setOnClickListener(onClickListener);
            this.relVehicleHeader.setOnClickListener(onClickListener);
            this.tvVehiclePosition.setOnClickListener(onClickListener);
        }
        // Both children are rebound on every pass, whatever bits were set, detail before entrance.
        executeBindingsOn(layoutVehicleDetail);
        executeBindingsOn(layoutEntrance);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
