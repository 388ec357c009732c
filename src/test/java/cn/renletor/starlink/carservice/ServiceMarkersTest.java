package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MyCarReservationEndActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

/** The maintenance booking's time slots (E6009) as the Service home's 保养资讯 tile opens it. */
public class ServiceMarkersTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    /** The booking screen opened by the Service home's 保养资讯 tile, once its three slots of the first day show. */
    private GridView slots() {
        press("保养资讯");
        follow();
        GridView times = (GridView) view("gv_time_picker");
        waitFor("the slots", () -> times.getChildCount() == 3);
        return times;
    }

    private static String text(GridView grid, int position, int id) {
        idle();
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The next days' slots come from the dealer; a booked time shows full when the booking opens again and cannot be picked. */
    @Test
    public void slotsComeFromTheDealerAndABookedOneIsFull() {
        LocalDate day = LocalDate.now().plusDays(1);
        startAndLogIn("starlink08", "pass8901");
        press("relative_tab_service");
        follow();
        GridView times = slots();
        GridView days = (GridView) view("gv_day_week_picker");
        assertEquals(3, days.getChildCount());
        assertEquals(day.getMonthValue() + "." + day.getDayOfMonth(), text(days, 0, R.id.tv_time));
        assertEquals("10:00", text(times, 1, R.id.tv_time));
        assertEquals("可预约", text(times, 1, R.id.tv_booking_state));
        assertFalse("确定 waits for a slot", view("text_reservation_ok").isEnabled());

        times.performItemClick(times.getChildAt(1), 1, 1);
        press("text_reservation_ok");
        follow(); // the details
        press("img_detail_phone"); // the dealer's phone: the call prompt
        assertEquals("02150000001", ((TextView) dialog().findViewById(R.id.dialog_info)).getText().toString());
        press("dialog_cancal");
        press("text_reservation_sure");
        assertEquals(MyCarReservationEndActivity.class, follow().getClass());
        assertEquals(day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth() + " 10:00",
                server.store.user("starlink08").list("order").get(0).get("APPOINTMENT_DATE"));

        press("前往爱车服务");
        follow();
        GridView full = slots();
        assertEquals("已约满", text(full, 1, R.id.tv_booking_state));
        full.performItemClick(full.getChildAt(1), 1, 1);
        assertEquals("已约满", text(full, 1, R.id.tv_booking_state));
        assertEquals("可预约", text(full, 0, R.id.tv_booking_state));
    }
}
