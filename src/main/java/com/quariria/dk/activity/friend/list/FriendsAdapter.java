/*
 * Renders a mixed list in which String items are group headers and every other item is a
 * FriendBean row. View types 0 and 1 pick the header or friend layout, which is inflated into a
 * bare ViewHolder, and binding finds views by id on each call. Taps go to the OnFriendClick passed
 * in.
 */
package com.quariria.dk.activity.friend.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quariria.dk.R;
import com.quariria.dk.http.response.friends.FriendBean;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.widget.QuaririaCircleImageView;

import java.util.ArrayList;

/** Friend rows (remark or name, phone); a String item is a group header. */
class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    interface OnFriendClick {
        void onClick(FriendBean friend);
    }

    private final ArrayList<Object> items = new ArrayList<>();
    private final OnFriendClick onFriendClick;

    FriendsAdapter(OnFriendClick onFriendClick) {
        this.onFriendClick = onFriendClick;
    }

    /**
     * Copies the caller's list, so later changes to it do not reach the adapter until setItems is
     * called again; then all rows are redrawn.
     */
    void setItems(ArrayList<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-String item is treated as a friend and cast to FriendBean when bound.
        return items.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_friend_type : R.layout.item_friend_user;
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        Object item = items.get(position);
        if (item instanceof String) {
            ((TextView) v.findViewById(R.id.friendTypeTv)).setText((String) item);
            return;
        }
        // The name line shows the remark when QuaririaPluginTextUtils.isNotEmpty accepts it, and
        // the user name otherwise.
        FriendBean friend = (FriendBean) item;
        ((TextView) v.findViewById(R.id.friendNameTv)).setText(QuaririaPluginTextUtils.isNotEmpty(friend.getRemark()) ? friend.getRemark() : friend.getUserName());
        ((TextView) v.findViewById(R.id.friendPhoneTv)).setText(friend.getPhoneNo());
        // Glide shows the default header image until the avatar loads, and calling into() on a
        // recycled view replaces that view's earlier request.
        Glide.with(v.getContext()).load(friend.getAvatarUrl()).placeholder(R.mipmap.ic_default_header)
                .into((QuaririaCircleImageView) v.findViewById(R.id.userHeader));
        // The listener is reset on every bind, so a recycled row reports the friend it now shows.
        v.setOnClickListener(view -> onFriendClick.onClick(friend));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
