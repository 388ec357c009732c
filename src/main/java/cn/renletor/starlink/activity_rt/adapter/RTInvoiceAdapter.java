/*
 * Lists orders that can be invoiced, each with a checkbox. Entries pile up through loadMore and
 * are dropped by clear. Tapping a row opens RTOrderDetailsActivity with the order id and "2".
 * Tapping the check area flips the entry's checked flag and reports it to CheckItemListener, but
 * only when the order's pickup station matches the static STATION_ID, which the first successful
 * toggle fills in. Because STATION_ID is static, every instance shares it and its value outlives
 * this adapter; clear() leaves it unchanged.
 */
package cn.renletor.starlink.activity_rt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.FapiaosBean;
import cn.renletor.starlink.activity_rt.order.RTOrderDetailsActivity;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RTInvoiceAdapter extends RecyclerView.Adapter<RTInvoiceAdapter.MyViewHolder> {

    private View inflater;
    private Context context;
    private List<String[]> list;
    private List<FapiaosBean.EntriesBean> entries = new ArrayList<>();
    /**
     * Set only by the first constructor, so it is null when the adapter is built with the list
     * constructor, and toggles are then not reported.
     */
    private CheckItemListener mCheckListener;
    /**
     * An empty string means no station has been chosen yet. Once it is set, only entries picked up
     * at that station can be toggled.
     */
    public static String STATION_ID = "";

    public RTInvoiceAdapter(Context context, CheckItemListener listener){
        this.context = context;
        this.mCheckListener = listener;
    }
    public RTInvoiceAdapter(Context context, List<String[]> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView's layout params
        // apply, while RecyclerView itself adds the view.
        inflater = LayoutInflater.from(context).inflate(R.layout.activity_rtinvoice_item, parent, false);
        return new MyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Declared final so the click listeners below can capture this entry.
        final FapiaosBean.EntriesBean mEntriesBean = entries.get(position);

        holder.tv_time.setText(TimeUtils.getInstance().parseTime2(mEntriesBean.getCreated_at()));
        holder.tv_amount.setText(mEntriesBean.getOnline_fee().getAmount() + "元");
        holder.tv_store.setText(mEntriesBean.getRental_request().getPickup().getStation().getName());
        // Builds "brand model style" with single spaces, reaching the vehicle through style and
        // model.
        holder.tv_carname.setText(mEntriesBean.getVehicle().getStyle().getModel().getBrand().getName() + " " + mEntriesBean.getVehicle().getStyle().getModel().getName() + " " + mEntriesBean.getVehicle().getStyle().getName());
        holder.tv_carinfo_3.setText(mEntriesBean.getVehicle().getStyle().getModel().getCapacity() + "座");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RTOrderDetailsActivity.start(context, mEntriesBean.getId(), "2");
            }
        });

        // The checkbox is set from the bean's flag on every bind, because a recycled holder would
        // otherwise keep the previous row's check state.
        holder.iv_select.setChecked(mEntriesBean.isChecked());
        holder.item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: STATION_ID is "" and an entry at station A is tapped, so STATION_ID
                // becomes A and the entry toggles. A later tap on an entry at station B fails the
                // match below and shows a toast instead.
                String station = mEntriesBean.getRental_request().getPickup().getStation().getId();
                if (STATION_ID.equals("")) {  // 如果为默认门店
                    STATION_ID = station;
                }
                if (STATION_ID.equals(station)) {   // 不同门店的预约不能同时勾选
                    mEntriesBean.setChecked(!mEntriesBean.isChecked());
                    if (mCheckListener != null) {
                        // The listener gets the new state after the flip, so true means the entry
                        // was just checked.
                        mCheckListener.itemChecked(mEntriesBean, mEntriesBean.isChecked());
                    }
                    // Redraws every row so the checkbox reflects the flag that was just changed.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "不同门店的预约，不能同时勾选", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Appends without removing duplicates, so an entry passed twice is shown twice.
     */
    public void loadMore(List<FapiaosBean.EntriesBean> entries) {
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void clear() {
        // Does not notify the RecyclerView, so callers must follow it with loadMore or a notify
        // call before the list redraws.
        this.entries.clear();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_click;
        CheckBox iv_select;
        TextView tv_time;
        TextView tv_amount;
        TextView tv_store;
        TextView tv_carname;
        TextView tv_carinfo_1;
        TextView tv_carinfo_2;
        TextView tv_carinfo_3;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_click = itemView.findViewById(R.id.item_click);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_store = itemView.findViewById(R.id.tv_store);
            tv_carname = itemView.findViewById(R.id.tv_carname);
            tv_carinfo_1 = itemView.findViewById(R.id.tv_carinfo_1);
            tv_carinfo_2 = itemView.findViewById(R.id.tv_carinfo_2);
            tv_carinfo_3 = itemView.findViewById(R.id.tv_carinfo_3);
        }
    }

    public interface CheckItemListener {
        void itemChecked(FapiaosBean.EntriesBean entry, boolean checked);
    }

}
