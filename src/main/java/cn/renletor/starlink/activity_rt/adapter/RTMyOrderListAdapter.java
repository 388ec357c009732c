/*
 * Shows the user's rental reservations as a RecyclerView list backed by the entries list, which
 * starts empty and grows page by page through loadMore. Each bind turns one entry's creation time,
 * status, pickup station, car names and seat count into text. It also attaches a click listener
 * that may log a screen view before opening the order details screen for that entry's id. clear
 * empties entries without refreshing, so callers follow it with loadMore or their own notify call
 * before the list is drawn again.
 */
package cn.renletor.starlink.activity_rt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.RentalsBean;
import cn.renletor.starlink.activity_rt.order.RTOrderDetailsActivity;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class RTMyOrderListAdapter extends RecyclerView.Adapter<RTMyOrderListAdapter.MyViewHolder> {
    private View inflater;
    private Context context;
    private List<String[]> list;

    public RTMyOrderListAdapter(Context context) {
        this.context = context;
    }

    public RTMyOrderListAdapter(Context context, List<String[]> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView adds it itself; the field keeps only the most recently created
        // row.
        inflater = LayoutInflater.from(context).inflate(R.layout.activity_rtmyorderlist_item, viewGroup, false);
        return new MyViewHolder(inflater);
    }

    /**
     * Sole data source for binding and getItemCount, so the list shows nothing until the first
     * loadMore.
     */
    private List<RentalsBean.EntriesBean> entries = new ArrayList<>();

    /**
     * Appends without removing duplicates and rebinds every row, so passing the same page twice
     * shows it twice.
     */
    public void loadMore(List<RentalsBean.EntriesBean> entries) {
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        final RentalsBean.EntriesBean entriesBean = entries.get(i);
        viewHolder.tv_time.setText(TimeUtils.getInstance().parseTime2(entriesBean.getCreated_at()));
        // getStatus must be non-null here; any value other than CANCELED or PENDING, including an
        // unknown one, falls through to the confirmed label.
        if (entriesBean.getStatus().equals("CANCELED")) {
            viewHolder.tv_pay_status.setText("预约已取消");
        } else if (entriesBean.getStatus().equals("PENDING")) {
            viewHolder.tv_pay_status.setText("预约成功");
        } else {
            viewHolder.tv_pay_status.setText("预约已确认");
        }

        // Each step of rental_request, pickup and station must be non-null or binding throws.
        viewHolder.tv_store.setText(entriesBean.getRental_request().getPickup().getStation().getName());

        // Joins brand, model and style names with single spaces, so "A", "B" and "C" become "A B
        // C".
        viewHolder.tv_carname.setText(entriesBean.getVehicle().getStyle().getModel().getBrand().getName()
                + " " + entriesBean.getVehicle().getStyle().getModel().getName()
                + " " + entriesBean.getVehicle().getStyle().getName());

        // Appends the seat suffix to the capacity, so a capacity of 5 shows "5座".
        viewHolder.tv_carinfo_3.setText(entriesBean.getVehicle().getStyle().getModel().getCapacity() + "座");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs only when the shared onOff string equals "1"; the details screen
                // opens either way.
                if(AppMain.onOff.equals("1")){
                    TrackHelper.track().screen(AppMain.getPiwikPath("/wodeyuyue/yuyuexiangqing"))
                            .title("yuyuexiangqing")
                            .dimension(2,"yuyuexiangqing")
                            .with(AppMain.getInstance().getTracker());
                }

                // Uses the entry captured for this bind, so a recycled row always opens the entry
                // it was last bound to.
                RTOrderDetailsActivity.start(context,entriesBean.getId(),"2");
            }
        });

    }
    @Override
    public int getItemCount() {
        return entries.size();
    }

    public void clear() {
        entries.clear();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_pay_status, tv_store, tv_carname, tv_carinfo_1, tv_carinfo_2, tv_carinfo_3;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_pay_status = itemView.findViewById(R.id.tv_pay_status);
            tv_store = itemView.findViewById(R.id.tv_store);
            tv_carname = itemView.findViewById(R.id.tv_carname);
            tv_carinfo_1 = itemView.findViewById(R.id.tv_carinfo_1);
            tv_carinfo_2 = itemView.findViewById(R.id.tv_carinfo_2);
            tv_carinfo_3 = itemView.findViewById(R.id.tv_carinfo_3);

        }
    }

}
