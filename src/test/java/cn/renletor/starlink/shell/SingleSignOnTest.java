/*
 * The login screen starts SingleSignOnService after a login; the test takes that start intent and
 * runs the service itself, twice. The first run, with no other login, starts no activity. A second
 * login for the same member, sent straight over HTTP to the test server, makes the next run start
 * SingleSignOnAlert with a code. Showing the alert leaves the app logged out with its PrefAuth
 * preferences empty.
 */
package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SingleSignOnAlert;
import cn.renletor.starlink.net.SingleSignOnService;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The session check (C1001) the login screen starts; a later login elsewhere ends this session. */
public class SingleSignOnTest extends AppTestBase {
    @Test
    public void loginElsewhereShowsAlertAndEndsSession() throws Exception {
        // The login screen starts the session check after a login.
        startAndLogIn("starlink01", "pass1234");
        Intent check = null;
        // Drains every started service and keeps the last session-check intent, since other
        // services can be started around the login.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (SingleSignOnService.class.getName().equals(i.getComponent().getClassName())) check = i;
        assertTrue("no session check started", check != null);

        // Still the only session: the first check finds nothing.
        ServiceController<SingleSignOnService> sso = Robolectric.buildService(SingleSignOnService.class, check).create().startCommand(0, 1);
        // Nothing signals that the first check has answered, so the test waits a fixed 2000 ms
        // before checking that no activity was started.
        long answered = System.currentTimeMillis() + 2000;
        waitFor("session check", () -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The first service is destroyed before the second is built, so only one check runs at a
        // time.
        sso.destroy();

        // The same member logs in on another device; the next check ends this session.
        HttpURLConnection other = (HttpURLConnection) new URL(server.base() + "/spml/99001").openConnection();
        // The GBOOK header carries the member's ID, password and PIN for the second login; 200
        // shows that the server accepted it.
        other.setRequestProperty("Authorization", "GBOOK ID=starlink01;PASS=pass1234;PIN=0");
        assertEquals(200, other.getResponseCode());
        Robolectric.buildService(SingleSignOnService.class, check).create().startCommand(0, 1);
        // peek leaves the intent in the queue for the get that follows.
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
}
