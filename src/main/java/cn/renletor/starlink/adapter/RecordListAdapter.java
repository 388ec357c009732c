/*
 * Shows a list of orders, one row per order. Each row has the service name, plate and color name,
 * start and return addresses, local start time, a Base64-decoded image and a colored status label.
 * The caller supplies the list at construction and registers an IntentJk through setIntentJk,
 * since each row click forwards its position there. onBindViewHolder fills every view from the
 * order at that position. Its status-code switch decides the label text, the label color and
 * whether the two address rows are shown.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.TG.TGUtils;
import cn.renletor.starlink.skbjsonbean.SkbPayRecordDataBean;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {

    /**
     * Must be set before any row is clicked, because the click listener built in onBindViewHolder
     * calls it.
     */
    private IntentJk intentJk;
    private Jik jk;
    /**
     * Implemented by the owner to receive the adapter position of a clicked row.
     */
    public interface IntentJk{
        public void setIntentJk(int  position);
    }
    private Context context;
    /**
     * The constructor replaces this initial empty list with the caller's list object. Changes the
     * caller makes to that list therefore appear after a notify call.
     */
    private List<SkbPayRecordDataBean.DataBeanX.DataBean.OrderListBean> list=new ArrayList<>();


    public RecordListAdapter(Context context,List<SkbPayRecordDataBean.DataBeanX.DataBean.OrderListBean> list){
        this.context=context;
        this.list = list;
    }
    public interface Jik{
        public void setData(int  position);
    }
    public void setJk(Jik jk){
        this.jk=jk;
    }
    public void setIntentJk(IntentJk intentJk){
        this.intentJk=intentJk;
    }

    @NonNull
    @Override
    public RecordListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the item layout's root layout attributes are not
        // resolved against the RecyclerView, so the layout manager supplies default layout params.
        View convertView= LayoutInflater.from(context).inflate(R.layout.recordlistadapter_layout,null,false);
        return new RecordListAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // A new listener is set on every bind, and it captures the position given for this
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intentJk.setIntentJk(position);
                }
            });
            // Plate and color name are joined with a space, and the color name goes through
            // TGUtils.strValueWith first.
            holder.serviceLType.setText(list.get(position).getServiceName());
            holder.serviceLID.setText(list.get(position).getLicensePlate() + " " + TGUtils.strValueWith(list.get(position).getColorName()));
            // An empty address hides its row, and any other value gets the departure or arrival
            // prefix. The status switch below sets both address rows' visibility again for every
            // code it lists, so for those codes the switch decides the final visibility.
            if (list.get(position).getFromAddress()!=null && list.get(position).getFromAddress().equals("")){
                holder.serviceLStartAddress.setText("");
                holder.serviceLStartAddress.setVisibility(View.GONE);
            }else {
                holder.serviceLStartAddress.setText("出发:" + list.get(position).getFromAddress());
            }
            if (list.get(position).getReturnAddress()!=null && list.get(position).getReturnAddress().equals("")){
                holder.serviceLStopAddress.setText("");
                holder.serviceLStopAddress.setVisibility(View.GONE);
            }else {
                holder.serviceLStopAddress.setText("到达:" + list.get(position).getReturnAddress());
            }

            // The order's start date is taken as UTC, converted to local time by LocationAndUTC
            // and shown as year-month-day and 24-hour hours:minutes. A new SimpleDateFormat is
            // built on every bind.
            Date date = LocationAndUTC.utcToLocal(list.get(position).getStartDate());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.serviceLTime.setText(simpleDateFormat.format(date));
            // The order's IMG string is decoded from Base64 into the row image.
            holder.item_ImageView.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(list.get(position).getIMG()));
            // Logs each bound status code at error level under the tag "---type".
            Log.e("---type", "onBindViewHolder: " + list.get(position).getStatus());
            // Codes map to three colors. Green covers 100, 103, 104 and the in-progress group (108
            // to 111, 115, 116, 118, 119). Red covers 101, 106, 112 and 120. Dark grey covers 105,
            // 121, 990, 991 and 992. The switch hides both address rows for 100, 990 and 991 and
            // shows them for every other code it lists.
            switch (list.get(position).getStatus()) {
                case 100:
                    //待接单
                    holder.serviceLTpyeTv.setText("待接单");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(greenHex()));
                    holder.serviceLStartAddress.setVisibility(View.GONE);
                    holder.serviceLStopAddress.setVisibility(View.GONE);
                    break;
                case 101:
                    //待授权
                    holder.serviceLTpyeTv.setText("待授权");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(radHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 103:
                    //授权完成
                    holder.serviceLTpyeTv.setText("授权完成");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(greenHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 104:
                    //取车中
                    holder.serviceLTpyeTv.setText("取车中");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(greenHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                // This group and the one below show the same in-progress label, color and address
                // visibility.
                case 118:
                case 119:
                case 115:
                case 116:
                    holder.serviceLTpyeTv.setText("进行中");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(greenHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 108:
                case 109:
                case 110:
                case 111:
                    // 进行中
                    holder.serviceLTpyeTv.setText("进行中");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(greenHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 105:
                    //取车已就位
                    holder.serviceLTpyeTv.setText("取车已就位");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(blackHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 106:
                    //待开始
                    holder.serviceLTpyeTv.setText("待开始");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(radHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 112:
                    //待确认
                    holder.serviceLTpyeTv.setText("待确认");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(radHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 121:
                    //已完成
                    holder.serviceLTpyeTv.setText("已完成");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(blackHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 990:
                case 991:
                    //已取消
                    holder.serviceLTpyeTv.setText("已取消");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(blackHex()));
                    holder.serviceLStartAddress.setVisibility(View.GONE);
                    holder.serviceLStopAddress.setVisibility(View.GONE);
                    break;
                case 120:
                    //待付款
                    holder.serviceLTpyeTv.setText("待付款");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(radHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);
                    break;
                case 992:
                    //异常终止

                    holder.serviceLTpyeTv.setText("异常终止");
                    holder.serviceLTpyeTv.setTextColor(Color.parseColor(blackHex()));
                    holder.serviceLStartAddress.setVisibility(View.VISIBLE);
                    holder.serviceLStopAddress.setVisibility(View.VISIBLE);

                    break;
            }

    }

    @Override
    public int getItemCount() {
        // Counts the list the constructor received.
        return list.size();
    }

    /**
     * Status colors are opaque #AARRGGBB strings, the form Color.parseColor reads; this one is a
     * near-black grey.
     */
    private String blackHex() {
        return "#ff2a2a2a";
    }

    private String greenHex() {
        return "#ff00aa00";
    }

    /**
     * Red is used for the codes whose labels wait on an action: authorization, start, confirmation
     * or payment.
     */
    private String radHex() {
        return "#ffff0b0b";
    }


    /**
     * Inner (non-static) holder that looks up each view once, so binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView item_ImageView;
        private TextView serviceLType;
        private TextView serviceLID;
        private TextView serviceLStartAddress;
        private TextView serviceLStopAddress;
        private TextView serviceLTime;
        private TextView serviceLTpyeTv;

        public ViewHolder(@NonNull View itemView){
            super(itemView);
            serviceLType=(TextView)itemView.findViewById(R.id.serviceLType);
            serviceLID=(TextView)itemView.findViewById(R.id.serviceLID);
            serviceLStartAddress=(TextView)itemView.findViewById(R.id.serviceLStartAddress);
            serviceLStopAddress=(TextView)itemView.findViewById(R.id.serviceLStopAddress);
            serviceLTime=(TextView)itemView.findViewById(R.id.serviceLTime);
            serviceLTpyeTv = (TextView) itemView.findViewById(R.id.serviceLTpyeTv);
            item_ImageView = (ImageView) itemView.findViewById(R.id.item_ImageView);

        }
    }
}
