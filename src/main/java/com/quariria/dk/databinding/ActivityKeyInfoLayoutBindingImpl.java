/*
 * Binds the key-info screen's views to three variables: a key status string, a ShareInfoBean
 * carrying vehicle, user and key-period data, and a KeyInfoViewModel that supplies the title and
 * the back action. Each setter stores its value, sets its own bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock, derives the
 * display values, and writes only the views whose inputs changed. Bit 0x8 is the full-refresh bit
 * and is part of every group mask. The constructor calls invalidateAll, so the first pass fills
 * every bound view and attaches the back-button listener.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quariria.dk.BR;
import com.quariria.dk.R;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;

public class ActivityKeyInfoLayoutBindingImpl extends ActivityKeyInfoLayoutBinding implements com.quariria.dk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached only by their id go in slots 10 through 23 of the 24-entry array that
        // mapBindings fills. Slots 0 through 9 hold the root and the views this class writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.carLayout, 10);
        sViewsWithIds.put(R.id.carImg, 11);
        sViewsWithIds.put(R.id.shareToTv, 12);
        sViewsWithIds.put(R.id.userLayout, 13);
        sViewsWithIds.put(R.id.userHeader, 14);
        sViewsWithIds.put(R.id.carPermissionTv, 15);
        sViewsWithIds.put(R.id.permissionLayout, 16);
        sViewsWithIds.put(R.id.cmdDescTv, 17);
        sViewsWithIds.put(R.id.lineView, 18);
        sViewsWithIds.put(R.id.lineView1, 19);
        sViewsWithIds.put(R.id.updateBtn, 20);
        sViewsWithIds.put(R.id.revocationBtn, 21);
        sViewsWithIds.put(R.id.overUseBtn, 22);
        sViewsWithIds.put(R.id.bottomLine, 23);
    }
    /**
     * Listener for the back button. It is built with id 1, so clicks come back through
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityKeyInfoLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy once and returns the view array that the private
        // constructor unpacks by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityKeyInfoLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are tracked, which is why
        // onFieldChange returns false. The casts must follow the order of the superclass
        // constructor's parameters, so any slot that moves in sViewsWithIds must move here too.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[23]
            , (com.quariria.dk.widget.QuaririaCircleImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (com.quariria.dk.widget.QuaririaCircleImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clear the tags of the ten views in slots 0 through 9 (the root plus the nine views
        // executeBindings writes) once mapping has located them.
        this.back.setTag(null);
        this.keyStatusTv.setTag(null);
        this.licenseTv.setTag(null);
        this.rootView.setTag(null);
        this.shareEndTimeTv.setTag(null);
        this.startTimeTv.setTag(null);
        this.tvTitle.setTag(null);
        this.userNameTv.setTag(null);
        this.userPhoneTv.setTag(null);
        this.vehicleType.setTag(null);
        setRootTag(root);
        // The listener is created before invalidateAll so that the first binding pass has one to
        // attach to back.
        mCallback1 = new com.quariria.dk.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs: 0x8 alone is enough, because every mask tested in
        // executeBindings includes it.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from any setter call or invalidateAll until the next executeBindings resets
        // the field to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id this layout does not use leaves every field untouched and returns false.
        boolean variableSet = true;
        if (BR.keyStatus == variableId) {
            setKeyStatus((java.lang.String) variable);
        }
        else if (BR.vehicleBean == variableId) {
            setVehicleBean((com.quariria.dk.http.response.share.ShareInfoBean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.key.KeyInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 feeds only keyStatusTv's text, through mask 0x9. The text colour comes from
     * vehicleBean instead.
     */
    public void setKeyStatus(@Nullable java.lang.String KeyStatus) {
        this.mKeyStatus = KeyStatus;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.keyStatus);
        super.requestRebind();
    }
    /**
     * Bit 0x2 drives every vehicle-, user- and time-derived view through mask 0xa.
     */
    public void setVehicleBean(@Nullable com.quariria.dk.http.response.share.ShareInfoBean VehicleBean) {
        this.mVehicleBean = VehicleBean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vehicleBean);
        super.requestRebind();
    }
    /**
     * Bit 0x4 drives only the title, through mask 0xc. The back click reads mViewModel at click
     * time, so a click does not depend on a rebind.
     */
    public void setViewModel(@Nullable com.quariria.dk.activity.key.KeyInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Take and reset the flags in one locked step. A setter that runs during this pass then
        // sets fresh bits for the next rebind instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Snapshot the fields once so that every value in this pass comes from the same objects.
        java.lang.String keyStatus = mKeyStatus;
        com.quariria.dk.http.response.share.ShareInfoBean vehicleBean = mVehicleBean;
        com.quariria.dk.activity.key.KeyInfoViewModel viewModel = mViewModel;

        java.lang.String nickName = null;
        java.lang.String plateNo = null;
        java.lang.String phoneNo = null;
        java.lang.String vmsNo = null;
        java.lang.String startTimeText = null;
        java.lang.String expireTimeText = null;
        boolean plateNoEmpty = false;
        int keyStatusTvTextColor = 0;
        java.lang.String title = null;
        java.lang.String vinNo = null;
        java.lang.String licenseText = null;

        // 0xa is the vehicleBean bit 0x2 plus the full-refresh bit 0x8. With a null vehicleBean
        // every read stays null or 0, so the views are written with empty values rather than
        // skipped.
        if ((dirtyFlags & 0xaL) != 0) {
                int vehicleKeyStatus = 0;
                com.quariria.dk.http.response.share.ShareLuk luk = null;
                java.lang.String startTime = null;
                java.lang.String expireTime = null;

                // read KeyStatus.VALID.getStatus()
                int validStatus = com.quariria.dk.http.response.KeyStatus.VALID.getStatus();

                if (vehicleBean != null) {
                    // read vehicleBean.nickName
                    nickName = vehicleBean.getNickName();
                    // read vehicleBean.keyStatus
                    vehicleKeyStatus = vehicleBean.getKeyStatus();
                    // read vehicleBean.luk
                    luk = vehicleBean.getLuk();
                    // read vehicleBean.plateNo
                    plateNo = vehicleBean.getPlateNo();
                    // read vehicleBean.phoneNo
                    phoneNo = vehicleBean.getPhoneNo();
                    // read vehicleBean.vmsNo
                    vmsNo = vehicleBean.getVmsNo();
                }

                // read vehicleBean.keyStatus > KeyStatus.VALID.getStatus()
                boolean keyStatusGreaterThanValid = vehicleKeyStatus > validStatus;
                // read QuaririaPluginTextUtils.isEmpty(plateNo)
                plateNoEmpty = QuaririaPluginTextUtils.isEmpty(plateNo);
            // The branch bits 0x10/0x20 and 0x40/0x80 are set only on the local copy and record
            // which side of each condition was taken. 0x80 later gates the VIN read.
            if((dirtyFlags & 0xaL) != 0) {
                if(keyStatusGreaterThanValid) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(plateNoEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // When there is no key period (luk is null), both raw time strings stay null before
            // formatting.
            if (luk != null) {
                // read luk.expireTime
                expireTime = luk.getExpireTime();
                // read luk.startTime
                startTime = luk.getStartTime();
            }

                // If the bean's key status is greater than VALID's status, the text uses
                // hint_color; otherwise it uses dk_plugin_black. A null bean leaves the status at
                // 0 for this comparison.
                keyStatusTvTextColor = getColorFromResource(this.keyStatusTv, keyStatusGreaterThanValid ? R.color.hint_color : R.color.dk_plugin_black);
                // Both times are converted from UTC strings to display text with the same pattern
                // constant.
                expireTimeText = QuaririaPluginTimeUtil.UTCStr2Normal(expireTime, com.quariria.dk.util.QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
                startTimeText = QuaririaPluginTimeUtil.UTCStr2Normal(startTime, com.quariria.dk.util.QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
        }
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            // read viewModel.title
            title = viewModel.title;
        }
        // The VIN is fetched only when the plate was found empty (bit 0x80), so getVinNo is never
        // called on a bean whose plate is present.
        if ((dirtyFlags & 0x80L) != 0 && vehicleBean != null) {
            // read vehicleBean.vinNo
            vinNo = vehicleBean.getVinNo();
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // the VIN stands in for a missing plate number
            licenseText = plateNoEmpty ? vinNo : plateNo;
        }

        // Only a full refresh attaches the listener. Later variable changes leave it in place.
        if ((dirtyFlags & 0x8L) != 0) {
            this.back.setOnClickListener(mCallback1);
        }
        // 0x9 is the keyStatus bit 0x1 plus 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.keyStatusTv, keyStatus);
        }
                // All seven writes share mask 0xa because every value comes from vehicleBean.
                if ((dirtyFlags & 0xaL) != 0) {
                    this.keyStatusTv.setTextColor(keyStatusTvTextColor);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.licenseTv, licenseText);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareEndTimeTv, expireTimeText);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startTimeTv, startTimeText);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTv, nickName);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPhoneTv, phoneNo);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleType, vmsNo);
                }
        // 0xc is the viewModel bit 0x4 plus 0x8. A null viewModel sets the title to null.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    /**
     * sourceId is not checked, because the back listener with id 1 is the only one this class
     * creates. A null viewModel makes the click do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.quariria.dk.activity.key.KeyInfoViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onBackClick();
        }
    }

    /**
     * No observable fields are registered, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
