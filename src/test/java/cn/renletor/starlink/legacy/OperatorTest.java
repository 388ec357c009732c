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
public class OperatorTest extends GBookTopPath {

    /** G-BOOK top, service centre: the owners' desk hands the location to the operator (04001), then dials the operator line. */
    @Test
    public void operatorIsCalledWithTheLocation() throws Exception {
        gbookTop("starlink21", "pass2121");
        gbookTopAgain(); // the desk's entries follow the stored contract flags
        press("gbook_service_center");
        OwnersDeskActivity desk = (OwnersDeskActivity) follow();
        press("phone_operator");
        waitFor("the call prompt", () -> dialog() != null && dialog().findViewById(R.id.dialog_info) != null);
        String number = HttpConnector.getInstance().getServiceTel("04103"); // the G-BOOK operator line (not the connected-service one)
        assertEquals(number, ((TextView) dialog().findViewById(R.id.dialog_info)).getText().toString());
        assertEquals("+39.54.54.43", server.store.user("starlink21").get("OPS_LAT"));
        press("dialog_confirm");
        Intent call = shadowOf(desk).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** The linked cars (01019) list all but the default; one is released (01023); an owner of one car has none to release. */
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

    /** The new G-BOOK top's points (23002, insurance flag 0) open the points page with its explanation, which opens the points help (23001), one entry per group. */
    @Test
    public void pointsHelpOpensFromThePointsPage() {
        gbookTop("starlink22", "pass2222");
        gbookTopAgain(); // the top shows the points it stored
        press("gbook_integral");
        follow();
        press("explain");
        follow();
        ListView rows = screen.findViewById(R.id.lexus_user_info_list);
        waitFor("the help", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        List<String> shown = new ArrayList<>();
        texts(rows.getAdapter().getView(1, null, rows), shown);
        assertTrue(shown.toString(), shown.contains("积分使用"));
    }
}
