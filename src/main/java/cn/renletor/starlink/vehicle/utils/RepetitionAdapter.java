/*
 * Lists seven fixed weekday entries, Monday first and Sunday last, with tags "1" to "7", and shows
 * a check mark for each checked one. The adapter never toggles entries itself. A row tap only
 * reports its position and current state to the OnCheckedChangeListener, which makes the change
 * through getList and refreshes the adapter.
 */
package cn.renletor.starlink.vehicle.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.bean.RepetitionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 重复周期（周一至周日）选择适配器。
 */
public class RepetitionAdapter extends RecyclerView.Adapter<RepetitionAdapter.ViewHolder> {

    private Context mContext;
    private OnCheckedChangeListener mListener;
    /**
     * Fixed at seven entries. List order equals adapter position, so position 0 is Monday and 6 is
     * Sunday.
     */
    private List<RepetitionBean> mList;

    public RepetitionAdapter(Context context,OnCheckedChangeListener listener) {
        mContext = context;
        mListener = listener;
        mList = new ArrayList<RepetitionBean>(){
            {
                add(new RepetitionBean("周一","1",false));
                add(new RepetitionBean("周二","2",false));
                add(new RepetitionBean("周三","3",false));
                add(new RepetitionBean("周四","4",false));
                add(new RepetitionBean("周五","5",false));
                add(new RepetitionBean("周六","6",false));
                add(new RepetitionBean("周日","7",false));
            }
        };
    }

    /**
     * Unchecks every day and redraws; no listener is called.
     */
    public void resetList() {
        for (RepetitionBean bean:mList) {
            bean.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made through it appear on screen only after a
     * notify call.
     */
    public List<RepetitionBean> getList(){
        return mList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 条目布局。
        View viewMenu = LayoutInflater.from(mContext).inflate(R.layout.item_repetition, parent, false);
        return new ViewHolder(viewMenu);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RepetitionBean repetitionBean = mList.get(position);
        holder.tvRepetition.setText(repetitionBean.getWeekDay());
        // INVISIBLE rather than GONE keeps the mark's space, so the row text does not shift when a
        // day is checked.
        holder.ivRepetition.setVisibility(repetitionBean.isCheck() ? View.VISIBLE : View.INVISIBLE);
        holder.relItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the state before the tap, so tapping an unchecked Tuesday reports (1,
                    // false).
                    mListener.onCheckedChanged(position,repetitionBean.isCheck());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position,boolean isCheck);
    }

    /**
     * Caches the row container, label and check mark from item_repetition, so binding needs no
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relItem;
        private TextView tvRepetition;
        private ImageView ivRepetition;

        public ViewHolder(View itemView) {
            super(itemView);
            relItem = itemView.findViewById(R.id.rel_item);
            tvRepetition = itemView.findViewById(R.id.tv_repetition);
            ivRepetition = itemView.findViewById(R.id.iv_repetition);
        }
    }

}
