/*
 * Checks both push registrations against the test server's store. SetPushTokenToBda stores the
 * device id as DVC_TKN. PushUploadInfoService, started with a list of car beans, stores the device
 * id as PUSH_ID and the car's VIN in PUSH_INFO. initOthersSdk runs first, before app.pushDeviceId
 * is used.
 */
package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.multiplevehicles.push.PushUploadInfoService;
import cn.renletor.starlink.multiplevehicles.push.SetPushToken;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The device registers for pushes: its token (01016) and its push id with the member's cars (UpdatePushIdUserInfo). */
public class PushRegistrationTest extends AppTestBase {
    @Test
    public void deviceRegistersTokenAndPushId() {
        login("starlink01", "pass1234");
        app.initOthersSdk();
        // A bare activity built by Robolectric serves as the context that the token call takes.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        SetPushToken.SetPushTokenToBda(screen, app.pushDeviceId);
        waitFor("push token", () -> app.pushDeviceId.equals(server.store.user("starlink01").get("DVC_TKN")));

        MvCarDetailBean car = new MvCarDetailBean();
        car.carVin.set("LSTAR00000000001");
        car.ownersId.set("starlink01");
        car.identification.set("0");
        ArrayList<MvCarDetailBean> cars = new ArrayList<>();
        cars.add(car);
        Robolectric.buildService(PushUploadInfoService.class,
                new Intent(app, PushUploadInfoService.class).putExtra("updatePushInfo", cars)).create().startCommand(0, 1);
        waitFor("push registration", () -> app.pushDeviceId.equals(server.store.user("starlink01").get("PUSH_ID")));
        assertTrue(server.store.user("starlink01").get("PUSH_INFO").contains("LSTAR00000000001"));
        // The other member's PUSH_ID stays empty, so only the logged-in member was registered.
        assertEquals("", server.store.user("starlink02").get("PUSH_ID"));
    }
}
