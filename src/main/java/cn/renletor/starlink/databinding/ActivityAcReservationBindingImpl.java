/*
 * Fills the reservation-list binding's fields from six binding slots, observes the nested
 * title-bar binding, and records pending work in a bit mask. The click-listener setter and
 * title-bar change callbacks set bits and request a rebind. executeBindings then takes and clears
 * the mask in one synchronized step. It reapplies the listener to the add button only when the
 * listener bit or the invalidate-all bit is set, and always runs the title bar's own bindings. The
 * view model is stored, but no view reads it.
 */
package cn.renletor.starlink.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.R;

public class ActivityAcReservationBindingImpl extends ActivityAcReservationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots numbered 0 to 5; slot 0 is the root, and its include at slot 2 is the
        // title-bar layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_vehicle_title_bar"},
            new int[] {2},
            new int[] {R.layout.layout_vehicle_title_bar});
        // These views are found by id rather than by binding tag: the reminder container goes to
        // slot 3, the list to slot 4 and the linear container to slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lin_reservation_reminder, 3);
        sViewsWithIds.put(R.id.erv_reservation, 4);
        sViewsWithIds.put(R.id.linear, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAcReservationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a six-element array from the two
        // tables above; the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityAcReservationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single observed field, the title bar, at local
        // field id 0. Slot 1 is the add button.
        super(bindingComponent, root, 1
            , (cn.renletor.starlink.vehicle.view.EditRecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) bindings[2]
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag on the root now that it has been mapped; the add button's tag is
        // cleared the same way below.
        this.mboundView0.setTag(null);
        // Registers the title bar as a child binding, so its changes reach onFieldChange with
        // local field id 0.
        setContainedBinding(this.titleBar);
        this.tvAddReservation.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with just the invalidate-all bit and schedules the
        // first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 on its own is enough to refresh the listener, because executeBindings tests
                // 0xa and 0x8 & 0xa = 0x8, which is nonzero.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so the title bar is refreshed in the same pass.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the title-bar bit 0x1, which by itself
            // triggers no view update here.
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
        // Only ids 20 and 32 are handled here. Any other id leaves all state unchanged and returns
        // false.
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (32 == variableId) {
            setViewModel((cn.renletor.starlink.vehicle.ui.airconditioner.reservation.ACReservationViewModel) variable);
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
            // Sets bit 0x2 under the lock, then notifies observers of this binding; the rebind is
            // only scheduled, not run immediately.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cn.renletor.starlink.vehicle.ui.airconditioner.reservation.ACReservationViewModel ViewModel) {
        // Only stores the reference. No bit is set and no rebind is requested, because
        // executeBindings reads nothing from the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the nested title bar uses the same lifecycle owner as this
        // binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the title bar, is observed; any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(cn.renletor.starlink.databinding.LayoutVehicleTitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the title bar sets bit 0x1; returning true tells the base class
            // that a rebind is needed.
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
            // Copying and zeroing the mask under one lock means a bit set by another thread after
            // this point is kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // 0xa is 0x2 | 0x8, so a new listener or invalidateAll reapplies it. A title-bar-only
        // change gives 0x1 & 0xa = 0 and skips this step.
        if ((dirtyFlags & 0xaL) != 0) {

            this.tvAddReservation.setOnClickListener(onClickListener);
        }
        // Runs any pending bindings in the title bar on every pass, whatever bits were set here.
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
