/*
 * Shows driving-behaviour reports as one tab and pager page per month. On view creation and on
 * each resume it logs a tracking point and posts request "E7002" with an XML body. On the main
 * thread the reply is parsed into a new HealthBehaviorBean. The returned code decides how tab
 * titles are built and whether placeholder month data is created, and then the tabs and pages are
 * rebuilt with the last tab selected. behaviorBean and titles are shared fields, and makeMonthDate
 * needs titles assigned first.
 */
package cn.renletor.starlink.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarHealthDiagnosisReportActivity;
import cn.renletor.starlink.adapter.HealthBehaviorPagerAdapter;
import cn.renletor.starlink.moudle.HealthHanderBehaviorMoudle;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.BuriedPoint;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.HealthBehaviorBean;
import cn.renletor.starlink.util.HealthBehaviorMonthBean;
import cn.renletor.starlink.view.NoSlidingViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.piwik.sdk.Tracker;

/**
 * 健康驾驶行为fragment
 */

public class HealthBehaviorFragment extends Fragment implements View.OnClickListener {

    private TabLayout monthTabLayout;
    private NoSlidingViewPager monthViewPager;
    private String[] titles;
    /**
     * Replaced on every reply and passed to each month page.
     */
    private HealthBehaviorBean behaviorBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_count, null);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    public void initView(View view) {
        monthTabLayout = (TabLayout) view.findViewById(R.id.tab_health_behavior_month);
        monthViewPager = (NoSlidingViewPager) view.findViewById(R.id.pager_health_behavior_month);
        // First load. onResume also requests once this field is set, so the first display issues
        // two requests.
        GetBehavior(null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (monthTabLayout != null) {
            GetBehavior(null, null);
        }
    }

    /**
     * 网络请求,
     * 网络请求年月为空默认为 获取近7个月和本月的行为信息
     * 网络请求年月不为空 获取单个月份的行为信息
     *
     * @param year  要查询的年
     * @param month 要查询的月
     */
    public void GetBehavior(String year, String month) {
        int activityid = 2;
        String uname = "zhenduanbaogao";
        // The host activity must be a CarHealthDiagnosisReportActivity or this cast throws.
        BuriedPoint.CreatBuriedPoint("/zhenduanbaogao", "zhenduanbaogao", activityid, uname, ((CarHealthDiagnosisReportActivity) getActivity()));
        //网络请求：
        final Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Only what == 0 is handled. The parser fills the new bean and returns a result
                // code string.
                if (msg.what == 0) {
                    behaviorBean = new HealthBehaviorBean();
                    String value = HealthHanderBehaviorMoudle.SetHealthHanderBehaviorMoudle(msg.obj.toString(), behaviorBean);
                    BehaviorAssignment(value);
                }
            }
        };
        // When exactly one of year and month is null, nothing is sent, although the tracking point
        // was already logged.
        if ((year == null && month != null) || (year != null && month == null)) {
            return;
        } else if (year == null) {
            StringBuffer buffer = new StringBuffer()
                    .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                    .append("<SPML>")
                    .append("<COMMON></COMMON>")
                    .append("<YEAR></YEAR>")
                    .append("<MONTH></MONTH>")
                    .append("</SPML>");

            AsyncTaskManager task = new AsyncTaskManager(getActivity(), "E7002", handler, buffer.toString(), true);
            task.execute(new String[]{});
        }
        // Year and month are inserted into the XML as given.
        if (year != null) {
            StringBuffer buffer = new StringBuffer()
                    .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                    .append("<SPML>")
                    .append("<COMMON></COMMON>")
                    .append("<YEAR>" + year + "</YEAR>")
                    .append("<MONTH>" + month + "</MONTH>")
                    .append("</SPML>");

            AsyncTaskManager task = new AsyncTaskManager(getActivity(), "E7002", handler, buffer.toString(), true);
            task.execute(new String[]{});
        }
    }

    //给获取过来的数据赋值
    private void BehaviorAssignment(String value) {
        // "0E7000" only builds titles. "0E7001" also fills placeholders when no month beans came
        // back. Any other value is shown as dialog text, defaults the update date to "", and fills
        // placeholders the same way.
        if (value.equals("0E7000")) {
            //没有获取的信息，近7月和本月的time的tab标题日期
            titles = makeTabTitleDate();
        } else if (value.equals("0E7001")) {
            //有获取的信息，把趋势和对比合并，近7月和本月的time的tab标题日期
            titles = makeTabTitleDate();
            if (behaviorBean.getMonthBeans() == null || behaviorBean.getMonthBeans().size() <= 0) {
                makeMonthDate();
            }

        } else {
            //返回error信息 弹出dialog
            DialogHint.showPromptHealthDialogBlueBtn(getActivity(), null, value);
            if (behaviorBean.getmUPDATE_DATE() == null) {
                behaviorBean.setmUPDATE_DATE("");
            }
            //一级界面上的更新时间赋值为空字符串
            //没有获取的信息，近7月和本月的time的tab标题日期
            titles = makeTabTitleDate();
            //趋势和对比的默认数据赋值
            if (behaviorBean.getMonthBeans() == null || behaviorBean.getMonthBeans().size() <= 0) {
                makeMonthDate();
            }
        }
        //初始化tab标题数据
        List<String> datas = new ArrayList<>(titles.length);
        // Tabs are added here, but setupWithViewPager below repopulates the tab list from the
        // adapter.
        monthTabLayout.setTabMode(TabLayout.MODE_FIXED);// tab模式
        for (int i = 0; i < titles.length; i++) {
            monthTabLayout.addTab(monthTabLayout.newTab().setText(titles[i]));
            datas.add(titles[i]);
        }
        //viewpager填充数据
        List<Fragment> fragments = new ArrayList<>();
        for (int k = 0; k < titles.length; k++) {
            // One month page per title, each given the shared bean and its index k.
            fragments.add(HealthBehaviorMonthFragment.newInstance(behaviorBean, k));
        }
        monthViewPager.setAdapter(new HealthBehaviorPagerAdapter(getChildFragmentManager(), fragments, datas));
        monthTabLayout.setupWithViewPager(monthViewPager);
        //默认选中
        if (monthTabLayout.getTabAt(monthTabLayout.getTabCount() - 1) != null) {
            monthTabLayout.getTabAt(monthTabLayout.getTabCount() - 1).select();
        }
    }

    /**
     * tab上的趋势和对比标题日期
     */
    private String[] makeTabTitleDate() {
        // Splits the comma list, appends "月" to each entry, and replaces the last with "本月".
        // Example: "3,4,5" gives "3月","4月","本月". A null or empty list falls back to GetMonth.
        String alls = behaviorBean.getmALL_MONTHLY();
        if (alls != null && !alls.equals("")) {
            String[] tab = alls.split(",");
            for (int i = 0; i < tab.length; i++) {
                tab[i] = tab[i] + "月";
            }
            tab[tab.length - 1] = "本月";
            return tab;
        } else {
            return GetMonth();
        }
    }

    /**
     * 赋值行为对比
     * Month默认数据赋值
     */
    private void makeMonthDate() {
        // Builds one placeholder per title with dash or zero values and data status "1", so titles
        // must be set before this runs.
        List<HealthBehaviorMonthBean> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HealthBehaviorMonthBean month = new HealthBehaviorMonthBean();

            month.setmYEAR("");//行为对比和行为趋势 年信息
            month.setmMONTH("");//行为对比和行为趋势 月信息

            month.setmDATA_STATUS("1");//行为报告上一级判断使用 1 趋势 2 对比 3 趋势对比

            month.setmTOTAL_MILAGE("   -   ");//总车程公里
            month.setmMAX_SPEED("-km/h");//最高车速
            month.setmAVG_SPEED("-km/h");//平均车速
            month.setmTOTAL_DRIVING_DURATION("-小时-分钟");//有效驾驶时长
            month.setmTOTAL_DRIVING_TIMES("-次");//有效驾驶频次
            month.setmTOTAL_DRIVING_DAYS("-天");//驾驶天数

            month.setmLOW_SPEED_PERCENT("0");//低速行驶占比
            month.setmINTERMEDIATE_SPEED_PERCENT("0");//中速行驶占比
            month.setmHIGH_SPEED_PERCENT("0");//高速行驶占比

            month.setmCIRCULATION_DESTRIBUTION_INF_INSIDE("0");//市内循环占比
            month.setmCIRCULATION_DESTRIBUTION_INF_OUTSIDE("0");//郊外循环占比

            month.setmAIR_CONDITIONING_USE_DURATION("0");//空调使用时长占比
            month.setmAIR_CONDITIONING_USE_TIME_DESTRIBUTION("0");//空调使用时间分布

            month.setmDRIVING_TIME_PART1("0");//驾驶时间分布
            month.setmDRIVING_TIME_PART2("0");//驾驶时间分布
            month.setmDRIVING_TIME_PART3("0");//驾驶时间分布
            list.add(month);
        }
        behaviorBean.setMonthBeans(list);
    }

    /**
     * 获取当前月份和列表数据
     */
    public String[] GetMonth() {
        // Calendar.MONTH is zero-based, hence the +1. The array is filled right to left with the
        // current month and the six before it. Example in February: i=2 gives 0, which becomes
        // "12月". The result is "8月","9月","10月","11月","12月","1月","本月".
        int current_month = Calendar.getInstance().get(Calendar.MONTH) + 1;// 0-11
        String[] months = new String[7];
        // 运用for循环遍历获得近七个月
        for (int i = 0; i < 7; i++) {
            int m = current_month - i;
            // 不大于0的月份属于上一年，加12
            if (m <= 0) {
                months[6 - i] = m + 12 + "月";
            } else {
                months[6 - i] = m + "月";
            }
        }
        // The current month's slot is relabelled "本月".
        months[6] = "本月";
        return months;
    }

    public Tracker getTracker() {
        // The application object must be an AppMain for this cast to succeed.
        return ((AppMain) getActivity().getApplication()).getTracker();
    }
}
