package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.activity.SkbPayActivity;
import cn.renletor.starlink.activity.SkbServiceAppointmentActivity;
import cn.renletor.starlink.activity.SkbServiceCarDetailsActivity;
import cn.renletor.starlink.activity.SkbServiceCarListActivity;
import cn.renletor.starlink.activity.SkbServiceChooseDealershipActivity;
import cn.renletor.starlink.activity.SkbServiceIntroductionActivity;
import cn.renletor.starlink.activity.SkbServiceListActivity;
import cn.renletor.starlink.fragment.SkbShareFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: booking a valet pick-up/delivery (0402 services, 0403 dealers, 0405 order), the order list (0404), its state (0407) and paying on the web page (H5011). */
public class SkbValetTest extends SkbTestBase {

    @Test
    public void pickUpIsBookedAndListed() throws Exception {
        SkbHomeActivity home = homeOf("starlink01", "pass1234", "LSTAR00000000001", "沪A12345");
        tap(home, R.id.ReservationService);
        SkbServiceListActivity services = next(home, SkbServiceListActivity.class);
        ViewGroup rows = services.findViewById(R.id.ShowCL);
        waitFor("the services", () -> rows.getChildCount() == 2);
        assertEquals("代取送车保养", ((TextView) rows.getChildAt(0).findViewById(R.id.ProjectNameText)).getText().toString());
        tap(rows.getChildAt(0).findViewById(R.id.ProjectBg));
        SkbServiceIntroductionActivity intro = next(services, SkbServiceIntroductionActivity.class);
        tap(intro, R.id.MakeAnAppointmentnButton);
        SkbServiceAppointmentActivity book = next(intro, SkbServiceAppointmentActivity.class);

        tap(book, R.id.Submit);
        waitForDialog("请选择经销商");
        closeDialog();

        // The dealer comes from the dealer list.
        tap(book, R.id.DealershipAndChargingPileCL);
        SkbServiceChooseDealershipActivity dealers = next(book, SkbServiceChooseDealershipActivity.class);
        ListView list = dealers.findViewById(R.id.DealersListView);
        waitFor("the dealers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        shadowOf(book).receiveResult(dealers.getIntent(), shadowOf(dealers).getResultCode(), shadowOf(dealers).getResultIntent());
        idle();
        assertEquals("上海浦东雷克萨斯中心", ((TextView) book.findViewById(R.id.DealershipAndChargingPilevalueText)).getText().toString());

        // The appointment time, phone and both addresses.
        java.lang.reflect.Field f = SkbServiceAppointmentActivity.class.getDeclaredField("skbShareFragment");
        f.setAccessible(true);
        SkbShareFragment form = (SkbShareFragment) f.get(book);
        tap(form.getView().findViewById(R.id.DealershipAndChargingPileCL));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(16, form.mAppointmentTimeValueText.getText().length());
        ((EditText) form.mConnectPhoneValueText).setText("13800000001");
        form.StartOrEnd = 0;
        form.SetAddressText("上海市浦东新区世纪大道1号");
        form.mTransportInformationTaskCarStopAddressValueText.setText("3号楼地下车库");
        form.StartOrEnd = 1;
        form.SetAddressText("上海市浦东新区张杨路100号");
        form.mTransportInformationAlsoCarStopAddressValueText.setText("经销商服务区");

        tap(book, R.id.Submit);
        waitForDialog("代取送车保养服务预约信息已提交");
        closeDialog();

        // The order is among the phone key's service orders.
        SkbServiceCarListActivity orders = open(SkbServiceCarListActivity.class, "serviceList", null);
        androidx.recyclerview.widget.RecyclerView orderRows = orders.findViewById(R.id.recordrecyclerview);
        waitFor("the order", () -> orderRows.getAdapter() != null && orderRows.getAdapter().getItemCount() == 1);

        // The dealer's and driver's systems take it through the service; the owner then pays on the web page (H5011).
        serviceDoneAwaitingPayment();
        waitFor("the order's row", () -> orderRows.findViewHolderForAdapterPosition(0) != null);
        tap(orderRows.findViewHolderForAdapterPosition(0).itemView);
        SkbServiceCarDetailsActivity details = next(orders, SkbServiceCarDetailsActivity.class);
        TextView state = details.findViewById(R.id.payType);
        waitFor("the order's state (0407)", () -> "待付款".contentEquals(state.getText()));
        tap(details, R.id.view112v);
        SkbPayActivity pay = next(details, SkbPayActivity.class);
        String orderId = details.getIntent().getBundleExtra("formParams").getString("orderId");
        assertEquals("http://127.0.0.1:18080/web/H5011?orderId=" + orderId,
                shadowOf((android.webkit.WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** What no screen of the app does: the dealer accepts the order, the driver serves it and the owner's confirmation is due (120). */
    @SuppressWarnings("unchecked")
    private static void serviceDoneAwaitingPayment() throws Exception {
        java.lang.reflect.Field parts = backend.BackendServer.class.getDeclaredField("PARTS");
        parts.setAccessible(true);
        for (Object r : (Object[]) parts.get(null)) {
            if (!(r instanceof backend.SkbRoutes)) continue;
            java.lang.reflect.Field f = r.getClass().getDeclaredField("orders");
            f.setAccessible(true);
            for (java.util.Map<String, Object> o : (java.util.List<java.util.Map<String, Object>>) f.get(r)) o.put("status", 120);
        }
    }
}
