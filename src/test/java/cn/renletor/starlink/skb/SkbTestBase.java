package cn.renletor.starlink.skb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

    /**
     * From the launcher as this user, the way a user opens the phone key: the Service tab, its
     * phone-key tile, the plug-in's car picker (agreeing to its key agreement on first use), the
     * car; on first use the home's form takes a nickname and the car password 123456. Ends on the
     * phone-key home showing the car.
     */
    protected SkbHomeActivity homeOf(String id, String password, String plate) {
        // A new start from the launcher: prompts the earlier screens still hold (the key box out of reach) go with them.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        startAndLogIn(id, password);
        press("relative_tab_service");
        Activity service = follow();
        press("linear_carservice_skb");
        followImplicit();
        waitFor("the key agreement or the car picker", () -> inPicker(plate) || screenDialog() != null && screenDialog().findViewById(R.id.tv_confirm) != null);
        if (!inPicker(plate)) {
            screenDialog().findViewById(R.id.tv_confirm).performClick();
            settle(1500);
        }
        waitFor("the car picker", () -> inPicker(plate));
        pick(plate);
        View done = shownIn(screenDialog().getWindow().getDecorView(), "完成");
        assertTrue("nothing to tap: 完成", done != null && done.isShown());
        done.performClick();
        settle(1500);
        screen = service;
        SkbHomeActivity home = (SkbHomeActivity) follow();
        TextView shown = home.findViewById(R.id.homeCarId);
        waitFor("first-use form or the car", () -> home.findViewById(R.id.linear_firstendter_container).isShown() || plate.contentEquals(shown.getText()));
        if (!plate.contentEquals(shown.getText())) {
            type("newsusername", "用户" + id.substring(id.length() - 2));
            type("ordpassword", "123456");
            type("newspassword", "123456");
            press("submitbtn");
        }
        waitFor("the car " + plate + " on the home", () -> plate.contentEquals(shown.getText()));
        closeDialog();
        return home;
    }

    /** Taps the picker's row of this car (the picker's title shows the picked one too). */
    protected void pick(String plate) {
        View row = clickableText(screenDialog().getWindow().getDecorView(), plate);
        assertTrue("no row " + plate, row != null);
        row.performClick();
        settle(500);
    }

    private static View clickableText(View v, String text) {
        if (v instanceof TextView && v.hasOnClickListeners() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = clickableText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The plug-in's car picker of the screen in front (an earlier login's picker may still be open behind it) lists the car. */
    private boolean inPicker(String plate) {
        Dialog d = screenDialog();
        return d != null && shownIn(d.getWindow().getDecorView(), plate) != null && shownIn(d.getWindow().getDecorView(), "完成") != null;
    }

    /** The dialog the screen in front shows last (screens left behind may still show theirs). */
    protected Dialog screenDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == screen) return shown.get(i);
        }
        return null;
    }

    private static View shownIn(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownIn(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Follows a screen started by an implicit intent (the plug-in's com.subaru.home) to the activity the system resolves it to. */
    protected Activity followImplicit() {
        waitFor("a screen started", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(next, 0).activityInfo;
        try {
            screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), new Intent(next).setClassName(info.packageName, info.name)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle(1500);
        return screen;
    }

    /** Taps row POSITION of the list (a RecyclerView or an AdapterView) with this id name, as a finger taps a row. */
    protected void pressRow(String listId, int position) {
        View v = view(listId);
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) v;
            waitFor("row " + position + " of " + listId, () -> r.getAdapter() != null && r.getAdapter().getItemCount() > position);
            r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            r.layout(0, 0, 720, r.getMeasuredHeight());
            r.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) v;
            waitFor("row " + position + " of " + listId, () -> a.getAdapter() != null && a.getAdapter().getCount() > position);
            a.performItemClick(a.getAdapter().getView(position, null, a), position, a.getAdapter().getItemId(position));
        }
        settle(1500);
    }

    /** The current screen finished with a result (a picker); the system hands it to the screen that asked for it, which is the current screen again. */
    protected void resultTo(Activity to) {
        Activity from = screen;
        waitFor("the screen closed", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        screen = to;
        settle(1000);
    }

    /** The current screen started an open screen again (CLEAR_TOP|SINGLE_TOP): the system hands that screen the new intent. */
    protected void newIntentTo(Activity to) {
        waitFor("a screen started", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        try {
            java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(to, next);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        screen = to;
        settle(1000);
    }

    /** Types a car password on the authentication screen's keypad. */
    protected static void typePassword(Activity unlock, String digits) {
        int[] keys = {R.id.view11, R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6, R.id.view7, R.id.view8, R.id.view9};
        for (char c : digits.toCharArray()) tap(unlock, keys[c - '0']);
    }

    /** Makes two phone-key users friends as they do in the app: a finds b by phone and asks, b agrees among the new friends. */
    protected void befriend(String a, String aPw, String aPlate, String b, String bPw, String bPlate, String bPhone) {
        homeOf(b, bPw, bPlate);
        homeOf(a, aPw, aPlate);
        press("FriendList");
        follow();
        press("MoreOperationsIcon");
        press("AddFriendLL");
        follow();
        type("RetrieveText", bPhone);
        press("FindFriendText");
        SkbChatDetailsActivity user = (SkbChatDetailsActivity) follow();
        waitFor("the user's details", () -> user.mChatDetails != null);
        press("AddFriendImage");
        waitForDialog("好友申请已发送");
        closeDialog();

        homeOf(b, bPw, bPlate);
        press("FriendList");
        follow();
        press("NewFriendImage");
        SkbChatNewFriendsActivity news = (SkbChatNewFriendsActivity) follow();
        waitFor("the request", () -> ((LinearLayout) news.findViewById(R.id.NewFriendLL)).getChildCount() == 1);
        press("NewFriendBg");
        SkbChatDetailsActivity request = (SkbChatDetailsActivity) follow();
        waitFor("the requester's details", () -> request.mChatDetails != null);
        press("AgreeFriendImage");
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
