package cn.renletor.starlink.skb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbChatDetailsActivity;
import cn.renletor.starlink.activity.SkbChatFindFriendsActivity;
import cn.renletor.starlink.activity.SkbChatListActivity;
import cn.renletor.starlink.activity.SkbChatNewFriendsActivity;
import cn.renletor.starlink.activity.SkbHomeActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Phone-key tests: AppTestBase plus a location grant (the key connects only with it), fresh SDK
 * managers per test, taps and the app's prompt dialogs.
 */
public abstract class SkbTestBase extends AppTestBase {

    @Before
    public void setUpSkb() throws Exception {
        // The SDK managers are process singletons holding the first context; each test has a new application.
        reset("jp.co.melneren.skcsdk.SkcLinkManager", "instance");
        reset("jp.co.melneren.skbsdk.SKBLinkManager", "mInstance");
        // The prompts of an earlier test's screens are gone with them.
        for (String d : new String[]{"dlg", "cancelableDialog", "permissionDialog", "waitDialog", "waitSkbDialog", "dialogSKC"})
            reset("cn.renletor.starlink.util.DialogHint", d);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The directory is installed from the assets of the screen in front (the splash screen at start-up).
        AppMain.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        AuthConnector.getInstance().installServiceKey(app, true);
    }

    private static void reset(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logs in as AppTestBase does, with the member's navi user the launcher restores beside it. */
    @Override
    protected GBookUser login(String id, String password) {
        GBookUser user = super.login(id, password);
        AppMain.setZenryokuUser(AuthConnector.getInstance().restoreZenryokuUser(AppMain.getActivity()));
        AppMain.setTerminateEnabled(false);
        return user;
    }

    /** Opens the phone-key home as the Service tiles do (action skbhome with the car's VIN). */
    protected SkbHomeActivity openHome(String vin) {
        Bundle extras = new Bundle();
        extras.putString("vin", vin);
        return open(SkbHomeActivity.class, "skbhome", extras);
    }

    /** Fills the home's first-use form (nickname, car password twice) and submits it. */
    protected static void register(SkbHomeActivity home, String nick, String pw, String pw2) {
        ((EditText) home.findViewById(R.id.newsusername)).setText(nick);
        ((EditText) home.findViewById(R.id.ordpassword)).setText(pw);
        ((EditText) home.findViewById(R.id.newspassword)).setText(pw2);
        tap(home, R.id.submitbtn);
    }

    /** Logs in, opens the phone key and registers on first use; returns the home showing the car. */
    protected SkbHomeActivity homeOf(String id, String password, String vin, String plate) {
        login(id, password);
        SkbHomeActivity home = openHome(vin);
        TextView shown = home.findViewById(R.id.homeCarId);
        waitFor("first-use form or the car", () -> home.findViewById(R.id.linear_firstendter_container).getVisibility() == View.VISIBLE
                || plate.contentEquals(shown.getText()));
        if (!plate.contentEquals(shown.getText())) register(home, "用户" + id.substring(id.length() - 2), "123456", "123456");
        waitFor("the car " + plate + " on the home", () -> plate.contentEquals(shown.getText()));
        closeDialog();
        return home;
    }

    /** Types a car password on the authentication screen's keypad. */
    protected static void typePassword(Activity unlock, String digits) {
        int[] keys = {R.id.view11, R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6, R.id.view7, R.id.view8, R.id.view9};
        for (char c : digits.toCharArray()) tap(unlock, keys[c - '0']);
    }

    /** Makes two registered users friends as they do in the app: a finds b by phone and asks, b agrees. */
    protected void befriend(String a, String aPw, String aVin, String aPlate, String b, String bPw, String bVin, String bPlate, String bPhone) {
        homeOf(b, bPw, bVin, bPlate);
        SkbHomeActivity home = homeOf(a, aPw, aVin, aPlate);
        tap(home, R.id.FriendList);
        SkbChatListActivity chats = next(home, SkbChatListActivity.class);
        tap(chats, R.id.AddFriendLL);
        SkbChatFindFriendsActivity find = next(chats, SkbChatFindFriendsActivity.class);
        ((EditText) find.findViewById(R.id.RetrieveText)).setText(bPhone);
        tap(find, R.id.FindFriendText);
        waitFor("the user's page", () -> shadowOf(find).peekNextStartedActivity() != null);
        SkbChatDetailsActivity user = next(find, SkbChatDetailsActivity.class);
        waitFor("the user's details", () -> user.mChatDetails != null);
        tap(user.mAddFriendImage);
        waitForDialog("好友申请已发送");
        closeDialog();

        SkbHomeActivity other = homeOf(b, bPw, bVin, bPlate);
        tap(other, R.id.FriendList);
        SkbChatListActivity otherChats = next(other, SkbChatListActivity.class);
        tap(otherChats, R.id.NewFriendImage);
        SkbChatNewFriendsActivity news = next(otherChats, SkbChatNewFriendsActivity.class);
        LinearLayout rows = news.findViewById(R.id.NewFriendLL);
        waitFor("the request", () -> rows.getChildCount() == 1);
        tap(rows.getChildAt(0).findViewById(R.id.NewFriendBg));
        SkbChatDetailsActivity request = next(news, SkbChatDetailsActivity.class);
        waitFor("the requester's details", () -> request.mChatDetails != null);
        tap(request.mAgreeFriendImage);
        waitForDialog("已添加为好友");
        closeDialog();
    }

    /** Taps a view as a user does, a while after any earlier tap (the screens drop taps in quick succession). */
    protected static void tap(View v) {
        try {
            Field f = Class.forName("cn.renletor.starlink.util.Utils").getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Presses the prompt's confirm button ("确认"/"确定"/"OK"), or closes the prompt. */
    protected static void closeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return;
        View ok = find(d.getWindow().getDecorView(), "确认", "确定", "OK");
        if (ok == null) ok = d.getWindow().getDecorView().findViewById(R.id.Sure);
        if (ok != null) ok.performClick(); else d.dismiss();
        idle();
    }

    private static View find(View v, String... labels) {
        if (v instanceof TextView && v.hasOnClickListeners())
            for (String l : labels) if (l.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), labels);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for a prompt whose text contains the message. */
    protected static void waitForDialog(String message) {
        waitFor("prompt \"" + message + "\"", () -> dialogText().contains(message));
    }
}
