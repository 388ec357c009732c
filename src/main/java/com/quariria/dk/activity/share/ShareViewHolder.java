/*
 * Binds one SharedBean to a row of the share list and opens the key info screen when the row is
 * tapped. notifyView fills the time range, the recipient, the vehicle image, the plate or VIN, the
 * model text and a status tag. Its colour and an extra layout depend on the key status. The
 * context must be an Activity, because a tap starts the next screen for a result through a cast.
 */
package com.quariria.dk.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quariria.dk.R;
import com.quariria.dk.activity.key.QuaririaDkKeyInfoActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.SharedKeyStatus;
import com.quariria.dk.http.response.share.SharedBean;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;
import com.quariria.dk.widget.RoundCornerImageView;

class ShareViewHolder extends RecyclerView.ViewHolder {

    public TextView sharedNameTv;
    public TextView timeTv;
    public TextView carLicenseTv;
    public TextView carTypeTv;
    public TextView keyDesc;
    public RoundCornerImageView carImg;
    /**
     * Used for strings and Glide loading, and cast to Activity in controlVehicle, so it must be an
     * Activity context.
     */
    private final Context mContext;
    private TextView viewLayout;

    private int keyStatus;

    public ShareViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        sharedNameTv = itemView.findViewById(R.id.sharedNameTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        carLicenseTv = itemView.findViewById(R.id.carLicenseTv);
        carTypeTv = itemView.findViewById(R.id.carTypeTv);
        keyDesc = itemView.findViewById(R.id.keyDesc);
        carImg = itemView.findViewById(R.id.carImg);
        viewLayout = itemView.findViewById(R.id.viewLayout);
    }

    public void notifyView(SharedBean bean, int position) {

        // Both times are converted from UTC only when the start time contains "T"; otherwise both
        // strings are shown as they are. The decision rests on the start time alone.
        String startT = bean.getLuk().getStartTime();
        String endT = bean.getLuk().getExpireTime();
        if (startT.contains("T")) {
            startT = QuaririaPluginTimeUtil.UTCStr2Normal(bean.getLuk().getStartTime(), QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
            endT = QuaririaPluginTimeUtil.UTCStr2Normal(bean.getLuk().getExpireTime(), QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
        }

        timeTv.setText(mContext.getString(R.string.vehicles_time, startT, endT));
        // The prefix means "Shared to:" and is followed by the user name and phone number.
        sharedNameTv.setText("分享给：" + bean.getUserName() + "  " + bean.getPhoneNo() + "　");

        // The listener is set on every bind, so a recycled row opens the bean it currently shows.
        itemView.setOnClickListener(v -> controlVehicle(bean, position));

        Glide.with(mContext).load(bean.getVehiclePic())
                .placeholder(R.mipmap.ic_no_vehicle_top_img)
                .into(carImg);

        // Shows the plate number when there is one, otherwise the VIN. In both cases the text is
        // passed through QuaririaPluginTextUtils.encrypt before display.
        String name = QuaririaPluginTextUtils.isEmpty(bean.getPlateNo()) ? bean.getVinNo() : bean.getPlateNo();
        carLicenseTv.setText(QuaririaPluginTextUtils.encrypt(name));
        carTypeTv.setText(bean.getVmsNo());
        keyDesc.setVisibility(View.VISIBLE);
        // The tag text uses the short label. VALID and WILLVALID get their own backgrounds, while
        // CONTRACT and every other status share the invalid tag.
        keyDesc.setText(ShareUtils.getKeyStatus(mContext,bean.getKeyStatus()));

        if(bean.getKeyStatus() == SharedKeyStatus.VALID.getStatus()){
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_valid);
        }else if(bean.getKeyStatus() == SharedKeyStatus.WILLVALID.getStatus()){
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_will_valid);
        }else if(bean.getKeyStatus() == SharedKeyStatus.CONTRACT.getStatus()){
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_invalid);
        }else{
            keyDesc.setBackgroundResource(R.mipmap.ic_tag_invalid);
        }

        // This compares against KeyStatus.VALID, not SharedKeyStatus, and shows the extra layout
        // for any code above it.
        if (bean.getKeyStatus() > KeyStatus.VALID.getStatus()) {
            viewLayout.setVisibility(View.VISIBLE);
        } else {
            viewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the row position for analytics, then opens key info for the bean's role id with source
     * 0 and request code 1.
     */
    public void controlVehicle(SharedBean bean, int position) {

        DKPAnalysisEvent.eventSharedVehicle(position);
        Intent intent = new Intent(mContext, QuaririaDkKeyInfoActivity.class);
        intent.putExtra("dk_roleId", bean.getRoleId());
        intent.putExtra("dk_keyinfo_source", 0);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }
}
