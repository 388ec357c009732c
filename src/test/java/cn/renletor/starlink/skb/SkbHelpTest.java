package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbHistoryActivity;
import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.activity.SkbHomeCarLocationActivity;
import cn.renletor.starlink.activity.SkbHomeHelpActivity;
import cn.renletor.starlink.activity.SkbLendingCarListActivity;
import cn.renletor.starlink.activity.SkbServiceCarListActivity;

import org.junit.Test;

/** Job 8: the phone key's help (31001), the car's location and the history entries. */
public class SkbHelpTest extends SkbTestBase {

    @Test
    public void helpShowsTheHelpText() {
        SkbHomeActivity home = homeOf("starlink01", "pass1234", "LSTAR00000000001", "沪A12345");
        tap(home, R.id.helpview);
        SkbHomeHelpActivity help = next(home, SkbHomeHelpActivity.class);
        WebView page = help.findViewById(R.id.web_skbhome_help);
        waitFor("the help text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("手机钥匙使用帮助"));
    }

    @Test
    public void carLocationAndHistory() {
        SkbHomeActivity home = homeOf("starlink03", "pass3456", "LSTAR00000000003", "京B54321");
        tap(home, R.id.addressiamgeview);
        SkbHomeCarLocationActivity where = next(home, SkbHomeCarLocationActivity.class);
        assertEquals("京B54321", ((TextView) where.findViewById(R.id.carid)).getText().toString());
        assertEquals("NX350h  星光银", ((TextView) where.findViewById(R.id.cardata)).getText().toString());

        tap(home, R.id.historyrecordview);
        SkbHistoryActivity history = next(home, SkbHistoryActivity.class);
        tap(history, R.id.appointmentrecordview);
        next(history, SkbServiceCarListActivity.class);
        tap(history, R.id.loanedrecordview);
        next(history, SkbLendingCarListActivity.class);
    }
}
