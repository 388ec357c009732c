package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.SingleSignOnAlert;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.net.SingleSignOnService;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Job 3: the session check (C1001) after login; a later login elsewhere ends this one. */
public class SingleSignOnTest extends AppTestBase {
    @Test
    public void loginElsewhereShowsAlertAndEndsSession() throws Exception {
        login("starlink01", "pass1234");
        StringBuilder catalogue = new StringBuilder();
        HttpConnector.getInstance().requestXml(catalogue, "57002", "<SPML><COMMON/></SPML>", app);
        MessageHelp.loadXML(catalogue.toString());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // Still the only session: the first check finds nothing.
        ServiceController<SingleSignOnService> sso = startSso(screen);
        long answered = System.currentTimeMillis() + 2000;
        waitFor("session check", () -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(app).getNextStartedActivity());
        sso.destroy();

        // The same member logs in on another device; the next check ends this session.
        HttpURLConnection other = (HttpURLConnection) new URL(server.base() + "/spml/99001").openConnection();
        other.setRequestProperty("Authorization", "GBOOK ID=starlink01;PASS=pass1234;PIN=0");
        assertEquals(200, other.getResponseCode());
        startSso(screen);
        waitFor("single sign-on alert", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleSignOnAlert.class.getName(), alert.getComponent().getClassName());
        assertEquals("1C1826", alert.getStringExtra("code"));

        SingleSignOnAlert shown = Robolectric.buildActivity(SingleSignOnAlert.class, alert).setup().get();
        assertEquals("您的账号已在其他设备登录。", ((TextView) shown.findViewById(R.id.text_single_content1)).getText().toString());
        assertFalse(app.isLogin);
        assertTrue(app.getSharedPreferences("PrefAuth", 0).getAll().isEmpty());
        shown.findViewById(R.id.text_single_determine).performClick();
        assertTrue(shown.isFinishing());
    }

    private ServiceController<SingleSignOnService> startSso(Activity from) {
        ActivityFactory.getInstance().startSSOService(from);
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(SingleSignOnService.class, intent).create().startCommand(0, 1);
    }
}
