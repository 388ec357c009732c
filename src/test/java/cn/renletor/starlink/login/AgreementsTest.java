/*
 * Drives the agreement screens end to end against the test server and checks both what they show
 * and what the server records. The page helper reads the agreement text a screen loaded into its
 * WebView, and submit logs in from a fresh login screen. The owner test signs both agreements and
 * then logs in a second time to see that the signatures were kept. The no-car test follows the
 * separate no-car screens from the launcher. The refusal test checks that declining sends the user
 * back to login with nothing signed.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginActivity;
import cn.renletor.starlink.activity.PrivacyAgreementsNoCarActivity;
import cn.renletor.starlink.activity.PrivacyNewAgreementsActivity;
import cn.renletor.starlink.activity.SecrecyAgreementsActivity;
import cn.renletor.starlink.activity.SecrecyAgreementsNoCarActivity;

import org.junit.Test;

/** Accept the agreements: the texts (31001, F1001) and the signing (32001) that the next login reports. */
public class AgreementsTest extends LoginTestBase {

    /**
     * Reads the HTML from the WebView's last loadDataWithBaseURL call, as Robolectric's shadow
     * records it, and waits first because the agreement text is loaded asynchronously.
     */
    private static String page(WebView web) {
        waitFor("the agreement text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Logs in from a freshly opened login screen and returns that screen rather than the next one,
     * so the caller can ask where the login led.
     */
    private LoginActivity submit(String id, String password) {
        LoginActivity login = open(LoginActivity.class, "login", null);
        type(login, R.id.EditTextPin, id);
        type(login, R.id.EditTextPassword, password);
        tap(login, R.id.ButtonLogin);
        waitForNext(login);
        return login;
    }

    @Test
    public void unsignedOwnerSignsBothAndReachesHome() {
        // Only an owner who has not signed is routed to the privacy screen, so the cast holds only
        // for an account stored as unsigned.
        PrivacyNewAgreementsActivity privacy = (PrivacyNewAgreementsActivity) startAndLogIn("starlink03", "pass3456");
        assertTrue(page(privacy.findViewById(R.id.web_privacynew)).contains("隐私政策"));
        press("btn_privacynew_agree");
        SecrecyAgreementsActivity secrecy = (SecrecyAgreementsActivity) follow();
        assertTrue(page(secrecy.findViewById(R.id.lexus_user_info_yin_list)).contains("产品使用相关协议"));
        press("secrecy_agree");
        assertEquals("SocControlCarActivity", follow().getClass().getSimpleName());

        // The server kept both signatures: the next login goes straight home.
        LoginActivity again = submit("starlink03", "pass3456");
        // This second login proves the server stored the signing from the first pass, because it
        // skips both agreement screens.
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", nextScreen(again));
        assertEquals("1", AppMain.getGBookUser().getPrivacySignedStatus());
        assertEquals("1", AppMain.getGBookUser().getSignedStatus());
    }

    @Test
    public void newUserWithoutACarReadsTheNoCarAgreementsFirst() {
        // Nobody is logged in on this path: the no-car entry on the launcher leads straight to the
        // no-car agreement screens.
        startApp();
        press("无车用户登录");
        PrivacyAgreementsNoCarActivity privacy = (PrivacyAgreementsNoCarActivity) follow();
        assertTrue(page(privacy.findViewById(R.id.web_privacynew)).contains("无车用户"));
        press("btn_privacynew_agree");
        SecrecyAgreementsNoCarActivity secrecy = (SecrecyAgreementsNoCarActivity) follow();
        assertTrue(page(secrecy.findViewById(R.id.lexus_user_info_yin_list)).contains("无车用户"));
        press("secrecy_agree");
        assertEquals("AccountActivationNoCarActivity", follow().getClass().getSimpleName());
    }

    @Test
    public void refusingReturnsToTheLoginScreenUnsigned() {
        LoginActivity login = submit("starlink05", "pass5678");
        PrivacyNewAgreementsActivity privacy = next(login, PrivacyNewAgreementsActivity.class);
        tap(privacy, R.id.btn_privacynew_refuse);
        // The stored flag staying "0" shows that refusing never reaches the signing request.
        assertEquals("cn.renletor.starlink.activity.LoginActivity", nextScreen(privacy));
        assertEquals("0", server.store.user("starlink05").get("PRIVACY_SIGNED_STATUS"));
    }
}
