/*
 * Shows a popup pinned to the bottom of the screen with up to four LoopViewCenter wheels for year,
 * month, day and state, and reports what the user picked to an OnDateValueListener. A caller gets
 * a new popup from instance and fills the columns with setYear, setMonth, setDay and setState.
 * Options such as setTitle, setTextSize, setIstLoop and setMonthState can also be set, and then
 * one of the open methods shows the popup. The setters must come first, because initView or
 * initViewNew read those fields once while building the wheels. Wheel listeners write each
 * selection into the shared value and position fields, and year or month changes pass through
 * monthNotify so the day wheel is cut to that month's length. Static helpers read parts of the
 * current clock time.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CertificatePopupWindow extends PopupWindow {
	/**
	 * Both init methods put this text into loop_title.
	 */
	private String title = "";
	private String yearTitle = "";
	private String yearValue = "";
	/**
	 * Index into yearList. It stays -1, and yearValue stays empty, when setYear is never called,
	 * and those are what the confirm button then reports.
	 */
	private int yearPosition = -1;
	private String monthTitle = "";
	private String monthValue = "";
	private int monthPosition = -1;
	private String dayTitle = "";
	private String dayValue = "";
	private int dayPosition = -1;
	private String stateTitle = "";
	private String stateValue = "";
	private int statePosition = -1;

	private LoopViewCenter loop_year;
	private LoopViewCenter loop_month;
	private LoopViewCenter loop_day;
	private LoopViewCenter loop_state;
	private ArrayList<String> yearList;
	private ArrayList<String> monthList;
	private ArrayList<String> dayList;
	private ArrayList<String> stateList;
	/**
	 * Both init methods pass this to setTextSize on every visible wheel.
	 */
	private int textSize = 22;
	private OnDateValueListener listener;
	/**
	 * When false, every visible wheel is made non-looping; when true, only lists of 11 or more
	 * items loop.
	 */
	private boolean istLoop = true;
	/**
	 * Chooses how monthNotify trims the day wheel: 2 and 3 turn on the two trimming modes, and any
	 * other value leaves the day list at full length.
	 */
	private int monthState = -1;

	private static CertificatePopupWindow window;
	private  Activity context;

	private CertificatePopupWindow(Activity context) {
		this.context=context;
	}

	/**
	 * Every call builds a new popup.
	 */
	public  static CertificatePopupWindow instance(Activity context){
		CertificatePopupWindow popup=new CertificatePopupWindow(context);
		return popup;
	}
		/**
         * 分享弹出框
         */
        public void openShareWindow(View v) {
            // Measuring with UNSPECIFIED specs lets the inflated layout report its natural height,
            // which becomes the popup height while the width fills the parent.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.layout_certificate , null);
    		popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int popupHeight = popView.getMeasuredHeight();
            this.setContentView(popView);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(popupHeight);
            this.setFocusable(true);
            //实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(0);
            this.setBackgroundDrawable(dw);
            // Runs after the setters have filled the list and position fields, which it copies
            // into the wheels.
            initView(popView);
            this.setOnDismissListener(new poponDismissListener());
            this.setAnimationStyle(R.style.timepopwindow_anim_style);
            // Shown in the window that holds v, pinned to the bottom edge with no offset.
            this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }

		/**
		 * 设置监听
		 * @param listener
		 */
		public void setListener(OnDateValueListener listener) {
			this.listener = listener;
		}


		/**
		 * 设置标题
		 * @param title
		 */
		public void setTitle(String title) {
			this.title = title;
		}

	/**
	 * monthNotify reads this on every year or month change, so it can be set at any time before
	 * the wheels move.
	 */
	public void setMonthState(int state) {
		this.monthState = state;
	}


		/**
		 * 设置年
		 * @param list
		 * @param position
		 */
		public void setYear(ArrayList<String> list, int position , String text) {
			this.yearList = list;
			this.yearPosition = position;
			this.yearTitle = text;
			// position must be a valid index into list or get throws; an empty list always throws.
			this.yearValue = list.get(position);
		}

		/**
		 * 设置月
		 * @param list
		 * @param position
		 */
		public void setMonth(ArrayList<String> list, int position , String text) {
			// A position above zero is shifted down by one, so setMonth(list, 3, ...) stores index
			// 2 and the value list.get(2); zero stays at index 0.
			if (position > 0) {
				position = position - 1;
			}
			this.monthList = list;
			this.monthPosition = position;
			this.monthTitle = text;
			this.monthValue = list.get(position);
		}


		/**
		 * 设置日
		 * @param list
		 * @param position
		 */
		public void setDay(ArrayList<String> list, int position , String text) {
			// Same shift as setMonth: position 15 becomes index 14, and 0 stays 0.
			if (position > 0) {
				position = position - 1;
			}
			this.dayList = list;
			this.dayPosition = position;
			this.dayTitle = text;
			this.dayValue = list.get(position);
		}

		/**
		 * 设置状态
		 * @param list
		 * @param position
		 */
		public void setState(ArrayList<String> list, int position , String text) {
			this.stateList = list;
			this.statePosition = position;
			this.stateTitle = text;
			this.stateValue = list.get(position);
		}

		/**
		 * 设置字体大小
		 * @param textSize
		 */
		public void setTextSize(int textSize) {
			this.textSize = textSize;
		}

		/**
		 * 设置是否循环滚动
		 * @param istLoop  true 循环 false 不循环
		 */
		public void setIstLoop(boolean istLoop) {
			this.istLoop = istLoop;
		}

		private void initView(View popView) {
			//年

			LinearLayout loop_year_layout = (LinearLayout) popView.findViewById(R.id.loop_year_layout);
			TextView loop_title = (TextView) popView.findViewById(R.id.loop_title);
			TextView loop_ok=popView.findViewById(R.id.loop_ok);
			loop_title.setText(title);

			loop_year = (LoopViewCenter) popView.findViewById(R.id.loop_year);
			// A null list hides the whole year column, and the other three columns follow the same
			// pattern, so any subset of the four can be shown.
			if (yearList == null) {
				loop_year_layout.setVisibility(View.GONE);
			}else {
				loop_year_layout.setVisibility(View.VISIBLE);

				// A wheel loops only when it has at least 11 items and istLoop is true; a 12-item
				// month list loops, but a 4-item list does not.
				if (yearList.size() < 11 || !istLoop) {
					loop_year.setNotLoop();
				}

				loop_year.setArrayList(yearList);
				loop_year.setTextSize(textSize);
				loop_year.setPosition(yearPosition);
			}




			//月
			LinearLayout loop_month_layout = (LinearLayout) popView.findViewById(R.id.loop_month_layout);
			loop_month = (LoopViewCenter) popView.findViewById(R.id.loop_month);
			if (monthList == null) {
				loop_month_layout.setVisibility(View.GONE);
			}else {
				loop_month_layout.setVisibility(View.VISIBLE);
				if (monthList.size() < 11 || !istLoop) {
					loop_month.setNotLoop();
				}

				loop_month.setArrayList(monthList);
				loop_month.setTextSize(textSize);
				loop_month.setPosition(monthPosition);
			}


			//日
			LinearLayout loop_day_layout = (LinearLayout) popView.findViewById(R.id.loop_day_layout);
			loop_day = (LoopViewCenter) popView.findViewById(R.id.loop_day);
			if (dayList == null) {
				loop_day_layout.setVisibility(View.GONE);
			}else {
				loop_day_layout.setVisibility(View.VISIBLE);
				if (dayList.size() < 11|| !istLoop) {
					loop_day.setNotLoop();
				}
						loop_day.setArrayList(dayList);
				loop_day.setTextSize(textSize);
				loop_day.setPosition(dayPosition);
			}



			//状态
			LinearLayout loop_state_layout = (LinearLayout) popView.findViewById(R.id.loop_state_layout);
			loop_state = (LoopViewCenter) popView.findViewById(R.id.loop_state);
			if (stateList == null) {
				loop_state_layout.setVisibility(View.GONE);
			}else {
				loop_state_layout.setVisibility(View.VISIBLE);
				if (stateList.size() < 11|| !istLoop) {
					loop_state.setNotLoop();
				}

				loop_state.setArrayList(stateList);
				loop_state.setTextSize(textSize);
				loop_state.setPosition(statePosition);
			}

			// These listeners are attached even to hidden columns; each selection updates the
			// shared fields that the confirm button reads.
			loop_year.setListener(new LoopListener() {
				@Override
				public void onItemSelect(int item) {
					yearPosition = item;
					yearValue = yearList.get(yearPosition).trim();

					// A year string without 月 skips the parsing branches of monthNotify. With
					// monthState 3 it reaches the else branch, which works out February's length
					// again for the newly chosen year.
					monthNotify(yearValue);

				}
			});

			loop_month.setListener(new LoopListener() {
				@Override
				public void onItemSelect(int item) {
					monthPosition = item;
					monthValue = monthList.get(monthPosition).trim();

					// monthNotify parses this value, so here the monthList entries must contain 月
					// for the day wheel to be trimmed.
					monthNotify(monthValue);
				}
			});

			loop_day.setListener(new LoopListener() {
				@Override
				public void onItemSelect(int item) {
					dayPosition = item;
					dayValue = dayList.get(dayPosition).trim();
				}
			});

			loop_state.setListener(new LoopListener() {
				@Override
				public void onItemSelect(int item) {
					statePosition = item;
					stateValue = stateList.get(statePosition).trim();
				}
			});

			// Confirm reports the values first and the positions second, and it does not dismiss
			// the popup.
			loop_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDateValue(yearValue, monthValue, dayValue, stateValue);
						listener.onDatePosition(yearPosition, monthPosition, dayPosition, statePosition);
					}
				}
			});
		}


		//根据所选月份（二月按闰年判断）截取可选的列表长度
		private void monthNotify(String value) {
			// Mode 2 only reacts to values that contain 月. The text with 月 removed is parsed as
			// the month, so "2月" gives 2, and February reads its year from yearList at
			// yearPosition.
			if (monthState == 2) {

				if (value != null && !"".equals(value) && value.contains("月")) {
					int month = Integer.parseInt(value.replace("月",""));
					int dayType = 0;
					switch (month) {
						case 2:
							int year = Integer.valueOf(yearList.get(yearPosition)).intValue();
							// Leap rule: divisible by 4 but not by 100, or divisible by 400; a
							// year divisible by 100 but not by 400 gets 28 days.
							if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
								dayType = 29;
							}else {
								dayType = 28;
							}
							break;
						case 1:
						case 3:
						case 5:
						case 7:
						case 8:
						case 10:
						case 12:
							dayType = 31;
							break;
						default:
							dayType = 30;
							break;
					}
					// subList is a view of the first dayType entries, so dayList must hold at
					// least 31 items. The view stays backed by dayList, whose indexes the day
					// listener keeps using.
					List<String> tempList = dayList.subList(0, dayType);

					// A selected day past the new end is clamped to the last day: day index 30 in
					// a 30-day month becomes 29. The value and the wheel position are updated
					// before the list is swapped.
					if (dayPosition >= tempList.size()) {
						dayPosition = tempList.size() - 1;
						dayValue = tempList.get(dayPosition).trim();
						loop_day.setPosition(dayPosition);
					}

					loop_day.setArrayList(tempList);

				}
			}else if (monthState == 3) {
				if (value != null && !"".equals(value) && value.contains("月")) {
					int month = Integer.parseInt(value.replace("月",""));
					int dayType = 0;

					switch (month) {
						case 2:
							int year = Integer.valueOf(yearList.get(yearPosition)).intValue();
							if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
								dayType = 29;
							}else {
								dayType = 28;
							}
							break;
						case 1:
						case 3:
						case 5:
						case 7:
						case 8:
						case 10:
						case 12:
							dayType = 31;
							break;
						default:
							dayType = 30;
							break;
					}
					List<String> tempList = dayList.subList(0, dayType);

					if (dayPosition >= tempList.size()) {
						dayPosition = tempList.size() - 1;
						dayValue = tempList.get(dayPosition).trim();
						loop_day.setPosition(dayPosition);
					}

					loop_day.setArrayList(tempList);

				}else {


					// Here the month comes from the current monthList entry, with 月 stripped and
					// trimmed. Only February causes a trim; for any other month the day wheel is
					// left as it was.
					int month = Integer.valueOf(monthList.get(monthPosition).replace("月", "").trim()).intValue();
					int dayType = 0;
					if (month == 2) {
						int year = Integer.valueOf(yearList.get(yearPosition)).intValue();
						if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
							dayType = 29;
						}else {
							dayType = 28;
						}
						List<String> tempList = dayList.subList(0, dayType);

						if (dayPosition >= tempList.size()) {
							dayPosition = tempList.size() - 1;
							dayValue = tempList.get(dayPosition).trim();
							loop_day.setPosition(dayPosition);
						}

						loop_day.setArrayList(tempList);
					}


				}
			}
		}

		/**
		 * Each helper formats the current time with a new SimpleDateFormat in the default time
		 * zone and parses the digits, so getMonth returns 1 to 12, not a zero-based month.
		 */
		public static int getYear() {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			return Integer.parseInt(sdf.format(new Date()));
		}

		public static int getMonth() {
			SimpleDateFormat sdf = new SimpleDateFormat("MM");
			return Integer.parseInt(sdf.format(new Date()));
		}

		public static int getDay() {
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			return Integer.parseInt(sdf.format(new Date()));
		}
		public static int getHour() {
			SimpleDateFormat sdf = new SimpleDateFormat("HH"); //24小时对应HH，12小时对应hh。
			return Integer.parseInt(sdf.format(new Date()));
		}
		/**
		 * Returns 1 from hour 12 onward and 0 before it: 13 gives 1 and 9 gives 0.
		 */
		public static int getHourState() {
			SimpleDateFormat sdf = new SimpleDateFormat("HH"); //24小时对应HH，12小时对应hh。
			int day = Integer.parseInt(sdf.format(new Date()));
			if(day>=12){
				return 1;
			}else return 0;

		}
		public static int getMinute() {
			SimpleDateFormat sdf = new SimpleDateFormat("mm");
			return Integer.parseInt(sdf.format(new Date()));
		}

		/**
		 * Fourteen digits from year to second, with no separators.
		 */
		public static String getTime() {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			return sdf.format(new Date());
		}



		/**
		 * Every open method registers a new instance of this, so it runs on each dismissal no
		 * matter which layout was shown.
		 */
		class poponDismissListener implements PopupWindow.OnDismissListener{

			@Override
			public void onDismiss() {
				// On dismiss, the activity window is set back to full opacity with its current
				// attributes.
				WindowManager.LayoutParams params = context.getWindow().getAttributes();
				params.alpha = 1.0f;
				context.getWindow().setAttributes(params);
			}
		}

		/**
		 * The confirm buttons call onDateValue and then onDatePosition. The fourth argument of
		 * each carries the state column, and cancel calls only onDatePosition.
		 */
		public static interface OnDateValueListener {
			public void onDateValue(String yearValue, String monthValue, String dayValue, String hourValue);
			public void onDatePosition(int yearPosition, int monthPosition, int dayPosition, int hourPosition);
		}

	/**
	 * Uses the vehicle time layout and keeps its cancel button visible by passing "two" to
	 * initViewNew.
	 */
	public void openShareWindowTime(View v) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.layout_vehicle_time , null);
		popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupHeight = popView.getMeasuredHeight();
		this.setContentView(popView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(popupHeight);
		this.setFocusable(true);
		//实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		initViewNew(popView,"two");
		this.setOnDismissListener(new poponDismissListener());
		this.setAnimationStyle(R.style.timepopwindow_anim_style);
		this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The same as openShareWindowTime, except that passing "one" hides the cancel button.
	 */
	public void openShareWindowTimeOne(View v) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.layout_vehicle_time , null);
		popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupHeight = popView.getMeasuredHeight();
		this.setContentView(popView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(popupHeight);
		this.setFocusable(true);
		//实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		initViewNew(popView,"one");
		this.setOnDismissListener(new poponDismissListener());
		this.setAnimationStyle(R.style.timepopwindow_anim_style);
		this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds the wheels the same way initView does, plus a cancel button; only the exact string
	 * "one" in time hides that button.
	 */
	private void initViewNew(View popView,String time) {
		//年
		LinearLayout loop_year_layout = (LinearLayout) popView.findViewById(R.id.loop_year_layout);
		TextView loop_title = (TextView) popView.findViewById(R.id.loop_title);
		TextView loop_ok=popView.findViewById(R.id.loop_ok);
		TextView layout_cancle=popView.findViewById(R.id.layout_cancle);
		loop_title.setText(title);

		loop_year = (LoopViewCenter) popView.findViewById(R.id.loop_year);
		if (yearList == null) {
			loop_year_layout.setVisibility(View.GONE);
		}else {
			loop_year_layout.setVisibility(View.VISIBLE);

			if (yearList.size() < 11 || !istLoop) {
				loop_year.setNotLoop();
			}

			loop_year.setArrayList(yearList);
			loop_year.setTextSize(textSize);
			loop_year.setPosition(yearPosition);
		}




		//月
		LinearLayout loop_month_layout = (LinearLayout) popView.findViewById(R.id.loop_month_layout);
		loop_month = (LoopViewCenter) popView.findViewById(R.id.loop_month);
		if (monthList == null) {
			loop_month_layout.setVisibility(View.GONE);
		}else {
			loop_month_layout.setVisibility(View.VISIBLE);
			if (monthList.size() < 11 || !istLoop) {
				loop_month.setNotLoop();
			}

			loop_month.setArrayList(monthList);
			loop_month.setTextSize(textSize);
			loop_month.setPosition(monthPosition);
		}


		//日
		LinearLayout loop_day_layout = (LinearLayout) popView.findViewById(R.id.loop_day_layout);
		loop_day = (LoopViewCenter) popView.findViewById(R.id.loop_day);
		if (dayList == null) {
			loop_day_layout.setVisibility(View.GONE);
		}else {
			loop_day_layout.setVisibility(View.VISIBLE);
			if (dayList.size() < 11|| !istLoop) {
				loop_day.setNotLoop();
			}
			loop_day.setArrayList(dayList);
			loop_day.setTextSize(textSize);
			loop_day.setPosition(dayPosition);
		}
			if(time.equals("one")){
			layout_cancle.setVisibility(View.GONE);
		}


		//状态
		LinearLayout loop_state_layout = (LinearLayout) popView.findViewById(R.id.loop_state_layout);
		loop_state = (LoopViewCenter) popView.findViewById(R.id.loop_state);
		if (stateList == null) {
			loop_state_layout.setVisibility(View.GONE);
		}else {
			loop_state_layout.setVisibility(View.VISIBLE);
			if (stateList.size() < 11|| !istLoop) {
				loop_state.setNotLoop();
			}

			loop_state.setArrayList(stateList);
			loop_state.setTextSize(textSize);
			loop_state.setPosition(statePosition);
		}


		loop_year.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				yearPosition = item;
				yearValue = yearList.get(yearPosition).trim();

				monthNotify(yearValue);

			}
		});

		loop_month.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				monthPosition = item;
				monthValue = monthList.get(monthPosition).trim();

				// Appends 月 so that monthNotify's contains check succeeds for month entries that
				// lack it, which lets modes 2 and 3 trim the day wheel.
				monthNotify(monthValue+"月");
			}
		});

		loop_day.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				dayPosition = item;
				dayValue = dayList.get(dayPosition).trim();
			}
		});

		loop_state.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				statePosition = item;
				stateValue = stateList.get(statePosition).trim();
			}
		});

		loop_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDateValue(yearValue, monthValue, dayValue, stateValue);
					listener.onDatePosition(yearPosition, monthPosition, dayPosition, statePosition);
				}
			}
		});
		// Cancel reports only positions, all zero, and never calls onDateValue; like confirm, it
		// leaves the popup open.
		layout_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDatePosition(0,0,0,0);
				}
			}
		});
	}






}
