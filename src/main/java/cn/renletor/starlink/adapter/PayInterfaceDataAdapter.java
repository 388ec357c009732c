/*
 * Fills a RecyclerView of payment records in which each row is a String array of fixed positions.
 * Index 0 is the service type, 1 an id shown in brackets, 2 the time, 3 the amount, 4 the image
 * source, 5 an optional status label and 6 the order id. Tapping a row asks the hosting
 * SkbPayRecordActivity for a parameter bundle for the serviceDetails form, adds the order id and a
 * status code that depends on whether index 5 is empty, and opens that form.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.SkbPayRecordActivity;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;

import java.util.List;

public class PayInterfaceDataAdapter extends RecyclerView.Adapter<PayInterfaceDataAdapter.MyViewHolder> {

    private List<String[]> list;
    private Context context;
    /**
     * Holds only the view inflated most recently; each holder keeps its own reference.
     */
    private View inflater;

    public PayInterfaceDataAdapter(Context context, List<String[]> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public PayInterfaceDataAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context).inflate(R.layout.activity_skb_pay_interface,null,false);
        return new PayInterfaceDataAdapter.MyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(PayInterfaceDataAdapter.MyViewHolder holder, final int position) {

        holder.serviceLType.setText(list.get(position)[0]);
        // A null id therefore shows as whatever nullSafe returns inside the brackets, e.g. "[A12]"
        // for id A12.
        String s1 = MvUtils.nullSafe(list.get(position)[1]);

        String s = "[" + s1 + "]";

        holder.serviceLID.setText(s);
        holder.serviceLTime.setText(list.get(position)[2]);
        holder.money.setText(list.get(position)[3]);
        // With SKBMyAccounts.OpenImage set, index 4 is decoded as Base64 bitmap data; otherwise it
        // is passed to the shared HTTP helper to download into the image view.
        if (SKBMyAccounts.OpenImage) {
            holder.item_ImageView.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(list.get(position)[4]));
        } else {
            httpClientUtils.getInstance().httpClientDownImage(context, list.get(position)[4], holder.item_ImageView);
        }

        if ("".equals(list.get(position)[5])) {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without a
            // status stay aligned.
            holder.serviceLTpyeTv.setVisibility(View.INVISIBLE);
        } else {
            holder.serviceLTpyeTv.setVisibility(View.VISIBLE);
            holder.serviceLTpyeTv.setText(list.get(position)[5]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem formItem = new FormItem("serviceDetails");
                // The cast requires this adapter to be created with a SkbPayRecordActivity as its
                // context.
                Bundle dataBundle = ((SkbPayRecordActivity) context).prepareNextFormParams(formItem);
                dataBundle.putString("orderId", list.get(position)[6]);
                // An empty status label at index 5 selects code "121" and any other label selects
                // "120"; the same test drives the label's visibility above.
                if ("".equals(list.get(position)[5])) {
                    dataBundle.putString("mStatus", "121");
                } else {
                    dataBundle.putString("mStatus", "120");
                }
                ActivityFactory.getInstance().gotoNextForm(((SkbPayRecordActivity) context), dataBundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView serviceLTime;
        TextView serviceLType;
        TextView serviceLID;
        TextView money;
        ImageView item_ImageView;
        TextView serviceLTpyeTv;
        /**
         * Same view as the base class's itemView, also kept in this field.
         */
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            serviceLTime = itemView.findViewById(R.id.serviceLTime);
            serviceLType = itemView.findViewById(R.id.serviceLType);
            serviceLID = itemView.findViewById(R.id.serviceLID);
            money = itemView.findViewById(R.id.money);
            item_ImageView = itemView.findViewById(R.id.item_ImageView);
            serviceLTpyeTv = itemView.findViewById(R.id.serviceLTpyeTv);
        }
    }
}
