/*
 * Lists recurring air-conditioning reservations in a RecyclerView, with an edit mode that swaps
 * the on-off switch for a delete icon and an arrow. Each bind sets the switch state from the
 * active status. When a repetition is present, it also shows the repetition's hours and minutes
 * and a weekday list from getWeek. setEditMode and cancleEditMode only change the flag, so the
 * caller must notify the adapter before rows on screen change. Row taps reach the listener only in
 * edit mode and delete taps always, each with the position of its bind.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.GetAcReservations;
import cn.renletor.starlink.util.Repetition;

import java.util.List;

public class TimeChartAdapter extends RecyclerView.Adapter<TimeChartAdapter.ViewHolder> {
    private Context mContext;
    private boolean isEditMode = false;
    private ItemListener mListener;


    private List<GetAcReservations.AirConditioningReservation> mList;


    public TimeChartAdapter(Context mContext, ItemListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    public void setList(List<GetAcReservations.AirConditioningReservation> list) {
        this.mList = list;
    }

    public void setEditMode() {
        this.isEditMode = true;
    }

    public void cancleEditMode() {
        this.isEditMode = false;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_chart_edit, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GetAcReservations.AirConditioningReservation airConditioningReservation = mList.get(position);
        if (isEditMode) {
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.tb_switch.setVisibility(View.GONE);
            holder.iv_right.setVisibility(View.VISIBLE);
        } else {
            holder.iv_del.setVisibility(View.GONE);
            holder.tb_switch.setVisibility(View.VISIBLE);
            holder.iv_right.setVisibility(View.GONE);
        }

        // Checked only for the exact status "1". A null status throws NullPointerException.
        holder.tb_switch.setChecked(airConditioningReservation.getActiveStatus().equals("1"));

        airConditioningReservation.getOnetime();
        Repetition repetition = airConditioningReservation.getRepetition();
        // Without a repetition the time and date views are left unchanged, so a recycled row can
        // show an earlier item's text.
        if (repetition != null){
            String data_Week = airConditioningReservation.getData_Week();
            String hour = repetition.getHours();
            String minutes = repetition.getMinutes();

            // Hours and minutes are joined as given, with no zero padding, so "8" and "5" give
            // "8:5".
            holder.tv_start_time.setText(hour + ":" + minutes);

            // A null data_Week throws NullPointerException inside getWeek.
            holder.tv_date.setText(getWeek(data_Week));
        }

        holder.rel_time_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps are ignored outside edit mode.
                if(mListener != null && isEditMode){
                    mListener.onItemListener(position);
                }
            }
        });

        holder.rel_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.delItemListener(position);
                }
            }
        });


    }
    @Override
    public int getItemCount() {
        if (mList != null){
            return mList.size();
        }else {
            return 0;
        }
    }

    /**
     * 获取星期
     * @param week
     * @return
     */
    private String getWeek(String week){

        // Days are digits, 1 for Monday to 7 for Sunday. Each day found appends its name and a
        // "、", and the last character is then cut, so "135" gives 周一、三、五. With no digits the lone
        // 周 is cut and the result is "".
        String ss = "周";

        if (week.contains("1")){
            ss = ss+"一、";
        }

        if (week.contains("2")){
            ss = ss+"二、";
        }

        if (week.contains("3")){
            ss = ss+"三、";
        }

        if (week.contains("4")){
            ss = ss+"四、";
        }

        if (week.contains("5")){
            ss = ss+"五、";
        }

        if (week.contains("6")){
            ss = ss+"六、";
        }

        if (week.contains("7")){
            ss = ss+"日、";
        }

        ss = ss.substring(0,ss.length()-1);
        return ss;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_time_chart;
        TextView tv_start_time;
        TextView tv_date;
        ToggleButton tb_switch;
        ImageView iv_del;
        ImageView iv_right;
        RelativeLayout rel_del;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tb_switch = (ToggleButton) itemView.findViewById(R.id.tb_switch);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);

        }
    }


    /**
     * Tap callbacks, each given the bound position.
     */
    public interface ItemListener {
        void onItemListener(int position);

        void delItemListener(int position);

        void spreadListener(int position);
    }
}
