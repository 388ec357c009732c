/*
 * Shows one month of a vehicle's driving report: mileage, top and average speed, driving time,
 * trip count and driving days, plus a vertical list of five chart cards that four tabs switch
 * between. The host creates each page through newInstance, passing the shared report bean and a
 * month index. onCreateView inflates the layout, registers a local receiver and finds the views.
 * onActivityCreated then fills them through BehaviorAssignment, which calls SetBehaviorView to
 * build the card list before the adapter is made. The selected tab lives in the static
 * AppMain.healthMonthListPosition, so all pages of this fragment share one selection; a tap or a
 * finished scroll writes it and sends a local broadcast, and each non-resumed page scrolls to the
 * same card.
 */
package cn.renletor.starlink.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarHealthDiagnosisReportActivity;
import cn.renletor.starlink.adapter.HealthWebRecyclerAdapter;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.moudle.HealthHanderBehaviorMoudle;
import cn.renletor.starlink.util.BuriedPoint;
import cn.renletor.starlink.util.HealthBehaviorBean;
import cn.renletor.starlink.util.HealthBehaviorMonthBean;
import cn.renletor.starlink.util.HealthBehaviorMonthWebBean;
import cn.renletor.starlink.util.StartPagerSnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so the four tab labels share one onClick that switches on the
 * view id.
 */
public class HealthBehaviorMonthFragment extends Fragment implements View.OnClickListener {
    /**
     * Registered in onCreateView and unregistered in onDestroy, so it lives as long as the
     * fragment, including while its page is off screen, which is when it acts.
     */
    private LocalReceiver localReceiver;
    /**
     * Used both as the receiver's filter and as the broadcast sent after a tab change, so every
     * registered instance of this fragment, the sender included, receives it.
     */
    private final String action_health_behavior_month = "action_health_behavior_month";

    private TextView mDrivingNumber;
    private ImageView mConductBlueIcon;
    private TextView mConductUpdateTitle;
    private ImageView mConductDateBack;
    private TextView mMaxSpeedValue;
    private TextView mAverageSpeedValue;
    private TextView mTravelTimeValue;
    private TextView mTravelNumberValue;
    private TextView mTravaDayVAlue;
    /**
     * The five cards in fixed order: speed share, monthly mileage, driving days, air-conditioning
     * time and circulation share. Each SetBehaviorView call rebuilds it; tabs 0 to 3 map to the
     * first four indices, so the fifth card is reached only by scrolling.
     */
    private List<HealthBehaviorMonthWebBean> list;
    private HealthWebRecyclerAdapter adapter;
    private Bundle behaviorBundle;
    /**
     * Marker images under the four tabs; showSelectTab makes one of them VISIBLE for positions 0
     * to 3.
     */
    private ImageView speedImg;
    private ImageView mileageImg;
    private ImageView daysNumberImg;
    private ImageView airConditioningImg;
    private TextView speedText;
    private TextView mileageText;
    private TextView daysNumberText;
    private TextView airConditioningText;

    /**
     * Created in BehaviorAssignment and used by onClick, the scroll listener and the receiver, so
     * none of those may run before that method.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Index of the month in the report's month list, read from the arguments; it picks the month
     * bean and is passed to every chart-data builder.
     */
    private int position;
    /**
     * Set only in the "0E7000" branch; in a new instance the other branches leave it null, and
     * SetBehaviorView then gives the speed and circulation cards the no-data message.
     */
    private HealthBehaviorMonthBean bean;

    /**
     * The only place the arguments are set; onActivityCreated reads "info" and "position" back
     * without a null check, so the fragment must be created through this method.
     */
    public static HealthBehaviorMonthFragment newInstance(HealthBehaviorBean behBean,int position ) {
        HealthBehaviorMonthFragment behaviorFragment = new HealthBehaviorMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", behBean);
        bundle.putInt("position",position);
        behaviorFragment.setArguments(bundle);
        return behaviorFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views found by initView already exist when
        // BehaviorAssignment writes to them; position is read first because BehaviorAssignment
        // uses it.
        behaviorBundle = getArguments();
        position=behaviorBundle.getInt("position");

        BehaviorAssignment((HealthBehaviorBean) behaviorBundle.getSerializable("info"));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_behavior_month, null);

        localReceiver = new LocalReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter(action_health_behavior_month));

        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);

    }

    private RecyclerView webRecycler;
    public void initView(View view) {

        mConductBlueIcon =  view.findViewById(R.id.ConductBlueIcon);
        mConductUpdateTitle =  view.findViewById(R.id.ConductUpdateTitle);
        mConductDateBack =  view.findViewById(R.id.ConductGrayBg);

        mDrivingNumber =  view.findViewById(R.id.DrivingNumber);
        mMaxSpeedValue =  view.findViewById(R.id.MaxSpeedValue);
        mAverageSpeedValue =  view.findViewById(R.id.AverageSpeedValue);
        mTravelTimeValue =  view.findViewById(R.id.TravelTimeValue);
        mTravelNumberValue =  view.findViewById(R.id.TravelNumberValue);
        mTravaDayVAlue =  view.findViewById(R.id.TravaDayVAlue);

        // Change animations are off because every tab change calls notifyItemChanged, and the
        // default animator would otherwise cross-fade the card on each refresh. The cast relies on
        // the default item animator being a SimpleItemAnimator.
        webRecycler = (RecyclerView) view.findViewById(R.id.recycler_health_behavior_month);
        ((SimpleItemAnimator) webRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        speedImg = (ImageView) view.findViewById(R.id.SpeedBlue);
        mileageImg = (ImageView) view.findViewById(R.id.MileageBlue);
        daysNumberImg = (ImageView) view.findViewById(R.id.DaysNumberBlue);
        airConditioningImg = (ImageView) view.findViewById(R.id.AirConditioningBlue);
        // Only the text labels take clicks; the marker images above them do not.
        speedText = (TextView) view.findViewById(R.id.Speed);
        speedText.setOnClickListener(this);
        mileageText = (TextView) view.findViewById(R.id.Mileage);
        mileageText.setOnClickListener(this);
        daysNumberText = (TextView) view.findViewById(R.id.DaysNumber);
        daysNumberText.setOnClickListener(this);
        airConditioningText = (TextView) view.findViewById(R.id.AirConditioning);
        airConditioningText.setOnClickListener(this);
    }

    /**
     * Picks one of three displays from the report's code: "0E7000" shows the month at position,
     * "0E7001" shows zeros, and any other code shows dashes. Each branch sets the update header
     * the same way and calls SetBehaviorView, which must run before the adapter below is built
     * from list. The code must not be null.
     */
    public void BehaviorAssignment(HealthBehaviorBean healthBehaviorBean) {
        if (healthBehaviorBean.getmCode().equals("0E7000")) {

            // position must be a valid index into the month list, or get throws.
            bean = healthBehaviorBean.getMonthBeans().get(position);
            // A month whose own status is "0" has real figures. Any other month status writes
            // zeros.
            if ("0".equals(bean.getmDATA_STATUS())) {

                // The update header shows only when the date is non-null and non-empty; otherwise
                // its text is cleared and all three header views are GONE. The same block repeats
                // in each branch below.
                if (healthBehaviorBean.getmUPDATE_DATE() != null && !healthBehaviorBean.getmUPDATE_DATE().equals("")) {
                    mConductUpdateTitle.setText("数据更新于" + healthBehaviorBean.getmUPDATE_DATE());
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

                // The duration is seconds held as text. Exactly "0" gets the fixed text; any other
                // value is split into whole hours and rounded minutes.
                if (bean.getmTOTAL_DRIVING_DURATION().equals("0"))
                    mTravelTimeValue.setText("0小时0分钟");
                else {
                    // Each parse has its own try, so a non-numeric value leaves that part at 0 and
                    // is only logged; if both fail the result is "0分钟".
                    long minutes = 0;
                    int hours = 0;
                    try {
                        hours = Integer.parseInt(bean.getmTOTAL_DRIVING_DURATION()) / 3600;
                    } catch (Exception e) {
                        Log.e("hours", e.toString());
                    }
                    try {
                        // Minutes are the remainder after whole hours, rounded to the nearest
                        // minute: 7170 s gives 1 h with 3570 s left, and 3570 / 60 = 59.5 rounds
                        // to 60.
                        minutes = Math.round(Integer.parseInt(bean.getmTOTAL_DRIVING_DURATION()) % 3600 / (double) 60);
                    } catch (Exception e) {
                        Log.e("minutes", e.toString());
                    }
                    // Rounding can reach 60, which carries into the hours: the 7170 s case becomes
                    // 2小时0分钟 rather than 1小时60分钟.
                    if (minutes >= 60) {//秒精确到分的计算
                        hours++;
                        minutes = 0;
                    }
                    // For example, 1500 s gives 0 h and 25 min, shown as 25分钟.
                    if (hours <= 0) //少于1小时的话，只展示分钟
                        mTravelTimeValue.setText(minutes + "分钟");
                    else
                        mTravelTimeValue.setText(hours + "小时" + minutes + "分钟");

                }
                mTravelNumberValue.setText(bean.getmTOTAL_DRIVING_TIMES() + "次");
                mTravaDayVAlue.setText(bean.getmTOTAL_DRIVING_DAYS() + "天");
                SetBehaviorView(healthBehaviorBean);
            } else
            {

                if (healthBehaviorBean.getmUPDATE_DATE() != null && !healthBehaviorBean.getmUPDATE_DATE().equals("")) {
                    mConductUpdateTitle.setText("数据更新于" + healthBehaviorBean.getmUPDATE_DATE());
                    mConductBlueIcon.setVisibility(View.VISIBLE);
                    mConductUpdateTitle.setVisibility(View.VISIBLE);
                    mConductDateBack.setVisibility(View.VISIBLE);
                } else {
                    mConductUpdateTitle.setText("");
                    mConductUpdateTitle.setVisibility(View.GONE);
                    mConductBlueIcon.setVisibility(View.GONE);
                    mConductDateBack.setVisibility(View.GONE);
                }
                // Month status other than "0": the header still follows the date, but every figure
                // is zero.
                mDrivingNumber.setText("0");
                mMaxSpeedValue.setText("0km/h");
                mAverageSpeedValue.setText("0km/h");
                mTravelTimeValue.setText("0小时0分钟");
                mTravelNumberValue.setText("0次");
                mTravaDayVAlue.setText("0天");
                SetBehaviorView(healthBehaviorBean);
            }
        } else if(healthBehaviorBean.getmCode().equals("0E7001")){

            if (healthBehaviorBean.getmUPDATE_DATE() != null && !healthBehaviorBean.getmUPDATE_DATE().equals("")) {
                mConductUpdateTitle.setText("数据更新于" + healthBehaviorBean.getmUPDATE_DATE());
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
            SetBehaviorView(healthBehaviorBean);

        } else {
            if (healthBehaviorBean.getmUPDATE_DATE() != null && !healthBehaviorBean.getmUPDATE_DATE().equals("")) {
                mConductUpdateTitle.setText("数据更新于" + healthBehaviorBean.getmUPDATE_DATE());
                mConductBlueIcon.setVisibility(View.VISIBLE);
                mConductUpdateTitle.setVisibility(View.VISIBLE);
                mConductDateBack.setVisibility(View.VISIBLE);
            } else {
                mConductUpdateTitle.setText("");
                mConductUpdateTitle.setVisibility(View.GONE);
                mConductBlueIcon.setVisibility(View.GONE);
                mConductDateBack.setVisibility(View.GONE);
            }


            // Dashes replace the numbers; for this code SetBehaviorView also gives every card the
            // error message.
            mDrivingNumber.setText("   -   ");
            mMaxSpeedValue.setText("-km/h");
            mAverageSpeedValue.setText("-km/h");
            mTravelTimeValue.setText("-小时-分钟");
            mTravelNumberValue.setText("-次");
            mTravaDayVAlue.setText("-天");

            SetBehaviorView(healthBehaviorBean);
        }
        // Receives the list that SetBehaviorView has just built in whichever branch ran; without
        // that call, list would still be null here.
        adapter = new HealthWebRecyclerAdapter(list);

        layoutManager = new LinearLayoutManager(getActivity());

        webRecycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Must come before setAdapter: once the adapter has observers, RecyclerView.Adapter throws
        // IllegalStateException from setHasStableIds.
        adapter.setHasStableIds(true);

        webRecycler.setAdapter(adapter);
        StartPagerSnapHelper startSnapHelper = new StartPagerSnapHelper();

        startSnapHelper.attachToRecyclerView(webRecycler);

        // Highlights the matching tab while the list moves, and once it stops, rebinds the card
        // and tells the other pages.
        webRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs once scrolling settles; the first completely visible card is rebound, and
                // the broadcast makes non-resumed pages jump to the position showSelectTab last
                // stored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当前在屏幕中显示的item位置
                    int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    adapter.notifyItemChanged(firstPos);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action_health_behavior_month));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView calls onScrolled with dy 0 after a layout pass, including after the
                // restore scroll below, so those calls do not move the tab.
                if (dy != 0) {
                    int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Five cards but four tabs: index 4, the circulation card, keeps the
                    // air-conditioning tab (3) highlighted. When no card is fully visible the
                    // method returns -1, which is stored but highlights no tab.
                    if (firstPos > 3) {
                        firstPos = 3;
                    }
                    showSelectTab(firstPos);
                }
            }
        });
        // Opens on the card last chosen on any page, since the position is static; the notify then
        // rebinds that card.
        showSelectTab(AppMain.healthMonthListPosition);
        layoutManager.scrollToPositionWithOffset(AppMain.healthMonthListPosition, 0);

        adapter.notifyItemChanged(AppMain.healthMonthListPosition);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds list with five cards. Each card gets a title and then either a web URL plus post
     * data from HealthHanderBehaviorMoudle, an error message, or a no-data message. Codes other
     * than "0E7000" and "0E7001" give every card the error message. The speed and circulation
     * cards use the single month bean and need it present with status "0" and shares above zero.
     * The mileage, days and air-conditioning-time cards take the whole report and position, so
     * they get data even when this month has none.
     */
    public void SetBehaviorView(HealthBehaviorBean healthBehaviorBean) {
        list = new ArrayList<>();
        HealthHanderBehaviorMoudle healthHanderBehaviorMoudle = new HealthHanderBehaviorMoudle();
        HealthBehaviorMonthWebBean healthBehaviorMonthWebBean = new HealthBehaviorMonthWebBean();
        if(!(healthBehaviorBean.getmCode().equals("0E7000") || healthBehaviorBean.getmCode().equals("0E7001") )) {
            healthBehaviorMonthWebBean.setTitle("车速区间占比");
            healthBehaviorMonthWebBean.setErrorMsg("数据获取失败");
        }else{
          // && short-circuits, so checkSpeedData runs only on a non-null bean whose status is "0".
          if (bean != null && bean.getmDATA_STATUS().equals("0")  &&!checkSpeedData(bean)) {
              healthBehaviorMonthWebBean.setWebUrl(GetUrl("H5005"));
              healthBehaviorMonthWebBean.setPostData(healthHanderBehaviorMoudle.GetSpeedView(bean, position));
              healthBehaviorMonthWebBean.setTitle("车速区间占比");
          }else{
              healthBehaviorMonthWebBean.setTitle("车速区间占比");
              healthBehaviorMonthWebBean.setNodataMsg("该月无行驶数据或数据未更新");
          }
        }

        list.add(healthBehaviorMonthWebBean);

        healthBehaviorMonthWebBean = new HealthBehaviorMonthWebBean();
        if(!(healthBehaviorBean.getmCode().equals("0E7000") || healthBehaviorBean.getmCode().equals("0E7001"))) {
            healthBehaviorMonthWebBean.setTitle("月度行驶里程对比");
            healthBehaviorMonthWebBean.setErrorMsg("数据获取失败");
        } else{
            // No bean or status check here: this card is built from the whole report and the month
            // index.
            healthBehaviorMonthWebBean.setWebUrl(GetUrl("H5006"));
            healthBehaviorMonthWebBean.setPostData(healthHanderBehaviorMoudle.GetMileage(healthBehaviorBean,position));
            healthBehaviorMonthWebBean.setTitle("月度行驶里程对比");
        }
        list.add(healthBehaviorMonthWebBean);

        healthBehaviorMonthWebBean = new HealthBehaviorMonthWebBean();
        if(!(healthBehaviorBean.getmCode().equals("0E7000") || healthBehaviorBean.getmCode().equals("0E7001"))) {
            healthBehaviorMonthWebBean.setTitle("月度行驶天数对比");
            healthBehaviorMonthWebBean.setErrorMsg("数据获取失败");
        }else{
            healthBehaviorMonthWebBean.setWebUrl(GetUrl("H5008"));
            healthBehaviorMonthWebBean.setPostData(healthHanderBehaviorMoudle.GetDay(healthBehaviorBean,position));
            healthBehaviorMonthWebBean.setTitle("月度行驶天数对比");
       }
        list.add(healthBehaviorMonthWebBean);

        healthBehaviorMonthWebBean = new HealthBehaviorMonthWebBean();
        if(!(healthBehaviorBean.getmCode().equals("0E7000") || healthBehaviorBean.getmCode().equals("0E7001"))) {
            healthBehaviorMonthWebBean.setTitle("空调 : ①使用时间");
            healthBehaviorMonthWebBean.setErrorMsg("数据获取失败");
        }else {

            healthBehaviorMonthWebBean.setWebUrl(GetUrl("H5009"));
            healthBehaviorMonthWebBean.setPostData(healthHanderBehaviorMoudle.GetAirConditioning(healthBehaviorBean,position));
            healthBehaviorMonthWebBean.setTitle("空调 : ①使用时间");
        }
        list.add(healthBehaviorMonthWebBean);

        healthBehaviorMonthWebBean = new HealthBehaviorMonthWebBean();
        if(!(healthBehaviorBean.getmCode().equals("0E7000") || healthBehaviorBean.getmCode().equals("0E7001"))) {
            healthBehaviorMonthWebBean.setTitle("空调 : ②内外循环使用占比");
            healthBehaviorMonthWebBean.setErrorMsg("数据获取失败");
        }else if (bean != null && bean.getmDATA_STATUS().equals("0")  &&!checkAirConditioningData(bean)) {

            healthBehaviorMonthWebBean.setWebUrl(GetUrl("H5010"));
            healthBehaviorMonthWebBean.setPostData(healthHanderBehaviorMoudle.GetAirConditioning1(bean,position));
            healthBehaviorMonthWebBean.setTitle("空调 : ②内外循环使用占比");
        }else{
            healthBehaviorMonthWebBean.setTitle("空调 : ②内外循环使用占比");
            healthBehaviorMonthWebBean.setNodataMsg("该月无行驶数据或数据未更新");
        }
        list.add(healthBehaviorMonthWebBean);

    }
    /**
     * True when the low, intermediate and high speed shares sum to zero or less, meaning there is
     * nothing to chart. Float.valueOf throws NumberFormatException on text that is not a number.
     * Example: "0", "0" and "0" sum to 0, so the result is true and the card shows the no-data
     * message.
     */
    private boolean  checkSpeedData(HealthBehaviorMonthBean bean){
        return Float.valueOf(bean.getmLOW_SPEED_PERCENT())+Float.valueOf(bean.getmINTERMEDIATE_SPEED_PERCENT())+Float.valueOf(bean.getmHIGH_SPEED_PERCENT())<=0;
    }
    /**
     * The same test for the inside and outside circulation shares: "30" and "70" sum to 100, so
     * the result is false and the chart is shown.
     */
    private boolean  checkAirConditioningData(HealthBehaviorMonthBean bean){
        return Float.valueOf(bean.getmCIRCULATION_DESTRIBUTION_INF_INSIDE())+Float.valueOf(bean.getmCIRCULATION_DESTRIBUTION_INF_OUTSIDE())<=0;
    }

    /**
     * Looks the key up through GbmoInterface.getServiceUrl and turns null into an empty string, so
     * callers get a non-null URL; an empty result stays empty. The URL is logged at error level.
     */
    public String GetUrl(String url) {
        url = GbmoInterface.getServiceUrl(url);

        if (url == null || "".equals(url)) {
            url = "";
        }
        Log.e("GetUrl", url);
        return url;

    }

    /**
     * For each of the four tab labels: jump the list to that card, call
     * BuriedPoint.CreatBuriedPoint with the tab's name, highlight the tab (which stores the
     * position), rebind the card, and broadcast so non-resumed pages follow. The cast requires the
     * host to be CarHealthDiagnosisReportActivity, otherwise it throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.Speed:
                // An offset of 0 puts the card's top edge at the top of the list.
                layoutManager.scrollToPositionWithOffset(0, 0);
                BuriedPoint.CreatBuriedPoint("/chesu", "chesu", 2, "chesu", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(0);
                adapter.notifyItemChanged(0);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action_health_behavior_month));
                break;
            case R.id.Mileage:
                layoutManager.scrollToPositionWithOffset(1, 0);
                BuriedPoint.CreatBuriedPoint("/licheng", "licheng", 2, "licheng", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(1);
                adapter.notifyItemChanged(1);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action_health_behavior_month));
                break;
            case R.id.DaysNumber:
                layoutManager.scrollToPositionWithOffset(2, 0);
                BuriedPoint.CreatBuriedPoint("/tiansu", "tiansu", 2, "tiansu", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(2);
                adapter.notifyItemChanged(2);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action_health_behavior_month));
                break;
            case R.id.AirConditioning:
                layoutManager.scrollToPositionWithOffset(3, 0);
                BuriedPoint.CreatBuriedPoint("/kongtiao", "kongtiao", 2, "kongtiao", (CarHealthDiagnosisReportActivity) getActivity());
                showSelectTab(3);
                adapter.notifyItemChanged(3);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action_health_behavior_month));

                break;
        }

    }

    /**
     * The position is written to the static AppMain.healthMonthListPosition before the switch, so
     * it is stored even when no case matches. Positions 0 to 3 show that tab's marker and blue
     * text and set the other three to INVISIBLE and gray; INVISIBLE keeps their space, so the tab
     * row does not shift.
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
        }

    }

    /**
     * Inner class, so it can reach this fragment's views, layoutManager and adapter.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(action_health_behavior_month)) {
                // A resumed page skips, since that is the state of the page being tapped or
                // scrolled. Pages that are not resumed copy the shared position, scroll there and
                // rebind that card.
                if (!isResumed()) {

                    showSelectTab(AppMain.healthMonthListPosition);
                    layoutManager.scrollToPositionWithOffset(AppMain.healthMonthListPosition, 0);

                    adapter.notifyItemChanged(AppMain.healthMonthListPosition);
                }
            }
        }
    }
}
