/*
 * Shows the user's vehicles in a pull-to-refresh list and returns a tapped vehicle to the caller.
 * initData sets the title, builds the adapter over vehicleItems and requests the list.
 * initObservable registers observers for the list result and for clearing invalid vehicles. Each
 * list result refills vehicleItems, refreshes the adapter and the empty view, and picks a new
 * controlled vehicle in VehicleLiveData if the current one is no longer listed. A header row's
 * menu asks to clear invalid vehicles, after which the list reloads.
 */
package com.quariria.dk.activity.vehicles;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityVehiclesLayoutBinding;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.http.response.vehicles.VehicleTypeBean;
import com.quariria.dk.listener.ItemClickListener;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.TToast;
import com.quariria.dk.widget.CustomerItemDecoration;
import com.quariria.dk.widget.refresh.refresh.listener.OnRefreshListener;

import java.util.ArrayList;

public class QuaririaDkVehiclesActivity extends DKPluginBaseActivity<ActivityVehiclesLayoutBinding, VehiclesViewModel> {



    public VehiclesAdapter mAdapter;
    ArrayList<VehicleItem> vehicleItems = new ArrayList<>();

    /**
     * Pull-to-refresh repeats the same getVehicles(-1) request as the first load; the list
     * observer ends the refresh.
     */
    OnRefreshListener refreshListener = refreshLayout -> viewModel.getVehicles(-1);
    /**
     * item点击
     **/
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onClick(int position) {

            // The adapter holds this same list object, cleared and refilled in place, so a
            // position from the adapter indexes the tapped item here.
            VehicleItem item = vehicleItems.get(position);
            if(item instanceof VehicleTypeBean){//清理无效车辆
                QuaririaPluginDialogUtils.showAppDialog(QuaririaDkVehiclesActivity.this, "确认清空无效车辆？", "清空", cancelled -> {
                        if (!cancelled) {
                            // The loading state stays on until the clear result arrives. On
                            // success, the reload that follows turns it off in the list observer.
                            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkVehiclesActivity.this, true);
                            viewModel.clearInvalidVehicles();

                        }
                });
            }else if(item instanceof VehicleBean){
                // The tapped vehicle returns to the caller with RESULT_OK under the extra name
                // vehicleBean, which requires VehicleBean to be Serializable or Parcelable.
                Intent intent = new Intent();
                intent.putExtra("vehicleBean", (VehicleBean) item);
                setResult(RESULT_OK,intent);
                finish();
            }


        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_vehicles_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle("车辆列表");
        initListView();
    }


    private void initListView() {
        // This list replaces the one from the field initializer before the adapter is built, so
        // the activity and the adapter share this instance.
        vehicleItems = new ArrayList<>();
        mAdapter = new VehiclesAdapter(this, vehicleItems, itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataBinding.vehiclesView.setLayoutManager(layoutManager);
        dataBinding.vehiclesView.addItemDecoration(new CustomerItemDecoration(this));
        dataBinding.vehiclesView.setAdapter(mAdapter);
        viewModel.getVehicles(-1);
        dataBinding.refreshLayout.setOnRefreshListener(refreshListener);
        // Only pull-to-refresh is enabled; no load-more is wired.
        dataBinding.refreshLayout.setEnableLoadMore(false);
    }


    @Override
    public void initObservable() {
        initRequestVehiclesObservable();
        initClearInvalidObservable();
    }

    private void initClearInvalidObservable() {
        // A code of 0 means success, and the list is reloaded. Any other code is shown as text,
        // and the loading state ends here because no reload follows.
        viewModel.clearLiveData.observeForever(integer -> {
            if(integer == 0){
                viewModel.getVehicles(-1);
                TToast.show(this,"清空成功");
            }else {
                TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(integer));
                QuaririaPluginDialogUtils.setLoadingState(QuaririaDkVehiclesActivity.this, false);
            }

        });
    }

    public void initRequestVehiclesObservable() {
        viewModel
                .vehiclesLiveData
                .observeForever(vehicleBeans -> runOnUiThread(() -> {

                            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkVehiclesActivity.this, false);
                            if(vehicleItems != null) {
                                vehicleItems.clear();
                            }
                            // A null or empty result leaves the list cleared.
                            if(vehicleBeans != null && vehicleBeans.size() > 0) {
                                if(vehicleItems == null){
                                    vehicleItems = new ArrayList<>();
                                }
                                vehicleItems.addAll(vehicleBeans);
                            }

                            mAdapter.notifyData(vehicleItems);
                            // The empty view shows whenever the list ends up empty, including
                            // after a null result from a failed request.
                            dataBinding.setShowEmpty(vehicleItems == null || vehicleItems.size() == 0);
                            if(vehicleItems.size() > 0){//获取到车辆

                                //当前控制的车辆被删除
                                VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
                                if(vehicleBean != null) {
                                    boolean hasVehicle = false;
                                    for (VehicleItem vehicleItem : vehicleItems) {
                                        // Matching is by vin, so the controlled vehicle's vin must
                                        // not be null.
                                        if(vehicleItem instanceof VehicleBean && vehicleBean.getVinNo().equals(((VehicleBean) vehicleItem).getVinNo())) {
                                            hasVehicle = true;
                                            break;
                                        }
                                    }
                                    //重新设置控制车辆
                                    if(!hasVehicle){
                                        // Index 1 is taken as the replacement. A non-empty list
                                        // must therefore hold a header at index 0 and a
                                        // VehicleBean at index 1, or this cast or get throws.
                                        VehicleLiveData.getInstance().postValue((VehicleBean) vehicleItems.get(1));
                                    }
                                }


                            }else if (vehicleBeans != null) {
                                // An empty list also clears the stored vehicle data; null, after a
                                // failed request, keeps it.
                                HomeUtils.clearVehicleData();
                            }

                            // The refresh indicator is stopped for every result, success or
                            // failure, including the first load.
                            dataBinding.refreshLayout.finishRefresh();



                        }));
    }
}
