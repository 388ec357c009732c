/*
 * Shows or hides three views of the owner layout from two inputs. The OTA flag drives
 * newVersionDot, and the vehicle's role type and key status drive enableBtn and shareKeyLayout.
 * The showOta and vehicle setters record a dirty bit and request a rebind. executeBindings then
 * snapshots and clears the bits, adds local bits for each branch taken, and applies only the
 * visibilities whose inputs changed. The view model and vehicle item are stored but never read
 * here, so setting them starts no pass.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class LayoutOwnerBindingImpl extends LayoutOwnerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id take slots 4 to 9, while slots 0 to 3 hold the tagged views whose tags
        // the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shareImg, 4);
        sViewsWithIds.put(R.id.shareTv, 5);
        sViewsWithIds.put(R.id.friendLayout, 6);
        sViewsWithIds.put(R.id.ic_friend, 7);
        sViewsWithIds.put(R.id.moreServiceLayout, 8);
        sViewsWithIds.put(R.id.moreTv, 9);
    }

    public LayoutOwnerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots hold the root at 0, the tagged views at 1 to 3 and the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutOwnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order: for example, slot 3 becomes enableBtn and
        // slot 0 becomes the root ownerLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.quariria.dk.widget.DrawableCenterTextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // These four views were located by tag rather than by id, so their tags are reset to null
        // after lookup.
        this.enableBtn.setTag(null);
        this.newVersionDot.setTag(null);
        this.ownerLayout.setTag(null);
        this.shareKeyLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting mask with only the invalidateAll bit 0x10 and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Unknown ids return false, and a value of the wrong type for a known id throws
        // ClassCastException at the cast.
        if (BR.showOta == variableId) {
            setShowOta((Boolean) variable);
        }
        else if (BR.vehicle == variableId) {
            setVehicle((com.quariria.dk.http.response.vehicles.VehicleBean) variable);
        }
        else if (BR.vehicleItem == variableId) {
            setVehicleItem((com.quariria.dk.http.response.vehicles.VehicleItem) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.base.DkBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowOta(@Nullable Boolean ShowOta) {
        this.mShowOta = ShowOta;
        synchronized(this) {
            // Bit 0x1 marks showOta as changed, and notifying BR.showOta lets observers of this
            // binding see the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showOta);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.base.DkBaseViewModel ViewModel) {
        // Stored without a dirty bit, since no expression in executeBindings reads it.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setVehicleItem(@Nullable com.quariria.dk.http.response.vehicles.VehicleItem VehicleItem) {
        this.mVehicleItem = VehicleItem;
    }
    @Override
    public void setVehicle(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean Vehicle) {
        this.mVehicle = Vehicle;
        synchronized(this) {
            // Bit 0x2 marks the vehicle as changed, which makes the next pass re-evaluate both the
            // role branch and the key status branch.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vehicle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing under the lock means a setter called during this pass sets bits
        // for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showOta = mShowOta;
        com.quariria.dk.http.response.vehicles.VehicleBean vehicle = mVehicle;
        boolean showOtaBoolean = false;
        int showOtaBooleanViewVISIBLEViewGONE = 0;
        int vehicleRoleType = 0;
        boolean isVehicleRoleTypeFriend = false;
        boolean isVehicleRoleTypeOwner = false;
        int shareKeyLayoutVisibility = 0;
        int vehicleGetKeyStatus = 0;
        boolean isVehicleKeyStatusValid = false;
        boolean isVehicleKeyStatusWillValid = false;
        boolean showEnableBtn = true;
        int enableBtnVisibility = 0;

        // Mask 0x11 means showOta or invalidateAll. A null showOta counts as false, which gives
        // GONE.
        if ((dirtyFlags & 0x11L) != 0) {

                if (showOta != null) {
                    // read showOta.booleanValue()
                    showOtaBoolean = showOta.booleanValue();
                }
            if((dirtyFlags & 0x11L) != 0) {
                if(showOtaBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read showOta.booleanValue() ? View.VISIBLE : View.GONE
                showOtaBooleanViewVISIBLEViewGONE = ((showOtaBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x12 means vehicle or invalidateAll. A null vehicle leaves the role type at 0,
        // which is then compared against the FRIEND and OWNER types like any other value.
        if ((dirtyFlags & 0x12L) != 0) {

                // read com.quariria.dk.http.response.RoleType.FRIEND.getType()
                int roleTypeFriendGetType = com.quariria.dk.http.response.RoleType.FRIEND.getType();
                // read com.quariria.dk.http.response.RoleType.OWNER.getType()
                int roleTypeOwnerGetType = com.quariria.dk.http.response.RoleType.OWNER.getType();

                if (vehicle != null) {
                    // read vehicle.roleType
                    vehicleRoleType = vehicle.getRoleType();
                }

                // read (vehicle.roleType) == (com.quariria.dk.http.response.RoleType.FRIEND.getType())
                isVehicleRoleTypeFriend = (vehicleRoleType) == (roleTypeFriendGetType);
                // read (vehicle.roleType) == (com.quariria.dk.http.response.RoleType.OWNER.getType())
                isVehicleRoleTypeOwner = (vehicleRoleType) == (roleTypeOwnerGetType);
            // Bit 0x40 marks a friend role and gates the key status read below, while 0x20 marks
            // any other role.
            if((dirtyFlags & 0x12L) != 0) {
                if(isVehicleRoleTypeFriend) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Only the OWNER comparison decides shareKeyLayout: VISIBLE for owners, GONE
            // otherwise.
            if((dirtyFlags & 0x12L) != 0) {
                if(isVehicleRoleTypeOwner) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read ((vehicle.roleType) == (com.quariria.dk.http.response.RoleType.OWNER.getType())) ? View.VISIBLE : View.GONE
                shareKeyLayoutVisibility = ((isVehicleRoleTypeOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs only when this pass found a friend role, so the key status is read only for
        // friends, and a null vehicle gives status 0.
        if ((dirtyFlags & 0x40L) != 0) {

                // read com.quariria.dk.http.response.KeyStatus.VALID.getStatus()
                int keyStatusValidGetStatus = com.quariria.dk.http.response.KeyStatus.VALID.getStatus();

                if (vehicle != null) {
                    // read vehicle.keyStatus
                    vehicleGetKeyStatus = vehicle.getKeyStatus();
                }

                // read (vehicle.keyStatus) == (com.quariria.dk.http.response.KeyStatus.VALID.getStatus())
                isVehicleKeyStatusValid = (vehicleGetKeyStatus) == (keyStatusValidGetStatus);
            if((dirtyFlags & 0x40L) != 0) {
                // Bit 0x2000 (not VALID) is what allows the WILLVALID comparison below, so a VALID
                // key skips it.
                if(isVehicleKeyStatusValid) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        // Example: for a friend whose key status equals WILLVALID and not VALID, 0x40 and then
        // 0x2000 are set, this comparison is true and enableBtn ends VISIBLE.
        if ((dirtyFlags & 0x2000L) != 0) {
                // read (vehicle.keyStatus) == (com.quariria.dk.http.response.KeyStatus.WILLVALID.getStatus())
                isVehicleKeyStatusWillValid = (vehicleGetKeyStatus) == (com.quariria.dk.http.response.KeyStatus.WILLVALID.getStatus());
        }
        // Without a friend role in this pass, the button defaults to hidden.
        if ((dirtyFlags & 0x40L) != 0) {
                // a friend's key counts if it is valid or about to become valid
                showEnableBtn = ((isVehicleKeyStatusValid) ? (true) : (isVehicleKeyStatusWillValid));
        }
        else {
                showEnableBtn = false;
        }
        // Applies the friend requirement again, so a non-friend vehicle yields GONE here.
        if ((dirtyFlags & 0x12L) != 0) {

                showEnableBtn = ((isVehicleRoleTypeFriend) ? (showEnableBtn) : (false));
            if((dirtyFlags & 0x12L) != 0) {
                if(showEnableBtn) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                enableBtnVisibility = ((showEnableBtn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Both visibilities are set only when the vehicle or invalidateAll bit is present. A
        // change to showOta alone leaves them untouched, even though showEnableBtn fell to false
        // above.
        if ((dirtyFlags & 0x12L) != 0) {

            this.enableBtn.setVisibility(enableBtnVisibility);
            this.shareKeyLayout.setVisibility(shareKeyLayoutVisibility);
        }
        // newVersionDot is updated only for a showOta change or a full invalidate.
        if ((dirtyFlags & 0x11L) != 0) {

            this.newVersionDot.setVisibility(showOtaBooleanViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showOta
        flag 1 (0x2L): vehicle
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): vehicle.roleType != RoleType.FRIEND.getType()
        flag 6 (0x40L): vehicle.roleType == RoleType.FRIEND.getType()
        flag 7 (0x80L): enableBtn hidden
        flag 8 (0x100L): enableBtn shown
        flag 9 (0x200L): vehicle.roleType != RoleType.OWNER.getType()
        flag 10 (0x400L): vehicle.roleType == RoleType.OWNER.getType()
        flag 11 (0x800L): !showOta
        flag 12 (0x1000L): showOta
        flag 13 (0x2000L): vehicle.keyStatus != KeyStatus.VALID.getStatus()
        flag 14 (0x4000L): vehicle.keyStatus == KeyStatus.VALID.getStatus()
    flag mapping end*/
}
