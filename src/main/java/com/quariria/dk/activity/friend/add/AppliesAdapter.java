/*
 * RecyclerView adapter that shows friend applications in a single row layout and hands each row's
 * content and actions to AppliesViewHolder. notifyData replaces the list reference outright and
 * redraws every row.
 */
package com.quariria.dk.activity.friend.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quariria.dk.R;
import com.quariria.dk.http.response.friends.ApplyBean;

import java.util.ArrayList;

public class AppliesAdapter extends  RecyclerView.Adapter<AppliesViewHolder> {

    private ArrayList<ApplyBean> mItems;
    private Context mContext;
    /**
     * Keeps the given list reference as is; a null list is allowed and yields zero rows.
     */
    public AppliesAdapter(Context context,ArrayList<ApplyBean> items){
        this.mContext = context;
        this.mItems = items;
    }

    public void notifyData(ArrayList<ApplyBean> items){
        this.mItems = items;
        notifyDataSetChanged();

    }

    @Override
    public AppliesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_applies, viewGroup, false);
        // The adapter's context is passed on instead of the parent's, because the holder casts it
        // to Activity and starts activities with it.
        return new AppliesViewHolder(itemView,mContext);
    }

    @Override
    public int getItemViewType(int position) {

        // Every row reports the same view type, so any recycled holder can be rebound to any
        // position.
        return 1;
    }

    @Override
    public void onBindViewHolder(AppliesViewHolder holder, int pos) {
        holder.notifyView(mItems.get(pos));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }



}
