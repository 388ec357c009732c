/*
 * Shows a list of seats as checkboxes, one row per AirSeatBean, using the bean's name and state.
 * Each user check change is reported through CheckBoxOnClickListener with the seat's positionId,
 * not the row position. The bind step detaches the listener before setting the checked state, so
 * only user input produces callbacks.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.bean.AirSeatBean;

import java.util.List;

public class AirSeatAdapter extends RecyclerView.Adapter<AirSeatAdapter.ViewHolder> {

    public static final int POSITION_DRIVING = 0;
    public static final int POSITION_COPILOT = 1;
    public static final int POSITION_BACK_DRIVING = 2;
    public static final int POSITION_BACK_COPILOT = 3;
    private List<AirSeatBean> mList;
    private Context mContext;
    private final CheckBoxOnClickListener clickListener;

    public AirSeatAdapter(Context mContext, List<AirSeatBean> mList, CheckBoxOnClickListener clickListener){
        this.mContext = mContext;
        this.mList = mList;
        this.clickListener = clickListener;
    }

    public void setList(List<AirSeatBean> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_air_seat, parent, false);
        viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AirSeatBean seatBean = mList.get(position);
        // Clearing the listener first stops setChecked on a recycled holder from firing the
        // previous row's listener and reporting a spurious change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(seatBean.getName());
        // State is a char; only '1' checks the box, and any other value leaves it unchecked.
        if(seatBean.getState()=='1'){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clickListener != null) {
                    // Passes the bean's positionId, which stays tied to the seat even if its row
                    // position changes.
                    clickListener.onCheck(seatBean.getPositionId(),isChecked);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mList!=null?mList.size():0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            checkBox = (CheckBox)view.findViewById(R.id.cb_item_air_seat);
        }
    }

    /**
     * Receives the seat's positionId and the new checked state after a user change.
     */
    public interface CheckBoxOnClickListener{
        void onCheck(int positionId,boolean isChecked);
    }
}
