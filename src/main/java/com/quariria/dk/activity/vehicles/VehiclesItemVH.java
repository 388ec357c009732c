/*
 * Binds one vehicle row of a RecyclerView list: notifyView fills the picture, the plate or VIN
 * (passed through QuaririaPluginTextUtils.encrypt), the model number and a key-status tag. For key
 * statuses outside the four handled ones, it also grays the row and may disconnect the vehicle in
 * DSPSDKSecureKeyManager. The vehicle is kept connected only if its ECU id matches the one held in
 * VehicleLiveData. The action button shows only on the row whose VIN matches VehicleLiveData's
 * current value. Clicks are passed on to the ItemClickListener as an adapter position, and
 * subclasses supply the view type through getType.
 */
package com.quariria.dk.activity.vehicles;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;

import com.bumptech.glide.Glide;
import com.quariria.dk.R;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.listener.ItemClickListener;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.widget.RoundCornerImageView;

public abstract class VehiclesItemVH extends RecyclerView.ViewHolder {
    public Context mContext;

    public ImageView actionBtn;
    public RoundCornerImageView carImg;
    public TextView carLicenseTv, carTypeTv, keyDesc,grayLayout;
    /**
     * Replaced on every notifyView call, because the holder is recycled across rows.
     */
    public VehicleBean bean;
    /**
     * May be null, in which case a tap on the row does nothing.
     */
    ItemClickListener mItemClickListener;

    public VehiclesItemVH(Context context, View view, ItemClickListener itemClickListener) {
        super(view);
        mContext = context;
        actionBtn = view.findViewById(R.id.actionBtn);
        carImg = view.findViewById(R.id.carImg);
        carLicenseTv = view.findViewById(R.id.carLicenseTv);
        carTypeTv = view.findViewById(R.id.carTypeTv);
        keyDesc = view.findViewById(R.id.keyDesc);
        grayLayout = view.findViewById(R.id.grayLayout);
        mItemClickListener =itemClickListener;
    }

    public void notifyView(VehicleItem vehicleItem) {
        // The cast assumes every item given to this holder is a VehicleBean; anything else throws
        // ClassCastException.
        bean = (VehicleBean) vehicleItem;

        itemView.setOnClickListener(v -> {
            gotoVehicleDetail(mContext, (VehicleBean) vehicleItem);
        });

        Glide.with(mContext).load(bean.getVehiclePic())
                .placeholder(R.mipmap.ic_vehicle_logo).into(carImg);

        // The plate number wins; the VIN is shown only when the plate is empty, e.g. an empty
        // plate and a VIN "ABC" display the encrypted "ABC".
        String license = QuaririaPluginTextUtils.isEmpty(bean.getPlateNo()) ? bean.getVinNo() : bean.getPlateNo();
        carLicenseTv.setText(QuaririaPluginTextUtils.encrypt(license));
        carTypeTv.setText(bean.getVmsNo());


        keyDesc.setText(HomeUtils.getKeyStatus(mContext,bean.getKeyStatus(), bean.getRoleType(), 1));
        // Reset first because a recycled holder may still be grayed from a previous row.
        grayLayout.setVisibility(View.GONE);
        // VALID gets the valid tag, WILLVALID and ENABLE share the will-valid tag, and CONTRACT
        // gets the invalid tag without graying; any other status takes the last branch.
        if(bean.getKeyStatus() == KeyStatus.VALID.getStatus()){
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_valid);
        }else if(bean.getKeyStatus() == KeyStatus.WILLVALID.getStatus()){
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_will_valid);
        }else if(bean.getKeyStatus() == KeyStatus.ENABLE.getStatus()){
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_will_valid);
        }else if(bean.getKeyStatus() == KeyStatus.CONTRACT.getStatus()){
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_invalid);
        }else{
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_invalid);
            grayLayout.setVisibility(View.VISIBLE);

            // A connected vehicle whose key is unusable: keep it only if it is the current one
            VehicleBean vehicleBean = DKDBManager.getInstance().queryVehicle(bean.getVinNo());
            if (QuaririaPluginTextUtils.isNotEmpty(vehicleBean.getEcuId())) {
                int ret = DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicleBean.getEcuId());
                // Only a status of 0 leads to the keep-or-disconnect decision; other results leave
                // the connection alone.
                if (ret == 0) {
                    VehicleBean vehicleBeans = VehicleLiveData.getInstance().getValue();
                    if(vehicleBeans!=null && vehicleBeans.getEcuId().equals(vehicleBean.getEcuId())){
                        bean.setEcuId(vehicleBean.getEcuId());
                        // postValue is asynchronous, so the getValue call below may still see the
                        // previous vehicle during this same bind.
                        VehicleLiveData.getInstance().postValue(bean);
                    }else{
                        DSPSDKSecureKeyManager.getInstance().disconnectVehicle(vehicleBean.getEcuId());
                    }
                }
            }
        }

        // An empty VIN never shows the button, even if the current vehicle's VIN is also empty.
        if(VehicleLiveData.getInstance().getValue()!=null && QuaririaPluginTextUtils.isNotEmpty(bean.getVinNo()) && bean.getVinNo().equals(VehicleLiveData.getInstance().getValue().getVinNo())){
            actionBtn.setVisibility(View.VISIBLE);
        }else{
            actionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only the adapter position reaches the listener; getAdapterPosition returns
     * RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
     */
    public void gotoVehicleDetail(Context context,VehicleBean bean){
        if(mItemClickListener!=null){
            mItemClickListener.onClick(getAdapterPosition());
        }
    }

    /**
     * Lets the adapter tell apart the concrete row layouts built on this holder.
     */
    public abstract int getType();
}
