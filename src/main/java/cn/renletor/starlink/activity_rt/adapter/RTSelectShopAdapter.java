/*
 * Lists shops for a single choice, where each row shows name, phone, opening hours, address and a
 * selection icon driven by the shop's own select flag. A tap marks that shop selected and every
 * other one unselected in the caller's list, remembers it, and redraws all rows. getEntriesBean
 * hands back the tapped shop, or the first shop when nothing has been tapped yet.
 */
package cn.renletor.starlink.activity_rt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.SelectShopBean;

import java.util.List;

public class RTSelectShopAdapter extends RecyclerView.Adapter<RTSelectShopAdapter.RTSelectShopViewHolder> {

    private Context mContext;
    private List<SelectShopBean.EntriesBean> mList;
    /**
     * Last tapped shop; stays null until a tap or the first getEntriesBean call.
     */
    private SelectShopBean.EntriesBean entriesBean = null;

    public RTSelectShopAdapter(Context context, List<SelectShopBean.EntriesBean> list) {
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public RTSelectShopViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View view = View.inflate(mContext, R.layout.rt_orderhome_selectshop_item, null);
        return new RTSelectShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RTSelectShopViewHolder holder, final int postion) {
        holder.mShopName.setText(mList.get(postion).getName());
        holder.mShopPhone.setText("电话：" + mList.get(postion).getTelephone());
        // Joins open and close times with a dash, so 09:00 and 18:00 give "营业时间：09:00-18:00".
        holder.mShopHours.setText("营业时间：" + mList.get(postion).getOpen_time() + "-" + mList.get(postion).getClose_time());
        holder.mShopAddress.setText("地址：" + mList.get(postion).getAddress());
        holder.mBtnShopSelect.setSelected(mList.get(postion).isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps exactly one flag true: with three shops and a tap on position 1, the flags
                // become false, true, false.
                for (int i = 0; i < mList.size(); i++) {
                    if (postion == i) {
                        mList.get(i).setSelect(true);
                        entriesBean = mList.get(postion);
                    } else {
                        mList.get(i).setSelect(false);
                    }
                }
                // 通知数据集合改变
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (mList == null) ? 0 : mList.size();
    }

    public class RTSelectShopViewHolder extends RecyclerView.ViewHolder {

        TextView mShopName, mShopPhone, mShopHours, mShopAddress;

        ImageView mBtnShopSelect;

        public RTSelectShopViewHolder(View itemView) {
            super(itemView);
            mShopName = (TextView) itemView.findViewById(R.id.shop_name);
            mShopPhone = (TextView) itemView.findViewById(R.id.shop_phone);
            mShopHours = (TextView) itemView.findViewById(R.id.shop_business_hours);
            mShopAddress = (TextView) itemView.findViewById(R.id.shop_address);
            mBtnShopSelect = (ImageView) itemView.findViewById(R.id.btn_shop_select);
        }
    }

    public SelectShopBean.EntriesBean getEntriesBean() {
        // Falls back to item 0 without setting its select flag; the list must be non-empty here or
        // get(0) throws. The fallback is cached and returned until a tap replaces it.
        if (entriesBean == null) {
            entriesBean = mList.get(0);
        }
        return entriesBean;
    }
}
