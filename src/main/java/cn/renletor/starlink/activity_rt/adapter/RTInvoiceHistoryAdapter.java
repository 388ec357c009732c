/*
 * Lists the user's invoice requests, one row each, showing the creation time formatted by
 * parseTime4, a status label, the payer name, the content and the gross amount in yuan. Rows are
 * appended through loadMore and emptied by clear. Tapping a row opens
 * RTInvoiceHistoryDetailActivity and passes it the whole entry, not just an id.
 */
package cn.renletor.starlink.activity_rt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.FapiaoRequestsBean;
import cn.renletor.starlink.activity_rt.personalcenter.RTInvoiceHistoryDetailActivity;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RTInvoiceHistoryAdapter extends RecyclerView.Adapter<RTInvoiceHistoryAdapter.MyViewHolder> {

    private View inflater;
    private Context context;
    private List<String[]> list;
    private List<FapiaoRequestsBean.EntriesBean> entries = new ArrayList<>();

    public RTInvoiceHistoryAdapter(Context context){
        this.context = context;
    }
    public RTInvoiceHistoryAdapter(Context context, List<String[]> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the parent's layout params, and
        // RecyclerView adds the view itself.
        inflater = LayoutInflater.from(context).inflate(R.layout.activity_rtinvoicehistory_item, parent, false);
        return new MyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Declared final so the click listener below can capture the entry it opens.
        final FapiaoRequestsBean.EntriesBean mEntriesBean = entries.get(position);

        holder.tv_time.setText(TimeUtils.getInstance().parseTime4(mEntriesBean.getCreated_at()));

        // Only PENDING (in progress) and SEND (issued) get a label, and any other status clears
        // the label. A null status throws here.
        if (mEntriesBean.getStatus().equals("PENDING")) {
            holder.tv_pay_status.setText("开票中");
        } else if (mEntriesBean.getStatus().equals("SEND")) {
            holder.tv_pay_status.setText("已开票");
        } else {
            // Clearing the text matters because holders are recycled: without it, a row with
            // another status would show the label left over from an earlier row.
            holder.tv_pay_status.setText("");
        }

        holder.tv_store.setText(mEntriesBean.getPayer().getName());
        holder.tv_content.setText(mEntriesBean.getContent());
        // The amount's string form gets "元" appended, so an amount of 100.00 shows as "100.00元".
        holder.tv_amount.setText(mEntriesBean.getGross().getAmount()+"元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RTInvoiceHistoryDetailActivity.start(context, mEntriesBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public void loadMore(List<FapiaoRequestsBean.EntriesBean> entries) {
        // Appends after the existing entries and refreshes every row; earlier entries are kept, so
        // paging adds to the end.
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void clear() {
        // Does not notify the RecyclerView, so the old rows stay on screen until loadMore or a
        // notify call follows.
        this.entries.clear();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_pay_status;
        TextView tv_store;
        TextView tv_content;
        TextView tv_amount;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_pay_status = itemView.findViewById(R.id.tv_pay_status);
            tv_store = itemView.findViewById(R.id.tv_store);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
