/*
 * Robolectric tests that drive the app's service screens against the in-process test backend and
 * check both what the screens show and what `server.store` saved for the user. Each test logs a
 * user in, either directly with `login` and `open` or through the launcher with `startAndLogIn`,
 * `press` and `follow`. Server replies arrive asynchronously, so results are read only after
 * `waitFor` sees the view change. Two tests share `doneServiceOnTheServiceHome`, which leaves the
 * Service home's rating prompt open. That prompt offers either rating the finished job or opening
 * the maintenance records.
 */
package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarLifeDetailsActivity;
import cn.renletor.starlink.activity.GuaranteeDetailActivity;
import cn.renletor.starlink.activity.MaintenanceDetailPartsActivity;
import cn.renletor.starlink.activity.MyAssessmentTopActivity;
import cn.renletor.starlink.activity.MyCarInfoTopActivity;
import cn.renletor.starlink.activity.MyCollectionTopActivity;
import cn.renletor.starlink.activity.MyMaintenanceDetail;
import cn.renletor.starlink.activity.MyMaintenanceRecordActivity;
import cn.renletor.starlink.activity.ResumeTopActivity;
import cn.renletor.starlink.activity.ResumeTopDetailActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Maintenance records and parts (H4001), rating a dealer visit (51007, 51006), the booking history (31002, 31003). */
public class ServiceRecordsTest extends AppTestBase {

    @Before
    public void loadMessages() {
        // Runs before every test so the app's message table is filled from the server's message
        // list; the refusal and hint dialogs matched by text below rely on those messages.
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    /** The rating screen as the Service home's appraise prompt opens it. */
    private MyAssessmentTopActivity rate(String job) {
        // The extras copy what the Service home's prompt passes: `evaluation_state` set to the
        // not-evaluated text makes the screen open for a new rating, and `job` becomes the
        // `JOB_NO` the backend keys the rating on.
        Bundle b = new Bundle();
        b.putString("from", "MyCarServiceTopActivity");
        b.putString("service_dealer", "上海浦东雷克萨斯中心");
        b.putString("JOB_NO", job);
        b.putString("evaluation_state", app.getString(R.string.text_no_evaluation));
        b.putString("inspect_code", "IC0001");
        return open(MyAssessmentTopActivity.class, "my_assessment", b);
    }

    @Test
    public void visitIsRatedOnceWithScoreAndRemarks() {
        login("starlink01", "pass1234");
        MyAssessmentTopActivity screen = rate("J0001");
        assertTrue(((TextView) screen.findViewById(R.id.my_appraise_interdealer)).getText().toString().contains("上海浦东雷克萨斯中心"));
        // The first button of `radiogroup3` is the 8-point choice, so this click leads to "8分" on
        // screen and "8" in the stored SCORE.
        RadioGroup high = screen.findViewById(R.id.radiogroup3);
        high.check(high.getChildAt(0).getId());
        ((EditText) screen.findViewById(R.id.my_appraise_content_edittext)).setText("服务周到");
        screen.findViewById(R.id.my_appraise_determine_button).performClick();
        TextView score = screen.findViewById(R.id.score);
        // The score view turns visible only once the server has answered, so the check waits for
        // it instead of asserting right after the click.
        waitFor("the rating", () -> score.getVisibility() == View.VISIBLE);
        assertEquals("8分", score.getText().toString());
        Map<String, String> r = server.store.user("starlink01").list("rating").get(0);
        assertEquals("8", r.get("SCORE"));
        assertEquals("服务周到", r.get("REMARKS"));

        // The same visit again: the server refuses and the app shows its word.
        MyAssessmentTopActivity again = rate("J0001");
        RadioGroup top = again.findViewById(R.id.radiogroup3);
        // A different button (child 2) is picked on the second try, so the refusal is shown to
        // depend on the job already being rated, not on the score.
        top.check(top.getChildAt(2).getId());
        again.findViewById(R.id.my_appraise_determine_button).performClick();
        waitFor("the refusal", () -> dialogText().contains("该服务已评价"));
        // Still one record, so the refused submit stored nothing.
        assertEquals(1, server.store.user("starlink01").list("rating").size());
    }

    @Test
    public void bookingHistoryListsAndOpensABooking() {
        login("starlink01", "pass1234");
        ResumeTopActivity list = open(ResumeTopActivity.class, "resume_top", null);
        ListView l = list.findViewById(R.id.data_list);
        // A count of 4 is two bookings plus the list's header and footer rows.
        waitFor("the bookings", () -> l.getAdapter() != null && l.getAdapter().getCount() == 4); // with header and footer
        // With the header at position 0, position 2 is the second booking; no row view is passed,
        // only position and id.
        l.performItemClick(null, 2, 2);
        // `next` takes the activity that `list` started, here the booking's detail screen.
        ResumeTopDetailActivity detail = next(list, ResumeTopDetailActivity.class);
        TextView time = detail.findViewById(R.id.page_user_order_time);
        waitFor("the booking", () -> time.getText().toString().contains("14:00"));
        // The text holds two spaces between the date and the time range.
        assertEquals("6月3日  14:00-15:00", time.getText().toString());
        assertEquals("上海徐汇雷克萨斯中心", ((TextView) detail.findViewById(R.id.page_user_order_name)).getText().toString());
    }

    @Test
    public void userWithoutBookingsHasAnEmptyHistory() {
        login("starlink03", "pass3456");
        ResumeTopActivity list = open(ResumeTopActivity.class, "resume_top", null);
        ListView l = list.findViewById(R.id.data_list);
        // A count of 2 is only the header and footer, so no booking rows are listed.
        waitFor("the empty list", () -> l.getAdapter() != null && l.getAdapter().getCount() == 2);
    }

    /** The Service home of an owner whose last service is done: its order tile asks him to rate it or see the records. */
    private void doneServiceOnTheServiceHome() {
        startAndLogIn("starlink08", "pass8901");
        press("relative_tab_service");
        follow();
        // For starlink08, whose last service is finished, the order tile answers with the rating
        // prompt that both callers then act on.
        press("linear_carservice_order");
        waitFor("the rating prompt", () -> dialogText().contains("请对本次服务进行评价"));
    }

    /** The done service is rated from the Service home's prompt (51007, 51006). */
    @Test
    public void doneServiceIsRatedFromTheServiceHome() {
        doneServiceOnTheServiceHome();
        press("去评价");
        // The prompt's 去评价 button opens the rating screen already filled with the dealer of
        // starlink08's finished service.
        MyAssessmentTopActivity rating = (MyAssessmentTopActivity) follow();
        assertTrue(((TextView) rating.findViewById(R.id.my_appraise_interdealer)).getText().toString().contains("上海徐汇雷克萨斯中心"));
        press("8分");
        type("my_appraise_content_edittext", "空调很凉快");
        press("提交");
        TextView score = rating.findViewById(R.id.score);
        waitFor("the rating", () -> score.getVisibility() == View.VISIBLE);
        assertEquals("8分", score.getText().toString());
        Map<String, String> r = server.store.user("starlink08").list("rating").get(0);
        // The job number comes from the finished service the prompt was raised for; the test never
        // passes J0008 itself.
        assertEquals("J0008", r.get("JOBNO"));
        assertEquals("8", r.get("SCORE"));
        assertEquals("空调很凉快", r.get("REMARKS"));
    }

    /** From the same prompt, the maintenance records (H4001): the done service first; a record opens its details
     *  and parts, a warranty repair its guarantee page. */
    @Test
    public void maintenanceRecordsOpenTheirDetailsAndParts() {
        doneServiceOnTheServiceHome();
        press("查看维修记录");
        MyMaintenanceRecordActivity records = (MyMaintenanceRecordActivity) follow();
        ListView l = records.findViewById(R.id.listView);
        // Three records, the finished service first.
        waitFor("the records", () -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
        // `getView` builds row 0 without a layout pass; `tv_kilo_nums` is checked against the
        // service item's name.
        View done = l.getAdapter().getView(0, null, l);
        assertEquals("空调清洗保养", ((TextView) done.findViewById(R.id.tv_kilo_nums)).getText().toString());
        assertEquals("上海徐汇雷克萨斯中心", ((TextView) done.findViewById(R.id.tv_car_name)).getText().toString());

        // Row 1 is an ordinary service record, so its tap opens the maintenance detail rather than
        // a guarantee page.
        l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
        MyMaintenanceDetail detail = (MyMaintenanceDetail) follow();
        assertEquals("定期保养", ((TextView) detail.findViewById(R.id.textView_inspect)).getText().toString());
        press("零件明细");
        MaintenanceDetailPartsActivity parts = (MaintenanceDetailPartsActivity) follow();
        // A count of 3 is the header row plus two parts.
        assertEquals(3, ((ListView) parts.findViewById(R.id.list_parts)).getAdapter().getCount()); // the header and two parts

        // Resets the helper's current screen to the records list, so the next `follow` looks for
        // activities started from it and not from the parts screen.
        screen = records;
        settle(1100); // the app ignores a second tap within a second
        l.performItemClick(l.getAdapter().getView(2, null, l), 2, 2);
        // Row 2 is the warranty repair, and a warranty row opens `GuaranteeDetailActivity` instead
        // of the detail screen.
        assertEquals(GuaranteeDetailActivity.class, follow().getClass());
    }

    @Test
    public void userWithoutCarHasNoRecords() {
        login("starlink02", "pass2345");
        // starlink02 has no car, so no records come back and the no-data layout is shown instead
        // of the list.
        MyMaintenanceRecordActivity records = open(MyMaintenanceRecordActivity.class, "action_maintenance_record_top", null);
        waitFor("the no-data note", () -> records.findViewById(R.id.linear_serviceresume_nodata).getVisibility() == View.VISIBLE);
    }

    /** A car-life product is collected (URL H5003), its phone shown (D1001) and listed in My collection (H5004). */
    @Test
    public void productIsCollectedAndItsPhoneShown() throws Exception {
        // Grants the phone permission before anything runs, so the refer menu's phone step is not
        // held up by a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        login("starlink01", "pass1234");
        Bundle b = new Bundle();
        b.putString("from", "product");
        // The product URL points at the test server, so the collection entry can be compared with
        // it exactly and fetched later.
        b.putString("url", server.base() + "/web/product/1");
        CarLifeDetailsActivity screen = open(CarLifeDetailsActivity.class, "carlife_details", b);
        screen.findViewById(R.id.img_productdetails_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_menupop_store).performClick();
        waitFor("the collected note", () -> screen.findViewById(R.id.text_save_ok).getVisibility() == View.VISIBLE);
        // The collection stores the page URL unchanged.
        assertEquals(server.base() + "/web/product/1", server.store.user("starlink01").list("collection").get(0).get("url"));

        screen.findViewById(R.id.img_productdetails_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_menupop_refer).performClick();
        waitFor("the phone", () -> dialogText().contains("02150000001"));

        // My collection (H5004) opens the user's page, which lists the product.
        MyCollectionTopActivity mine = open(MyCollectionTopActivity.class, "my_collection_top", null);
        // The page URL must carry the user's id and an `apikey` parameter; the assertion message
        // prints the URL if it does not.
        String url = shadowOf((WebView) mine.findViewById(R.id.webView_my_collection)).getLastLoadedUrl();
        assertTrue(url, url.contains("user=9b1f0e2a-0001-4c1d-8e00-000000000001&apikey="));
        // The URL is fetched over HTTP from the test server to show that the user's collection
        // page lists the product.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("/web/product/1"));
    }

    /** My car's booking tab (24004 sent as E2002, 24005 as E2003) books an item and a half day at the user's dealer. */
    @Test
    public void bookingTabBooksAnItemAndTime() {
        login("starlink05", "pass5678");
        MyCarInfoTopActivity top = open(MyCarInfoTopActivity.class, "mycar-info-Top", null);
        top.findViewById(R.id.contacts_resume_name).performClick();
        // Clicking `contacts_resume_name` loads the user's dealer; the pickers are used only once
        // the dealer name is shown.
        waitFor("the dealer", () -> "上海浦东雷克萨斯中心".equals(((TextView) top.findViewById(R.id.lexus_trade_name)).getText().toString()));
        top.findViewById(R.id.resume_item).performClick(); // the item picker, first item 1万公里
        // `loop_ok` accepts the picker's current choice unchanged, which is the first item; the
        // same holds for the time picker below.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.loop_ok).performClick();
        top.findViewById(R.id.resume_time).performClick(); // the time picker, tomorrow morning
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.loop_ok).performClick();
        top.findViewById(R.id.text_yuyue_sub).performClick();
        // Submitting without a phone number gives this hint, and cancelling it leaves the form as
        // it was.
        assertTrue(dialogText().contains("请输入联系电话。"));
        dialog().findViewById(R.id.dialog_cancal).performClick();

        ((EditText) top.findViewById(R.id.resume_phone_icon)).setText("13900000005");
        top.findViewById(R.id.text_yuyue_sub).performClick();
        View confirm = shadowOf(app).getLatestPopupWindow().getContentView();
        // The confirmation popup is titled with the chosen item before anything is sent.
        assertEquals("1万公里保养", ((TextView) confirm.findViewById(R.id.dialog_title_por)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        waitFor("the booked note", () -> dialogText().contains(app.getString(R.string.resume_service_resume_hint_ok)));
        Map<String, String> o = server.store.user("starlink05").list("order").get(0);
        // PI0001 is the inspection code of the first item, 1万公里.
        assertEquals("PI0001", o.get("INSPECTCODE"));
        assertEquals("13900000005", o.get("CONTACT_NUMBER"));
        // The date depends on the day the test runs, so only its shape is checked: year/month/day
        // followed by 上午 for the morning half.
        assertTrue(o.get("APPOINTMENT_DATE"), o.get("APPOINTMENT_DATE").matches("\\d{4}/\\d{1,2}/\\d{1,2} 上午"));
    }
}
