/*
 * Walks the first use of the phone key. From the Service tab, the tile starts the plug-in by
 * implicit intent, and its agreement and car picker lead to the home. The home's first-use form
 * rejects an empty nickname and then mismatched passwords before it registers and shows the car. A
 * second test checks that the car check screen, created with a saved state, finishes and starts
 * the splash.
 */
package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginSplashActivity;
import cn.renletor.starlink.activity.SkbCarCheckActivitys;
import cn.renletor.starlink.activity.SkbHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The phone-key home (H6001, token, 0102, 0107), reached from the Service tab's phone-key tile and the plug-in's car picker: first use registers, then the home shows the car. */
public class SkbHomeTest extends SkbTestBase {

    @Test
    public void firstUseRegistersAndShowsTheOwnersCar() {
        startAndLogIn("starlink01", "pass1234");
        press("relative_tab_service");
        android.app.Activity service = follow();
        press("linear_carservice_skb");
        followImplicit();
        // The agreement dialog belongs to the plug-in's screen, so screenDialog filters by the
        // screen in front rather than taking the latest dialog shown.
        waitFor("the key agreement", () -> screenDialog() != null && screenDialog().findViewById(R.id.tv_confirm) != null);
        screenDialog().findViewById(R.id.tv_confirm).performClick();
        settle(1500);
        waitFor("the car picker", () -> screenDialog() != null && dialogText().contains("沪A12345"));
        pick("沪A12345");
        press("完成");
        // follow reads the next start recorded for screen, so screen is set back to the service
        // screen to pick up the home.
        screen = service;
        SkbHomeActivity home = (SkbHomeActivity) follow();
        waitFor("first-use form", () -> home.findViewById(R.id.linear_firstendter_container).isShown());

        press("submitbtn");
        waitForDialog("昵称请输入1-20位字符");
        closeDialog();
        type("newsusername", "阿伟");
        type("ordpassword", "123456");
        type("newspassword", "654321");
        press("submitbtn");
        waitForDialog("密码和确认密码设置不一致");
        closeDialog();

        type("newspassword", "123456");
        press("submitbtn");
        TextView plate = home.findViewById(R.id.homeCarId);
        waitFor("the car on the home", () -> "沪A12345".contentEquals(plate.getText()));
        assertEquals("ES300h", ((TextView) home.findViewById(R.id.homeCarName)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.linear_firstendter_container).getVisibility());
    }

    /** The car check screen, recreated by the system, restarts the app from the splash instead of staying blank. */
    @Test
    public void recreatedCarCheckRestartsFromTheSplash() {
        // Passing a non-null Bundle to create makes this start look like a recreation from saved
        // state.
        SkbCarCheckActivitys check = Robolectric.buildActivity(SkbCarCheckActivitys.class).create(new Bundle()).get();
        assertTrue(check.isFinishing());
        assertEquals(LoginSplashActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }
}
