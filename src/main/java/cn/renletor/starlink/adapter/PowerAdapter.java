/*
 * Binds a list of daily history entries into item_power_consumption rows, each showing the day's
 * average efficiency value with its unit and the entry's date. The owner passes the list to the
 * constructor and then calls setList. setList replaces the list, splits the unit text into the two
 * parts the rows print, and refreshes the whole list.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.util.EfficiencyHistoryBean;

import java.util.List;

public class PowerAdapter extends RecyclerView.Adapter<PowerAdapter.ViewHolder> {
    private final Context mContext;
    private List<EfficiencyHistoryBean.MonthHistoryList.DayHistoryList> mList;
    private String unit;
    /**
     * Two-part unit: index 0 follows the value, and index 1 is printed after a slash in its own
     * view. Only setList fills it, so setList must run before any row is bound.
     */
    private String[] units;

    public PowerAdapter(Context context, List<EfficiencyHistoryBean.MonthHistoryList.DayHistoryList> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setList(List<EfficiencyHistoryBean.MonthHistoryList.DayHistoryList> list, String unit) {
        this.mList = list;
        this.unit = unit;
        // A unit containing a slash is split on it, so "kWh/100km" gives "kWh" and "100km". A null
        // or slash-free unit falls back to the two string resources instead.
        if (unit!=null && unit.contains("/")){
            this.units = unit.split("/");
        }else {
            this.units = new String[2];
            this.units[0] = mContext.getResources().getString(R.string.unit_energy_consumption_reusme2);
            this.units[1] = mContext.getResources().getString(R.string.unit_energy_consumption_reusme1);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PowerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_power_consumption, parent, false);
        return new PowerAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull PowerAdapter.ViewHolder holder, int position) {
        EfficiencyHistoryBean.MonthHistoryList.DayHistoryList bean = mList.get(position);
        holder.tv_power.setText("" + MvUtils.nullSafe(bean.getDayAverageFuelEfficiency()) + units[0]);
        holder.tv_unit.setText("/"+units[1]);
        // The date is printed as month/day/year, with each part passed through MvUtils.nullSafe
        // first.
        holder.tv_date.setText("" + MvUtils.nullSafe(bean.getMonth()) + "/" + MvUtils.nullSafe(bean.getTargetDay()) +"/" +  MvUtils.nullSafe(bean.getYear()));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return mList != null ? mList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_power;
        TextView tv_date;
        TextView tv_unit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_power = itemView.findViewById(R.id.tv_power);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_unit = itemView.findViewById(R.id.text_energy_unit);
        }
    }
}
