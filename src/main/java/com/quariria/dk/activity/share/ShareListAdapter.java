/*
 * Keeps the caller's list by reference, not a copy, and redraws every row when notifyData swaps it
 * in, so changes made to the list elsewhere appear only after a notify.
 */
package com.quariria.dk.activity.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quariria.dk.R;
import com.quariria.dk.http.response.share.SharedBean;

import java.util.ArrayList;

/** Rows of shared keys; each row is bound by ShareViewHolder. */
public class ShareListAdapter extends RecyclerView.Adapter<ShareViewHolder> {
    private final Context mContext;
    private ArrayList<SharedBean> mItems;

    public ShareListAdapter(Context context, ArrayList<SharedBean> items) {
        mContext = context;
        mItems = items;
    }

    public void notifyData(ArrayList<SharedBean> items, int keyStatus) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView attaches the row itself.
        return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        holder.notifyView(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never indexes into null.
        return mItems == null ? 0 : mItems.size();
    }
}
