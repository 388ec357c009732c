/*
 * Shows a bottom-anchored picker popup of up to four scrolling wheels (year, month, day and a
 * fourth state column) and reports what the user chose. Callers create it with instance(), pass
 * lists and starting indexes through the setters, then call openShareWindow, which inflates the
 * layout, hides each wheel whose list was never set and wires the listeners. When monthState is 3,
 * moving the year, month or day wheel reloads the later wheels from monthMap, dayMap and timeMap,
 * keyed by joining the selected strings. Pressing the confirm view passes the current values and
 * indexes to the OldOnDateValueListener, and dismissing restores the activity window's opacity.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReservationPopupWindow extends PopupWindow {

   /**
    * layoutParams is replaced on every instance() call, so it always refers to the most recent
    * activity window.
    */
   private static WindowManager.LayoutParams layoutParams;
   private static ReservationPopupWindow window;
   private Activity context;

   private OldOnDateValueListener listener;
   private String title = "";

   private String yearTitle = "";
   private List<String> yearList;
   /**
    * Stays -1 until setYear is called; every position field is an index into its own list and is
    * what onDatePosition reports.
    */
   private int yearPosition = -1;
   private LoopView loop_year;
   private String yearValue = "";

   private String monthTitle = "";
   private List<String> monthList;
   private int monthPosition = -1;

   /**
    * Maps a year string to its month list; it is read only when monthState is 3 and the year wheel
    * changes.
    */
   private Map<String, List<String>> monthMap;

   private LoopView loop_month;
   private String monthValue = "";

   private String dayTitle = "";
   private List<String> dayList;
   private int dayPosition = -1;
   private LoopView loop_day;
   private String dayValue = "";
   /**
    * Keyed by the year string followed directly by the month string.
    */
   private Map<String, List<String>> dayMap;

   private String stateTitle = "";
   private List<String> stateList;
   private int statePosition = -1;
   private LoopView loop_state;
   private String stateValue = "";

   private int textSize = 22;//控件文字大小
   private boolean istLoop = true;//是否循环滚动,默认为true


   /**
    * Keyed by the year, month and day strings joined in that order; it supplies the fourth wheel's
    * list.
    */
   private Map<String, List<String>> timeMap;

   //月份联动规则
   private int monthState = -1;//无联动
   /**
    * Private, so instances come only from instance().
    */
   private ReservationPopupWindow(Activity context) {
      this.context = context;
   }

   /**
    * Each call builds a new popup rather than reusing one, and records the activity window's
    * attributes, which the dismiss listener later writes back.
    */
   public static ReservationPopupWindow instance( Activity context) {
      ReservationPopupWindow popup = new ReservationPopupWindow(context);
      layoutParams = context.getWindow().getAttributes();
      return popup;
   }

   /**
    * Call only after the setters: initView reads the lists, positions, title and text size at this
    * point, so later setter calls do not reach the open wheels.
    */
   public void openShareWindow(View view) {
      LayoutInflater infalter = (LayoutInflater) context
              .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
      View contentView = infalter.inflate(
              R.layout.layout_reservation_time, null);
      // Measuring with UNSPECIFIED specs gives the layout's natural height, which becomes the
      // popup height while the width fills the parent.
      contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
              View.MeasureSpec.makeMeasureSpec(0,
                      View.MeasureSpec.UNSPECIFIED));

      int popupHeight = contentView.getMeasuredHeight();

      setContentView(contentView);
      setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      setHeight(popupHeight);
      setFocusable(true);// 这个很重要
      //设置点击返回键使 popuwindow 消失
      setBackgroundDrawable(new ColorDrawable(0x00000000));
      // Runs after setContentView because it looks up the wheels by id inside the inflated view.
      initView(contentView);
      this.setOnDismissListener(new poponDismissListener());
      setAnimationStyle(R.style.timepopwindow_anim_style);

      // Anchored to the bottom edge, horizontally centered, in the window that holds view.
      showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
   }

   public void setListener(OldOnDateValueListener listener) {
      this.listener = listener;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setMonthState(int monthState){
      this.monthState = monthState;
   }

   /**
    * Position is used unchanged, so it must be a valid index into list; the starting value is read
    * now and is not trimmed, unlike values taken from the wheel listener.
    */
   public void setYear(List<String> list, int position, String yearTitle) {
      this.yearList = list;
      this.yearPosition = position;
      this.yearTitle = yearTitle;
      yearValue = yearList.get(yearPosition);
   }

   public void setMonth(List<String> list, int position, String monthTitle) {
      // A positive position is shifted down by one, so callers pass 1-based positions: 5 selects
      // index 4, and both 0 and 1 select index 0.
      if (position>0) {
         position -=1;
      }
      this.monthList = list;
      this.monthPosition = position;
      this.monthTitle = monthTitle;
      monthValue = monthList.get(monthPosition);
   }

   public void setMonthMap(Map<String, List<String>> monthMap) {
      this.monthMap = monthMap;
   }

   public void setDayMap(Map<String, List<String>> dayMap) {
      this.dayMap = dayMap;
   }

   public void setHourMap(Map<String, List<String>> timeMap) {
      this.timeMap = timeMap;
   }

   /**
    * Same 1-based shift as setMonth: positions 0 and 1 both give index 0, and 31 gives index 30.
    */
   public void setDay(List<String> list, int position, String dayTitle) {
      if (position > 0) {
         position -= 1;
      }
      this.dayList = list;
      this.dayPosition = position;
      this.dayTitle = dayTitle;
      dayValue = dayList.get(dayPosition);
   }

   /**
    * Like setYear, position is a 0-based index used unchanged.
    */
   public void setState(List<String> list, int position, String stateTitle) {
      this.stateList = list;
      this.statePosition = position;
      this.stateTitle = stateTitle;
      stateValue = stateList.get(statePosition);
   }

   public void setTextSize(int textSize) {
      this.textSize = textSize;
   }

   public void setIstLoop(boolean istLoop) {
      this.istLoop = istLoop;
   }

   /**
    * All four columns follow the same steps: hide the container if the list is null, otherwise
    * fill the wheel, apply the text size and scroll to the stored position.
    */
   private void initView(View view) {
      LinearLayout ll_year = view.findViewById(R.id.loop_year_layout);
      TextView tv_title = view.findViewById(R.id.loop_title);
      TextView tv_ok = view.findViewById(R.id.loop_ok);
      tv_title.setText(title);

      loop_year = view.findViewById(R.id.loop_year);
      if (yearList == null) {
         ll_year.setVisibility(View.GONE);
      } else {
         ll_year.setVisibility(View.VISIBLE);
         // Lists with fewer than 11 entries, or any list when istLoop is false, are set not to
         // loop; a 12-entry month list loops only while istLoop is true.
         if (yearList.size() < 11 || !istLoop) {
            loop_year.setNotLoop();
         }
         loop_year.setArrayList(yearList);
         loop_year.setTextSize(textSize);
         loop_year.setPosition(yearPosition);
      }

      LinearLayout ll_month = view.findViewById(R.id.loop_month_layout);
      loop_month = view.findViewById(R.id.loop_month);
      if (monthList == null) {
         ll_month.setVisibility(View.GONE);
      } else {
         ll_month.setVisibility(View.VISIBLE);
         if (monthList.size() < 11 || !istLoop) {
            loop_month.setNotLoop();
         }
         loop_month.setArrayList(monthList);
         loop_month.setTextSize(textSize);
         loop_month.setPosition(monthPosition);
      }

      LinearLayout ll_day = view.findViewById(R.id.loop_day_layout);
      loop_day = view.findViewById(R.id.loop_day);
      if (dayList == null) {
         ll_day.setVisibility(View.GONE);
      } else {
         ll_day.setVisibility(View.VISIBLE);
         if (dayList.size() < 11 || !istLoop) {
            loop_day.setNotLoop();
         }
         loop_day.setArrayList(dayList);
         loop_day.setTextSize(textSize);
         loop_day.setPosition(dayPosition);
      }

      LinearLayout ll_state = view.findViewById(R.id.loop_state_layout);
      loop_state = view.findViewById(R.id.loop_state);
      if (stateList == null) {
         ll_state.setVisibility(View.GONE);
      } else {
         ll_state.setVisibility(View.VISIBLE);
         if (stateList.size() < 11 || !istLoop) {
            loop_state.setNotLoop();
         }
         loop_state.setArrayList(stateList);
         loop_state.setTextSize(textSize);
         loop_state.setPosition(statePosition);
      }

      // Listeners are attached to all four wheels, even those whose columns are hidden.
      loop_year.setListener(new LoopListener() {
         @Override
         public void onItemSelect(int item) {
            yearPosition = item;
            yearValue = yearList.get(item).trim();
            monthNotify(yearValue);
         }
      });

      loop_month.setListener(new LoopListener() {
         @Override
         public void onItemSelect(int item) {
            monthPosition = item;
            monthValue = monthList.get(item).trim();
            monthNotify(monthValue);
         }
      });

      loop_day.setListener(new LoopListener() {
         @Override
         public void onItemSelect(int item) {
            dayPosition = item;
            dayValue = dayList.get(item).trim();
            // The day value also goes to monthNotify, where its branch reloads only the fourth
            // wheel.
            monthNotify(dayValue);
         }
      });

      // The fourth wheel ends the chain, so it only records its selection.
      loop_state.setListener(new LoopListener() {
         @Override
         public void onItemSelect(int item) {
            statePosition = item;
            stateValue = stateList.get(item).trim();
         }
      });

      tv_ok.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Without a listener the confirm press does nothing; with one, values go out before
            // positions. Month and day positions are list indexes, one less than the 1-based
            // positions given to setMonth and setDay.
            if (listener != null) {
               listener.onDateValue(yearValue, monthValue, dayValue, stateValue);
               listener.onDatePosition(yearPosition, monthPosition, dayPosition, statePosition);
            }
         }
      });
   }

   /**
    * 年、月或日变化后，联动刷新其后的列表
    * @param yearOrMonthOrDay 选中的年、月或日
    */
   private void monthNotify(String yearOrMonthOrDay){
      // 只有联动规则为 3 时才联动
      if (monthState == 3) {
         // The branch is chosen by which marker the string contains, with year checked first; a
         // string with none of the three markers changes nothing.
         if (yearOrMonthOrDay.contains("年")) {
            monthList = null;
            monthList = monthMap.get(yearOrMonthOrDay);
            // The old index is kept while it still fits the new list and is clamped to the last
            // entry otherwise: month index 11 against a 6-entry list becomes 5.
            if (monthPosition >= monthList.size()) {
               monthPosition = monthList.size() - 1;
               monthValue = monthList.get(monthPosition);
               loop_month.setPositionNew(monthPosition);
            }else {
               monthValue = monthList.get(monthPosition);
            }

            loop_month.setArrayList(monthList);

            dayList = null;
            // Days are looked up with the new year and the month value just settled, so the month
            // must be resolved before the day, and the day before the fourth list.
            dayList = dayMap.get(yearOrMonthOrDay+monthValue);
            if (dayPosition >= dayList.size()) {
               dayPosition = dayList.size() - 1;
               dayValue = dayList.get(dayPosition);
               loop_day.setPositionNew(dayPosition);
            }else {
               dayValue = dayList.get(dayPosition);
            }

            loop_day.setArrayList(dayList);

            stateList = null;
            // The fourth list is keyed by the year, month and day strings joined in order.
            stateList = timeMap.get(yearOrMonthOrDay+monthValue+dayValue);
            if (statePosition>=stateList.size()){
               statePosition = stateList.size() - 1;
               stateValue = stateList.get(statePosition);
               loop_state.setPositionNew(statePosition);
            }else {
               stateValue = stateList.get(statePosition);
            }
            loop_state.setArrayList(stateList);
         } else if (yearOrMonthOrDay.contains("月")) {
            dayList = null;
            // A month change keeps the current year and reloads only the day and fourth lists.
            dayList = dayMap.get(yearValue + yearOrMonthOrDay);
            if (dayPosition >= dayList.size()) {
               dayPosition = dayList.size() - 1;
               dayValue = dayList.get(dayPosition);
               loop_day.setPositionNew(dayPosition);
            }else {
               dayValue = dayList.get(dayPosition);
            }
            loop_day.setArrayList(dayList);

            stateList = null;
            stateList = timeMap.get(yearValue+yearOrMonthOrDay+dayValue);
            if (statePosition>=stateList.size()){
               statePosition = stateList.size() - 1;
               stateValue = stateList.get(statePosition);
               loop_state.setPositionNew(statePosition);
            }else {
               stateValue = stateList.get(statePosition);
            }
            loop_state.setArrayList(stateList);
         } else if (yearOrMonthOrDay.contains("日")) {
            stateList = null;
            // A day change reloads only the fourth list, using the stored year and month values.
            stateList = timeMap.get(yearValue+monthValue+yearOrMonthOrDay);
            if (statePosition>=stateList.size()){
               statePosition = stateList.size() - 1;
               stateValue = stateList.get(statePosition);
               loop_state.setPositionNew(statePosition);
            }else {
               stateValue = stateList.get(statePosition);
            }
            loop_state.setArrayList(stateList);
         }
      }
   }

   /**
    * Restores the activity window to full opacity through the attributes captured by instance().
    */
   class poponDismissListener implements PopupWindow.OnDismissListener {

      @Override
      public void onDismiss() {
         layoutParams.alpha = 1f;
         context.getWindow().setAttributes(layoutParams);
      }
   }

   /**
    * Receives the confirmed selection: first the values as strings, then the matching list
    * indexes.
    */
   public interface OldOnDateValueListener {
      void onDateValue(String yearValue, String monthValue, String dayValue, String stateValue);

      void onDatePosition(int yearPosition, int monthPosition, int dayPosition, int statePosition);
   }

   /**
    * 获取当前年份
    * @return
    */
   public static int getYear(){
      // Each getter formats the current time with SimpleDateFormat and parses the digits, so
      // leading zeros are dropped: "05" returns 5.
      return Integer.parseInt(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()));
   }

   /**
    * 获取当前月份,假如当前这个月是4月，那么这个方法就是返回4
    * @return
    */
   public static int getMonth(){
      // MM is 1-based, so the result runs from 1 to 12.
      return Integer.parseInt(new SimpleDateFormat("MM", Locale.CHINA).format(new Date()));
   }

   /**
    * 获取当前是这个月第几天
    * @return
    */
   public static int getDay(){
      return Integer.parseInt(new SimpleDateFormat("dd", Locale.CHINA).format(new Date()));
   }

   /**
    * 获取当前是24小时的哪个时辰
    * @return
    */
   public static int getHour(){
      // HH is the 0-23 clock.
      return Integer.parseInt(new SimpleDateFormat("HH", Locale.CHINA).format(new Date()));
   }

   /**
    * 获取当前是上午(0)还是下午(1)
    * @return
    */
   public static int getHourState(){
      // Hours 0-11 give 0 and 12-23 give 1, so noon itself counts as afternoon.
      int hourState =0;
      int hour = Integer.parseInt(new SimpleDateFormat("HH", Locale.CHINA).format(new Date()));
      if (hour>=12){
         hourState = 1;
      }
      return hourState;
   }

   /**
    * 获取当前分钟
    * @return
    */
   public static int getMinute(){
      return Integer.parseInt(new SimpleDateFormat("mm", Locale.CHINA).format(new Date()));
   }

   /**
    * 获取当前时间
    * @return
    */
   public static String getTime(){
      // Returns a 14-digit string from year down to seconds, with leading zeros kept.
      return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
   }
}
