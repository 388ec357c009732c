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
        gbookTop("starlink23", "pass2323");
        press("card_gbook_health");
        CarHealthDiagnosisReportActivity report = (CarHealthDiagnosisReportActivity) follow();
        press("radio_health_behavior");
        androidx.viewpager.widget.ViewPager pager = report.findViewById(R.id.pager_health_behavior_month);
        waitFor("the months", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7 && pager.getCurrentItem() == 6);
        // The page the pager shows for a month (the tab asks twice, so it is looked up as the pager keeps it).
        java.util.function.IntFunction<String> driving = k -> {
            androidx.fragment.app.Fragment f = report.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + k);
            return f == null || f.getView() == null ? "" : ((TextView) f.getView().findViewById(R.id.DrivingNumber)).getText().toString();
        };
        waitFor("this month", () -> "5350".equals(driving.apply(6)));
        assertEquals("本月", pager.getAdapter().getPageTitle(6).toString());
        press(pager.getAdapter().getPageTitle(0).toString());
        waitFor("six months ago", () -> pager.getCurrentItem() == 0 && "5572".equals(driving.apply(0)));
    }
}
