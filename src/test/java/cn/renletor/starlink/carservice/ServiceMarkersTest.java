package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MyCarReservationDetailActivity;
import cn.renletor.starlink.activity.MyCarReservationEndActivity;
import cn.renletor.starlink.activity.MyCarServiceMaintenanceBookingActivity;
import cn.renletor.starlink.activity.MyCarServiceTopSfodthreeActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

/** The maintenance booking's time slots (E6009) as the Service home's tile opens it. */
public class ServiceMarkersTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    /** The booking screen opened from the Service home, once its three slots of the first day show. */
    private MyCarServiceMaintenanceBookingActivity booking() throws Exception {
        MyCarServiceTopSfodthreeActivity home = open(MyCarServiceTopSfodthreeActivity.class, "carservice_active_top", null);
        Thread.sleep(1100); // the app ignores a second tap within a second
        home.findViewById(R.id.linear_carservice_info).performClick();
        MyCarServiceMaintenanceBookingActivity form = next(home, MyCarServiceMaintenanceBookingActivity.class);
        GridView times = form.findViewById(R.id.gv_time_picker);
        waitFor("the slots", () -> times.getChildCount() == 3);
        return form;
    }

    private static String text(GridView grid, int position, int id) {
        idle();
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The next days' slots come from the dealer; a time one owner books shows full to the next, who cannot pick it. */
    @Test
    public void slotsComeFromTheDealerAndABookedOneIsFull() throws Exception {
        LocalDate day = LocalDate.now().plusDays(1);
        login("starlink08", "pass8901");
        MyCarServiceMaintenanceBookingActivity form = booking();
        GridView days = form.findViewById(R.id.gv_day_week_picker);
        GridView times = form.findViewById(R.id.gv_time_picker);
        assertEquals(3, days.getChildCount());
        assertEquals(day.getMonthValue() + "." + day.getDayOfMonth(), text(days, 0, R.id.tv_time));
        assertEquals("10:00", text(times, 1, R.id.tv_time));
        assertEquals("可预约", text(times, 1, R.id.tv_booking_state));

        times.performItemClick(times.getChildAt(1), 1, 1);
        Thread.sleep(1100);
        form.findViewById(R.id.text_reservation_ok).performClick();
        MyCarReservationDetailActivity detail = next(form, MyCarReservationDetailActivity.class);
        detail.findViewById(R.id.text_reservation_sure).performClick();
        waitFor("the booking", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(MyCarReservationEndActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth() + " 10:00",
                server.store.user("starlink08").list("order").get(0).get("APPOINTMENT_DATE"));

        login("starlink03", "pass3456");
        GridView full = booking().findViewById(R.id.gv_time_picker);
        assertEquals("已约满", text(full, 1, R.id.tv_booking_state));
        full.performItemClick(full.getChildAt(1), 1, 1);
        assertEquals("已约满", text(full, 1, R.id.tv_booking_state));
        assertEquals("可预约", text(full, 0, R.id.tv_booking_state));
    }
}
