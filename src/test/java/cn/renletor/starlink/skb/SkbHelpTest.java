/*
 * Checks three destinations of the phone-key home: the help screen loads its text into a WebView,
 * the location screen shows the car's plate and model, and the history screen leads to the service
 * and lending record lists.
 */
package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.activity.SkbLendingCarListActivity;
import cn.renletor.starlink.activity.SkbServiceCarListActivity;

import org.junit.Test;

/** The phone key's help (31001), the car's location and the history entries. */
public class SkbHelpTest extends SkbTestBase {

    @Test
    public void helpShowsTheHelpText() {
        homeOf("starlink01", "pass1234", "沪A12345");
        press("helpview");
        WebView page = follow().findViewById(R.id.web_skbhome_help);
        // The help text is loaded as data with a base URL rather than by URL, so the shadow's last
        // loadDataWithBaseURL call is polled until it exists.
        waitFor("the help text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("手机钥匙使用帮助"));
    }

    @Test
    public void carLocationAndHistory() {
        SkbHomeActivity home = homeOf("starlink01", "pass1234", "沪A12345");
        press("addressiamgeview");
        follow();
        assertEquals("沪A12345", ((TextView) view("carid")).getText().toString());
        assertEquals("ES300h  珍珠白", ((TextView) view("cardata")).getText().toString());

        // screen is pointed back at the home because follow moved it to the location screen.
        screen = home;
        press("historyrecordview");
        android.app.Activity history = follow();
        press("appointmentrecordview");
        assertEquals(SkbServiceCarListActivity.class, follow().getClass());
        screen = history;
        press("loanedrecordview");
        assertEquals(SkbLendingCarListActivity.class, follow().getClass());
    }
}
