/*
 * Binds a group header row from a VehicleTypeBean. It shows the title and, only when the bean asks
 * for it, a menu button that reports the row's adapter position to the click listener. It passes
 * null as context to the base class.
 */
package com.quariria.dk.activity.vehicles;

import android.view.View;
import android.widget.TextView;

import com.quariria.dk.R;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.http.response.vehicles.VehicleTypeBean;
import com.quariria.dk.listener.ItemClickListener;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;

class GroupViewHolder extends VehiclesItemVH {
    public TextView groupNameTv,menuTv;
    ItemClickListener itemClickListener;
    public GroupViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(null,itemView, itemClickListener);
        groupNameTv = itemView.findViewById(R.id.vehicleTypeTv);
        menuTv = itemView.findViewById(R.id.menuTv);

        this.itemClickListener = itemClickListener;
    }

    @Override
    public void notifyView(VehicleItem item) {
        // Every item bound here must be a VehicleTypeBean, or this cast throws ClassCastException.
        VehicleTypeBean vehicleTypeBean = ((VehicleTypeBean)item);
        groupNameTv.setText(vehicleTypeBean.getTitle());
        if(vehicleTypeBean.isShowMenu()){
            menuTv.setVisibility(View.VISIBLE);
        }else {
            menuTv.setVisibility(View.GONE);
        }
        // The click listener is replaced on each bind, and the position is read at click time, so
        // a recycled holder reports its current row.
        menuTv.setOnClickListener(view -> {
            // Rapid repeat taps are dropped with no message.
            if(QuaririaPluginDeviceUtils.isFastClick()){
                return;
            }
            if(itemClickListener != null){
                itemClickListener.onClick(getAdapterPosition());
            }
        });
    }

    @Override
    public int getType() {
        return 3;
    }
}
