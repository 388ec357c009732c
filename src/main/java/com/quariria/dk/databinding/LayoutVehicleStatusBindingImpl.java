/*
 * Binds three values (a VehicleBean, an Integer connect status and a VehicleInfoStatusBean) to a
 * fixed set of ImageViews that draw a vehicle with door and lock overlays. Each setter stores its
 * value, sets one dirty bit and requests a rebind. executeBindings then takes and clears the dirty
 * bits under the object lock, derives drawables from vmiNo and visibilities from the status bean,
 * and applies only what the dirty bits cover. vmiNo chooses between the 975 and 800 drawable sets,
 * the connect status decides whether any overlay may show, and "975B" or "167D" decides which
 * status fields drive the trunk images. Branch bits set early in a pass decide which getters are
 * called later in it, so the order of the blocks matters.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.quariria.dk.BR;
import com.quariria.dk.R;

/**
 * Owns the eleven ImageViews and the root ConstraintLayout that the parent class does not expose.
 * It keeps no state besides the two dirty words and the three variables held by the parent.
 */
public class LayoutVehicleStatusBindingImpl extends LayoutVehicleStatusBinding {

    /**
     * Both tables are null because the layout includes no other layouts and has no id-only views,
     * so mapBindings finds every view through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The views at binding indices 2 to 11. Going by the drawables assigned in executeBindings, 2
     * to 5 show locks (right front, right behind, left front, left behind), 6 to 9 show doors
     * (left front, left behind, right front, right behind), 10 the trunk door and 11 the trunk
     * lock.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;
    /**
     * The root view at binding index 0. Besides mapping it, the constructor only clears its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // long field to indicate when bindings are dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Second dirty word for the branch bits that do not fit in mDirtyFlags. In mDirtyFlags, 0x1,
     * 0x2 and 0x4 mark vehicleBean, connectStatus and vehicleStatusBean, and 0x8 marks a full
     * invalidate. So mask 0x9 means vehicleBean or all, 0xa means connectStatus or all, 0xe means
     * connectStatus, status bean or all, and 0xf means anything. Higher bits in both words are
     * only ever set on executeBindings' local copies. The all-ones start value is replaced by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags_1 = 0xffffffffffffffffL;

    /**
     * Public entry point. It asks mapBindings to collect the 13 tagged views under root into an
     * array indexed by binding number, then hands that array to the private constructor.
     */
    public LayoutVehicleStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the views out of the bindings array by fixed index, so the array must hold exactly the
     * view types cast here or a ClassCastException follows.
     */
    private LayoutVehicleStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the parent that no observable fields are tracked. The views at indices 12
        // and 1 go to the parent's public view fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the binding tag that mapBindings used to find each view, so the tags cannot be
        // confused with tags set later by other code.
        this.centerImg.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vehicleStatusImg.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so every view gets a
        // value even if no setter is ever called.
        invalidateAll();
    }

    /**
     * Sets only the 0x8 bit. Every block in executeBindings tests a mask that includes 0x8, so a
     * full invalidate recomputes and applies every view. Clearing mDirtyFlags_1 drops the all-ones
     * start value, which holds only branch bits and is never read from the field.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
                mDirtyFlags_1 = 0x0L;
        }
        // Called outside the lock so the rebind scheduling does not run while this object is held.
        requestRebind();
    }

    /**
     * True while either dirty word is non-zero, that is, after a setter or invalidateAll and
     * before executeBindings has taken the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used with BR ids. It returns false for an id this layout does not declare,
     * and a value of the wrong class fails the cast in the matching setter. A null value is passed
     * through and handled by each setter.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vehicleBean == variableId) {
            setVehicleBean((com.quariria.dk.http.response.vehicles.VehicleBean) variable);
        }
        else if (BR.connectStatus == variableId) {
            setConnectStatus((java.lang.Integer) variable);
        }
        else if (BR.vehicleStatusBean == variableId) {
            setVehicleStatusBean((com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean) variable);
        }
        else {
            // Unknown ids are ignored rather than thrown on, so callers can offer variables a
            // layout does not use.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new bean before marking it dirty, so a pass that sees the 0x1 bit also sees the
     * new value. 0x1 later triggers both the drawable choice and the vmiNo re-read.
     */
    @Override
    public void setVehicleBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean VehicleBean) {
        this.mVehicleBean = VehicleBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding itself, then requests the pass that applies the
        // change to the views.
        notifyPropertyChanged(BR.vehicleBean);
        super.requestRebind();
    }
    /**
     * Bit 0x2 feeds every mask from 0xa upward, so a new status reaches the centre and status
     * images, all door and lock visibilities, and the trunk.
     */
    @Override
    public void setConnectStatus(@Nullable java.lang.Integer ConnectStatus) {
        this.mConnectStatus = ConnectStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.connectStatus);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in masks 0xe and 0xf but not in 0x9 or 0xa, so a new status bean updates door,
     * lock and trunk visibility but leaves drawables and the centre images untouched.
     */
    @Override
    public void setVehicleStatusBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean VehicleStatusBean) {
        this.mVehicleStatusBean = VehicleStatusBean;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vehicleStatusBean);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so this always reports that nothing changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Single pass that reads the three variables, derives every drawable and visibility, and
     * writes only to views whose inputs are dirty. Null inputs never throw: a null bean or vmiNo
     * counts as not "975B" or "167D", a null status bean leaves every flag false, and a null
     * connect status counts as disconnected.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        // Copies and clears the dirty words in one locked step, so a setter that runs during this
        // pass sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // Reads the variables once into locals, so one pass works on one consistent set of values
        // even if a setter replaces a field meanwhile.
        com.quariria.dk.http.response.vehicles.VehicleBean vehicleBean = mVehicleBean;
        java.lang.Integer connectStatus = mConnectStatus;
        com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean vehicleStatusBean = mVehicleStatusBean;
        java.lang.String vehicleBeanVmiNo = null;
        boolean vehicleBeanVmiNoEqual975B = false;
        boolean connectStatusIsVehicle = false;
        int centerImgVisibility = 0;
        int vehicleStatusImgVisibility = 0;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview7AndroidDrawableIcDoor975LeftBehindMboundview7AndroidDrawableIcDoor800LeftBehind = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview6AndroidDrawableIcDoor975LeftFrontMboundview6AndroidDrawableIcDoor800LeftFront = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview9AndroidDrawableIcDoor975RightBehindMboundview9AndroidDrawableIcDoor800RightBehind = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview3AndroidDrawableIcLock975RightBehindMboundview3AndroidDrawableIcLock800RightBehind = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview10AndroidDrawableIcDoor975TrunkMboundview10AndroidDrawableIcDoor800Trunk = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview5AndroidDrawableIcLock975LeftBehindMboundview5AndroidDrawableIcLock800LeftBehind = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview8AndroidDrawableIcDoor975RightFrontMboundview8AndroidDrawableIcDoor800RightFront = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview4AndroidDrawableIcLock975LeftFrontMboundview4AndroidDrawableIcLock800LeftFront = null;
        android.graphics.drawable.Drawable vmInoEqual975VehicleStatusImgAndroidDrawableIcConnectedVehicleVehicleStatusImgAndroidDrawableIcConnected800B = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview11AndroidDrawableIcLock975TrunkMboundview11AndroidDrawableIcLock800Trunk = null;
        android.graphics.drawable.Drawable vmInoEqual975Mboundview2AndroidDrawableIcLock975RightFrontMboundview2AndroidDrawableIcLock800RightFront = null;
        boolean vehicleStatusBeanRightFrontDoorOpen = false;
        boolean vehicleStatusBeanLeftFrontDoorLock = false;
        boolean vehicleStatusBeanRightBehindDoorLock = false;
        boolean vehicleStatusBeanLeftBehindDoorOpen = false;
        boolean vehicleStatusBeanRightFrontDoorLock = false;
        boolean vehicleStatusBeanLeftFrontDoorOpen = false;
        boolean vehicleStatusBeanRightBehindDoorOpen = false;
        boolean vehicleStatusBeanLeftBehindDoorLock = false;

        // Runs when vehicleBean changed or on a full invalidate. It picks between the 975 and 800
        // drawables for all eleven images.
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null bean, vmiNo stays null, the "975B" test stays false, and the 800
                // drawables are chosen.
                if (vehicleBean != null) {
                    // read vehicleBean.vmiNo
                    vehicleBeanVmiNo = vehicleBean.getVmiNo();
                }

                // read vehicleBean.vmiNo.equals("975B")
                if (vehicleBeanVmiNo != null) {
                    vehicleBeanVmiNoEqual975B = vehicleBeanVmiNo.equals("975B");
                }
            if((dirtyFlags & 0x9L) != 0) {
                // Records which side of the "975B" test was taken. Of these bits, the only ones
                // later blocks test are 0x200000000000000 and dirtyFlags_1 0x8000000 (set further
                // down), which lead to reading trunkOpen and trunkDoorOpen.
                if(vehicleBeanVmiNoEqual975B) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x800000000000L;
                        dirtyFlags |= 0x8000000000000L;
                        dirtyFlags |= 0x20000000000000L;
                    dirtyFlags_1 |= 0x2000L;
                    dirtyFlags_1 |= 0x8000L;
                    dirtyFlags_1 |= 0x80000L;
                    dirtyFlags_1 |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x400000000000L;
                        dirtyFlags |= 0x4000000000000L;
                        dirtyFlags |= 0x10000000000000L;
                    dirtyFlags_1 |= 0x1000L;
                    dirtyFlags_1 |= 0x4000L;
                    dirtyFlags_1 |= 0x40000L;
                    dirtyFlags_1 |= 0x1000000L;
                }
            }
            // This and the next check need bits set only by the connected branch below, which has
            // not run yet at this point. They take effect when the same logic repeats after the
            // connect status is known.
            if((dirtyFlags_1 & 0x20000L) != 0) {
                if(vehicleBeanVmiNoEqual975B) {
                        dirtyFlags |= 0x200000000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000000L;
                }
            }
            if((dirtyFlags & 0x200000000L) != 0) {
                if(vehicleBeanVmiNoEqual975B) {
                    dirtyFlags_1 |= 0x8000000L;
                }
                else {
                    dirtyFlags_1 |= 0x4000000L;
                }
            }

            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_door_right_front : @drawable/ic_800_door_right_front
            vmInoEqual975Mboundview8AndroidDrawableIcDoor975RightFrontMboundview8AndroidDrawableIcDoor800RightFront = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView8, R.drawable.ic_975_door_right_front) : getDrawableFromResource(mboundView8, R.drawable.ic_800_door_right_front);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_lock_right_behind : @drawable/ic_800_lock_right_behind
            vmInoEqual975Mboundview3AndroidDrawableIcLock975RightBehindMboundview3AndroidDrawableIcLock800RightBehind = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView3, R.drawable.ic_975_lock_right_behind) : getDrawableFromResource(mboundView3, R.drawable.ic_800_lock_right_behind);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_door_right_behind : @drawable/ic_800_door_right_behind
            vmInoEqual975Mboundview9AndroidDrawableIcDoor975RightBehindMboundview9AndroidDrawableIcDoor800RightBehind = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView9, R.drawable.ic_975_door_right_behind) : getDrawableFromResource(mboundView9, R.drawable.ic_800_door_right_behind);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_door_left_behind : @drawable/ic_800_door_left_behind
            vmInoEqual975Mboundview7AndroidDrawableIcDoor975LeftBehindMboundview7AndroidDrawableIcDoor800LeftBehind = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView7, R.drawable.ic_975_door_left_behind) : getDrawableFromResource(mboundView7, R.drawable.ic_800_door_left_behind);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_lock_right_front : @drawable/ic_800_lock_right_front
            vmInoEqual975Mboundview2AndroidDrawableIcLock975RightFrontMboundview2AndroidDrawableIcLock800RightFront = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView2, R.drawable.ic_975_lock_right_front) : getDrawableFromResource(mboundView2, R.drawable.ic_800_lock_right_front);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_door_left_front : @drawable/ic_800_door_left_front
            vmInoEqual975Mboundview6AndroidDrawableIcDoor975LeftFrontMboundview6AndroidDrawableIcDoor800LeftFront = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView6, R.drawable.ic_975_door_left_front) : getDrawableFromResource(mboundView6, R.drawable.ic_800_door_left_front);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_lock_left_behind : @drawable/ic_800_lock_left_behind
            vmInoEqual975Mboundview5AndroidDrawableIcLock975LeftBehindMboundview5AndroidDrawableIcLock800LeftBehind = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView5, R.drawable.ic_975_lock_left_behind) : getDrawableFromResource(mboundView5, R.drawable.ic_800_lock_left_behind);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_door_trunk : @drawable/ic_800_door_trunk
            vmInoEqual975Mboundview10AndroidDrawableIcDoor975TrunkMboundview10AndroidDrawableIcDoor800Trunk = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView10, R.drawable.ic_975_door_trunk) : getDrawableFromResource(mboundView10, R.drawable.ic_800_door_trunk);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_lock_left_front : @drawable/ic_800_lock_left_front
            vmInoEqual975Mboundview4AndroidDrawableIcLock975LeftFrontMboundview4AndroidDrawableIcLock800LeftFront = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView4, R.drawable.ic_975_lock_left_front) : getDrawableFromResource(mboundView4, R.drawable.ic_800_lock_left_front);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_connected_vehicle : @drawable/ic_connected_800b
            vmInoEqual975VehicleStatusImgAndroidDrawableIcConnectedVehicleVehicleStatusImgAndroidDrawableIcConnected800B = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(vehicleStatusImg, R.drawable.ic_connected_vehicle) : getDrawableFromResource(vehicleStatusImg, R.drawable.ic_connected_800b);
            // read vehicleBean.vmiNo.equals("975B") ? @drawable/ic_975_lock_trunk : @drawable/ic_800_lock_trunk
            vmInoEqual975Mboundview11AndroidDrawableIcLock975TrunkMboundview11AndroidDrawableIcLock800Trunk = vehicleBeanVmiNoEqual975B ? getDrawableFromResource(mboundView11, R.drawable.ic_975_lock_trunk) : getDrawableFromResource(mboundView11, R.drawable.ic_800_lock_trunk);
        }
        // Any dirty bit leads here. safeUnbox turns a null connectStatus into 0, so only an
        // Integer equal to 9000004 counts as connected.
        if ((dirtyFlags & 0xfL) != 0) {

                // read connectStatus == 9000004
                connectStatusIsVehicle = (androidx.databinding.ViewDataBinding.safeUnbox(connectStatus)) == (9000004);
            // When connected, sets the eight bits that let the read block below call the four
            // door-open and four door-lock getters. When not connected, those getters are skipped
            // and their flags stay false.
            if((dirtyFlags & 0xeL) != 0) {
                if(connectStatusIsVehicle) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x8000000000L;
                        dirtyFlags |= 0x80000000000000L;
                        dirtyFlags |= 0x2000000000000000L;
                        dirtyFlags |= 0x8000000000000000L;
                    dirtyFlags_1 |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x4000000000L;
                        dirtyFlags |= 0x40000000000000L;
                        dirtyFlags |= 0x1000000000000000L;
                        dirtyFlags |= 0x4000000000000000L;
                    dirtyFlags_1 |= 0x400000L;
                }
            }
            // Records the branch for connectStatus or a full invalidate. No later block in this
            // pass tests these bits.
            if((dirtyFlags & 0xaL) != 0) {
                if(connectStatusIsVehicle) {
                        dirtyFlags |= 0x2000000L;
                    dirtyFlags_1 |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                    dirtyFlags_1 |= 0x400L;
                }
            }
            // When connected, sets 0x200000000 and dirtyFlags_1 0x20000. Those bits drive the
            // trunk logic and force the vmiNo re-read in the next block.
            if((dirtyFlags & 0xfL) != 0) {
                if(connectStatusIsVehicle) {
                        dirtyFlags |= 0x200000000L;
                    dirtyFlags_1 |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                    dirtyFlags_1 |= 0x10000L;
                }
            }

            // The two images swap. Connected hides centerImg and shows vehicleStatusImg;
            // disconnected does the opposite.
            if((dirtyFlags & 0xaL) != 0) {
                // read connectStatus == 9000004 ? View.GONE : View.VISIBLE
                centerImgVisibility = (connectStatusIsVehicle) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read connectStatus == 9000004 ? View.VISIBLE : View.GONE
                vehicleStatusImgVisibility = (connectStatusIsVehicle) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }
        // Repeats the vmiNo read and "975B" branch once connected. This covers a pass where only
        // connectStatus or the status bean changed, in which case the first block did not run and
        // vehicleBeanVmiNo would otherwise still be null. For example, with vmiNo "975B" and
        // connected, this sets dirtyFlags_1 0x8000000 and 0x200000000000000 so trunkDoorOpen and
        // trunkOpen get read.
        if ((dirtyFlags & 0x200000000L) != 0 || (dirtyFlags_1 & 0x20000L) != 0) {

                // read vehicleBean != null ? vehicleBean.vmiNo : vehicleBeanVmiNo
                vehicleBeanVmiNo = (vehicleBean != null) ? vehicleBean.getVmiNo() : vehicleBeanVmiNo;

                // read vehicleBean.vmiNo.equals("975B")
                if (vehicleBeanVmiNo != null) {
                    vehicleBeanVmiNoEqual975B = vehicleBeanVmiNo.equals("975B");
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(vehicleBeanVmiNoEqual975B) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x800000000000L;
                        dirtyFlags |= 0x8000000000000L;
                        dirtyFlags |= 0x20000000000000L;
                    dirtyFlags_1 |= 0x2000L;
                    dirtyFlags_1 |= 0x8000L;
                    dirtyFlags_1 |= 0x80000L;
                    dirtyFlags_1 |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x400000000000L;
                        dirtyFlags |= 0x4000000000000L;
                        dirtyFlags |= 0x10000000000000L;
                    dirtyFlags_1 |= 0x1000L;
                    dirtyFlags_1 |= 0x4000L;
                    dirtyFlags_1 |= 0x40000L;
                    dirtyFlags_1 |= 0x1000000L;
                }
            }
            if((dirtyFlags_1 & 0x20000L) != 0) {
                if(vehicleBeanVmiNoEqual975B) {
                        dirtyFlags |= 0x200000000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000000L;
                }
            }
            if((dirtyFlags & 0x200000000L) != 0) {
                if(vehicleBeanVmiNoEqual975B) {
                    dirtyFlags_1 |= 0x8000000L;
                }
                else {
                    dirtyFlags_1 |= 0x4000000L;
                }
            }
        }
        // The mask is the union of the eight bits set by the connected branch. The door and lock
        // getters are therefore only called while connected, and only when the bean is non-null.
        if ((dirtyFlags & 0xa080008000802200L) != 0 || (dirtyFlags_1 & 0x800000L) != 0) {

                // Each getter has its own bit so a getter runs only if a later block will use its
                // value.
                if((dirtyFlags & 0x800000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.rightFrontDoorOpen
                            vehicleStatusBeanRightFrontDoorOpen = vehicleStatusBean.isRightFrontDoorOpen();
                        }
                }
                if((dirtyFlags & 0x2000000000000000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.leftFrontDoorLock
                            vehicleStatusBeanLeftFrontDoorLock = vehicleStatusBean.isLeftFrontDoorLock();
                        }
                }
                if((dirtyFlags & 0x8000000000000000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.rightBehindDoorLock
                            vehicleStatusBeanRightBehindDoorLock = vehicleStatusBean.isRightBehindDoorLock();
                        }
                }
                if((dirtyFlags & 0x2000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.leftBehindDoorOpen
                            vehicleStatusBeanLeftBehindDoorOpen = vehicleStatusBean.isLeftBehindDoorOpen();
                        }
                }
                if((dirtyFlags & 0x8000000000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.rightFrontDoorLock
                            vehicleStatusBeanRightFrontDoorLock = vehicleStatusBean.isRightFrontDoorLock();
                        }
                }
                if((dirtyFlags_1 & 0x800000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.leftFrontDoorOpen
                            vehicleStatusBeanLeftFrontDoorOpen = vehicleStatusBean.isLeftFrontDoorOpen();
                        }
                }
                if((dirtyFlags & 0x200L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.rightBehindDoorOpen
                            vehicleStatusBeanRightBehindDoorOpen = vehicleStatusBean.isRightBehindDoorOpen();
                        }
                }
                if((dirtyFlags & 0x80000000000000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.leftBehindDoorLock
                            vehicleStatusBeanLeftBehindDoorLock = vehicleStatusBean.isLeftBehindDoorLock();
                        }
                }
        }
        int doorRightFrontVisibility = 0;
        int doorLeftBehindVisibility = 0;
        int doorRightBehindVisibility = 0;
        int doorLeftFrontVisibility = 0;
        // Door overlays are recomputed when connectStatus, the status bean or everything is dirty.
        // A door image is VISIBLE only when connected and that door reports open.
        if((dirtyFlags & 0xeL) != 0) {
            // door states are only shown while connected
            boolean showRightBehindDoor = connectStatusIsVehicle ? vehicleStatusBeanRightBehindDoorOpen : false;
            boolean showLeftBehindDoor = connectStatusIsVehicle ? vehicleStatusBeanLeftBehindDoorOpen : false;
            boolean showRightFrontDoor = connectStatusIsVehicle ? vehicleStatusBeanRightFrontDoorOpen : false;
            // Forcing the lock flags false while disconnected makes every lock below resolve to
            // GONE, whatever the status bean says.
            if(!connectStatusIsVehicle) {
                    vehicleStatusBeanRightFrontDoorLock = false;
                    vehicleStatusBeanLeftBehindDoorLock = false;
                    vehicleStatusBeanLeftFrontDoorLock = false;
                    vehicleStatusBeanRightBehindDoorLock = false;
                }
            boolean showLeftFrontDoor = connectStatusIsVehicle ? vehicleStatusBeanLeftFrontDoorOpen : false;

            // Each lock flag that is true sets a bit that lets the next read block compute whether
            // that door is closed. A false flag skips the read, and that lock stays hidden.
            if((dirtyFlags & 0xeL) != 0) {
                if(showRightBehindDoor) {
                        dirtyFlags |= 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(showLeftBehindDoor) {
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(showRightFrontDoor) {
                        dirtyFlags_1 |= 0x2L;
                }
                else {
                        dirtyFlags_1 |= 0x1L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanRightFrontDoorLock) {
                        dirtyFlags |= 0x2000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanLeftBehindDoorLock) {
                        dirtyFlags_1 |= 0x20000000L;
                }
                else {
                        dirtyFlags_1 |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanLeftFrontDoorLock) {
                        dirtyFlags_1 |= 0x20L;
                }
                else {
                        dirtyFlags_1 |= 0x10L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanRightBehindDoorLock) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(showLeftFrontDoor) {
                        dirtyFlags |= 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000L;
                }
            }

            // For example, connected with leftFrontDoorOpen true gives doorLeftFrontVisibility
            // VISIBLE. With any disconnected status, all four door images are GONE.
            doorRightFrontVisibility = (showRightFrontDoor) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            doorLeftBehindVisibility = (showLeftBehindDoor) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            doorRightBehindVisibility = (showRightBehindDoor) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            doorLeftFrontVisibility = (showLeftFrontDoor) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        else {
            // With no relevant dirty bit, the lock flags are cleared so the lock block below
            // cannot act on stale values. That block is skipped in this case anyway.
            vehicleStatusBeanRightFrontDoorLock = false;
            vehicleStatusBeanLeftFrontDoorLock = false;
            vehicleStatusBeanRightBehindDoorLock = false;
            vehicleStatusBeanLeftBehindDoorLock = false;
        }
        boolean vehicleStatusBeanLeftBehindDoorClosed = false;
        boolean vehicleStatusBeanLeftFrontDoorClosed = false;
        boolean vehicleStatusBeanRightBehindDoorClosed = false;
        boolean vehicleStatusBeanRightFrontDoorClosed = false;
        boolean vehicleStatusBeanTrunkOpen = false;
        boolean vehicleStatusBeanTrunkDoorOpen = false;
        // Computes "closed" only for doors whose lock flag is true, and reads the two trunk fields
        // only on the connected "975B" path.
        if ((dirtyFlags & 0x202000000000800L) != 0 || (dirtyFlags_1 & 0x28000020L) != 0) {

                // With a null bean the fallback is the earlier open flag, which is false, so
                // closed would be true. The lock flag cannot be true without a bean, though, so
                // this branch is not reached then.
                if((dirtyFlags & 0x2000000000000L) != 0) {
                        // read !vehicleStatusBean.rightFrontDoorOpen
                        vehicleStatusBeanRightFrontDoorClosed = !((vehicleStatusBean != null) ? vehicleStatusBean.isRightFrontDoorOpen() : vehicleStatusBeanRightFrontDoorOpen);
                }
                // Reached only when connected and vmiNo is "975B".
                if((dirtyFlags_1 & 0x8000000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.trunkDoorOpen
                            vehicleStatusBeanTrunkDoorOpen = vehicleStatusBean.isTrunkDoorOpen();
                        }
                }
                if((dirtyFlags_1 & 0x20000000L) != 0) {
                        // read !vehicleStatusBean.leftBehindDoorOpen
                        vehicleStatusBeanLeftBehindDoorClosed = !((vehicleStatusBean != null) ? vehicleStatusBean.isLeftBehindDoorOpen() : vehicleStatusBeanLeftBehindDoorOpen);
                }
                if((dirtyFlags_1 & 0x20L) != 0) {
                        // read !vehicleStatusBean.leftFrontDoorOpen
                        vehicleStatusBeanLeftFrontDoorClosed = !((vehicleStatusBean != null) ? vehicleStatusBean.isLeftFrontDoorOpen() : vehicleStatusBeanLeftFrontDoorOpen);
                }
                if((dirtyFlags & 0x800L) != 0) {
                        // read !vehicleStatusBean.rightBehindDoorOpen
                        vehicleStatusBeanRightBehindDoorClosed = !((vehicleStatusBean != null) ? vehicleStatusBean.isRightBehindDoorOpen() : vehicleStatusBeanRightBehindDoorOpen);
                }
                if((dirtyFlags & 0x200000000000000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.trunkOpen
                            vehicleStatusBeanTrunkOpen = vehicleStatusBean.isTrunkOpen();
                        }
                }
        }
        int lockLeftFrontVisibility = 0;
        int lockRightFrontVisibility = 0;
        int lockRightBehindVisibility = 0;
        int lockLeftBehindVisibility = 0;
        // For example, connected with leftFrontDoorLock true and leftFrontDoorOpen false shows the
        // left front lock and hides its door. If both are true, the door shows and the lock is
        // hidden.
        if((dirtyFlags & 0xeL) != 0) {
            // a lock is shown only when the door is locked and closed
            if(!vehicleStatusBeanRightBehindDoorLock) {
                    vehicleStatusBeanRightBehindDoorClosed = false;
                }
            if(!vehicleStatusBeanRightFrontDoorLock) {
                    vehicleStatusBeanRightFrontDoorClosed = false;
                }
            if(!vehicleStatusBeanLeftFrontDoorLock) {
                    vehicleStatusBeanLeftFrontDoorClosed = false;
                }
            if(!vehicleStatusBeanLeftBehindDoorLock) {
                    vehicleStatusBeanLeftBehindDoorClosed = false;
                }
            // These bits are not tested later in this pass.
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanRightBehindDoorClosed) {
                        dirtyFlags_1 |= 0x8L;
                }
                else {
                        dirtyFlags_1 |= 0x4L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanRightFrontDoorClosed) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanLeftFrontDoorClosed) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(vehicleStatusBeanLeftBehindDoorClosed) {
                        dirtyFlags_1 |= 0x200000L;
                }
                else {
                        dirtyFlags_1 |= 0x100000L;
                }
            }

            // Each lock image shows only when its closed flag survived the lock check above;
            // otherwise it is GONE.
            lockLeftFrontVisibility = (vehicleStatusBeanLeftFrontDoorClosed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            lockRightFrontVisibility = (vehicleStatusBeanRightFrontDoorClosed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            lockRightBehindVisibility = (vehicleStatusBeanRightBehindDoorClosed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            lockLeftBehindVisibility = (vehicleStatusBeanLeftBehindDoorClosed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // dirtyFlags_1 0x20000 is set only when connected. trunkOpen counts only for "975B", and a
        // false result sets 0x40000 so the "167D" fallback is tried.
        if((dirtyFlags_1 & 0x20000L) != 0) {
            if(!vehicleBeanVmiNoEqual975B) {
                    vehicleStatusBeanTrunkOpen = false;
                }
            if((dirtyFlags_1 & 0x20000L) != 0) {
                if(vehicleStatusBeanTrunkOpen) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        else {
            vehicleStatusBeanTrunkOpen = false;
        }
        boolean vehicleStatusBeanTrunkDoorOpen975B = false;
        // 0x200000000 is set only when connected. trunkDoorOpen counts only for "975B", and a
        // false result sets 0x100000 to try the "167D" fallback.
        if((dirtyFlags & 0x200000000L) != 0) {
            vehicleStatusBeanTrunkDoorOpen975B = vehicleBeanVmiNoEqual975B ? vehicleStatusBeanTrunkDoorOpen : false;
            if((dirtyFlags & 0x200000000L) != 0) {
                if(vehicleStatusBeanTrunkDoorOpen975B) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        boolean vehicleBeanVmiNoEqual167D = false;
        // Tested only when a "975B" trunk value came out false. A null vmiNo leaves the result
        // false.
        if ((dirtyFlags & 0x140000L) != 0) {

                // read vehicleBean.vmiNo.equals("167D")
                if (vehicleBeanVmiNo != null) {
                    vehicleBeanVmiNoEqual167D = vehicleBeanVmiNo.equals("167D");
                }
            // For "167D", behindDoor takes over from trunkOpen.
            if((dirtyFlags & 0x40000L) != 0) {
                if(vehicleBeanVmiNoEqual167D) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
            }
            // For "167D", behindDoorOpen takes over from trunkDoorOpen.
            if((dirtyFlags & 0x100000L) != 0) {
                if(vehicleBeanVmiNoEqual167D) {
                    dirtyFlags_1 |= 0x200L;
                }
                else {
                    dirtyFlags_1 |= 0x100L;
                }
            }
        }
        boolean vehicleStatusBeanBehindDoor = false;
        boolean vehicleStatusBeanBehindDoorOpen = false;
        if ((dirtyFlags & 0x800000000L) != 0 || (dirtyFlags_1 & 0x200L) != 0) {

                if((dirtyFlags & 0x800000000L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.behindDoor
                            vehicleStatusBeanBehindDoor = vehicleStatusBean.isBehindDoor();
                        }
                }
                if((dirtyFlags_1 & 0x200L) != 0) {

                        if (vehicleStatusBean != null) {
                            // read vehicleStatusBean.behindDoorOpen
                            vehicleStatusBeanBehindDoorOpen = vehicleStatusBean.isBehindDoorOpen();
                        }
                }
        }
        // trunk state: trunk fields for "975B", behind door fields for "167D"
        boolean showTrunkLock = ((dirtyFlags & 0x40000L) != 0 && vehicleBeanVmiNoEqual167D) ? vehicleStatusBeanBehindDoor : false;
        // Together with the line above, this starts the two trunk flags from the "167D" values.
        // The next checks then raise them with the "975B" values, giving: showTrunkLock equals
        // connected and ("975B" with trunkOpen, or "167D" with behindDoor).
        boolean showTrunkDoor = ((dirtyFlags & 0x100000L) != 0 && vehicleBeanVmiNoEqual167D) ? vehicleStatusBeanBehindDoorOpen : false;
        // When disconnected, showTrunkLock is forced false, which also drops any "167D" value.
        if((dirtyFlags_1 & 0x20000L) != 0) {
            if(vehicleStatusBeanTrunkOpen) {
                    showTrunkLock = true;
                }
        }
        else {
            showTrunkLock = false;
        }
        // Same pattern for the trunk door. For example, connected, vmiNo "975B" and trunkDoorOpen
        // true gives showTrunkDoor true and a VISIBLE trunk door image.
        if((dirtyFlags & 0x200000000L) != 0) {
            if(vehicleStatusBeanTrunkDoorOpen975B) {
                    showTrunkDoor = true;
                }
        }
        else {
            showTrunkDoor = false;
        }
        int doorTrunkVisibility = 0;
        // The connection check is repeated so a disconnected status always hides the trunk door
        // and blocks the trunk lock. The bits for showTrunkDoor are not tested later in this pass.
        if((dirtyFlags & 0xfL) != 0) {
            if(!connectStatusIsVehicle) {
                    showTrunkDoor = false;
                    showTrunkLock = false;
                }
            if((dirtyFlags & 0xfL) != 0) {
                if(showTrunkDoor) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                // A true showTrunkLock sets 0x800000000000000, which makes the next block read
                // whether the trunk door is closed.
                if(showTrunkLock) {
                        dirtyFlags |= 0x800000000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000000L;
                }
            }

            doorTrunkVisibility = (showTrunkDoor) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        else {
            showTrunkLock = false;
        }
        boolean vehicleStatusBeanTrunkDoorClosed = false;
        // A null bean falls back to the trunkDoorOpen local. That local is false when no bean was
        // read, so the result is true, but showTrunkLock cannot be true without a bean.
        if((dirtyFlags & 0x800000000000000L) != 0) {
            // read !vehicleStatusBean.trunkDoorOpen
            vehicleStatusBeanTrunkDoorClosed = !((vehicleStatusBean != null) ? vehicleStatusBean.isTrunkDoorOpen() : vehicleStatusBeanTrunkDoorOpen);
        }
        // A hidden showTrunkLock forces trunkDoorClosed false, which hides the trunk lock. A true
        // trunkDoorClosed sets 0x20000000 so behindDoorOpen is checked next.
        if((dirtyFlags & 0xfL) != 0) {
            if(!showTrunkLock) {
                    vehicleStatusBeanTrunkDoorClosed = false;
                }
            if((dirtyFlags & 0xfL) != 0) {
                if(vehicleStatusBeanTrunkDoorClosed) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
        }
        else {
            vehicleStatusBeanTrunkDoorClosed = false;
        }
        boolean vehicleStatusBeanBehindDoorClosed = false;
        // With a null bean, the fallback is the behindDoorOpen local read earlier in this pass, or
        // false if it was not read.
        if((dirtyFlags & 0x20000000L) != 0) {
            // read !vehicleStatusBean.behindDoorOpen
            vehicleStatusBeanBehindDoorClosed = !((vehicleStatusBean != null) ? vehicleStatusBean.isBehindDoorOpen() : vehicleStatusBeanBehindDoorOpen);
        }
        // The trunk lock is VISIBLE only when both closed flags are true. For example, connected,
        // vmiNo "975B", trunkOpen true, trunkDoorOpen false and behindDoorOpen false gives
        // VISIBLE. The VISIBLE result when no low bit is dirty is never applied, because the
        // setter below uses the same 0xf mask.
        int lockTrunkVisibility = ((dirtyFlags & 0xfL) != 0 && (!vehicleStatusBeanTrunkDoorClosed || !vehicleStatusBeanBehindDoorClosed)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Applied on a connectStatus change or a full invalidate.
            this.centerImg.setVisibility(centerImgVisibility);
            this.vehicleStatusImg.setVisibility(vehicleStatusImgVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView10, vmInoEqual975Mboundview10AndroidDrawableIcDoor975TrunkMboundview10AndroidDrawableIcDoor800Trunk);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView11, vmInoEqual975Mboundview11AndroidDrawableIcLock975TrunkMboundview11AndroidDrawableIcLock800Trunk);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, vmInoEqual975Mboundview2AndroidDrawableIcLock975RightFrontMboundview2AndroidDrawableIcLock800RightFront);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, vmInoEqual975Mboundview3AndroidDrawableIcLock975RightBehindMboundview3AndroidDrawableIcLock800RightBehind);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView4, vmInoEqual975Mboundview4AndroidDrawableIcLock975LeftFrontMboundview4AndroidDrawableIcLock800LeftFront);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView5, vmInoEqual975Mboundview5AndroidDrawableIcLock975LeftBehindMboundview5AndroidDrawableIcLock800LeftBehind);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView6, vmInoEqual975Mboundview6AndroidDrawableIcDoor975LeftFrontMboundview6AndroidDrawableIcDoor800LeftFront);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView7, vmInoEqual975Mboundview7AndroidDrawableIcDoor975LeftBehindMboundview7AndroidDrawableIcDoor800LeftBehind);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView8, vmInoEqual975Mboundview8AndroidDrawableIcDoor975RightFrontMboundview8AndroidDrawableIcDoor800RightFront);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView9, vmInoEqual975Mboundview9AndroidDrawableIcDoor975RightBehindMboundview9AndroidDrawableIcDoor800RightBehind);
            ImageViewBindingAdapter.setImageDrawable(this.vehicleStatusImg, vmInoEqual975VehicleStatusImgAndroidDrawableIcConnectedVehicleVehicleStatusImgAndroidDrawableIcConnected800B);
        }
        // The trunk images use mask 0xf because they depend on vmiNo as well as the connect status
        // and status bean.
        if((dirtyFlags & 0xfL) != 0) {
            this.mboundView10.setVisibility(doorTrunkVisibility);
            this.mboundView11.setVisibility(lockTrunkVisibility);
        }
        // The four door and four lock images share mask 0xe. They do not depend on vmiNo, so a
        // vehicleBean-only change leaves their visibility as it was.
        if((dirtyFlags & 0xeL) != 0) {
            this.mboundView2.setVisibility(lockRightFrontVisibility);
            this.mboundView3.setVisibility(lockRightBehindVisibility);
            this.mboundView4.setVisibility(lockLeftFrontVisibility);
            this.mboundView5.setVisibility(lockLeftBehindVisibility);
            this.mboundView6.setVisibility(doorLeftFrontVisibility);
            this.mboundView7.setVisibility(doorLeftBehindVisibility);
            this.mboundView8.setVisibility(doorRightFrontVisibility);
            this.mboundView9.setVisibility(doorRightBehindVisibility);
        }
    }
}
