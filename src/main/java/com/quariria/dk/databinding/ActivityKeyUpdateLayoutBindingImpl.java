/*
 * Concrete binding for the key update screen: it maps the layout's views into a slot array, copies
 * ShareInfoBean fields and the view model's title into text views, and sends back-button clicks to
 * the view model. Each setter ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under a lock and refreshes only the views whose inputs changed.
 * Bit 0x1 stands for the vehicle bean, 0x2 for the view model and 0x4 for a full refresh. Bits 0x8
 * and 0x10 are added during a pass to choose between showing the plate number and the VIN.
 */
package com.quariria.dk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quariria.dk.BR;
import com.quariria.dk.R;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;

/**
 * Implementing Listener lets the shared click wrapper call back into _internalCallbackOnClick with
 * the source id it was built with.
 */
public class ActivityKeyUpdateLayoutBindingImpl extends ActivityKeyUpdateLayoutBinding implements com.quariria.dk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no binding expression to array slots 9 to 20. Slots 0 to
        // 8 hold the root and the views that carry expressions, which mapBindings finds by their
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.carLayout, 9);
        sViewsWithIds.put(R.id.carImg, 10);
        sViewsWithIds.put(R.id.shareToTv, 11);
        sViewsWithIds.put(R.id.userLayout, 12);
        sViewsWithIds.put(R.id.userHeader, 13);
        sViewsWithIds.put(R.id.carPermissionTv, 14);
        sViewsWithIds.put(R.id.permissionLayout, 15);
        sViewsWithIds.put(R.id.cmdDescTv, 16);
        sViewsWithIds.put(R.id.lineView, 17);
        sViewsWithIds.put(R.id.startTimeLayout, 18);
        sViewsWithIds.put(R.id.lineView1, 19);
        sViewsWithIds.put(R.id.shareBtn, 20);
    }
    /**
     * The back button's listener uses source id 1. It is built once in the constructor and
     * attached during the first binding pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ActivityKeyUpdateLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 21-slot array; a null sIncludes means the layout
        // has no included sub-layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityKeyUpdateLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered, which is why
        // onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.quariria.dk.widget.QuaririaCircleImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (com.quariria.dk.widget.QuaririaCircleImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate the expression views, so those views'
        // tags are free again.
        this.back.setTag(null);
        this.licenseTv.setTag(null);
        this.rootView.setTag(null);
        this.shareEndTimeTv.setTag(null);
        this.startTimeTv.setTag(null);
        this.tvTitle.setTag(null);
        this.userNameTv.setTag(null);
        this.userPhoneTv.setTag(null);
        this.vehicleType.setTag(null);
        // Stores this binding on the root so that a later bind(view) call returns this same
        // instance.
        setRootTag(root);
        // listeners
        mCallback4 = new com.quariria.dk.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass so the back listener is attached and the texts are
        // filled even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the value rather than ORing it. Bit 0x4 alone still passes both the 0x5
                // and 0x6 masks (for example, 0x4 & 0x5 = 0x4), so every view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any bit is waiting for a pass; the flag check itself is
            // synchronized.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so generic callers can
        // tell the variable was ignored.
        boolean variableSet = true;
        if (BR.vehicleBean == variableId) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setVehicleBean(@Nullable com.quariria.dk.http.response.share.ShareInfoBean VehicleBean) {
        // The field is written before the dirty bit is set, so the pass that sees the bit reads
        // the new value.
        this.mVehicleBean = VehicleBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vehicleBean);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.key.KeyInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a setter that runs during the
            // pass sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vehicleBeanNickName = null;
        com.quariria.dk.activity.key.KeyInfoViewModel viewModel = mViewModel;
        com.quariria.dk.http.response.ShareLuk vehicleBeanLuk = null;
        java.lang.String vehicleBeanGetPlateNo = null;
        java.lang.String vehicleBeanGetPhoneNo = null;
        com.quariria.dk.http.response.share.ShareInfoBean vehicleBean = mVehicleBean;
        java.lang.String timeFormat = null;
        java.lang.String vehicleBeanLukGetExpireTime = null;
        java.lang.String vehicleBeanGetVinNo = null;
        java.lang.String vehicleBeanLukGetStartTime = null;
        java.lang.String licenseNoVal = null;
        java.lang.String viewModelTitle = null;
        boolean vehicleBeanPlateNoIsEmpty = false;
        java.lang.String vehicleBeanLukGetExpireTimeVehicleUtilsUTCStr2Normal = null;
        java.lang.String vehicleBeanLukGetStartTimeVehicleUtilsUTCStr2Normal = null;
        java.lang.String vehicleBeanGetVmsNo = null;

        // The mask 0x6 selects a view model change or a full refresh; with a null view model the
        // title stays null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
        }
        // The mask 0x5 selects a vehicle bean change or a full refresh. A null bean leaves every
        // derived string null, and those nulls are still written to the views below.
        if ((dirtyFlags & 0x5L) != 0) {

                if (vehicleBean != null) {
                    // read vehicleBean.nickName
                    vehicleBeanNickName = vehicleBean.getNickName();
                    // read vehicleBean.luk
                    vehicleBeanLuk = vehicleBean.getLuk();
                    // read vehicleBean.plateNo
                    vehicleBeanGetPlateNo = vehicleBean.getPlateNo();
                    // read vehicleBean.phoneNo
                    vehicleBeanGetPhoneNo = vehicleBean.getPhoneNo();
                    // read vehicleBean.vmsNo
                    vehicleBeanGetVmsNo = vehicleBean.getVmsNo();
                }


                // When luk is null, both times stay null but are still passed to UTCStr2Normal
                // with the same format constant.
                if (vehicleBeanLuk != null) {
                    // read vehicleBean.luk.expireTime
                    vehicleBeanLukGetExpireTime = vehicleBeanLuk.getExpireTime();
                    // read vehicleBean.luk.startTime
                    vehicleBeanLukGetStartTime = vehicleBeanLuk.getStartTime();
                }
                // read timeFormat
                timeFormat = QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000;


                // read QuaririaPluginTextUtils.isEmpty(vehicleBean.plateNo)
                vehicleBeanPlateNoIsEmpty = QuaririaPluginTextUtils.isEmpty(vehicleBeanGetPlateNo);
            // Inside this branch the test always holds. It records which side of the plate-or-VIN
            // choice is needed, so the VIN getter below runs only when its value will be shown.
            if((dirtyFlags & 0x5L) != 0) {
                if(vehicleBeanPlateNoIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read QuaririaPluginTimeUtil.UTCStr2Normal(vehicleBean.luk.expireTime, timeFormat)
                vehicleBeanLukGetExpireTimeVehicleUtilsUTCStr2Normal = QuaririaPluginTimeUtil.UTCStr2Normal(vehicleBeanLukGetExpireTime, timeFormat);
                // read QuaririaPluginTimeUtil.UTCStr2Normal(vehicleBean.luk.startTime, timeFormat)
                vehicleBeanLukGetStartTimeVehicleUtilsUTCStr2Normal = QuaririaPluginTimeUtil.UTCStr2Normal(vehicleBeanLukGetStartTime, timeFormat);
        }
        // Reads the VIN only when bit 0x10 was set above, meaning the plate number was empty.
        if ((dirtyFlags & 0x10L) != 0) {

                if (vehicleBean != null) {
                    // read vehicleBean.vinNo
                    vehicleBeanGetVinNo = vehicleBean.getVinNo();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

                // read QuaririaPluginTextUtils.isEmpty(vehicleBean.plateNo) ? vehicleBean.vinNo : vehicleBean.plateNo
                licenseNoVal = vehicleBeanPlateNoIsEmpty ? vehicleBeanGetVinNo : vehicleBeanGetPlateNo;
        }
        // The listener never changes, so it is attached only on a full refresh rather than on
        // every variable change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.back.setOnClickListener(mCallback4);
        }
        // The six bean-driven texts are written together, whichever bean field actually changed.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.licenseTv, licenseNoVal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareEndTimeTv, vehicleBeanLukGetExpireTimeVehicleUtilsUTCStr2Normal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startTimeTv, vehicleBeanLukGetStartTimeVehicleUtilsUTCStr2Normal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTv, vehicleBeanNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userPhoneTv, vehicleBeanGetPhoneNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vehicleType, vehicleBeanGetVmsNo);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitle);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.quariria.dk.activity.key.KeyInfoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // When no view model is set, the click does nothing.
            viewModel.onBackClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vehicleBean
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): QuaririaPluginTextUtils.isEmpty(vehicleBean.plateNo) is false, vehicleBean.plateNo is shown
        flag 4 (0x10L): QuaririaPluginTextUtils.isEmpty(vehicleBean.plateNo) is true, vehicleBean.vinNo is shown
    flag mapping end*/
}
