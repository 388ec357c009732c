/*
 * Shows a list of car-lending records in a RecyclerView: each bind decodes the row's base64 image
 * and shows the plate, the model and color, the borrower, a local start time and a colored status.
 * The adapter keeps only the list reference it is given, and setList swaps it without calling any
 * notify method, so the caller must refresh the view. A row tap reports its bound position to the
 * IntentJk listener, which has to be set before the first tap because the click handler calls it
 * without a null check.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.skbjsonbean.SkbLendingListBean;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在借列表适配器类
 */
public class SkbLendingListAdapter extends RecyclerView.Adapter<SkbLendingListAdapter.ViewHolder> {
    private Context context;

    /**
     * Rows are read by index from this list. getItemCount treats a null list as empty, but
     * onBindViewHolder assumes a non-null list with an entry at each bound position.
     */
    private List<SkbLendingListBean.DataBeanX.DataBean> list = new ArrayList<>();


    private IntentJk intentJk;

    private Jik dataListener;

    public SkbLendingListAdapter(Context context, List<SkbLendingListBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setJk(Jik jk) {
        dataListener = jk;
    }

    public void setIntentJk(IntentJk intentJk) {
        this.intentJk = intentJk;
    }

    public void setList(List<SkbLendingListBean.DataBeanX.DataBean> list) {
        this.list = list;
    }

    //    创建ViewHolder 加载存放与优化item子项
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent and not attached, because RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lendinglistadapter_layout, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        String ss = list.get(position).getImg();
        // Whatever base64ToBitmap returns is set directly, so every bind replaces the image a
        // recycled holder showed before.
        Bitmap bb = BitmapTransfersBetweenBase64.base64ToBitmap(ss);
        holder.itemImageView.setImageBitmap(bb);

        holder.serviceLType.setText(list.get(position).getLicensePlate());
        holder.serviceLID.setText(list.get(position).getModel() + " " + list.get(position).getColor());
        holder.serviceLStartAddress.setText("借车人:" + list.get(position).getBorrower());
        // The stored start time is UTC. It is converted to the device zone and printed as
        // year-month-day hours:minutes on a 24-hour clock, after the 借车日: prefix. A new formatter
        // is built on each bind.
        Date d = LocationAndUTC.utcToLocal(list.get(position).getStartTime());
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.serviceLTime.setText("借车日:" + s.format(d));
        holder.serviceLTpyeTv.setText(list.get(position).getStatus());
        // The status text picks the color. 借用中 and 未开始 each get their own color, while 已取消, 已结束
        // and any other value share #ff2a2a2a. A null status throws NullPointerException at this
        // switch.
        switch (list.get(position).getStatus()) {
            case "借用中":
                holder.serviceLTpyeTv.setTextColor(Color.parseColor("#ff0bff6d"));
                break;
            case "未开始":
                holder.serviceLTpyeTv.setTextColor(Color.parseColor("#ffff0b0b"));
                break;
            case "已取消":
                holder.serviceLTpyeTv.setTextColor(Color.parseColor("#ff2a2a2a"));
                break;
            case "已结束":
                holder.serviceLTpyeTv.setTextColor(Color.parseColor("#ff2a2a2a"));
                break;
            default:
                holder.serviceLTpyeTv.setTextColor(Color.parseColor("#ff2a2a2a"));
                break;
        }


        // The listener keeps the position passed to this bind. If items move without a rebind, a
        // tap reports that older index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentJk.setIntentJk(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }


    /**
     * Caches the six views of one row, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemImageView;
        private TextView serviceLType;
        private TextView serviceLID;
        private TextView serviceLStartAddress;

        private TextView serviceLTime;

        private TextView serviceLTpyeTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            serviceLType = itemView.findViewById(R.id.serviceLType);
            serviceLID = itemView.findViewById(R.id.serviceLID);
            serviceLStartAddress = itemView.findViewById(R.id.serviceLStartAddress);
            serviceLTime = itemView.findViewById(R.id.serviceLTime);
            serviceLTpyeTv = itemView.findViewById(R.id.serviceLTpyeTv);
            itemImageView = itemView.findViewById(R.id.item_ImageView);
        }
    }

    public interface Jik {
        void setData(int position);
    }

    /**
     * Receives the bound position of a tapped row.
     */
    public interface IntentJk {
        void setIntentJk(int position);
    }
}
