/*
 * Shows air-conditioning reservations in a RecyclerView, followed by one footer row, and formats
 * each entry's date and start time. A one-time date is shown with its weekday, and a repeating
 * entry shows its set of weekdays. Each reservation row sits in an EditLayout swipe container.
 * Every bound layout is recorded in allItems, so closeAll, openLeftAll and isSpread act on all
 * rows, and drag-state callbacks keep mRightOpenItem pointing at the row opened to the right.
 * setEdit swaps the toggle for the delete icon and arrow once rows rebind, and user actions go
 * back to the caller as positions through OnClickListener.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner.reservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.bean.AirConditioningReservation;
import cn.renletor.starlink.vehicle.bean.OneTime;
import cn.renletor.starlink.vehicle.bean.Repetition;
import cn.renletor.starlink.vehicle.view.EditLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 空调预约的适配器
 * 这个不用过多的解释,就是把List中的数据绑定到view上
 */
public class ACReservationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: reservation rows come first, and the footer takes
     * any position at or past the reservation count.
     */
    public static final int ITEM_TYPE_AC = 0;
    public static final int ITEM_TYPE_FOOTER = 1;

    private OnClickListener mListener;
    private Context mContext;
    private List<AirConditioningReservation> mList;//数据项
    private boolean isEdit;//是否进入删除模式
    /**
     * Set by onRightOpen and cleared when that same layout reports onLeftOpen or onClose, so it
     * holds at most one layout. In edit mode, touching a delete icon closes this item instead of
     * opening another.
     */
    private EditLayout mRightOpenItem;//是否有滑动删除打开的项目
    /**
     * Grows as rows bind and is never trimmed, so it can hold layouts of recycled or off-screen
     * rows.
     */
    private List<EditLayout> allItems = new ArrayList<>();//所有条目的EditLayout
    /**
     * Added to getItemCount and checked by the view-type logic; setting it to 0 would drop the
     * footer entirely.
     */
    private int footerCount = 1;//footer数量


    public ACReservationAdapter(Context context,List<AirConditioningReservation> list,OnClickListener clickListener){
        mContext = context;
        mList = list;
        mListener = clickListener;
    }

    /**
     * Swaps the list reference and rebinds every row; allItems and mRightOpenItem are left
     * untouched.
     */
    public void setList(List<AirConditioningReservation> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据viewType选择预约条目或footer的布局
        RecyclerView.ViewHolder holder = null;
        // Any view type other than ITEM_TYPE_AC falls back to the footer layout.
        if (viewType==ITEM_TYPE_AC){
            holder= new EditViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ac_reservation, parent, false));
        }else if (viewType==ITEM_TYPE_FOOTER){
            holder = new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ac_reservation_footer, parent, false));
        }else{
            holder = new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ac_reservation_footer, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if(holder1 instanceof EditViewHolder){
            final EditViewHolder holder = (EditViewHolder) holder1;
            final EditLayout editLayout = holder.edit_layout;
            // Indexing mList directly by position is valid because positions at or past the list
            // size yield a FooterHolder and never reach this branch.
            final AirConditioningReservation data = mList.get(position);

            OneTime oneTime = data.getOneTime();
            Repetition repetition = data.getRepetition();
            // A one-time date takes precedence over a repetition when both are set.
            if (oneTime!=null){
                try {
                    // Produces the weekday, "，", then the raw date string. If the date does not
                    // match yyyy-MM-dd, the exception is only printed and the date text is not set
                    // for this bind.
                    holder.tv_date.setText(conversionWeek(oneTime.getDate())+"，"+oneTime.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Minutes are zero-padded but hours are not: hours "8" and minutes "5" give
                // "8:05".
                holder.tv_start_time.setText(oneTime.getHours()+":"+(oneTime.getMinutes().length()==1?"0":"")+oneTime.getMinutes());
            }else if (repetition!=null){
                holder.tv_date.setText(getWeek(repetition.getWeek()));
                holder.tv_start_time.setText(repetition.getHours()+":"+(repetition.getMinutes().length()==1?"0":"")+repetition.getMinutes());
            }
            // Only the status "1" shows as on; every other value, including null, shows as off.
            holder.tb_switch.setChecked("1".equals(data.getActiveStatus()));

            //存入列表(在closeAll和openLeftAll的时候用到)
            if (!allItems.contains(editLayout)) {
                allItems.add(editLayout);
            }

            // Edit mode hides the switch and shows the delete icon and arrow; the flag is read
            // here, so a change to it appears only after rebinding.
            if(isEdit){
                //编辑模式
                holder.iv_left_delete.setVisibility(View.VISIBLE);
                holder.iv_right_arrow.setVisibility(View.VISIBLE);
                holder.tb_switch.setVisibility(View.GONE);
            }else{
                holder.iv_left_delete.setVisibility(View.GONE);
                holder.iv_right_arrow.setVisibility(View.GONE);
                holder.tb_switch.setVisibility(View.VISIBLE);
            }

            //按下左侧删除图标:已有打开项则关闭,否则向右展开删除按钮
            holder.iv_left_delete.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if(isEdit&&mRightOpenItem!=null){
                            mRightOpenItem.close();
                        }else{
                            editLayout.openRight();
                        }
                    }
                    return true;
                }
            });

            //点击删除,回调对应的数据项
            holder.fl_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        mListener.delItemListener(position);
                    }
                }
            });

            //点击条目
            holder.rel_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null&&isEdit){
                        mListener.onItemListener(position,isSpread());
                    }
                }
            });

            //点击开关
            holder.tb_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(data.getActiveStatus())){
                        //开
                        if (mListener!=null){
                            mListener.onSwitchListener(position,false);
                        }
                    }else if ("0".equals(data.getActiveStatus())) {
                        //关
                        if (mListener!=null){
                            mListener.onSwitchListener(position,true);
                        }
                    }
                }
            });


            //滑动状态的处理,设定onClose、onRightOpen、onLeftOpen的回调
            //可以在这里面对滑动item,和正在打开的item进行处理
            holder.edit_layout.setOnDragStateChangeListener(new EditLayout.OnStateChangeListener() {
                @Override
                public void onLeftOpen(EditLayout editLayout) {
                    if (mRightOpenItem==editLayout){
                        mRightOpenItem = null;
                    }
                }

                @Override
                public void onRightOpen(EditLayout editLayout) {
                    if (mRightOpenItem!=editLayout){
                        mRightOpenItem = editLayout;
                    }
                }

                @Override
                public void onClose(EditLayout editLayout) {
                    if (mRightOpenItem == editLayout){
                        mRightOpenItem = null;
                    }
                }
            });

        }else if(holder1 instanceof FooterHolder){
            //footer不需要绑定数据
        }
    }


    /**
     * With 3 reservations, positions 0 to 2 are reservations and position 3 is the footer.
     */
    public boolean isFooterView(int position) {
        return footerCount != 0 && position >= getAcCount();
    }

    // 根据position返回试图类型，position从从0开始的，没加头部  获取当前位置的item类型
    @Override
    public int getItemViewType(int position) {
        int acCount = getAcCount();
        if(footerCount != 0 && position >= acCount) {//最后一个，应该加载Footer
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_AC;
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, the footer alone (0 + 1).
        return (mList != null ? mList.size() : 0) + footerCount;
    }




    //返回AC数量(不包括footer)
    public int getAcCount(){
        return mList!=null?mList.size():0;
    }



    /**
     * The week string must be non-null; each digit 1 to 7 marks a day, with 1 for Monday and 7 for
     * Sunday. All seven digits give "每天", and exactly 1 to 5 give "工作日". Otherwise the matching
     * day labels are joined in Monday-first order, so "135" gives "周一，周三，周五". A string with none
     * of the digits gives "".
     */
    private String getWeek(String week){
        StringBuilder result = new StringBuilder("");
        if (week.contains("1")&&week.contains("2")&&week.contains("3")&&week.contains("4")&&week.contains("5")&&week.contains("6")&&week.contains("7")){
            return "每天";
        }else if (week.contains("1")&&week.contains("2")&&week.contains("3")&&week.contains("4")&&week.contains("5")&&!week.contains("6")&&!week.contains("7")){
            return "工作日";
        }else {
            if (week.contains("1")){
                result.append("周一，");
            }
            if (week.contains("2")){
                result.append("周二，");
            }
            if (week.contains("3")){
                result.append("周三，");
            }
            if (week.contains("4")){
                result.append("周四，");
            }
            if (week.contains("5")){
                result.append("周五，");
            }
            if (week.contains("6")){
                result.append("周六，");
            }
            if (week.contains("7")){
                result.append("周日，");
            }
            // Drops the trailing "，" left by the last append.
            return result.length() == 0?"":result.substring(0,result.length()-1);
        }
    }

    /**
     * Parses the date in the default time zone, turns it into seconds and back into milliseconds
     * through completMilliseconds, and zeroes the time of day. It then maps Calendar.DAY_OF_WEEK,
     * where Sunday is 1 and Saturday is 7, to a Chinese label. The label stays "" only if no
     * branch matches.
     */
    private String conversionWeek(String longTime) throws ParseException {
        // 这里的格式一定要和传入的日期对上。yyyy-MM-dd。如果不匹配，会抛出ParseException。
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //把日期字符串解析为秒数。
        long time = dateFormat.parse(longTime).getTime()/1000;
        String week = "";
        //转为当天零点的Calendar
        Calendar calendars = zeroFromHour( time);
        //返回星期
        if (calendars.get(Calendar.DAY_OF_WEEK) == 2)
            week = "周一";
        if (calendars.get(Calendar.DAY_OF_WEEK) == 3)
            week = "周二";
        if (calendars.get(Calendar.DAY_OF_WEEK) == 4)
            week = "周三";
        if (calendars.get(Calendar.DAY_OF_WEEK) == 5)
            week = "周四";
        if (calendars.get(Calendar.DAY_OF_WEEK) == 6)
            week = "周五";
        if (calendars.get(Calendar.DAY_OF_WEEK) == 7)
            week = "周六";
        if (calendars.get(Calendar.DAY_OF_WEEK) == 1)
            week = "周日";
        return week;
    }

    /**
     * Zeroing the time fields keeps the same calendar day, so the weekday read afterwards does not
     * change.
     */
    private Calendar zeroFromHour(long longDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(completMilliseconds(longDate));
        zeroFromHour(calendar);
        return calendar;
    }

    /**
     * 把传入的Calendar实例的日期设为当天零点
     */
    private void zeroFromHour(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 把10位的秒数转为毫秒,其他长度原样返回
     */
    private long completMilliseconds(long longDate) {
        String strDate = Long.toString(longDate);
        if (strDate.length() == 10)
            longDate *= 1000;
        return longDate;
    }



    /**
     * Footer rows bind no data.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's views once; iv_left_delete comes from the id img_air_order_unfold.
     */
    public static class EditViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_date;
        public ImageView iv_right;
        public ImageView iv_left_delete;
        public EditLayout edit_layout;
        public FrameLayout fl_delete;
        public FrameLayout fl_pre_delete;
        public TextView tv_start_time;
        public ToggleButton tb_switch;
        public RelativeLayout rel_item;
        public ImageView iv_right_arrow;



        public EditViewHolder(View itemView) {
            super(itemView);
            edit_layout = itemView.findViewById(R.id.edit_layout);
            fl_delete = itemView.findViewById(R.id.fl_delete);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_date = itemView.findViewById(R.id.tv_date);
            tb_switch = itemView.findViewById(R.id.tb_switch);
            iv_right = itemView.findViewById(R.id.iv_right);
            iv_left_delete = itemView.findViewById(R.id.img_air_order_unfold);
            fl_pre_delete = itemView.findViewById(R.id.fl_pre_delete);
            rel_item = itemView.findViewById(R.id.rel_item);
            iv_right_arrow = itemView.findViewById(R.id.iv_right_arrow);
        }
    }

    /**
     * Only stores the flag and does not notify, so the caller must refresh the list for visibility
     * to change.
     */
    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
    }

    /**
     * 所有的项目回到初始位置
     */
    public void closeAll(){
        for (EditLayout item:allItems){
            item.close();
        }
    }

    /**
     * 所有的项目都左滑显示删除按钮
     */
    public void openLeftAll(){
        for (EditLayout item:allItems){
            item.openLeft();
        }
    }

    /**是否有项目展开
     */
    public boolean isSpread(){
        for (EditLayout item:allItems){
            if (item.isSpread()){
                return true;
            }
        }
        return false;
    }



    public boolean isEdit() {
        return isEdit;
    }

    public EditLayout getRightOpenItem() {
        return mRightOpenItem;
    }

    public List<AirConditioningReservation> getList() {
        return mList;
    }

    private String getValue(String value){
        return value==null?"":value;
    }

    /**
     * RecyclerView的item的click回调
     */
    public interface OnClickListener {
        void delItemListener(int position);
        void onItemListener(int position, boolean isSpread);
        void onSwitchListener(int position, boolean isOpen);
    }



}
