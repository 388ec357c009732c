/*
 * Lists air-conditioning reservations as swipeable rows built on EditLayout. When data_Week is
 * null or empty, a bind uses the single-reservation format: the onetime time plus a weekday and
 * date. Otherwise it uses the recurring format: the repetition time plus a weekday summary from
 * getWeek. Every EditLayout that is bound is remembered in allItems, so setEdit can open or close
 * them all at once, and the drag callbacks keep mRightOpenItem pointing at the one row opened
 * right. Delete, row and switch taps go to the TimeListener with the position of the bind that set
 * them up.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.GetAcReservations;
import cn.renletor.starlink.util.Onetime;
import cn.renletor.starlink.util.Repetition;
import cn.renletor.starlink.vehicle.view.EditLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.EditViewHolder> {

    private Context mContext;
    /**
     * Holds each distinct EditLayout ever bound. Holders are recycled, so it grows only as far as
     * the number of holders created.
     */
    private List<EditLayout> allItems = new ArrayList<EditLayout>();

    /**
     * Current edit mode. Rows bound later copy it at bind time, while setEdit pushes it to rows
     * already known.
     */
    private boolean isEdit;
    private TimeListener mListener;
    /**
     * The row whose right side is open, or null. The drag callbacks keep it, and the pre-delete
     * touch handler reads it.
     */
    private EditLayout mRightOpenItem;


    private List<GetAcReservations.AirConditioningReservation> mList;


    public TimeAdapter(Context mContext, List<GetAcReservations.AirConditioningReservation> mList, TimeListener mListener) {

        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;

    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the change to show.
     */
    public void setList(List<GetAcReservations.AirConditioningReservation> mList) {
        this.mList = mList;
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_chart_edit, parent, false);
        return new EditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditViewHolder holder, final int position) {

        final EditLayout editLayout = holder.edit_layout;
        boolean switchIsCheck;

        GetAcReservations.AirConditioningReservation airConditioningReservation = mList.get(position);

        // Only the exact string "1" means active. A null status throws NullPointerException here.
        if (airConditioningReservation.getActiveStatus().equals("1")) {
            switchIsCheck = true;
        } else {
            switchIsCheck = false;
        }

        // setChecked does not fire the click listener, so binding never reports a switch change.
        holder.tb_switch.setChecked(switchIsCheck);

        // Only one of these is read: onetime in the single branch and repetition in the recurring
        // one. Each reservation needs the object that matches its kind, or the bind throws
        // NullPointerException.
        Onetime onetime = airConditioningReservation.getOnetime();
        Repetition repetition = airConditioningReservation.getRepetition();

        String data_Week = airConditioningReservation.getData_Week();
        String startTime;


//        如果为空  就是单次预约 反之则为循环预约
        if (data_Week == null || data_Week.equals("")) {
//          单次预约

            String date = getValue(onetime.getDate());

            // Times show as a clock does: hours "8" and minutes "5" as "8:05"; null parts become empty.
            String hours = getValue(onetime.getHours());
            String minutes = getValue(onetime.getMinutes());
            startTime = hours + ":" + (minutes.length() == 1 ? "0" : "") + minutes;

            holder.tv_start_time.setText(startTime);

            // The date must be yyyy-MM-dd. If parsing fails, tv_date shows the raw date text.
            try {
                // conversionWeek throws ParseException for text that is not yyyy-MM-dd, and the
                // catch below handles it.
                String week = conversionWeek(date);
                holder.tv_date.setText(week + "，" + date);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.tv_date.setText(date);
            }

        } else {
//          循环预约
            String week = getValue(data_Week);
            // Minutes of length 1 get a leading zero, so hours "7" and minutes "0" give "7:00".
            // Empty minutes stay empty, giving "7:".
            String hours = getValue(repetition.getHours());
            String minutes = getValue(repetition.getMinutes());
            startTime = hours + ":" + (minutes.length() == 1 ? "0" : "") + minutes;

            holder.tv_start_time.setText(startTime);

            // getWeek turns the digit string into 每天, 工作日 or a list of day names.
            holder.tv_date.setText(getWeek(week));
        }


        // A recycled holder rebinds the same EditLayout, so the contains check keeps duplicates
        // out of allItems.
        if (!allItems.contains(editLayout)) {
            allItems.add(editLayout);
        }
        // Brings a recycled row in line with the current mode.
        editLayout.setEdit(isEdit);

        final int finalPosition = position;
        // On touch down, if edit mode is on and some row is open right, that row is sent back to
        // its left state; otherwise this row opens right to show its delete area. Returning true
        // consumes every event, so this frame never gets click events.
        holder.fl_pre_delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEdit && mRightOpenItem != null) {
                        mRightOpenItem.openLeft();
                    } else {
                        editLayout.openRight();
                    }
                }
                return true;
            }
        });

        // Reports the position captured at this bind, so after the list changes the rows must be
        // rebound for the indexes to match.
        holder.fl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delItemListener(finalPosition);
                }
            }
        });


        // Row taps count only in edit mode and are ignored outside it.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && isEdit == true) {
                    mListener.onItemListener(finalPosition);
                }
            }
        });

        // Reports the button's current state after the tap.
        final boolean finalSwitchIsCheck = switchIsCheck;
        holder.tb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSwitchListener(finalPosition, ((ToggleButton) v).isChecked());
                }
            }
        });

        // Keeps at most one row recorded as open right. Opening right records this layout, while
        // opening left or closing clears the record only if it was this layout.
        editLayout.setOnDragStateChangeListener(new EditLayout.OnStateChangeListener() {
            @Override
            public void onLeftOpen(EditLayout layout) {
                if (mRightOpenItem == layout) {
                    mRightOpenItem = null;
                }
            }

            @Override
            public void onRightOpen(EditLayout layout) {
                if (mRightOpenItem != layout) {
                    mRightOpenItem = layout;

                }
            }

            @Override
            public void onClose(EditLayout layout) {
                if (mRightOpenItem == layout) {
                    mRightOpenItem = null;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取循环周
     *
     * @param week
     * @return
     */
    private String getWeek(String week) {
        // Days are digits, 1 Monday through 7 Sunday, in any order. All seven give 每天. Exactly
        // 1 to 5, without 6 or 7, gives 工作日. Otherwise names are joined with
        // "，", e.g. "135" gives 周一，周三，周五. No digits give "".
        String ss = "";

        if (week.contains("1") && week.contains("2") && week.contains("3") && week.contains("4")
                && week.contains("5") && week.contains("6") && week.contains("7")) {
            ss = "每天";
        } else if (week.contains("1") && week.contains("2") && week.contains("3") && week.contains("4")
                && week.contains("5") && !week.contains("6") && !week.contains("7")) {
            ss = "工作日";
        } else {

            if (week.contains("1")) {
                ss = ss + "周一，";
            }

            if (week.contains("2")) {
                ss = ss + "周二，";
            }

            if (week.contains("3")) {
                ss = ss + "周三，";
            }

            if (week.contains("4")) {
                ss = ss + "周四，";
            }

            if (week.contains("5")) {
                ss = ss + "周五，";
            }

            if (week.contains("6")) {
                ss = ss + "周六，";
            }

            if (week.contains("7")) {
                ss = ss + "周日，";

            }

            // Each name was added with a trailing comma, so the last character is cut. The check
            // avoids cutting from an empty string.
            if (!ss.equals("")) {
                ss = ss.substring(0, ss.length() - 1);
            }
        }
        return ss;
    }


    /**
     * 获取单次预约日期的周
     *
     * @param date
     * @return
     * @throws ParseException
     */
    private String conversionWeek(String date) throws java.text.ParseException {
        // Parsing uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date d = null;
        d = simpleDateFormat.parse(date);

        // Milliseconds are cut to seconds here, and completMilliseconds multiplies a 10-digit
        // value back by 1000. The weekday is therefore computed from the whole-second instant.
        long time = d.getTime() / 1000;

        Calendar calendar = zeroFromHour(time);
        String week = "";

        // Calendar numbers days from 1 for Sunday to 7 for Saturday, so 2 maps to 周一 and 1 maps to
        // 周日.
        if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
            week = "周一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
            week = "周二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
            week = "周三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
            week = "周四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
            week = "周五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
            week = "周六";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            week = "周日";
        }

        return week;
    }


    /**
     * Builds a Calendar at the given instant and moves it to midnight of the same day, so the
     * weekday does not change.
     */
    private Calendar zeroFromHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(completMilliseconds(time));
        zeroFromHour(calendar);
        return calendar;
    }

    private void zeroFromHour(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Treats a 10-digit value as seconds and multiplies it by 1000. Values with any other digit
     * count are returned as they are.
     */
    private long completMilliseconds(long milliseconds) {
        long milliseconds_long;
        //秒为单位
        String milliseconds_str = Long.toString(milliseconds);
        if (milliseconds_str.length() == 10)
            milliseconds_long = milliseconds * 1000;
            //毫秒为单位
        else
            milliseconds_long = milliseconds;
        return milliseconds_long;
    }


    /*
    true: 进入编辑状态 左滑是可以删除的
    false：退出编辑状态 ，一切恢复默认
     */
    public void setEdit(boolean edit) {
        // Every row is opened left in edit mode, or closed otherwise, before each row gets the new
        // flag. Only rows already in allItems are changed here; later binds pick up the flag at
        // bind time.
        isEdit = edit;
        if (edit) {
            openLeftAll();
        } else {
            closeAll();
        }

        for (EditLayout item : allItems) {
            item.setEdit(isEdit);
        }
    }

    private void closeAll() {
        for (EditLayout item : allItems) {
            item.close();
        }
    }

    private void openLeftAll() {
        for (EditLayout item : allItems) {
            item.openLeft();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }


    /**
     * Returns the row currently open right, or null.
     */
    public EditLayout getRightOpenItem() {
        return mRightOpenItem;
    }


    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    public List<GetAcReservations.AirConditioningReservation> getList() {
        return mList;
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {
        public EditLayout edit_layout;
        public FrameLayout fl_delete;
        public TextView tv_start_time;
        public TextView tv_date;
        public ToggleButton tb_switch;
        public ImageView iv_right;
        public FrameLayout fl_pre_delete;

        public EditViewHolder(View itemView) {
            super(itemView);
            edit_layout = (EditLayout) itemView.findViewById(R.id.edit_layout);
            fl_delete = (FrameLayout) itemView.findViewById(R.id.fl_delete);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tb_switch = (ToggleButton) itemView.findViewById(R.id.tb_switch);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
            fl_pre_delete = (FrameLayout) itemView.findViewById(R.id.fl_pre_delete);
        }
    }

    /**
     * Callbacks for delete, row and switch taps, each given the bound position.
     */
    public interface TimeListener {
        void delItemListener(int position);

        void onItemListener(int position);

        void onSwitchListener(int position, boolean isOpen);
    }

    /**
     * Turns null into an empty string so the concatenations above never print "null".
     */
    private String getValue(String s) {
        return s == null ? "" : s;
    }
}
