/*
 * Binds a row for a vehicle the user owns and lets the owner turn its visibility to family on or
 * off. The switch is display-only. Taps land on a surrounding text view, which acts only for a key
 * in VALID status: it asks for confirmation, shows the loading state, then requests the opposite
 * of bean's current visibility. The request callbacks return to the UI thread, clear the loading
 * state, and either apply the change or show an error text. An analytics event is sent either way.
 */
package com.quariria.dk.activity.vehicles;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.quariria.dk.R;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.QuaririaSetFamilyVisibleRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.LendStatus;
import com.quariria.dk.http.response.ServiceStatus;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.listener.ItemClickListener;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.TToast;

import java.util.Objects;

class OwnerViewHolder extends VehiclesItemVH {



    public OwnerViewHolder(View itemView, Context context, ItemClickListener itemClickListener) {
        super(context,itemView, itemClickListener);
        switch1 = itemView.findViewById(R.id.switch1);
        switchClickLayout = itemView.findViewById(R.id.switchClickLayout);
        haveServicesTv = itemView.findViewById(R.id.haveServicesTv);
        sharedTv = itemView.findViewById(R.id.sharedTv);
    }


    public TextView switchClickLayout, haveServicesTv,sharedTv;
    public Switch switch1;


    @Override
    public void notifyView(VehicleItem item) {
        super.notifyView(item);
        // The switch reflects bean's stored visibility; it changes only after a request answers.
        switch1.setChecked(bean.isVisible());
        // The server's int codes for service and lend status are compared with enum ordinals, so
        // the enum declaration order must match those codes.
        haveServicesTv.setVisibility(bean.getServiceStatus() == ServiceStatus.APPOINTMENT.ordinal()?
                View.VISIBLE:View.GONE);
        sharedTv.setVisibility(bean.getLendStatus() == LendStatus.LEND.ordinal()? View.VISIBLE:View.GONE);
        // With the switch disabled, the user can't flip it directly; the confirmed request below
        // is the only path.
        switch1.setClickable(false);
        switch1.setEnabled(false);


        switchClickLayout.setOnClickListener(view -> {

            // Taps on a vehicle whose key is not VALID do nothing and show no message.
            boolean keyType = bean.getKeyStatus() == KeyStatus.VALID.getStatus();
            if(keyType){

                if(QuaririaPluginDeviceUtils.isFastClick()){
                    TToast.show(mContext, "操作过于频繁。");
                    return;
                }

                String warn1 = mContext.getString(R.string.dialog_warn_enable_to_family);
                String warn2 = mContext.getString(R.string.dialog_warn_unable_to_family);

                // The warning matches the change about to happen: warn2 when the vehicle is
                // visible now, warn1 when it is hidden.
                String warn = bean.isVisible() ? warn2 : warn1;

                QuaririaPluginDialogUtils.showAppDialog(mContext, warn, mContext.getString(R.string.tv_confirm_), cancelled -> {
                        if(!cancelled){
                            QuaririaPluginDialogUtils.setLoadingState(((Activity)mContext),true);
                            // The target is computed from bean at confirm time. For example, if
                            // bean is visible (true), the request sends false.
                            setFamilyVisible(!bean.isVisible());
                        }
                });

            }

        });
    }


    /**
     * 设置参与共享
     **/
    private void setFamilyVisible(final boolean isChecked) {
        // isChecked is the target visibility, not the switch's state. The request carries bean's
        // vin and that target.
        final QuaririaSetFamilyVisibleRequest quaririaSetFamilyVisibleRequest = new QuaririaSetFamilyVisibleRequest();
        quaririaSetFamilyVisibleRequest.setVinNo(bean.getVinNo());
        quaririaSetFamilyVisibleRequest.setVisible(isChecked);

        QuaririaPluginRequestCenter.setFamilyUserVisible(quaririaSetFamilyVisibleRequest, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse responseObj) {
                ((Activity)mContext).runOnUiThread(() -> {
                    QuaririaPluginDialogUtils.setLoadingState((Activity)mContext, false);
                    if (responseObj.isSuccess()) {
                        // The switch is toggled rather than set. Since it still shows bean's old
                        // visibility, toggling lands on the new value.
                        switch1.setChecked(!switch1.isChecked());
                        // Also updates the shared controlled vehicle when it is this vehicle.
                        if (VehicleLiveData.getInstance().getValue() != null
                                && Objects.equals(VehicleLiveData.getInstance().getValue().getVinNo(), bean.getVinNo())) {
                            VehicleLiveData.getInstance().getValue().setVisible(isChecked);
                        }
                        TToast.show(mContext, "设置成功");
                        // bean is updated after the shared copy, then saved so the local database
                        // holds the new visibility too.
                        bean.setVisible(isChecked);
                        DKDBManager.getInstance().saveVehicleData(bean);
                    } else {

                        // On a rejected response, the switch and bean keep their old values; only
                        // the mapped error text appears.
                        QuaririaPluginDialogUtils.showMsg((Activity)mContext, DkElcAppErrorCode.getErrorCodeDes(responseObj.getCode()));
                    }
                });
                // The event is sent on the callback's thread, outside runOnUiThread. It carries 1
                // for enable or 0 for disable, plus the response code.
                DKPAnalysisEvent.eventSendToFamily("001006001", isChecked ? 1 : 0, responseObj.getCode());
            }

            @Override
            public void onFailure(QuaririaPluginHttpException ex) {
                ((Activity)mContext).runOnUiThread(() -> {
                    QuaririaPluginDialogUtils.setLoadingState((Activity)mContext, false);
                    // Setting the switch to the opposite of the target restores bean's unchanged
                    // visibility.
                    switch1.setChecked(!isChecked);
                    QuaririaPluginDialogUtils.showMsg((Activity)mContext, DkElcAppErrorCode.getErrorCodeDes(ex.getErrorCode()));
                });
                DKPAnalysisEvent.eventSendToFamily("001006001", isChecked ? 1 : 0, ex.getErrorCode());

            }
        });
    }


    @Override
    public int getType() {
        // 2562 matches the adapter case that inflates item_owner.
        return 2562;
    }
}
