/*
 * Lists the user's coupons, with an optional footer row that opens RTMyCouponIneffectiveActivity.
 * setMoreItem turns the footer on. getItemCount then adds one slot after the coupons,
 * getItemViewType marks that slot as type 1, and onCreateViewHolder and onBindViewHolder choose
 * the layout and binding by that type. Coupon rows show the name, scope, deduction amount
 * formatted by toFeeValue0, expiry date from DateUtils, and a status label unless the coupon is
 * AVAILABLE.
 */
package cn.renletor.starlink.activity_rt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.CouponsBean;
import cn.renletor.starlink.activity_rt.personalcenter.RTMyCouponIneffectiveActivity;
import cn.renletor.starlink.activity_rt.utils.BigDecimalUtil;
import cn.renletor.starlink.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RTMyCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View inflater;
    private Context context;
    /**
     * Controls the footer row. setMoreItem does not notify, so a change shows only at the next
     * refresh, such as loadMore.
     */
    private boolean isMoreItem = false;
    private List<String[]> list;
    private List<CouponsBean.EntriesBean> entries = new ArrayList<>();

    public RTMyCouponAdapter(Context context){
        this.context = context;
    }
    public RTMyCouponAdapter(Context context, List<String[]> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a coupon card; any other type inflates the footer that links to
        // ineffective coupons.
        if(viewType == 0) {
            inflater = LayoutInflater.from(context).inflate(R.layout.activity_rtcoupon_item, parent, false);
            return new MyViewHolder(inflater);
        }else{
            inflater = LayoutInflater.from(context).inflate(R.layout.activity_rtmycoupon_message_layout, parent, false);
            return new MoreViewHolder(inflater);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index entries.size(). For example, with 3 coupons and the footer on,
        // positions 0–2 are type 0 and position 3 is type 1.
        if (isMoreItem && position == entries.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides the binding, which matches the type chosen
        // in onCreateViewHolder.
        if(holder instanceof  MyViewHolder){
            final CouponsBean.EntriesBean mEntriesBean = entries.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Available coupons hide the status label, and every other status makes it visible
            // with its own text.
            if (mEntriesBean.getStatus().equals("AVAILABLE")) {
                myViewHolder.tv_status.setVisibility(View.GONE);
            } else {
                if (mEntriesBean.getStatus().equals("AVAILABLE")) {
                    myViewHolder.tv_status.setText("待使用(正常)");
                } else if (mEntriesBean.getStatus().equals("FROZEN")) {
                    myViewHolder.tv_status.setText("已冻结");
                } else if (mEntriesBean.getStatus().equals("USED")) {
                    myViewHolder.tv_status.setText("已使用");
                } else if (mEntriesBean.getStatus().equals("INEFFECTIVE")) {
                    myViewHolder.tv_status.setText("已失效");
                } else if (mEntriesBean.getStatus().equals("EXPIRED")) {
                    myViewHolder.tv_status.setText("已过期");
                }
                myViewHolder.tv_status.setVisibility(View.VISIBLE);
            }
            myViewHolder.tv_title.setText(mEntriesBean.getName());

            // ALL shows platform-wide scope. ASSIGN shows the first valid station, or a message
            // when the station list is empty. Any other value leaves the text as it was.
            if (mEntriesBean.getValid_type().equals("ALL")) {
                myViewHolder.tv_instruction.setText("使用范围：全平台");
            } else if (mEntriesBean.getValid_type().equals("ASSIGN")) {
                if (mEntriesBean.getValid_stations().size() == 0) {
                    myViewHolder.tv_instruction.setText("接口未返回数据");
                } else {
                    myViewHolder.tv_instruction.setText("使用范围：" + mEntriesBean.getValid_stations().get(0).getName());
                }
            }
            // The deduction amount is turned into a String before toFeeValue0 formats it.
            myViewHolder.tv_money.setText("¥" + BigDecimalUtil.toFeeValue0(String.valueOf(mEntriesBean.getDeduction_amount())));
            // The expiry date is formatted by DateUtils.getStrTime2coupon and shown after a "valid
            // until" prefix.
            myViewHolder.tv_lastdate.setText("有效期至" + DateUtils.getStrTime2coupon(mEntriesBean.getValid_to()));
        }else if(holder instanceof MoreViewHolder){
            MoreViewHolder moreHoler = (MoreViewHolder) holder;

            // The footer only opens the ineffective-coupons screen and reads no entry data.
            moreHoler.btn_to_coupons_ineffective.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RTMyCouponIneffectiveActivity.start(context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (isMoreItem) {
            // The footer is added only when there is at least one coupon, so an empty list shows
            // no rows even with the footer on.
            return entries.size() > 0 ? entries.size() + 1 : entries.size();
        } else {
            return entries.size();
        }
    }

    public void loadMore(List<CouponsBean.EntriesBean> entries) {
        // New coupons go before the footer, because the footer's index follows entries.size().
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void clear() {
        // Does not notify the RecyclerView, so rows remain on screen until a later loadMore or
        // notify call.
        this.entries.clear();
    }

    public void setMoreItem(boolean ismore) {
        // Also changes getItemCount and getItemViewType, so it should be set before the data that
        // needs the footer is loaded.
        this.isMoreItem = ismore;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_carinfo_1;
        TextView tv_carinfo_2;
        TextView tv_carinfo_3;
        TextView tv_title;
        TextView tv_instruction;
        TextView tv_money;
        TextView tv_lastdate;
        TextView tv_status;
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_instruction = itemView.findViewById(R.id.tv_instruction);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_lastdate = itemView.findViewById(R.id.tv_lastdate);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        TextView coupon_tip;
        TextView btn_to_coupons_ineffective;

        public MoreViewHolder(View itemView) {
            super(itemView);
            coupon_tip = itemView.findViewById(R.id.coupon_tip);
            btn_to_coupons_ineffective = itemView.findViewById(R.id.btn_to_coupons_ineffective);
        }
    }
}
