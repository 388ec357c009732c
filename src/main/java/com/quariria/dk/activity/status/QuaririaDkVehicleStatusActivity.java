/*
 * Reads the vin from the launching intent and hands it to the view model along with a fixed title.
 * If the vin is missing, it shows a toast and closes the screen. No observers are registered.
 */
package com.quariria.dk.activity.status;

import android.text.TextUtils;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityKeyInfoLayoutBinding;
import com.quariria.dk.util.TToast;

public class QuaririaDkVehicleStatusActivity extends DKPluginBaseActivity<ActivityKeyInfoLayoutBinding, VehicleStatusViewModel> {


    String vin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vehicle_status_layout;
    }

    @Override
    public void initData() {
        vin = getIntent().getStringExtra("vin");
        if(TextUtils.isEmpty(vin)){
            TToast.show(this,"没有车辆");
            finish();
            // finish only asks for the screen to close, so this return is what stops setVin from
            // running without a vin.
            return;
        }
        viewModel.setVin(vin);

        viewModel.setTitle("钥匙信息");

    }

    @Override
    public void initObservable() {

    }
}
