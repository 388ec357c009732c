/*
 * Shows a car's monthly driving-behaviour statistics as a row of seven month tabs, summary text
 * fields and a vertical list of five chart entries. GetBehavior posts an XML request for service
 * E7002 through AsyncTaskManager, and a main-thread Handler parses the reply into a fresh
 * HealthBehaviorBean. handleBehaviorData then labels the month tabs and adds placeholder months
 * when needed, and BehaviorAssignment fills the summary fields for the selected month.
 * SetBehaviorView rebuilds the chart list for the adapter. Month clicks change the shared position
 * index and re-render the stored reply without a new request. Category-tab clicks, list scrolling
 * and vertical flings change nowPostion and scroll the chart list.
 */
package cn.renletor.starlink.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarHealthDiagnosisReportActivity;
import cn.renletor.starlink.adapter.HealthWebRecyclerAdapter;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.moudle.HealthHanderBehaviorMoudle;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.BuriedPoint;
import cn.renletor.starlink.util.HealthBehaviorBean;
import cn.renletor.starlink.util.HealthBehaviorMonthBean;
import cn.renletor.starlink.util.HealthBehaviorMonthWebBean;
import cn.renletor.starlink.view.HealthLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener for the month and category tabs, as the touch listener that feeds
 * the RecyclerView's events to the gesture detector, and as the gesture listener whose onFling
 * pages through the charts.
 */
public class HealthBehaviorStatisticsFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        GestureDetector.OnGestureListener {

    /**
     * The blue icon, the update title and the grey background make up one banner, and
     * BehaviorAssignment always shows or hides all three together.
     */
    private ImageView mConductBlueIcon, mConductDateBack;
    /**
     * Summary fields, filled from the selected month bean, with zeros, or with dashes, depending
     * on the reply code.
     */
    private TextView mConductUpdateTitle, mDrivingNumber, mMaxSpeedValue, mAverageSpeedValue, mTravelTimeValue,
            mTravelNumberValue, mTravaDayVAlue;
    private RecyclerView webRecycler;
    private HealthWebRecyclerAdapter adapter;
    /**
     * Chart entries for the adapter; SetBehaviorView replaces this reference with a new list each
     * time, so BehaviorAssignment must pass it to the adapter again afterwards.
     */
    private List<HealthBehaviorMonthWebBean> list = new ArrayList<>();
    /**
     * Month currently rendered, re-read as behaviorBean.getMonthBeans().get(position) before each
     * render.
     */
    private HealthBehaviorMonthBean bean;
    /**
     * Latest parsed reply; it stays null until the first reply arrives, which is why onClick
     * ignores month clicks until then.
     */
    private HealthBehaviorBean behaviorBean;
    private TextView speedText, mileageText, daysNumberText, airConditioningText;
    private ImageView speedImg, mileageImg, daysNumberImg, airConditioningImg;
    /**
     * The seven month tab views in display order; an index here is also the index into tabs and
     * into the month beans.
     */
    private List<TextView> monthsText;

    private HealthLinearLayoutManager layoutManager;
    /**
     * Month labels; after makeTabTitleDate it always holds at least seven entries, because shorter
     * results are replaced by GetMonth.
     */
    private String[] tabs;
    /**
     * Selected month index, 0 to 6; the default 6 is the last tab, the current month labelled
     * "本月".
     */
    private int position = 6;
    /**
     * Index of the chart item the category tabs and flings point at; tab clicks set 0 to 3 and
     * flings move it within 0 to 4.
     */
    private int nowPostion = 0;
    /**
     * The first initView skips the request, while any later initView, after the view is recreated,
     * requests data at once.
     */
    private boolean isFirstShow = true;

    /**
     * Receives the RecyclerView's touch events through onTouch and reports flings to onFling.
     */
    private GestureDetector gestureDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_behavior_statistics, null);
        // Created before initView runs, because the touch listener installed there forwards events
        // to this detector.
        gestureDetector = new GestureDetector(getActivity(), this);
        initView(view);
        return view;
    }

    public void initView(View view) {
        mConductBlueIcon = view.findViewById(R.id.ConductBlueIcon);
        mConductUpdateTitle = view.findViewById(R.id.ConductUpdateTitle);
        mConductDateBack = view.findViewById(R.id.ConductGrayBg);

        mDrivingNumber = view.findViewById(R.id.DrivingNumber);
        mMaxSpeedValue = view.findViewById(R.id.MaxSpeedValue);
        mAverageSpeedValue = view.findViewById(R.id.AverageSpeedValue);
        mTravelTimeValue = view.findViewById(R.id.TravelTimeValue);
        mTravelNumberValue = view.findViewById(R.id.TravelNumberValue);
        mTravaDayVAlue = view.findViewById(R.id.TravaDayVAlue);
        webRecycler = view.findViewById(R.id.recycler_health_behavior_month);
        // Every touch on the list also goes to the gesture detector, so a vertical fling can page
        // to the next or previous chart.
        webRecycler.setOnTouchListener(this);
        // Decides, before the chart items get an event, whether the RecyclerView takes the gesture
        // for itself.
        webRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // While chart item 0 or 4 is current, every event is intercepted and the item
                // never receives touches. Otherwise an event is intercepted only once the finger
                // has moved more than touchSlop (10 px) from the down point. For example, down at
                // y=100 and move to y=115 gives 15 > 10, so the gesture is taken; a move to y=105
                // leaves it with the item.
                if (nowPostion == 0 || nowPostion == 4) {
                    return true;
                } else {
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    int action = e.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            lastDownX = x;
                            lastDownY = y;
                            isMove = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (Math.abs(x - lastDownX) > touchSlop
                                    || Math.abs(y - lastDownY) > touchSlop) {
                                isMove = true;
                            }
                            break;
                    }
                    // isMove keeps its value until the next ACTION_DOWN resets it, so once a drag
                    // is detected, later events of the same gesture are intercepted as well.
                    return isMove;
                }
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        ((SimpleItemAnimator) webRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new HealthLinearLayoutManager(getActivity());
        webRecycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new HealthWebRecyclerAdapter(list);
        // Stable ids let RecyclerView keep item views matched to their entries across the
        // notifyDataSetChanged call in BehaviorAssignment.
        adapter.setHasStableIds(true);
        webRecycler.setAdapter(adapter);
        webRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a scroll settles, the first fully visible item is rebound so that it
                // redraws at its resting place.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During vertical scrolling the category highlight follows the first fully visible
                // item, capped at 3 because there are only four tabs. Item 4, the second
                // air-conditioning chart, therefore keeps tab 3 lit. If no item is fully visible
                // the index is -1, and showSelectTab only stores it.
                if (dy != 0) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position > 3) {
                        position = 3;
                    }
                    showSelectTab(position);
                }
            }
        });

        // Indicator images under the four category tabs; showSelectTab makes exactly one of them
        // visible.
        speedImg = view.findViewById(R.id.SpeedBlue);
        mileageImg = view.findViewById(R.id.MileageBlue);
        daysNumberImg = view.findViewById(R.id.DaysNumberBlue);
        airConditioningImg = view.findViewById(R.id.AirConditioningBlue);

        // Category tabs; a click scrolls the list so that chart 0 to 3 sits at the top.
        speedText = (TextView) view.findViewById(R.id.Speed);
        speedText.setOnClickListener(this);
        mileageText = (TextView) view.findViewById(R.id.Mileage);
        mileageText.setOnClickListener(this);
        daysNumberText = (TextView) view.findViewById(R.id.DaysNumber);
        daysNumberText.setOnClickListener(this);
        airConditioningText = (TextView) view.findViewById(R.id.AirConditioning);
        airConditioningText.setOnClickListener(this);

        TextView oneMonth=(TextView)view.findViewById(R.id.conductOneMonth);
        oneMonth.setOnClickListener(this);
        TextView twoMonth=(TextView)view.findViewById(R.id.conductTwoMonth);
        twoMonth.setOnClickListener(this);
        TextView threeMonth=(TextView)view.findViewById(R.id.conductThreeMonth);
        threeMonth.setOnClickListener(this);
        TextView fourMonth=(TextView)view.findViewById(R.id.conductFourMonth);
        fourMonth.setOnClickListener(this);
        TextView fiveMonth=(TextView)view.findViewById(R.id.conductFiveMonth);
        fiveMonth.setOnClickListener(this);
        TextView sixMonth=(TextView)view.findViewById(R.id.conductSixMonth);
        sixMonth.setOnClickListener(this);
        TextView sevenMonth=(TextView)view.findViewById(R.id.conductSevenMonth);
        sevenMonth.setOnClickListener(this);

        // Insertion order defines the index used as position, so the views must be added oldest
        // month first.
        monthsText=new ArrayList<>();
        monthsText.add(oneMonth);
        monthsText.add(twoMonth);
        monthsText.add(threeMonth);
        monthsText.add(fourMonth);
        monthsText.add(fiveMonth);
        monthsText.add(sixMonth);
        monthsText.add(sevenMonth);


        if (!isFirstShow) {
            GetBehavior(null, null);
        } else {
            isFirstShow = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A non-null icon means initView has already run; the data is fetched again each time the
        // fragment becomes visible.
        if (!hidden && mConductBlueIcon != null) {
            GetBehavior(null, null);
        }
    }

    /**
     * Guards code that may run after the fragment has left its activity, such as the delayed
     * network callback, before it touches views or resources.
     */
    public boolean hasExist() {
        return isAdded() && !isDetached();
    }

    /**
     * Year and month must be given together. With both null the request carries empty YEAR and
     * MONTH tags; with both set they are inserted into the tags as given. With only one set,
     * nothing is sent. The page event is recorded first in every case, and that cast requires the
     * host activity to be a CarHealthDiagnosisReportActivity.
     */
    public void GetBehavior(String SEL_YEAR, String SEL_MONTH) {
        BuriedPoint.CreatBuriedPoint("/xingweitongji", "xingweitongji", 2, "xingweitongji", (CarHealthDiagnosisReportActivity) getActivity());
        // The handler is bound to the main looper so that parsing and view updates run on the UI
        // thread. Only what==0, with the reply in msg.obj, is handled. handleBehaviorData must run
        // before BehaviorAssignment because it sets up the tab labels and placeholder months that
        // rendering indexes by position.
        Handler resultHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        if (hasExist()) {
                            behaviorBean = new HealthBehaviorBean();
                            String errorCode = HealthHanderBehaviorMoudle.SetHealthHanderBehaviorMoudle(msg.obj.toString(), behaviorBean);
                            handleBehaviorData(errorCode);
                            BehaviorAssignment(errorCode);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // With exactly one of the two values null, the method returns here and no request is made.
        if ((SEL_YEAR == null && SEL_MONTH != null) || (SEL_YEAR != null && SEL_MONTH == null)) {
            return;
        } else if (SEL_YEAR == null) {
            StringBuffer dataRequest = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                    .append("<SPML>")
                    .append("<COMMON></COMMON>")
                    .append("<YEAR></YEAR>")
                    .append("<MONTH></MONTH>")
                    .append("</SPML>");
            // Sends the request under service code E7002; the reply comes back to resultHandle.
            AsyncTaskManager taskManager = new AsyncTaskManager(getActivity(), "E7002", resultHandle, dataRequest.toString(), true);
            taskManager.execute();
        }
        // A separate if rather than else: with both values null the block above has already sent,
        // and this one is skipped.
        if (SEL_YEAR != null) {
            StringBuffer dataRequest = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                    .append("<SPML>")
                    .append("<COMMON></COMMON>")
                    .append("<YEAR>" + SEL_YEAR + "</YEAR>")
                    .append("<MONTH>" + SEL_MONTH + "</MONTH>")
                    .append("</SPML>");

            AsyncTaskManager taskManager = new AsyncTaskManager(getActivity(), "E7002", resultHandle, dataRequest.toString(), true);
            taskManager.execute();
        }
    }

    /**
     * For 0E7000 only the tab labels are set. For 0E7001 and every other code, seven zero-filled
     * placeholder months are also added when the reply has none, so that get(position) later finds
     * an entry. Other codes also turn a null update date or code into "", so later equals calls on
     * them do not throw.
     */
    private void handleBehaviorData(String errorCode) {
        if (hasExist()) {
            if (errorCode.equals("0E7000")) {
                makeTabTitleDate();
            } else if (errorCode.equals("0E7001")) {
                makeTabTitleDate();
                if (behaviorBean.getMonthBeans() == null || behaviorBean.getMonthBeans().size() <= 0) {
                    makeMonthDate();
                }
            } else {
                if (behaviorBean.getmUPDATE_DATE() == null) {
                    behaviorBean.setmUPDATE_DATE("");
                }
                if (behaviorBean.getmCode() == null) {
                    behaviorBean.setmCode("");
                }
                makeTabTitleDate();
                if (behaviorBean.getMonthBeans() == null || behaviorBean.getMonthBeans().size() <= 0) {
                    makeMonthDate();
                }

            }
        }
    }

    /**
     * Takes the comma-separated month list, adds "月" to each entry and makes the last one "本月".
     * For example "10,11,12,1,2,3,4" becomes 10月 to 3月 followed by 本月. An empty or missing list,
     * or one with fewer than seven entries such as "3,4", falls back to GetMonth. Only the first
     * seven labels are shown.
     */
    private void makeTabTitleDate() {
        String tabstr = behaviorBean.getmALL_MONTHLY();
        if (tabstr == null || tabstr.equals("")) {
            tabs = GetMonth();
        } else {
            tabs = tabstr.split(",");
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = tabs[i] + "月";
            }
            tabs[tabs.length - 1] = "本月";
        }
        if (tabs.length < 7)
            tabs = GetMonth();
        for (int i = 0; i < monthsText.size(); i++)
            monthsText.get(i).setText(tabs[i]);
    }

    /**
     * Placeholder months get DATA_STATUS "1", so rendering never treats them as having data. All
     * numeric fields are "0", so the Float parsing in the check methods succeeds. Month names come
     * from tabs, so this must run after makeTabTitleDate.
     */
    private void makeMonthDate() {
        List<HealthBehaviorMonthBean> beans = new ArrayList<>();
        for (int i = 0; i < monthsText.size(); i++) {
            HealthBehaviorMonthBean beanMonth = new HealthBehaviorMonthBean();
            beanMonth.setmYEAR("");
            beanMonth.setmMONTH(tabs[i]);
            beanMonth.setmDATA_STATUS("1");
            beanMonth.setmTOTAL_MILAGE("0");
            beanMonth.setmMAX_SPEED("0");
            beanMonth.setmAVG_SPEED("0");
            beanMonth.setmTOTAL_DRIVING_DURATION("0");
            beanMonth.setmTOTAL_DRIVING_TIMES("0");
            beanMonth.setmTOTAL_DRIVING_DAYS("0");
            beanMonth.setmLOW_SPEED_PERCENT("0");
            beanMonth.setmINTERMEDIATE_SPEED_PERCENT("0");
            beanMonth.setmHIGH_SPEED_PERCENT("0");
            beanMonth.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");
            beanMonth.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");
            beanMonth.setmAIR_CONDITIONING_USE_DURATION("0");
            beanMonth.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");
            beanMonth.setmDRIVING_TIME_PART1("0");
            beanMonth.setmDRIVING_TIME_PART2("0");
            beanMonth.setmDRIVING_TIME_PART3("0");
            beans.add(beanMonth);
        }
        behaviorBean.setMonthBeans(beans);
    }

    /**
     * 初始化Tab标题日期
     *
     * @return
     */
    public String[] GetMonth() {
        // Calendar.MONTH is zero-based, hence the +1.
        Calendar cal = Calendar.getInstance();
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        String[] data = new String[7];
        String mas = "月";
        // The array is filled backwards from the current month, with months at or below zero
        // wrapped by adding 12. For March (3) the steps give 3,2,1,0→12,-1→11,10,9, so the result
        // is [9月,10月,11月,12月,1月,2月,本月].
        for (int i = 0; i < data.length; i++) {
            int month = (nowMonth - i);
            if (month <= 0) {
                month = 12 + month;
                data[data.length - 1 - i] = month + mas;
            } else {
                data[data.length - 1 - i] = month + mas;
            }
        }
        data[data.length - 1] = "本月";
        return data;
    }

    /**
     * Chooses one of three renderings from the code. With 0E7000, the selected month's values are
     * shown when its DATA_STATUS is "0", otherwise zeros. With 0E7001, zeros are always shown.
     * With any other code, dashes are shown. Each branch shows the update banner when an update
     * date is present and rebuilds the charts. The new chart list then goes to the adapter.
     */
    public void BehaviorAssignment(String ErroCode) {
        if (hasExist()) {
            if (ErroCode.equals("0E7000")) {
                // For this code no placeholders are added, so the reply itself must hold more than
                // position month beans.
                bean = behaviorBean.getMonthBeans().get(position);
                if ("0".equals(bean.getmDATA_STATUS())) {
                    if (behaviorBean.getmUPDATE_DATE() != null && !behaviorBean.getmUPDATE_DATE().equals("")) {
                        mConductUpdateTitle.setText("数据更新于" + behaviorBean.getmUPDATE_DATE());
                        mConductBlueIcon.setVisibility(View.VISIBLE);
                        mConductUpdateTitle.setVisibility(View.VISIBLE);
                        mConductDateBack.setVisibility(View.VISIBLE);
                    } else {
                        mConductUpdateTitle.setText("");
                        mConductUpdateTitle.setVisibility(View.GONE);
                        mConductBlueIcon.setVisibility(View.GONE);
                        mConductDateBack.setVisibility(View.GONE);
                    }
                    mDrivingNumber.setText(bean.getmTOTAL_MILAGE());
                    mMaxSpeedValue.setText(bean.getmMAX_SPEED() + "km/h");
                    mAverageSpeedValue.setText(bean.getmAVG_SPEED() + "km/h");

                    // The duration is in seconds: hours come from integer division by 3600, and
                    // minutes are the remainder divided by 60 as a double and rounded. For
                    // example, 7290 s gives 2 h, and the remainder 90 gives 1.5, which rounds to
                    // 2, so the text is "2小时2分钟". A value that fails to parse is logged and left
                    // at 0.
                    long hour = 0;
                    long minute = 0;
                    if (bean.getmTOTAL_DRIVING_DURATION().equals("0")) {
                        mTravelTimeValue.setText("0小时0分钟");
                    } else {
                        try {
                            hour = Integer.parseInt(bean.getmTOTAL_DRIVING_DURATION()) / 3600;
                        } catch (Exception e) {
                            Log.e("hours", e.toString());
                        }
                        try {
                            minute = Math.round(
                                    (double) (Integer.parseInt(bean.getmTOTAL_DRIVING_DURATION()) % 3600) / 60);
                        } catch (Exception e) {
                            Log.e("minutes", e.toString());
                        }

                        // Rounding can reach 60 minutes: 3599 s gives 0 h and 59.98 rounded to 60,
                        // which carries to "1小时0分钟".
                        if (minute >= 60) {
                            hour += 1;
                            minute = 0;
                        }
                        // Under one hour only the minutes are shown, for example 1500 s gives
                        // "25分钟".
                        if (hour <= 0) {
                            mTravelTimeValue.setText(minute + "分钟");
                        } else {
                            mTravelTimeValue.setText(hour + "小时" + minute + "分钟");
                        }
                    }

                    mTravelNumberValue.setText(bean.getmTOTAL_DRIVING_TIMES() + "次");
                    mTravaDayVAlue.setText(bean.getmTOTAL_DRIVING_DAYS() + "天");
                    SetBehaviorView(behaviorBean);
                } else {
                    if (behaviorBean.getmUPDATE_DATE() != null && !behaviorBean.getmUPDATE_DATE().equals("")) {
                        mConductUpdateTitle.setText("数据更新于" + behaviorBean.getmUPDATE_DATE());
                        mConductBlueIcon.setVisibility(View.VISIBLE);
                        mConductUpdateTitle.setVisibility(View.VISIBLE);
                        mConductDateBack.setVisibility(View.VISIBLE);
                    } else {
                        mConductUpdateTitle.setText("");
                        mConductUpdateTitle.setVisibility(View.GONE);
                        mConductBlueIcon.setVisibility(View.GONE);
                        mConductDateBack.setVisibility(View.GONE);
                    }
                    mDrivingNumber.setText("0");
                    mMaxSpeedValue.setText("0km/h");
                    mAverageSpeedValue.setText("0km/h");
                    mTravelTimeValue.setText("0小时0分钟");
                    mTravelNumberValue.setText("0次");
                    mTravaDayVAlue.setText("0天");
                    SetBehaviorView(behaviorBean);
                }
            } else if (ErroCode.equals("0E7001")) {
                if (behaviorBean.getmUPDATE_DATE() != null && !behaviorBean.getmUPDATE_DATE().equals("")) {
                    mConductUpdateTitle.setText("数据更新于" + behaviorBean.getmUPDATE_DATE());
                    mConductBlueIcon.setVisibility(View.VISIBLE);
                    mConductUpdateTitle.setVisibility(View.VISIBLE);
                    mConductDateBack.setVisibility(View.VISIBLE);
                } else {
                    mConductUpdateTitle.setText("");
                    mConductUpdateTitle.setVisibility(View.GONE);
                    mConductBlueIcon.setVisibility(View.GONE);
                    mConductDateBack.setVisibility(View.GONE);
                }
                mDrivingNumber.setText("0");
                mMaxSpeedValue.setText("0km/h");
                mAverageSpeedValue.setText("0km/h");
                mTravelTimeValue.setText("0小时0分钟");
                mTravelNumberValue.setText("0次");
                mTravaDayVAlue.setText("0天");
                SetBehaviorView(behaviorBean);
            } else {
                if (behaviorBean.getmUPDATE_DATE() != null && !behaviorBean.getmUPDATE_DATE().equals("")) {
                    mConductUpdateTitle.setText("数据更新于" + behaviorBean.getmUPDATE_DATE());
                    mConductBlueIcon.setVisibility(View.VISIBLE);
                    mConductUpdateTitle.setVisibility(View.VISIBLE);
                    mConductDateBack.setVisibility(View.VISIBLE);
                } else {
                    mConductUpdateTitle.setText("");
                    mConductUpdateTitle.setVisibility(View.GONE);
                    mConductBlueIcon.setVisibility(View.GONE);
                    mConductDateBack.setVisibility(View.GONE);
                }
                mDrivingNumber.setText("   -   ");
                mMaxSpeedValue.setText("-km/h");
                mAverageSpeedValue.setText("-km/h");
                mTravelTimeValue.setText("-小时-分钟");
                mTravelNumberValue.setText("-次");
                mTravaDayVAlue.setText("-天");
                SetBehaviorView(behaviorBean);
            }
            // The adapter still holds the list from construction or an earlier render, so it is
            // given the list SetBehaviorView just built before every item is rebound.
            adapter.setHealthBehaviorMonthWebBeans(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (behaviorBean == null && monthsText.contains(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.conductOneMonth:
                position = 0;
                showSelectMonth(0);
                BehaviorAssignment(behaviorBean.getmCode());
                break;
            case R.id.conductTwoMonth:
                position = 1;
                showSelectMonth(1);
                BehaviorAssignment(behaviorBean.getmCode());
                break;
            case R.id.conductThreeMonth:
                position = 2;
                showSelectMonth(2);
                BehaviorAssignment(behaviorBean.getmCode());
                break;
            case R.id.conductFourMonth:
                position = 3;
                showSelectMonth(3);
                BehaviorAssignment(behaviorBean.getmCode());
                break;
            case R.id.conductFiveMonth:
                position = 4;
                showSelectMonth(4);
                BehaviorAssignment(behaviorBean.getmCode());
                break;
            case R.id.conductSixMonth:
                position = 5;
                showSelectMonth(5);
                BehaviorAssignment(behaviorBean.getmCode());
                break;
            case R.id.conductSevenMonth:
                position = 6;
                showSelectMonth(6);
                BehaviorAssignment(behaviorBean.getmCode());
                break;

            case R.id.Speed:
                // The chosen chart is scrolled to the top, the page event is recorded, the tab
                // highlight moves, and the item is rebound so its chart reloads.
                nowPostion = 0;
                layoutManager.scrollToPositionWithOffset(nowPostion, 0);
                BuriedPoint.CreatBuriedPoint("/chesu", "chesu", 2, "chesu", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(nowPostion);
                adapter.notifyItemChanged(nowPostion);
                break;
            case R.id.Mileage:
                nowPostion = 1;
                layoutManager.scrollToPositionWithOffset(nowPostion, 0);
                BuriedPoint.CreatBuriedPoint("/licheng", "licheng", 2, "licheng", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(nowPostion);
                adapter.notifyItemChanged(nowPostion);
                break;
            case R.id.DaysNumber:
                nowPostion = 2;
                layoutManager.scrollToPositionWithOffset(nowPostion, 0);
                BuriedPoint.CreatBuriedPoint("/tiansu", "tiansu", 2, "tiansu", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(nowPostion);
                adapter.notifyItemChanged(nowPostion);
                break;
            case R.id.AirConditioning:
                nowPostion = 3;
                layoutManager.scrollToPositionWithOffset(nowPostion, 0);
                BuriedPoint.CreatBuriedPoint("/kongtiao", "kongtiao", 2, "kongtiao", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(nowPostion);
                adapter.notifyItemChanged(nowPostion);
                break;

            default:
                break;
        }

    }

    /**
     * Builds five entries in a fixed order: speed (H5005), mileage (H5006), days (H5008),
     * air-conditioning time (H5009) and circulation (H5010). Indexes 0 to 3 match the category
     * tabs; index 4 is reached only by scrolling or flinging. For 0E7000 and 0E7001 an entry gets
     * a URL and post data, and otherwise an error message. Every call here passes behaviorBean
     * itself as the parameter.
     */
    public void SetBehaviorView(HealthBehaviorBean newBehaviorBean) {
        bean = behaviorBean.getMonthBeans().get(position);
        list = new ArrayList<>();
        HealthHanderBehaviorMoudle helper = new HealthHanderBehaviorMoudle();
        // 车速
        HealthBehaviorMonthWebBean beans = new HealthBehaviorMonthWebBean();
        if (newBehaviorBean.getmCode().equals("0E7000") || newBehaviorBean.getmCode().equals("0E7001")) {
            // The speed chart is per month: it needs status "0" and a non-zero sum of the speed
            // percentages, otherwise the no-data message is shown.
            if (bean.getmDATA_STATUS().equals("0") && !checkSpeedData(bean)) {
                beans.setWebUrl(GetUrl("H5005"));
                beans.setPostData(helper.GetSpeedView(bean, position));
                beans.setTitle("车速区间占比");
            } else {
                beans.setTitle("车速区间占比");
                beans.setNodataMsg("该月无行驶数据或数据未更新");
            }
        } else {
            beans.setTitle("车速区间占比");
            beans.setErrorMsg("数据获取失败");
        }
        list.add(beans);

        // 月度行驶里程对比
        HealthBehaviorMonthWebBean bean1 = new HealthBehaviorMonthWebBean();
        // Mileage, days and air-conditioning time receive the whole reply plus position, so they
        // draw a comparison across months and have no per-month no-data case.
        if (newBehaviorBean.getmCode().equals("0E7000") || newBehaviorBean.getmCode().equals("0E7001")) {
            bean1.setWebUrl(GetUrl("H5006"));
            bean1.setPostData(helper.GetMileage(newBehaviorBean, position));
            bean1.setTitle("月度行驶里程对比");
        } else {
            bean1.setTitle("月度行驶里程对比");
            bean1.setErrorMsg("数据获取失败");
        }
        list.add(bean1);

        // 月度行驶天数对比
        HealthBehaviorMonthWebBean bean2 = new HealthBehaviorMonthWebBean();
        if (newBehaviorBean.getmCode().equals("0E7000") || newBehaviorBean.getmCode().equals("0E7001")) {
            bean2.setWebUrl(GetUrl("H5008"));
            bean2.setPostData(helper.GetDay(newBehaviorBean, position));
            bean2.setTitle("月度行驶天数对比");
        } else {
            bean2.setTitle("月度行驶天数对比");
            bean2.setErrorMsg("数据获取失败");
        }

        list.add(bean2);

        // 空调
        HealthBehaviorMonthWebBean bean3 = new HealthBehaviorMonthWebBean();
        if (newBehaviorBean.getmCode().equals("0E7000") || newBehaviorBean.getmCode().equals("0E7001")) {
            bean3.setWebUrl(GetUrl("H5009"));
            bean3.setPostData(helper.GetAirConditioning(newBehaviorBean, position));
            bean3.setTitle("空调 : ①使用时间");

        } else {
            bean3.setTitle("空调 : ①使用时间");
            bean3.setErrorMsg("数据获取失败");
        }
        list.add(bean3);

        HealthBehaviorMonthWebBean bean4 = new HealthBehaviorMonthWebBean();
        if (newBehaviorBean.getmCode().equals("0E7000") || newBehaviorBean.getmCode().equals("0E7001")) {
            // this.bean is the same month read at the top of the method; as with speed, the
            // circulation chart needs status "0" and a non-zero share sum.
            if (this.bean.getmDATA_STATUS().equals("0") && !checkAirConditioningData(this.bean)) {
                bean4.setWebUrl(GetUrl("H5010"));
                bean4.setPostData(helper.GetAirConditioning1(this.bean, position));
                bean4.setTitle("空调 : ②内外循环使用占比");
            } else {
                bean4.setTitle("空调 : ②内外循环使用占比");
                bean4.setNodataMsg("该月无行驶数据或数据未更新");
            }
        } else {
            bean4.setTitle("空调 : ②内外循环使用占比");
            bean4.setErrorMsg("数据获取失败");
        }
        list.add(bean4);

    }

    /**
     * @param bean 车速区间占比
     * @return 判断body中车速区间占比的数据是否为0，true; 为0 false; 不为0
     */
    private boolean checkSpeedData(HealthBehaviorMonthBean bean) {
        float lOW_SPEED_PERCENT = Float.valueOf(bean.getmLOW_SPEED_PERCENT());
        float iNTERMEDIATE_SPEED_PERCENT = Float.valueOf(bean.getmINTERMEDIATE_SPEED_PERCENT());
        float hIGH_SPEED_PERCENT = Float.valueOf(bean.getmHIGH_SPEED_PERCENT());
        return lOW_SPEED_PERCENT + iNTERMEDIATE_SPEED_PERCENT + hIGH_SPEED_PERCENT <= 0;
    }

    /**
     * @param bean 内外循环使用占比
     * @return true; 为0 false; 不为0
     */
    private boolean checkAirConditioningData(HealthBehaviorMonthBean bean) {
        float cIRCULATION_DESTRIBUTION_INF_INSIDE = Float.valueOf(bean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE());
        float cIRCULATION_DESTRIBUTION_INF_OUTSIDE = Float.valueOf(bean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE());

        return cIRCULATION_DESTRIBUTION_INF_INSIDE + cIRCULATION_DESTRIBUTION_INF_OUTSIDE <= 0;
    }

    /**
     * Looks up the chart page address for a service code; a null result becomes "", so the entry
     * keeps a non-null URL. Each lookup is logged.
     */
    public String GetUrl(String IGS) {

        String HValue = GbmoInterface.getServiceUrl(IGS);
        if (HValue == null || "".equals(HValue)) {
            HValue = "";
        }
        Log.e("GetUrl", HValue);
        return HValue;
    }

    /**
     * 修改月份选中状态
     */
    private void showSelectMonth(int index) {
        for (int i = 0; i < monthsText.size(); i++) {
            if (i == index) {
                monthsText.get(i).setTextColor(ResourcesCompat.getColor(getResources(), R.color.bluezj, null));
            } else {
                monthsText.get(i).setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
            }
        }
    }

    /**
     * 修改tab选中状态
     */
    private void showSelectTab(int position) {
        AppMain.healthMonthListPosition = position;
        switch (position) {
            case 0:
                speedImg.setVisibility(View.VISIBLE);
                mileageImg.setVisibility(View.INVISIBLE);
                daysNumberImg.setVisibility(View.INVISIBLE);
                airConditioningImg.setVisibility(View.INVISIBLE);
                speedText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.bluezj, null));
                mileageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                daysNumberText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                airConditioningText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                break;
            case 1:
                speedImg.setVisibility(View.INVISIBLE);
                mileageImg.setVisibility(View.VISIBLE);
                daysNumberImg.setVisibility(View.INVISIBLE);
                airConditioningImg.setVisibility(View.INVISIBLE);
                speedText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                mileageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.bluezj, null));
                daysNumberText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                airConditioningText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                break;
            case 2:
                speedImg.setVisibility(View.INVISIBLE);
                mileageImg.setVisibility(View.INVISIBLE);
                daysNumberImg.setVisibility(View.VISIBLE);
                airConditioningImg.setVisibility(View.INVISIBLE);
                speedText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                mileageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                daysNumberText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.bluezj, null));
                airConditioningText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                break;
            case 3:
                speedImg.setVisibility(View.INVISIBLE);
                mileageImg.setVisibility(View.INVISIBLE);
                daysNumberImg.setVisibility(View.INVISIBLE);
                airConditioningImg.setVisibility(View.VISIBLE);
                speedText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                mileageText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                daysNumberText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.grayzj, null));
                airConditioningText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.bluezj, null));
                break;
            default:
                break;
        }
    }

    // GestureDetector.OnGestureListener -- Start
    /**
     * 按压事件的回调函数
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false lets onTouch return false for the down event, so the RecyclerView still
        // handles it and its own scrolling keeps working.
        return false;
    }

    /**
     * 触发事件条件
     * <ol>
     * <li>滑动的方向（上下左右）</li>
     * <li>按下抬起这一刹那的x或y 的速度（单位：像素/秒）(x, y方向都有各自的速度)</li>
     * <li>是按下抬起的距离（两个动作间距离差）</li>
     * </ol>
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A null event counts as y=0. An upward swipe (start y minus end y above
        // verticalMinDistance, speed above minVelocity) advances to the next chart up to 4, and a
        // downward swipe goes back down to 0. For example, y 800→300 moves item 2 to 3. Returning
        // true makes onTouch consume that event; at either limit false is returned and nothing
        // changes.
        float e1_Y = (null == e1 ? 0 : e1.getY());
        float e2_Y = (null == e2 ? 0 : e2.getY());
        if ((e1_Y - e2_Y > verticalMinDistance) && Math.abs(velocityY) > minVelocity) { // 向上滑动
            if (nowPostion < 4) {
                nowPostion += 1;
                layoutManager.scrollToPositionWithOffset(nowPostion, 0);
                showSelectTab(nowPostion);
                adapter.notifyItemChanged(nowPostion);
                return true;
            }
        } else if ((e2_Y - e1_Y > verticalMinDistance) && Math.abs(velocityY) > minVelocity) { // 向下滑动
            if (nowPostion > 0) {
                nowPostion -= 1;
                layoutManager.scrollToPositionWithOffset(nowPostion, 0);
                showSelectTab(nowPostion);
                adapter.notifyItemChanged(nowPostion);
                return true;
            }
        }
        return false;
    }

    /**
     * onLongPress(长按时间的回调函数)：长按触摸屏，超过一定时长，就会触发这个事件。
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * onScroll(滚屏的回调函数)：在触摸屏上拖动，则会触发这个函数
     * Scroll是滚动滑屏，拖动的时候触发
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * onShowPress(短暂按的回调函数)：手指轻轻触摸屏幕，尚未松开或拖动，这是一个短暂的按，
     * 这时会触发这个事件。<br>
     * 该事件的触发条件:当手指按下去之后既没有抬起(onSingleTapUp被触发)也没有拖动(onScroll被触发)，onShowPress就会被触发。
     */
    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * onSingleTapUp(点击抬起后的回调函数)：轻击一下屏幕，就会触发这个事件，
     * 只要手指在屏幕上轻轻一点，就会触发这个函数。
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // GestureDetector.OnGestureListener -- End

    private int verticalMinDistance = 0, minVelocity = 0;
    private int lastDownX;
    private int lastDownY;
    /**
     * Fixed in pixels, not scaled to screen density.
     */
    private int touchSlop = 10;
    private boolean isMove = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the list passes through the detector; true, returned only for a fling
        // that changed the chart, keeps the RecyclerView's own handling from running for that
        // event.
        return gestureDetector.onTouchEvent(event);
    }
}
