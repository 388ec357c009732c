/*
 * Binds the key-share screen to a VehicleBean, a KeyShareViewModel and a FriendBean, each with its
 * own dirty bit. Setters record the value, set the bit and request a rebind. executeBindings
 * snapshots and clears the bits under the lock, then computes the licence text, friend name and
 * phone, hint visibility and title. It writes only the view groups whose inputs changed. Bit 0x8
 * is the full-refresh bit in every group mask, so the constructor's invalidateAll makes the first
 * pass fill all bound views and attach the back listener, whose clicks reach the view model
 * through _internalCallbackOnClick.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quariria.dk.BR;
import com.quariria.dk.R;
import com.quariria.dk.util.QuaririaPluginTextUtils;

public class ActivityKeyShareLayoutBindingImpl extends ActivityKeyShareLayoutBinding implements com.quariria.dk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 through 23 hold views found only by id. The start-time and end-time views are
        // among them, so this class never writes their text.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.carLayout, 8);
        sViewsWithIds.put(R.id.carImg, 9);
        sViewsWithIds.put(R.id.shareWarnTv, 10);
        sViewsWithIds.put(R.id.shareToTv, 11);
        sViewsWithIds.put(R.id.userLayout, 12);
        sViewsWithIds.put(R.id.userHeader, 13);
        sViewsWithIds.put(R.id.carPermissionTv, 14);
        sViewsWithIds.put(R.id.permissionLayout, 15);
        sViewsWithIds.put(R.id.cmdDescTv, 16);
        sViewsWithIds.put(R.id.lineView, 17);
        sViewsWithIds.put(R.id.startTimeLayout, 18);
        sViewsWithIds.put(R.id.lineView1, 19);
        sViewsWithIds.put(R.id.startTimeTv, 20);
        sViewsWithIds.put(R.id.shareEndTimeTv, 21);
        sViewsWithIds.put(R.id.shareBtn, 22);
        sViewsWithIds.put(R.id.keyShareWarnTv, 23);
    }
    /**
     * Back-button listener with id 1, routed to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityKeyShareLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityKeyShareLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, each cast from its slot.
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.quariria.dk.widget.QuaririaCircleImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (com.quariria.dk.widget.QuaririaCircleImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clear the tags of the eight views in slots 0 through 7 (the root plus the seven views
        // executeBindings writes) after mapping has located them.
        this.back.setTag(null);
        this.defaultTv.setTag(null);
        this.licenseTv.setTag(null);
        this.rootView.setTag(null);
        this.tvTitle.setTag(null);
        this.userNameTv.setTag(null);
        this.userPhoneTv.setTag(null);
        this.vehicleType.setTag(null);
        setRootTag(root);
        // The listener is made before invalidateAll so the first pass can attach it.
        mCallback2 = new com.quariria.dk.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all flags with 0x8, which every group mask contains, so this one bit
                // triggers a full refresh.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter call or invalidateAll until executeBindings resets the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id not used by this layout changes nothing and returns false.
        boolean variableSet = true;
        if (BR.vehicleBean == variableId) {
            setVehicleBean((com.quariria.dk.http.response.vehicles.VehicleBean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.share.KeyShareViewModel) variable);
        }
        else if (BR.friendBean == variableId) {
            setFriendBean((com.quariria.dk.http.response.friends.FriendBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 drives the licence and model views through mask 0x9.
     */
    public void setVehicleBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean VehicleBean) {
        this.mVehicleBean = VehicleBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vehicleBean);
        super.requestRebind();
    }
    /**
     * Bit 0x2 drives only the title, through mask 0xa.
     */
    public void setViewModel(@Nullable com.quariria.dk.activity.share.KeyShareViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Bit 0x4 drives hint visibility, name and phone through mask 0xc. Null means no friend has
     * been chosen.
     */
    public void setFriendBean(@Nullable com.quariria.dk.http.response.friends.FriendBean FriendBean) {
        this.mFriendBean = FriendBean;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.friendBean);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swap the flags out under the lock, so that setters running during the pass queue their
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quariria.dk.http.response.vehicles.VehicleBean vehicleBean = mVehicleBean;
        com.quariria.dk.activity.share.KeyShareViewModel viewModel = mViewModel;
        com.quariria.dk.http.response.friends.FriendBean friendBean = mFriendBean;

        boolean plateNoIsEmpty = false;
        java.lang.String vehicleBeanVinNo = null;
        java.lang.String vehicleBeanVmsNo = null;
        java.lang.String vehicleBeanPlateNo = null;
        java.lang.String licenseText = null;
        java.lang.String title = null;
        int defaultTvVisibility = 0;
        java.lang.String friendBeanRemark = null;
        java.lang.String userNameText = null;
        java.lang.String friendBeanUserName = null;
        boolean friendBeanRemarkNotEmpty = false;
        java.lang.String friendBeanPhoneNo = null;

        // 0x9 is the vehicle bit 0x1 plus 0x8. A null bean leaves the plate and model null.
        if ((dirtyFlags & 0x9L) != 0) {



                if (vehicleBean != null) {
                    // read vehicleBean.plateNo
                    vehicleBeanPlateNo = vehicleBean.getPlateNo();
                    // read vehicleBean.vmsNo
                    vehicleBeanVmsNo = vehicleBean.getVmsNo();
                }


                // read QuaririaPluginTextUtils.isEmpty(vehicleBeanPlateNo)
                plateNoIsEmpty = QuaririaPluginTextUtils.isEmpty(vehicleBeanPlateNo);
            // These branch bits are set on the local copy only. 0x200 marks an empty plate and
            // enables the VIN read below; 0x100 marks a plate that is present.
            if((dirtyFlags & 0x9L) != 0) {
                if(plateNoIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // 0xa is the viewModel bit 0x2 plus 0x8. A null viewModel leaves the title null.
        if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {
            // read viewModel.title
            title = viewModel.title;
        }
                // 0xc is the friend bit 0x4 plus 0x8. The remark and phone are read only from a
                // non-null friend.
                if ((dirtyFlags & 0xcL) != 0) {



                    if (friendBean != null) {
                        // read friendBean.remark
                        friendBeanRemark = friendBean.getRemark();
                        // read friendBean.phoneNo
                        friendBeanPhoneNo = friendBean.getPhoneNo();
                    }


                    // read friendBean == null
                    boolean friendBeanNull = (friendBean) == (null);
                // 0x80 marks no friend and 0x40 a chosen one. No later step tests either bit.
                if((dirtyFlags & 0xcL) != 0) {
                    if(friendBeanNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read QuaririaPluginTextUtils.isNotEmpty(friendBeanRemark)
                    friendBeanRemarkNotEmpty = QuaririaPluginTextUtils.isNotEmpty(friendBeanRemark);
                    // the default hint is shown only while no friend is chosen
                    defaultTvVisibility = friendBeanNull ? View.VISIBLE : View.GONE;
                // 0x10 marks a missing remark and enables the user-name read. 0x20 means the
                // remark will be shown.
                if((dirtyFlags & 0xcL) != 0) {
                    if(friendBeanRemarkNotEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        // Only an empty plate causes getVinNo to be called.
        if ((dirtyFlags & 0x200L) != 0 && vehicleBean != null) {
            // read vehicleBean.vinNo
            vehicleBeanVinNo = vehicleBean.getVinNo();
        }
        // For example, a friend with no remark sets 0x10, so getUserName is read and shown. A
        // friend with a remark skips the read and shows the remark.
        if ((dirtyFlags & 0x10L) != 0 && friendBean != null) {
            // read friendBean.userName
            friendBeanUserName = friendBean.getUserName();
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // the remark takes precedence over the user name
            userNameText = friendBeanRemarkNotEmpty ? friendBeanRemark : friendBeanUserName;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // the VIN stands in for a missing plate number
            licenseText = plateNoIsEmpty ? vehicleBeanVinNo : vehicleBeanPlateNo;
        }

        // Only a full refresh attaches the listener. Variable changes leave it as it is.
        if ((dirtyFlags & 0x8L) != 0) {
            this.back.setOnClickListener(mCallback2);
        }
                // With a null friend, the hint is VISIBLE and the name and phone are set to null
                // text. With a friend, the hint is GONE.
                if ((dirtyFlags & 0xcL) != 0) {
                    this.defaultTv.setVisibility(defaultTvVisibility);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTv, userNameText);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPhoneTv, friendBeanPhoneNo);
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.licenseTv, licenseText);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleType, vehicleBeanVmsNo);
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
                }
    }
    /**
     * sourceId is ignored because the back listener is the only callback. mViewModel is read once,
     * and a null model makes the click do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.quariria.dk.activity.share.KeyShareViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onBackClick();
        }
    }

    /**
     * No observable fields are registered, so no field change is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
