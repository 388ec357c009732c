package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

/**
 * The valet service and the payment record: booking a valet pick-up/delivery (0402 services, 0403 dealers, 0411 fee, 0405 order)
 * with its addresses from the address list's map search; the order moves on as the dealer and the driver act; the
 * owner authorises the key, agrees to the start and confirms the service (0401); the payment record (0404) leads to
 * the unpaid order and its pay page (H5011).
 */
public class SkbValetTest extends SkbTestBase {

    @Test
    public void pickUpIsBookedFollowedAndPaid() {
        Activity home = homeOf("starlink01", "pass1234", "沪A12345");
        press("ReservationService");
        follow();
        waitFor("the services", () -> view("ProjectBg") != null);
        press("ProjectBg");
        follow();
        press("MakeAnAppointmentnButton");
        Activity book = follow();

        press("Submit");
        waitForDialog("请选择经销商");
        closeDialog();
        press("DealershipAndChargingPileCL");
        follow();
        pressRow("DealersListView", 0);
        resultTo(book);
        assertEquals("上海浦东雷克萨斯中心", ((TextView) view("DealershipAndChargingPilevalueText")).getText().toString());
        press("预约时间");
        press("确定");
        type("ConnectPhoneValueText", "13800000001");
        address("取车地址", "陆家嘴", book);
        type("TransportInformationTaskCarStopAddressValueText", "3号楼地下车库");
        address("还车地址", "人民广场", book);
        type("TransportInformationAlsoCarStopAddressValueText", "经销商服务区");
        press("Submit");
        waitForDialog("代取送车保养服务预约信息已提交");
        closeDialog();

        // The dealer accepts: the owner authorises the key.
        order(home, "待授权");
        press("submit101v");
        waitForDialog("是否确认授权钥匙？");
        closeDialog();
        Activity home2 = follow();
        closeDialog();
        // The driver is at the pick-up: the owner agrees to let him drive (not without ticking the agreement).
        order(home2, "待开始");
        press("img_recorddetails_agree");
        press("view112v");
        waitForDialog("请同意司机操作车辆");
        closeDialog();
        press("img_recorddetails_agree");
        press("view112v");
        // The service is done: the owner confirms it.
        order(home2, "待确认");
        press("view112v");
        Activity home3 = follow();
        closeDialog();

        // The payment record's unpaid order leads to its pay page.
        screen = home3;
        press("paymentview");
        follow();
        pressRow("paymentrecycleview", 0);
        String orderId = follow().getIntent().getBundleExtra("formParams").getString("orderId");
        TextView state = (TextView) view("payType");
        waitFor("the unpaid order", () -> "待付款".contentEquals(state.getText()));
        press("view112v");
        Activity pay = follow();
        assertEquals("http://127.0.0.1:18080/web/H5011?orderId=" + orderId,
                shadowOf((android.webkit.WebView) pay.findViewById(cn.renletor.starlink.R.id.web_view)).getLastLoadedUrl());
    }

    /** Valet charging: with the time and both addresses in, picking the charging station last starts the fee estimate. */
    @Test
    public void feeIsEstimatedWhenTheStationIsPickedLast() {
        homeOf("starlink01", "pass1234", "沪A12345");
        press("ReservationService");
        follow();
        waitFor("the services", () -> view("ShowCL") != null && ((android.view.ViewGroup) view("ShowCL")).getChildCount() == 2);
        tap(((android.view.ViewGroup) view("ShowCL")).getChildAt(1).findViewById(cn.renletor.starlink.R.id.ProjectBg));
        follow();
        press("MakeAnAppointmentnButton");
        Activity book = follow();
        press("预约时间");
        press("确定");
        address("取车地址", "陆家嘴", book);
        address("还车地址", "人民广场", book);
        TextView fee = (TextView) view("ServiceMoneyValueText");
        String before = fee.getText().toString();
        press("DealershipAndChargingPileCL");
        follow();
        pressRow("DealersListView", 0);
        resultTo(book);
        waitFor("the fee estimate", () -> fee.length() > 0 && !before.contentEquals(fee.getText()));
    }

    /** A booking made without a parking spot keeps its pick-up address as "陆家嘴|"; its change screen (as the order's
     *  details open it) shows that address and an empty spot. */
    @Test
    public void bookingWithoutParkingSpotOpensForChange() {
        login("starlink01", "pass1234");
        android.os.Bundle order = new android.os.Bundle();
        order.putString("Type", "1");
        order.putString("firstCarImage", "");
        order.putString("ServiceName", "代取送车保养");
        order.putInt("ServiceType", 2);
        order.putString("DealershipsAndChargingPilesName", "上海浦东雷克萨斯中心");
        order.putString("erstimatedStartDate", "2030-01-02 02:00:00");
        order.putString("fromAddress", "陆家嘴|");
        order.putString("returnAddress", "人民广场|经销商服务区");
        order.putString("phone", "13800000001");
        order.putString("memo", "");
        Activity change = open(cn.renletor.starlink.activity.SkbServiceAppointmentActivity.class, "SkbServiceAppointment", order);
        assertEquals("陆家嘴", ((TextView) change.findViewById(cn.renletor.starlink.R.id.TransportInformationTaskCarAddressValueText)).getText().toString());
        assertEquals("", ((TextView) change.findViewById(cn.renletor.starlink.R.id.TransportInformationTaskCarStopAddressValueText)).getText().toString());
        assertEquals("经销商服务区", ((TextView) change.findViewById(cn.renletor.starlink.R.id.TransportInformationAlsoCarStopAddressValueText)).getText().toString());
    }

    /** An address from the address list's map search: the first place found for the keyword. */
    private void address(String row, String keyword, Activity book) {
        press(row);
        follow();
        press("startbaidumap");
        follow();
        type("sousuoedit", keyword);
        pressRow("showRcyclerView", 0);
        newIntentTo(book);
    }

    /** Once the dealer or driver has acted, the order's details from the home's history (预约记录), in this state. */
    private void order(Activity home, String status) {
        settle(3500);
        screen = home;
        press("historyrecordview");
        follow();
        press("appointmentrecordview");
        follow();
        pressRow("recordrecyclerview", 0);
        follow();
        TextView state = (TextView) view("payType");
        waitFor("the order " + status, () -> status.contentEquals(state.getText()));
    }
}
