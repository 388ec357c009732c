package cn.renletor.starlink.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AuthorizationChangePermissionsActivity;
import cn.renletor.starlink.activity.AuthorizeOtherUsersActivity;
import cn.renletor.starlink.activity.MaintainWarrantyTopActivity;
import cn.renletor.starlink.activity.MyVehicleInformationActivity;
import cn.renletor.starlink.activity.SettingActivity;
import cn.renletor.starlink.carhome.CarHomeTestBase;
import cn.renletor.starlink.multiplevehicles.CheckIdentityActivity;
import cn.renletor.starlink.multiplevehicles.MvCarDetailActivity;
import cn.renletor.starlink.multiplevehicles.MvCarListActivity;
import cn.renletor.starlink.multiplevehicles.SetInspectTimeActivity;
import cn.renletor.starlink.multiplevehicles.SetLicenseplateActivity;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs of the Vehicles part: my cars, a car's plate and dates, removing a car, authorising a driver, vehicle information. */
public class VehiclesTest extends CarHomeTestBase {

    /** From the launcher: log in through the login screen, Mine tab -> vehicle settings: the car list, its rows loaded. */
    private MvCarListActivity carList(String id, String password, int rows) {
        startAndLogIn(id, password);
        press("relative_tab_mine");
        assertTrue(follow() instanceof SettingActivity);
        press("relative_setting_car");
        MvCarListActivity list = (MvCarListActivity) follow();
        RecyclerView rv = list.findViewById(R.id.recycler_mv_carlist);
        waitFor("the car list", () -> rv.getAdapter() != null && rv.getChildCount() == rows);
        return list;
    }

    private static View row(Activity list, int i) {
        return ((RecyclerView) list.findViewById(R.id.recycler_mv_carlist)).getChildAt(i);
    }

    private static int star(Activity list, int i) {
        android.widget.ImageView star = row(list, i).findViewById(R.id.img_mv_item_default);
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    /** Taps the car row with this name and opens the detail screen it starts, its H1004 answered. */
    private MvCarDetailActivity detail(MvCarListActivity list, String car) {
        screen = list;
        press(car);
        MvCarDetailActivity d = (MvCarDetailActivity) follow();
        waitFor("the car detail", () -> text(d, R.id.text_mv_cardetail_deletecar).length() > 0);
        return d;
    }

    private static void returnTo(Activity parent, Activity sub) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        idle();
    }

    @Test
    public void carsAreListedTheDefaultIsChangedAndACarIsAdded() {
        MvCarListActivity list = carList("starlink08", "pass8901", 3);
        String rows = texts((RecyclerView) list.findViewById(R.id.recycler_mv_carlist));
        assertTrue(rows, rows.startsWith("我的爱车\nES260\n沪E11223\n") && rows.contains("RX300\n沪E44556"));

        assertEquals(R.drawable.star_nor, star(list, 1));
        assertEquals(R.drawable.star_sel, star(list, 2));

        // The star of a car that is not the default asks, then H1002 makes it the default and the list reloads.
        tap(row(list, 1).findViewById(R.id.img_mv_item_default));
        waitForDialog("是否将此车设为首选车辆？");
        pressInDialog("确定");
        waitFor("the new default starred", () -> star(list, 1) == R.drawable.star_sel && star(list, 2) == R.drawable.star_nor);
        assertEquals("LSTAR00000000008", AppMain.getGBookUser().getVIN());
        assertEquals("LSTAR00000000008", user("starlink08").get("CURRENT_VIN"));
        // The default car's star asks nothing.
        tap(row(list, 1).findViewById(R.id.img_mv_item_default));
        assertTrue(dialogText().isEmpty());

        // Add: H1006 allows it and the binding screen opens, told where it came from.
        tap(list, R.id.text_mv_carlist_add);
        waitFor("the binding screen", () -> shadowOf(list).peekNextStartedActivity() != null);
        android.content.Intent bind = shadowOf(list).getNextStartedActivity();
        assertEquals("cn.renletor.starlink.activity.BindingCarActivity", bind.getComponent().getClassName());
        assertEquals("MvCarListActivity", bind.getBundleExtra("formParams").getString("fromActivityName"));
    }

    @Test
    public void aCarsPlateAndDatesAreEdited() {
        MvCarDetailActivity d = detail(carList("starlink08", "pass8901", 3), "ES260");
        assertEquals("ES260", text(d, R.id.text_mv_cardetail_type));
        assertEquals("沪E11223", text(d, R.id.text_mv_cardetail_licenseplatenum));
        assertEquals("2026-05-20", text(d, R.id.text_mv_cardetail_inspecttime));

        // A plate in the wrong form is refused with the app's message; a good one is asked about and taken.
        tap(d, R.id.img_mv_cardetail_numedit);
        SetLicenseplateActivity plate = next(d, SetLicenseplateActivity.class);
        type(plate, R.id.edit_licenseplate_set, "12345");
        tap(plate, R.id.btn_licenseplate_save);
        waitForDialog("请输入正确的车牌号。");
        closeDialog();
        type(plate, R.id.edit_licenseplate_set, "沪F99887");
        tap(plate, R.id.btn_licenseplate_save);
        waitForDialog("您是否更改车牌号为：\n沪F99887");
        pressInDialog("确定");
        returnTo(d, plate);
        assertEquals("沪F99887", text(d, R.id.text_mv_cardetail_licenseplatenum));

        // The inspection date from the picker (today, the earliest it allows).
        tap(d, R.id.img_mv_cardetail_inspectionedit);
        SetInspectTimeActivity inspect = next(d, SetInspectTimeActivity.class);
        tap(inspect, R.id.text_inspecttime_edit);
        closePicker(inspect);
        String today = LocalDate.now().toString();
        assertEquals(today, text(inspect, R.id.text_inspecttime_edit));
        tap(inspect, R.id.btn_inspecttime_save);
        returnTo(d, inspect);

        // Save: H1005 keeps both.
        tap(d, R.id.btn_cardetail_save);
        Map<String, String> car = user("starlink08").list("car").get(0);
        waitFor("the saved car", () -> "沪F99887".equals(car.get("REG_NO")));
        assertEquals(today, car.get("INSPECTION_DATE"));
        assertEquals("2026-05-19", car.get("INSURANCE_DATE"));
    }

    /** Dismisses the date picker shown over the screen as its outside tap does. */
    private static void closePicker(Activity a) {
        android.view.ViewGroup root = a.findViewById(android.R.id.content);
        View picker = root.getChildAt(root.getChildCount() - 1);
        picker.performClick();
        waitFor("the picker to close", () -> root.indexOfChild(picker) < 0);
    }

    /** Removing a car from the list: a row swiped left shows 确认删除, which asks (H1003) and leads to that car's identity check. */
    @Test
    public void aSwipedRowOffersTheCarsRemoval() {
        MvCarListActivity list = carList("starlink08", "pass8901", 3);
        swipeLeft(row(list, 1).findViewById(R.id.slide_mv_item));
        press("text_mv_carlist_delete"); // the ES260 row's
        waitForDialog("删除车辆后将无法使用该车的车联网服务");
        pressInDialog("继续");
        assertEquals("LSTAR00000000008", next(list, CheckIdentityActivity.class).getIntent().getStringExtra("vin"));
    }

    /** A finger drawn leftwards across the view. */
    private static void swipeLeft(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x = v.getWidth() - 20;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x - 80 * i, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x - 400, y, 0));
        idle();
    }

    @Test
    public void aCarIsRemovedAfterTheIdentityCheck() {
        MvCarDetailActivity d = detail(carList("starlink08", "pass8901", 3), "RX300");
        assertEquals("删除车辆", text(d, R.id.text_mv_cardetail_deletecar));
        tap(d, R.id.text_mv_cardetail_deletecar);
        waitForDialog("删除车辆后将无法使用该车的车联网服务");
        pressInDialog("继续");
        CheckIdentityActivity check = next(d, CheckIdentityActivity.class);

        type(check, R.id.edit_checkdelete_phone, "13800000008");
        tap(check, R.id.text_checkdelete_getcode);
        waitFor("the code sent", () -> check.findViewById(R.id.linear_checkdelete_code_success).getVisibility() == View.VISIBLE);
        type(check, R.id.edit_checkdelete_code, smsTo("13800000008"));

        // A wrong ID number: the app's message, and the field is cleared.
        type(check, R.id.edit_checkdelete_num, "310101198806060000");
        tap(check, R.id.btn_checkdelete_check);
        waitForDialog("证件号码与车主登记信息不一致");
        pressInDialog("重新输入");
        assertEquals("", text(check, R.id.edit_checkdelete_num));

        type(check, R.id.edit_checkdelete_num, "310101198806060018");
        tap(check, R.id.btn_checkdelete_check);
        waitForDialog("车辆已删除。");
        closeDialog();
        assertEquals(MvCarListActivity.class.getName(), nextScreen(check));
        assertEquals(1, user("starlink08").list("car").size());
        assertEquals("LSTAR00000000008", user("starlink08").list("car").get(0).get("VIN"));
    }

    // Nothing in the code opens MyVehicleInformationActivity (my_vehicle_information): it is opened directly.
    @Test
    public void vehicleInformationIsEditedAndItsPagesOpen() {
        login("starlink08", "pass8901");
        MyVehicleInformationActivity info = open(MyVehicleInformationActivity.class, "my_vehicle_information", null);
        waitFor("the vehicle information", () -> text(info, R.id.vehicle_chassis_number).equals("LSTAR00000000009"));
        assertEquals("RX300", text(info, R.id.vehicle_models));
        assertEquals("沪E44556", text(info, R.id.vehicle_plate_number));
        assertEquals("2027-03-01", text(info, R.id.vehicle_inspection_date));

        // The plate opens for editing once confirmed; one in the wrong form is refused, a good one saved (62001).
        tap(info, R.id.license_number_layout);
        waitForDialog("是否修改车牌号？");
        pressInDialog("确定");
        type(info, R.id.vehicle_plate_number, "ABC");
        tap(info, R.id.my_vihicle_information_save);
        waitForDialog("请输入正确的车牌号。");
        closeDialog();
        type(info, R.id.vehicle_plate_number, "沪e55667");
        tap(info, R.id.my_vihicle_information_save);
        waitFor("the saved plate", () -> "沪E55667".equals(user("starlink08").car().get("REG_NO")));
        waitFor("the save button hidden", () -> info.findViewById(R.id.my_vihicle_information_save).getVisibility() == View.GONE);

        // The warranty page shows the text 63001 gives.
        tap(info, R.id.vehicle_warranty_interests_layout);
        MaintainWarrantyTopActivity warranty = next(info, MaintainWarrantyTopActivity.class);
        android.webkit.WebView web = warranty.findViewById(R.id.webView_maintainarry);
        waitFor("the warranty text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("整车保修4年或10万公里"));
    }

    private static String texts(RecyclerView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), out);
        return String.join("\n", out);
    }

    @Test
    public void authorisedDriversAreListedTheirRightsChangedAndOneDeleted() {
        // Mine -> vehicle settings -> the car -> authorise other users.
        screen = detail(carList("starlink01", "pass1234", 2), "ES300h");
        waitFor("the authorise row", () -> view("text_mv_cardetail_authorize").getVisibility() == View.VISIBLE);
        press("text_mv_cardetail_authorize");
        AuthorizeOtherUsersActivity top = (AuthorizeOtherUsersActivity) follow();
        RecyclerView list = top.findViewById(R.id.listView_authorization_other_user);
        // H2003 lists the driver the owner authorised.
        waitFor("the drivers", () -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(texts(list), texts(list).contains("李娜  13800000002"));

        // Her rights open ticked as granted; one is taken away and H2004 keeps the change.
        tap(list.getChildAt(0).findViewById(R.id.authorize_other_users_setting));
        AuthorizationChangePermissionsActivity rights = next(top, AuthorizationChangePermissionsActivity.class);
        assertTrue(((android.widget.CheckBox) rights.findViewById(R.id.granted_car_setting)).isChecked());
        tap(rights, R.id.granted_car_setting);
        tap(rights, R.id.granted_sur_auth);
        assertEquals(AuthorizeOtherUsersActivity.class.getName(), nextScreen(rights));
        assertEquals("0", server.store.user("starlink01").list("authorized").get(0).get("RULE2"));

        // Delete asks first; on OK H2002 removes the grant and the list reloads empty.
        tap(list.getChildAt(0).findViewById(R.id.authorize_other_users_delete));
        waitFor("the confirm dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        waitFor("the emptied list", () -> list.getVisibility() == View.GONE);
        assertEquals(0, server.store.user("starlink01").list("authorized").size());
    }
}
