/*
 * Shows rental car options in a RecyclerView, one row per CarListBean.ListBean, with the model's
 * first image, seat count, name, brand and model, a price formatted by BigDecimalUtil.toFeeValue2,
 * and a selection mark. Tapping a row makes it the single selected entry in the list and redraws
 * every row. Tapping the fee area hands that row's item to the listener registered through
 * setOnDisplayDetailFee. The list is kept by reference from the constructor, so the selection
 * flags written here are seen by whoever owns that list.
 */
package cn.renletor.starlink.activity_rt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.CarListBean;
import cn.renletor.starlink.activity_rt.utils.BigDecimalUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class RTCarListAdapter extends RecyclerView.Adapter<RTCarListAdapter.RTCarListViewHolder>{

    private FragmentActivity mContext;
    private List<CarListBean.ListBean> mList;

    public RTCarListAdapter(FragmentActivity context, List<CarListBean.ListBean> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RTCarListAdapter.RTCarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout params declared on the item's root element
        // are not applied.
        return new RTCarListViewHolder(View.inflate(mContext, R.layout.fragment_rtcarlist_item, null));
    }

    @Override
    public void onBindViewHolder(RTCarListAdapter.RTCarListViewHolder holder, int postion) {
        // Only the first image is shown, and it is read with get(0), so a model with an empty
        // image list throws IndexOutOfBoundsException here.
        Glide.with(mContext).load(mList.get(postion).getModel().getImages().get(0)).into(holder.carImg);
        holder.carCapacity.setText(mList.get(postion).getModel().getCapacity()+"座");
        holder.carNameType.setText(mList.get(postion).getName());
        holder.carName.setText(mList.get(postion).getModel().getBrand().getName()+" "+mList.get(postion).getModel().getName());
        holder.carPriceTv.setText("¥"+ BigDecimalUtil.toFeeValue2(mList.get(postion).getEstimate_price().getTotalFee()));
        // The mark is driven by the stored flag, not by view state, so a recycled holder shows the
        // right mark for its new row.
        holder.carSelect.setSelected(mList.get(postion).isSelect());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single selection: only the index equal to the position captured at bind time is
                // set to true. For example, tapping row 2 of 4 leaves the flags as false, false,
                // true, false.
                for(int i=0;i<mList.size();i++){
                    if(postion==i){
                        mList.get(i).setSelect(true);
                    }else{
                        mList.get(i).setSelect(false);
                    }
                }
                // A full refresh is needed because the previously selected row must also redraw
                // its mark as unselected.
                RTCarListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.carDetailFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up when the click happens, using the position captured at
                // bind time.
                CarListBean.ListBean item = mList.get(postion);
                if (onDisplayDetailFee != null) {
                    onDisplayDetailFee.onDisplayDetailFee(item);
                }
            }
        });
    }

    /**
     * Stays null until setOnDisplayDetailFee is called, and fee clicks do nothing before then.
     */
    private OnDisplayDetailFee onDisplayDetailFee;

    public interface OnDisplayDetailFee {
        void onDisplayDetailFee(CarListBean.ListBean item);
    }

    public void setOnDisplayDetailFee(OnDisplayDetailFee listener) {
        this.onDisplayDetailFee = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mList == null? 0: mList.size();
    }

    public class RTCarListViewHolder extends RecyclerView.ViewHolder{

        ImageView carImg;
        ImageView carSelect;
        TextView carName;
        TextView carNameType;
        TextView carCapacity;
        TextView carPriceTv;
        LinearLayout carDetailFee;

        public RTCarListViewHolder(View itemView) {
            super(itemView);
            carImg = itemView.findViewById(R.id.car_img);
            carSelect = itemView.findViewById(R.id.car_select);
            carName = itemView.findViewById(R.id.car_name);
            carNameType = itemView.findViewById(R.id.car_name_type);
            carCapacity = itemView.findViewById(R.id.car_capacity);
            carPriceTv = itemView.findViewById(R.id.car_price_tv);
            carDetailFee = itemView.findViewById(R.id.car_detail_fee);
        }
    }

}
