package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.activity.UserProfileActivity;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultActivity;
import cn.renletor.starlink.vehicle.ui.scan.ScanCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import cn.renletor.starlink.vehicle.http.HttpRequest;

/** Opening the driver profile (G1016, G1017) and logging in on the car by scanning its QR code (G1015). */
public class UserProfileTest extends CarHomeTestBase {

    /** The head unit's code scanned without a profile: the reminder's 去开通 opens the profile page, whose 立即开通 opens it. */
    @Test
    public void openingTheProfileShowsSuccess() throws Exception {
        ScanCodeActivity scanner = scan(homeByTaps("starlink01", "pass1234"), GbmoInterface.getServiceUrl("G1908") + "?user_code=UC00000001");
        Activity reminder = follow(scanner);
        press(reminder, "tv_go_to_open");
        UserProfileActivity profile = (UserProfileActivity) follow(reminder);
        waitFor("open button", () -> texts(profile).contains("立即开通"));
        press(profile, "tv_immediate_opening");
        OperationResultActivity result = (OperationResultActivity) follow(profile);
        assertEquals("开通成功", text(result, R.id.tv_result));
        assertEquals("1", user("starlink01").get("CH_PROFILE_OPEN"));
    }

    /** Opens the scanner from the home's more menu and shows it a QR code with this text. */
    private ScanCodeActivity scan(SocControlCarActivity home, String qr) throws Exception {
        press(home, "img_controlcar_more");
        press(home, "text_control_pop_scan");
        ScanCodeActivity scanner = (ScanCodeActivity) follow(home);
        cn.renletor.starlink.AppTestBase.showCode(scanner, qr);
        return scanner;
    }

    @Test
    public void scanningTheHeadUnitsCodeLogsTheProfileInOnTheCar() throws Exception {
        user("starlink01").set("CH_PROFILE_OPEN", "1");
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        ScanCodeActivity scanner = scan(home, GbmoInterface.getServiceUrl("G1908") + "?user_code=UC00000001");
        waitForNext(scanner);
        OperationResultActivity result = next(scanner, OperationResultActivity.class);
        assertEquals("验证成功", text(result, R.id.tv_result));
        assertEquals("LSTAR00000000001", user("starlink01").list("profileCar").get(0).get("VIN"));
    }

    /** The scanner recreated by the system (a rotation) still reads the head unit's code. */
    @Test
    public void aRecreatedScannerStillLogsTheProfileInOnTheCar() throws Exception {
        user("starlink01").set("CH_PROFILE_OPEN", "1");
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        press(home, "img_controlcar_more");
        press(home, "text_control_pop_scan");
        ActivityController<ScanCodeActivity> c = Robolectric.buildActivity(ScanCodeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        c.recreate();
        ScanCodeActivity scanner = c.get();
        cn.renletor.starlink.AppTestBase.showCode(scanner, GbmoInterface.getServiceUrl("G1908") + "?user_code=UC00000001");
        waitForNext(scanner);
        OperationResultActivity result = next(scanner, OperationResultActivity.class);
        assertEquals("验证成功", text(result, R.id.tv_result));
    }

    /** A scanned address with a query string goes into the G1015 request as text, so the server reads it back whole. */
    @Test
    public void aScannedAddressWithAQueryStringIsSentAsText() throws Exception {
        String uri = "https://example.com/web/G1908?lang=zh&v=2";
        okio.Buffer body = new okio.Buffer();
        HttpRequest.userProfileQRCodeScan(uri, "UC00000001").writeTo(body);
        org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body.inputStream());
        assertEquals(uri, xml.getElementsByTagName("VERIFY_URI").item(0).getTextContent());
    }

    @Test
    public void aCodeThatIsNotTheHeadUnitsIsRefused() throws Exception {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        scan(home, "https://example.com/not-a-car");
        waitForDialog("无法识别的二维码");
    }
}
