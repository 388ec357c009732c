/*
 * Recycler adapter for the vehicle list. Each item's getType gives its view type, and
 * onCreateViewHolder maps that number to a row layout and a holder subclass; the holder then binds
 * the item through notifyView. The list is held by reference and replaced whole by notifyData,
 * which redraws every row.
 */
package com.quariria.dk.activity.vehicles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quariria.dk.R;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.listener.ItemClickListener;

import java.util.ArrayList;

public class VehiclesAdapter extends RecyclerView.Adapter<VehiclesItemVH> {

    ItemClickListener itemClickListener;
    private ArrayList<VehicleItem> mItems;
    private Context mContext;

    public VehiclesAdapter(Context context, ArrayList<VehicleItem> list, ItemClickListener itemClickListener) {
        mContext = context;
        mItems = list;
        this.itemClickListener = itemClickListener;
    }

    /**
     * notifyDataSetChanged rebinds all rows without item animations. Passing the list already
     * held, as the activity does, just refreshes it.
     */
    public void notifyData(ArrayList<VehicleItem> list) {
        mItems = list;
        notifyDataSetChanged();
    }

    @Override
    public VehiclesItemVH onCreateViewHolder(ViewGroup parent, int viewType) {

        VehiclesItemVH viewHolder = null;
        View v;
        // A view type with no case here makes this method return null, so every getType value in
        // the list needs a matching case.
        switch (viewType) {
            case 2562://车主车辆
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_owner, parent, false);

                viewHolder = new OwnerViewHolder(v, mContext, itemClickListener);
                break;
            case 2564://家人车辆
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family, parent, false);

                viewHolder = new FamilyVehicleViewHolder(v, mContext, itemClickListener);
                break;
            case 2563:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false);

                viewHolder = new FriendVehicleViewHolder(v, mContext, itemClickListener);
                break;
            case 2565:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_invalid, parent, false);
                viewHolder = new FriendInvalidVehicleViewHolder(v, mContext, itemClickListener);
                break;
            case 2561:

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_type, parent, false);

                viewHolder = new GroupViewHolder(v, itemClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VehiclesItemVH holder, int position) {
        // The holder receives the raw item and casts or reads it as it needs.
        holder.notifyView(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item's type decides its holder. For example, an item returning 2562 gets an
        // OwnerViewHolder on item_owner.
        return mItems.get(position).getType();
    }



}
