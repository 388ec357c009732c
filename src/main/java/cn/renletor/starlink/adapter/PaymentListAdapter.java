/*
 * Shows payment orders as RecyclerView rows with an image, service name and licence plate. A tap
 * on a row only reports its position through the Jk callback, leaving the host to decide what to
 * open. The pay-type text is always cleared.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.skbjsonbean.SkbPayRecordDataBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.ViewHolder> {


    private List<SkbPayRecordDataBean.DataBeanX.DataBean.OrderListBean> list = new ArrayList<>();
    private Context context;
    /**
     * Must be set with setJk before any row is tapped, because the click handler calls it
     * directly.
     */
    private Jk jk;


    public PaymentListAdapter(Context context, List<SkbPayRecordDataBean.DataBeanX.DataBean.OrderListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setJk(Jk jk) {
        this.jk = jk;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.paymentlist_layout, null, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The value returned by getVin() is passed to Glide as the image to load into the car
        // image view.
        Glide.with(context).load(list.get(position).getVin()).into(viewHolder.serviceCarImage);
        // String concatenation turns a null service name or plate into the text "null" rather than
        // failing.
        viewHolder.serviceType.setText("" + list.get(position).getServiceName());
        viewHolder.servicePayType.setText("" );
        viewHolder.serviceCarNum.setText("" + list.get(position).getLicensePlate());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound; the host looks up the
                // order itself.
                jk.setData(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Jk {
        void setData(int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView serviceCarImage;
        private TextView serviceType;
        private TextView serviceCarNum;
        /**
         * Found in the layout but not filled in by this adapter, like servicemoney.
         */
        private TextView serviceTime;
        private TextView servicemoney;
        private TextView servicePayType;

        public ViewHolder(View view) {
            super(view);
            serviceCarImage = view.findViewById(R.id.serviceCarImage);
            serviceType = view.findViewById(R.id.serviceType);
            serviceCarNum = view.findViewById(R.id.serviceCarNum);
            serviceTime = view.findViewById(R.id.serviceTime);
            servicemoney = view.findViewById(R.id.servicemoney);
            servicePayType = view.findViewById(R.id.servicePayType);
        }

    }
}
