package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarHealthDiagnosisReportActivity;
import cn.renletor.starlink.activity.MaintenanceDetailsActivity;
import cn.renletor.starlink.legacy.GBookTopPath;

import org.junit.Test;

/** The driving-health report (E7003, E7004, E7002), whose tile is on the legacy G-BOOK top. */
public class HealthReportTest extends GBookTopPath {

    /** The health report (E7003) from the launcher by 车况 → G-BOOK → 健康诊断报告 (starlink23's legacy top); an
     *  abnormal item opens its advice (E7004). */
    @Test
    public void healthReportShowsFaultsAndAdviceOfAnAbnormalItem() {
        gbookTop("starlink23", "pass2323");
        press("card_gbook_health");
        CarHealthDiagnosisReportActivity report = (CarHealthDiagnosisReportActivity) follow();
        TextView tire = report.findViewById(R.id.TireStateText);
        waitFor("the report", () -> "异常".equals(tire.getText().toString()));
        assertEquals("正常", ((TextView) report.findViewById(R.id.OilStateText)).getText().toString());
        assertEquals("检测到1项故障，请尽快到店检查", ((TextView) report.findViewById(R.id.CheckText)).getText().toString());
        LinearLayout faults = report.findViewById(R.id.FaultWarningLY);
        assertEquals("发动机故障", ((TextView) faults.getChildAt(0).findViewById(R.id.Type)).getText().toString());

        press("Tire");
        MaintenanceDetailsActivity advice = (MaintenanceDetailsActivity) follow();
        WebView page = advice.findViewById(R.id.ErrorWebView);
        waitFor("the advice", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("请检查轮胎气压"));
    }

    /** A user without a car gets the report's failure row and no item states. */
    @Test
    public void healthReportWithoutCarShowsTheFailure() {
        login("starlink02", "pass2345");
        CarHealthDiagnosisReportActivity report = open(CarHealthDiagnosisReportActivity.class, "HealthDiagnosisReport", null);
        LinearLayout faults = report.findViewById(R.id.FaultWarningLY);
        waitFor("the failure row", () -> faults.getChildCount() == 1);
        assertEquals("获取用户数据失败", ((TextView) faults.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, report.findViewById(R.id.TireFailureText).getVisibility());
    }

    /** 驾驶行为 (HCR2ONOFF on) from the launcher lists seven months (E7002) in the tabs under the page and opens at
     *  this month's driving; the first tab shows its month's. */
    @Test
    public void behaviourTabShowsThisMonthsDriving() {
        CarHealthDiagnosisReportActivity report = behaviourTab();
        androidx.viewpager.widget.ViewPager pager = report.findViewById(R.id.pager_health_behavior_month);
        // The page the pager shows for a month (the tab asks twice, so it is looked up as the pager keeps it).
        java.util.function.IntFunction<String> driving = k -> {
            androidx.fragment.app.Fragment f = monthPage(report, k);
            return f == null || f.getView() == null ? "" : ((TextView) f.getView().findViewById(R.id.DrivingNumber)).getText().toString();
        };
        waitFor("this month", () -> "5350".equals(driving.apply(6)));
        assertEquals("本月", pager.getAdapter().getPageTitle(6).toString());
        press(pager.getAdapter().getPageTitle(0).toString());
        waitFor("six months ago", () -> pager.getCurrentItem() == 0 && "5572".equals(driving.apply(0)));
    }

    /** A month's air-conditioning time sent with decimals (12.5) reaches the behaviour page's chart data as 12.5, not 0. */
    @Test
    public void behaviourChartsCarryDecimalAirConditioningDuration() throws Exception {
        backend.BackendServer.Spml e7002 = server.spmlHandler("E7002");
        server.spml("E7002", c -> e7002.answer(c).replace("</MONTHLY_DATA>", "<AIR_CONDITIONING_USE_DURATION>12.5</AIR_CONDITIONING_USE_DURATION></MONTHLY_DATA>"));
        try {
            CarHealthDiagnosisReportActivity report = behaviourTab();
            java.util.function.Supplier<androidx.recyclerview.widget.RecyclerView> cards = () -> {
                androidx.fragment.app.Fragment f = monthPage(report, 6);
                return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler_health_behavior_month);
            };
            waitFor("this month's cards", () -> cards.get() != null && cards.get().getAdapter() != null);
            // The cards' web beans, whose post data the adapter posts to each chart page.
            java.lang.reflect.Field beans = cards.get().getAdapter().getClass().getDeclaredField("list");
            beans.setAccessible(true);
            java.util.List<cn.renletor.starlink.util.HealthBehaviorMonthWebBean> list = (java.util.List) beans.get(cards.get().getAdapter());
            for (int k = 0; k < 5; k++) { // speed, mileage, days, air-conditioning time, circulation
                String posted = new String(list.get(k).getPostData(), "UTF-8");
                assertTrue(list.get(k).getTitle() + ": " + posted, posted.contains("\"air_conditioning_use_duration\":12.5"));
            }
        } finally {
            server.spml("E7002", e7002);
        }
    }

    /** From the launcher: G-BOOK → 健康诊断报告 → 驾驶行为, once its seven months are in and this month is shown. */
    private CarHealthDiagnosisReportActivity behaviourTab() {
        gbookTop("starlink23", "pass2323");
        press("card_gbook_health");
        CarHealthDiagnosisReportActivity report = (CarHealthDiagnosisReportActivity) follow();
        press("radio_health_behavior");
        androidx.viewpager.widget.ViewPager pager = report.findViewById(R.id.pager_health_behavior_month);
        waitFor("the months", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7 && pager.getCurrentItem() == 6);
        return report;
    }

    /** The page the month pager keeps for month K, in the behaviour tab's own fragment manager. */
    private static androidx.fragment.app.Fragment monthPage(CarHealthDiagnosisReportActivity report, int k) {
        return report.getSupportFragmentManager().findFragmentById(R.id.fragment_health_count).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_health_behavior_month + ":" + k);
    }
}
