package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginSplashActivity;
import cn.renletor.starlink.activity.VersionUpLinkActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The server reports a newer app (E1006) -> update dialog -> where to get it (F6001). */
public class UpdateTest extends AppTestBase {
    @After
    public void sameVersionAgain() {
        server.appVer = null;
    }

    @Test
    public void newerServerVersionOffersUpdateChannels() {
        server.appVer = "9.9.9";
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, LoginSplashActivity.class)).setup().get();
        splash.findViewById(R.id.btn_privacy_agree).performClick();
        waitFor("update dialog", () -> dialogText().contains("发现新版本"));

        TextView update = dialog().findViewById(R.id.dialog_confirm);
        assertEquals("立即更新", update.getText().toString());
        update.performClick();
        VersionUpLinkActivity upLink = next(splash, VersionUpLinkActivity.class);
        RecyclerView channels = upLink.findViewById(R.id.recycler_uplink);
        waitFor("update channels", () -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, channels.getVisibility());
        // Only the channels and the back link: no 链接 or 内容 the code never fills.
        java.util.List<String> shown = new java.util.ArrayList<>();
        texts(upLink.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), !shown.contains("链接") && !shown.contains("内容"));
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        // Each channel is a row of its own height: the second one shows and opens its page.
        screen = upLink;
        press("官网下载");
        assertTrue(shadowOf(upLink).getNextStartedActivity().getDataString().endsWith("/web/store/official"));
    }
}
