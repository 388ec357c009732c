/*
 * Lets the base holder bind the item first, then fills the extra sharer line from the inherited
 * bean, whose nickname follows a fixed label.
 */
package com.quariria.dk.activity.vehicles;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quariria.dk.R;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.listener.ItemClickListener;

/** A friend's car whose shared key is no longer valid: shows who shared it. */
class FriendInvalidVehicleViewHolder extends VehiclesItemVH {
    public TextView sharedNameTv;

    public FriendInvalidVehicleViewHolder(View itemView, Context context, ItemClickListener itemClickListener) {
        super(context, itemView, itemClickListener);
        sharedNameTv = itemView.findViewById(R.id.sharedNameTv);
    }

    @Override
    public void notifyView(VehicleItem item) {
        super.notifyView(item);
        sharedNameTv.setText("分享人：" + bean.getNickName());
    }

    @Override
    public int getType() {
        // Returned unchanged for every item, so all rows from this holder report the same type.
        return 2565;
    }
}
