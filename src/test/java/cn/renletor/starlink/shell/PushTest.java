/*
 * Runs PushMsgIntentService on push intents built with PushIntent extras. An opened push starts
 * LoginSplashActivity in a new task with the mode extra MvNoticeTopActivity. A splash started with
 * that intent records the start-up mode and the message_center action. A removed push starts
 * nothing.
 */
package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.sdk.android.push.PushIntent;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.LoginSplashActivity;
import cn.renletor.starlink.multiplevehicles.push.PushMsgIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push tapped in the notification shade opens the app at the message centre. */
public class PushTest extends AppTestBase {
    @Test
    public void openedPushRestartsAppForMessageCentre() {
        Intent push = new Intent(app, PushMsgIntentService.class).putExtra(PushIntent.EVENT, "opened")
                .putExtra(PushIntent.TITLE, "保养提醒").putExtra(PushIntent.SUMMARY, "您的爱车该保养了");
        // handleIntent runs the service's work on the test thread, so the activity it starts is
        // recorded before the next line reads it.
        Robolectric.buildIntentService(PushMsgIntentService.class, push).handleIntent();

        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginSplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("MvNoticeTopActivity", start.getStringExtra("mode"));
        // A start from a service context is not made from an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK on it.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The same value that StartTest finds stored after the privacy agreement is accepted, set
        // so the splash treats the agreement as accepted.
        app.getSharedPreferences("msgVer", 0).edit().putString("AgreementState", "1").commit();
        Robolectric.buildActivity(LoginSplashActivity.class, start).setup();
        assertEquals("MvNoticeTopActivity", AppMain.getStartUpMode());
        assertEquals("message_center", ActivityFactory.getInstance().getStartUpAction());
    }

    @Test
    public void pushDismissedWithoutTapOpensNothing() {
        Intent push = new Intent(app, PushMsgIntentService.class).putExtra(PushIntent.EVENT, "removed")
                .putExtra(PushIntent.MESSAGE_ID, "m1");
        Robolectric.buildIntentService(PushMsgIntentService.class, push).handleIntent();
        // A null from the started queue means the dismissed push opened no screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
