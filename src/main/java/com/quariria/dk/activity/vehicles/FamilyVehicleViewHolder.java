/*
 * Binds a family-vehicle row. After the base class binds the item, this holder adds the owner's
 * nickname and a key-status text built from the key status and role. Its type 2564 matches the
 * adapter case that inflates item_family. controlVehicle posts the given vehicle to the shared
 * VehicleLiveData and closes the host screen.
 */
package com.quariria.dk.activity.vehicles;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quariria.dk.R;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.listener.ItemClickListener;

class FamilyVehicleViewHolder extends VehiclesItemVH {



    public FamilyVehicleViewHolder(View itemView, Context context, ItemClickListener itemClickListener) {
        super(context, itemView, itemClickListener);
        ownerTv = itemView.findViewById(R.id.ownerTv);
    }

    public TextView ownerTv;

    @Override
    public void notifyView(VehicleItem item) {
        super.notifyView(item);
        ownerTv.setText("车主："+ bean.getNickName());
        keyDesc.setText(HomeUtils.getKeyStatus(mContext,bean.getKeyStatus(),bean.getRoleType(),1));
    }

    @Override
    public int getType() {
        return 2564;
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException.
     */
    public void controlVehicle(VehicleBean bean){
        VehicleLiveData.getInstance().postValue(bean);
        ((Activity)mContext).finish();
    }
}
