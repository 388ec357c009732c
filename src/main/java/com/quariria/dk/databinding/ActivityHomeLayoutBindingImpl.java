/*
 * Concrete binding for the home screen. Construction maps thirty slots: the root, three included
 * layouts (vehicle status, no vehicle and owner) at slots 1 to 3, and twenty-six views with ids.
 * It then registers the includes as children and schedules a first bind. Seven setters each store
 * a value, set the single dirty bit and request a rebind. executeBindings derives one
 * HomeViewStatus from the view model and uses it to switch between the no-vehicle include and the
 * vehicle panels and to show or hide four sections. It then fills the text views and passes the
 * variables down to the children before flushing them.
 */
package com.quariria.dk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.BR;
import com.quariria.dk.R;

public class ActivityHomeLayoutBindingImpl extends ActivityHomeLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 30 equals the count given to mapBindings; the three includes sit under the root and
        // take slots 1, 2 and 3 in the order they are listed.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, new String[]{"layout_vehicle_status", "layout_no_vehicle", "layout_owner"}, new int[]{1, 2, 3}, new int[]{R.layout.layout_vehicle_status, R.layout.layout_no_vehicle, R.layout.layout_owner});
        // Each view with an id gets a fixed slot from 4 to 29, and the private constructor reads
        // these slots back by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 4);
        sViewsWithIds.put(R.id.centerLayout, 5);
        sViewsWithIds.put(R.id.cmdLayout, 6);
        sViewsWithIds.put(R.id.connectStatusLayout, 7);
        sViewsWithIds.put(R.id.connectStatusTv, 8);
        sViewsWithIds.put(R.id.descTv, 9);
        sViewsWithIds.put(R.id.enableBtn, 10);
        sViewsWithIds.put(R.id.enableDesc, 11);
        sViewsWithIds.put(R.id.enableLayout, 12);
        sViewsWithIds.put(R.id.helpView, 13);
        sViewsWithIds.put(R.id.homeSwitchBtn, 14);
        sViewsWithIds.put(R.id.keyLayout, 15);
        sViewsWithIds.put(R.id.keyStatusTv, 16);
        sViewsWithIds.put(R.id.lastLocationTv, 17);
        sViewsWithIds.put(R.id.layoutEnable1, 18);
        sViewsWithIds.put(R.id.layoutEnable2, 19);
        sViewsWithIds.put(R.id.lockCmdView, 20);
        sViewsWithIds.put(R.id.refreshHeader, 21);
        sViewsWithIds.put(R.id.refreshLayout, 22);
        sViewsWithIds.put(R.id.statusLayout, 23);
        sViewsWithIds.put(R.id.titleLayout, 24);
        sViewsWithIds.put(R.id.topLayout, 25);
        sViewsWithIds.put(R.id.trunkCmdView, 26);
        sViewsWithIds.put(R.id.tvTitle, 27);
        sViewsWithIds.put(R.id.vehicleLicenseTv, 28);
        sViewsWithIds.put(R.id.vehicleTypeTv, 29);
    }


    public ActivityHomeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot array built here is handed to the private constructor, which casts each entry
        // to its view or binding type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityHomeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // the second argument is slot 3 (the owner include), and slot 0, the root, appears in the
        // middle of the list.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.quariria.dk.databinding.LayoutOwnerBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.quariria.dk.widget.LoadingTextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.quariria.dk.widget.CmdBtn) bindings[20]
            , (com.quariria.dk.databinding.LayoutNoVehicleBinding) bindings[2]
            , (com.quariria.dk.widget.refresh.refresh.header.ClassicsHeader) bindings[21]
            , (com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (com.quariria.dk.widget.CmdBtn) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (com.quariria.dk.databinding.LayoutVehicleStatusBinding) bindings[1]
            , (android.widget.TextView) bindings[29]);
        // The three included bindings are registered as children of this binding; the overrides
        // below also pass invalidation, pending checks and the lifecycle owner on to them.
        setContainedBinding(this.vehicleStatusLayout);
        setContainedBinding(this.noVehicleLayout);
        setContainedBinding(this.bottomLayout);
        ((View) bindings[0]).setTag(null);
        // Tags the root view so the binding can later be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // Children are invalidated as well, so a full refresh also redraws the included layouts.
        vehicleStatusLayout.invalidateAll();
        noVehicleLayout.invalidateAll();
        bottomLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if this binding or any of the three children still has work queued; the
        // checks stop at the first true.
        if (vehicleStatusLayout.hasPendingBindings()) {
            return true;
        }
        if (noVehicleLayout.hasPendingBindings()) {
            return true;
        }
        if (bottomLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Seven variable ids are recognized; any other id returns false, and a value of the wrong
        // type throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.quariria.dk.activity.home.HomeViewModel) variable);
            return true;
        }
        if (BR.vehicle == variableId) {
            setVehicle((com.quariria.dk.http.response.vehicles.VehicleBean) variable);
            return true;
        }
        if (BR.vehicleItem == variableId) {
            setVehicleItem((com.quariria.dk.http.response.vehicles.VehicleItem) variable);
            return true;
        }
        if (BR.vehicleStatusBean == variableId) {
            setVehicleStatusBean((com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean) variable);
            return true;
        }
        if (BR.connectDesc == variableId) {
            setConnectDesc((java.lang.String) variable);
            return true;
        }
        if (BR.connectAction == variableId) {
            setConnectAction((java.lang.String) variable);
            return true;
        }
        if (BR.connectStatus == variableId) {
            setConnectStatus((java.lang.Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.quariria.dk.activity.home.HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Every setter uses the same single bit, so changing any one of the seven variables
            // rebinds the whole screen.
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setVehicle(@Nullable com.quariria.dk.http.response.vehicles.VehicleBean vehicle) {
        this.mVehicle = vehicle;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.vehicle);
        super.requestRebind();
    }

    @Override
    public void setVehicleItem(@Nullable com.quariria.dk.http.response.vehicles.VehicleItem vehicleItem) {
        this.mVehicleItem = vehicleItem;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.vehicleItem);
        super.requestRebind();
    }

    @Override
    public void setVehicleStatusBean(@Nullable com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean vehicleStatusBean) {
        this.mVehicleStatusBean = vehicleStatusBean;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.vehicleStatusBean);
        super.requestRebind();
    }

    @Override
    public void setConnectDesc(@Nullable java.lang.String connectDesc) {
        this.mConnectDesc = connectDesc;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.connectDesc);
        super.requestRebind();
    }

    @Override
    public void setConnectAction(@Nullable java.lang.String connectAction) {
        this.mConnectAction = connectAction;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.connectAction);
        super.requestRebind();
    }

    @Override
    public void setConnectStatus(@Nullable java.lang.Integer connectStatus) {
        this.mConnectStatus = connectStatus;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.connectStatus);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is forwarded to each child binding.
        vehicleStatusLayout.setLifecycleOwner(lifecycleOwner);
        noVehicleLayout.setLifecycleOwner(lifecycleOwner);
        bottomLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first, so a setter called during this pass schedules another rebind instead
            // of being dropped.
            mDirtyFlags = 0;
        }
        com.quariria.dk.activity.home.HomeViewModel viewModel = mViewModel;
        com.quariria.dk.http.response.vehicles.VehicleBean vehicle = mVehicle;
        com.quariria.dk.http.response.vehicles.VehicleItem vehicleItem = mVehicleItem;
        com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean vehicleStatusBean = mVehicleStatusBean;
        java.lang.String connectDesc = mConnectDesc;
        java.lang.String connectAction = mConnectAction;
        java.lang.Integer connectStatus = mConnectStatus;
        // A null view model gives a null status, which the lines below treat as the empty case.
        com.quariria.dk.http.response.HomeViewStatus status = viewModel != null ? viewModel.getHomeViewStatus() : null;
        // Example: with no view model, or when isShowEmpty returns true, empty is true. The
        // no-vehicle include then shows, and the top, center and vehicle status areas are GONE.
        // Otherwise the reverse holds.
        boolean empty = status == null || status.isShowEmpty();
        tvTitle.setText(viewModel != null ? viewModel.title : null);
        // A new listener is set on every bind and captures that pass's view model; if the view
        // model is null, a click does nothing.
        back.setOnClickListener(v -> { if (viewModel != null) viewModel.onBackClick(); });
        noVehicleLayout.getRoot().setVisibility(empty ? android.view.View.VISIBLE : android.view.View.GONE);
        topLayout.setVisibility(empty ? android.view.View.GONE : android.view.View.VISIBLE);
        centerLayout.setVisibility(empty ? android.view.View.GONE : android.view.View.VISIBLE);
        vehicleStatusLayout.getRoot().setVisibility(empty ? android.view.View.GONE : android.view.View.VISIBLE);
        // Each of these four sections needs a non-null status whose own flag is true. A null
        // status hides all four, whatever empty is.
        enableLayout.setVisibility(status != null && status.isShowEnable() ? android.view.View.VISIBLE : android.view.View.GONE);
        cmdLayout.setVisibility(status != null && status.isShowCmd() ? android.view.View.VISIBLE : android.view.View.GONE);
        connectStatusLayout.setVisibility(status != null && status.isShowConnect() ? android.view.View.VISIBLE : android.view.View.GONE);
        keyLayout.setVisibility(status != null && status.isShowDesc() ? android.view.View.VISIBLE : android.view.View.GONE);
        // Shows connectDesc as it is; a null value leaves the text empty.
        descTv.setText(connectDesc);
        // Shows the vehicle's getVmsNo value, or no text when no vehicle is set.
        vehicleTypeTv.setText(vehicle != null ? vehicle.getVmsNo() : null);
        // Variables are pushed into the children before their bindings run below, so each child
        // binds the values from this same pass.
        bottomLayout.setViewModel(viewModel);
        bottomLayout.setVehicle(vehicle);
        noVehicleLayout.setViewModel(viewModel);
        vehicleStatusLayout.setVehicleBean(vehicle);
        vehicleStatusLayout.setVehicleStatusBean(vehicleStatusBean);
        vehicleStatusLayout.setConnectStatus(connectStatus);
        // Flushes the children now rather than waiting for their own scheduled rebinds, so they
        // match the visibility set above.
        executeBindingsOn(vehicleStatusLayout);
        executeBindingsOn(noVehicleLayout);
        executeBindingsOn(bottomLayout);
    }
    /**
     * All bits are set at the start, so the binding reads as pending until the constructor's
     * invalidateAll stores 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
