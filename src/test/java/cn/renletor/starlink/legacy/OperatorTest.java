package cn.renletor.starlink.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.GBookIntegralOneActivity;
import cn.renletor.starlink.activity.InsurancePointHelpActivity;
import cn.renletor.starlink.activity.OwnersDeskActivity;
import cn.renletor.starlink.activity.SettingElexusChangeCompleteActivity;
import cn.renletor.starlink.activity.SettingVehicleLinkReleaseActivity;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.util.Gbook17ContractBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Legacy G-BOOK: calling the operator, the club's vehicle link and the points help. */
public class OperatorTest extends AppTestBase {

    /** Job 7: the owners' desk hands the location to the operator (04001), then dials the operator line of the user's service. */
    @Test
    public void operatorIsCalledWithTheLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);
        for (String[] u : new String[][] {{"starlink01", "pass1234", "T0003"}, {"starlink03", "pass3456", "04103"}}) {
            login(u[0], u[1]);
            AppMain.setLoginStatus(AuthConnector.getInstance().checkLoginStatus(app)); // as the splash screen does
            Gbook17ContractBean contract = new Gbook17ContractBean(); // as the car home passes the contract's flags
            contract.setOPERATOR_SERVICE("1");
            Bundle b = new Bundle();
            b.putSerializable("Gbook17ContractBean", contract);
            OwnersDeskActivity desk = open(OwnersDeskActivity.class, "owners-desk", b);
            Thread.sleep(1100); // the app ignores a second tap within a second
            desk.findViewById(R.id.phone_operator).performClick();
            waitFor("the call prompt", () -> dialog() != null && dialog().findViewById(R.id.dialog_info) != null);
            String number = HttpConnector.getInstance().getServiceTel(u[2]);
            assertEquals(number, ((TextView) dialog().findViewById(R.id.dialog_info)).getText().toString());
            assertEquals("+39.54.54.43", server.store.user(u[0]).get("OPS_LAT"));
            dialog().findViewById(R.id.dialog_confirm).performClick();
            idle();
            Intent call = shadowOf(desk).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + number, call.getDataString());
        }
    }

    /** Job 10: the linked cars (01019) list all but the default; one is released (01023); an owner of one car has none to release. */
    @Test
    public void vehicleLinkIsReleased() {
        login("starlink08", "pass8901");
        SettingVehicleLinkReleaseActivity screen = open(SettingVehicleLinkReleaseActivity.class, "setting-vehicle-link-release", null);
        ListView cars = screen.findViewById(R.id.formBodyVehicleSelect);
        waitFor("the cars", () -> cars.getAdapter().getCount() == 1);
        assertEquals("RX300", ((TextView) screen.findViewById(R.id.defvehicle)).getText().toString());
        screen.findViewById(R.id.Button_elexusclub_check).performClick();
        next(screen, SettingElexusChangeCompleteActivity.class);
        assertEquals(1, server.store.user("starlink08").list("car").size());
        assertEquals("LSTAR00000000009", server.store.user("starlink08").list("car").get(0).get("VIN"));

        login("starlink01", "pass1234");
        SettingVehicleLinkReleaseActivity one = open(SettingVehicleLinkReleaseActivity.class, "setting-vehicle-link-release", null);
        waitFor("no release", () -> one.findViewById(R.id.Button_elexusclub_check).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, one.findViewById(R.id.novehicle).getVisibility());
    }

    /** Job 16: the points page's explanation opens the points help (23001), one entry per group. */
    @Test
    public void pointsHelpOpensFromThePointsPage() {
        login("starlink01", "pass1234");
        Bundle b = new Bundle();
        b.putBoolean("position", true);
        GBookIntegralOneActivity points = open(GBookIntegralOneActivity.class, "g-book_integral_new_one", b);
        points.findViewById(R.id.explain).performClick();
        InsurancePointHelpActivity help = next(points, InsurancePointHelpActivity.class);
        ListView rows = help.findViewById(R.id.lexus_user_info_list);
        waitFor("the help", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        List<String> shown = new ArrayList<>();
        texts(rows.getAdapter().getView(1, null, rows), shown);
        assertTrue(shown.toString(), shown.contains("积分使用"));
    }
}
