/*
 * Binds a row for a vehicle shared by a friend. After the base binding, it shows the sharer's
 * nickname and the key's start and expiry times, both read from bean's luk. Its type 2563 matches
 * the adapter case that inflates item_friend. controlVehicle posts this row's bean to the shared
 * VehicleLiveData and closes the host screen, which must be an Activity.
 */
package com.quariria.dk.activity.vehicles;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quariria.dk.R;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.listener.ItemClickListener;
import com.quariria.dk.util.QuaririaPluginTimeUtil;

class FriendVehicleViewHolder extends VehiclesItemVH {


    public FriendVehicleViewHolder(View itemView, Context context, ItemClickListener itemClickListener) {
        super(context, itemView, itemClickListener);
        sharedNameTv = itemView.findViewById(R.id.sharedNameTv);
        timeTv = itemView.findViewById(R.id.timeTv);
    }

    public TextView sharedNameTv,timeTv;

    @Override
    public void notifyView(VehicleItem item) {
        super.notifyView(item);

        String startTime = bean.getLuk().getStartTime();
        String endTime = bean.getLuk().getExpireTime();
        // Only the start time is tested. If it contains a T, both times are reformatted as UTC
        // strings; otherwise both are shown as received. getStartTime must not return null here.
        if(startTime.contains("T")){

            startTime = QuaririaPluginTimeUtil.UTCStr2Normal(bean.getLuk().getStartTime(),QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
            endTime = QuaririaPluginTimeUtil.UTCStr2Normal(bean.getLuk().getExpireTime(),QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
        }

        timeTv.setText(mContext.getString(R.string.vehicles_time, startTime,endTime));
        sharedNameTv.setText("分享人："+ bean.getNickName());
    }

    @Override
    public int getType() {
        return 2563;
    }

    public void controlVehicle(){
        VehicleLiveData.getInstance().postValue(bean);
        ((Activity)mContext).finish();
    }
}
