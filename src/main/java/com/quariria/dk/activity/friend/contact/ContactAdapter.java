/*
 * Shows a flat list of contact items in a RecyclerView, where each item's own type decides whether
 * it gets a letter-header row or a contact row. getItemViewType passes that type to
 * onCreateViewHolder, which inflates the matching layout, and onBindViewHolder hands the item to
 * the holder's notifyView.
 */
package com.quariria.dk.activity.friend.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quariria.dk.R;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactItemVH> {

    private Context mContext;
    private ArrayList<ContactItem> mItems;


    public ContactAdapter(Context context, ArrayList<ContactItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * Stores the caller's list as the backing list instead of copying it, then redraws every row.
     */
    public void notifyData(ArrayList<ContactItem> datas) {
        this.mItems = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContactItemVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ContactItemVH viewHolder;
        // 2561 is the view type of the letter group header
        if (i != 2561) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false);
            // Only contact rows get the context; header holders are built from the view alone.
            viewHolder = new ContactChildViewHolder(itemView, mContext);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_friend_type, viewGroup, false);
            viewHolder = new ContactGroupViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactItemVH viewHolder, int position) {
        viewHolder.notifyView(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The view type is read from the item itself, so the list alone decides where headers appear.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

}
