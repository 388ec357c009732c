package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.activity.UserProfileActivity;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultActivity;
import cn.renletor.starlink.vehicle.ui.scan.ScanCodeActivity;

import org.junit.Test;

/** Job 7: opening the driver profile (G1016, G1017) and logging in on the car by scanning its QR code (G1015). */
public class UserProfileTest extends CarHomeTestBase {

    @Test
    public void openingTheProfileShowsSuccess() {
        login("starlink01", "pass1234");
        UserProfileActivity profile = open(UserProfileActivity.class, "action_user_profile", null);
        waitFor("open button", () -> texts(profile).contains("立即开通"));
        tap(profile, R.id.tv_immediate_opening);
        OperationResultActivity result = next(profile, OperationResultActivity.class);
        assertEquals("开通成功", text(result, R.id.tv_result));
        assertEquals("1", user("starlink01").get("CH_PROFILE_OPEN"));
    }

    /** Opens the scanner from the home's menu and shows it a QR code with this text. */
    private ScanCodeActivity scan(SocControlCarActivity home, String qr) throws Exception {
        tap(home, R.id.img_controlcar_more);
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_control_pop_scan));
        ScanCodeActivity scanner = next(home, ScanCodeActivity.class);
        cn.renletor.starlink.AppTestBase.showCode(scanner, qr);
        return scanner;
    }

    @Test
    public void scanningTheHeadUnitsCodeLogsTheProfileInOnTheCar() throws Exception {
        user("starlink01").set("CH_PROFILE_OPEN", "1");
        SocControlCarActivity home = home("starlink01", "pass1234");
        ScanCodeActivity scanner = scan(home, GbmoInterface.getServiceUrl("G1908") + "?user_code=UC00000001");
        waitForNext(scanner);
        OperationResultActivity result = next(scanner, OperationResultActivity.class);
        assertEquals("验证成功", text(result, R.id.tv_result));
        assertEquals("LSTAR00000000001", user("starlink01").list("profileCar").get(0).get("VIN"));
    }

    @Test
    public void aCodeThatIsNotTheHeadUnitsIsRefused() throws Exception {
        SocControlCarActivity home = home("starlink01", "pass1234");
        scan(home, "https://example.com/not-a-car");
        waitForDialog("无法识别的二维码");
    }
}
