/*
 * Lists weekday entries for a repeat selection, showing each entry's text and a check mark when it
 * is checked. Clicks go to the RepeatItemListener given at construction, with the row position and
 * its current checked state. The adapter never changes the check itself. The owner must update the
 * RepeatBean and notify the adapter for the mark to change.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.RepeatBean;

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.ViewHolder> {

    private Context mContext;
    private List<RepeatBean> mList;
    private RepeatItemListener mListener;


    public RepeatAdapter(Context context, List<RepeatBean> data, RepeatItemListener listener) {
        this.mContext = context;
        this.mList = data;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.time_repeat_select, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final RepeatBean repeatBean = mList.get(position);
        holder.tv_week.setText(repeatBean.getWeekStr());
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
        // between checked and unchecked.
        holder.iv_week.setVisibility(repeatBean.isCheck() ? View.VISIBLE : View.INVISIBLE);

        holder.rel_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the state before the click, so a checked row reports true. The
                    // position is the one from this bind.
                    mListener.onItemListener(position, repeatBean.isCheck());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList != null ? mList.size() : 0;
    }

    public interface RepeatItemListener {
        void onItemListener(int position, boolean isChecked);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_week;
        TextView tv_week;
        ImageView iv_week;

        public ViewHolder(View view) {
            super(view);
            rel_week = (RelativeLayout) view.findViewById(R.id.rel_week);
            tv_week = (TextView) view.findViewById(R.id.tv_week);
            iv_week = (ImageView) view.findViewById(R.id.iv_week);

        }
    }
}
