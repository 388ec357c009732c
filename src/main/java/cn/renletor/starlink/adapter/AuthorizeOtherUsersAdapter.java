/*
 * Binds a list of AuthorizeOtherListBean to RecyclerView rows from authorization_other_user_item;
 * Holder caches the three views, and onBindViewHolder fills the text and installs both click
 * handlers on every bind. Set the listener with setOnItemViewsClickListener; until then taps do
 * nothing.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.AuthorizeOtherListBean;

import java.util.List;

/**
 * Rows of the authorised drivers of one car (H2003): name and phone, a setting icon that opens the
 * rights screen and a delete icon, both reported to OnItemViewsClickListener with the row's bean.
 */
public class AuthorizeOtherUsersAdapter extends RecyclerView.Adapter<AuthorizeOtherUsersAdapter.Holder> {

    private Context context;
    private List<AuthorizeOtherListBean> list;
    private String memberShip;
    /**
     * May stay null; both click handlers read it when tapped, so it can be set or replaced after
     * rows are bound.
     */
    private OnItemViewsClickListener listener;

    public AuthorizeOtherUsersAdapter(Context context, List<AuthorizeOtherListBean> list, String memberShip) {
        this.context = context;
        this.list = list;
        this.memberShip = memberShip;
    }

    public void setOnItemViewsClickListener(OnItemViewsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a screen can create the adapter before its data arrives.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.authorization_other_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The bean is captured on each bind, so a recycled holder reports the bean of its current
        // position, not an earlier one.
        final AuthorizeOtherListBean bean = list.get(position);
        // Name and phone are joined with two spaces, e.g. "A" and "123" show as "A  123".
        holder.name.setText(bean.getUSER_NAME() + "  " + bean.getUSER_PHONE());
        holder.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemSettingClick(bean);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemDeleteClick(bean);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView setting;
        final ImageView delete;

        /**
         * Views are found once per inflated row and reused across binds.
         */
        Holder(View row) {
            super(row);
            name = row.findViewById(R.id.authorize_other_users_edittext);
            setting = row.findViewById(R.id.authorize_other_users_setting);
            delete = row.findViewById(R.id.authorize_other_users_delete);
        }
    }

    public interface OnItemViewsClickListener {
        void onItemSettingClick(AuthorizeOtherListBean bean);

        void onItemDeleteClick(AuthorizeOtherListBean bean);
    }
}
