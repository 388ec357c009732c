/*
 * Checks the two help screens. The login help, opened from the login screen, must load the
 * server's page into the WebView, which stays visible while the fallback text view is hidden. The
 * service explanation lists titled groups. firstTitle waits for the list adapter to fill and reads
 * the first group's title, checked both for a signed-in user and before sign-in.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginHelpActivity;
import cn.renletor.starlink.activity.LoginSmartGLinkAndTheActivity;
import cn.renletor.starlink.util.GroupUser;

import org.junit.Test;

/** Read the login help (63002) from the login screen, and the service explanation (E6010, else the app's own copy). */
public class LoginHelpTest extends LoginTestBase {

    @Test
    public void loginHelpShowsTheServersText() {
        startApp();
        press("img_login_help");
        LoginHelpActivity help = (LoginHelpActivity) follow();
        WebView web = help.findViewById(R.id.web_loginhelp);
        // The page arrives through loadDataWithBaseURL, so the shadow's last such call is polled
        // until one is recorded.
        waitFor("the help page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("登录帮助"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.text_loginhelp_string).getVisibility());
    }

    private String firstTitle(LoginSmartGLinkAndTheActivity explain) {
        ListView list = explain.findViewById(R.id.lexus_user_info_list);
        // The list is filled after the screen opens, so a non-empty adapter is waited for before
        // item 0 is read.
        waitFor("the explanation", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return ((GroupUser) list.getAdapter().getItem(0)).getTITLE();
    }

    @Test
    public void signedInUserReadsTheServersExplanation() {
        login("starlink01", "pass1234");
        LoginSmartGLinkAndTheActivity explain = open(LoginSmartGLinkAndTheActivity.class, "smart-g-link-and-the", null);
        assertEquals("车联网服务", firstTitle(explain));
        assertEquals(2, ((ListView) explain.findViewById(R.id.lexus_user_info_list)).getAdapter().getCount());
    }

    @Test
    public void beforeSigningInTheAppShowsItsOwnCopy() {
        startApp();
        press("应用说明");
        LoginSmartGLinkAndTheActivity explain = (LoginSmartGLinkAndTheActivity) follow();
        assertEquals("车联网服务", firstTitle(explain));
    }
}
