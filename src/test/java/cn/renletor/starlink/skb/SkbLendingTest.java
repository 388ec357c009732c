package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbChatListActivity;
import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.activity.SkbLendingCarActivity;
import cn.renletor.starlink.activity.SkbLendingCarListActivity;
import cn.renletor.starlink.activity.SkbUnlockViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: lending the car to a friend for a period (0504), then the lending list (0501). */
public class SkbLendingTest extends SkbTestBase {

    @Test
    public void carIsLentToAFriend() {
        befriend("starlink01", "pass1234", "LSTAR00000000001", "沪A12345",
                "starlink03", "pass3456", "LSTAR00000000003", "京B54321", "13800000003");
        SkbHomeActivity home = homeOf("starlink01", "pass1234", "LSTAR00000000001", "沪A12345");
        tap(home, R.id.CarSharing);
        SkbLendingCarActivity lend = next(home, SkbLendingCarActivity.class);
        assertEquals("沪A12345", ((TextView) lend.findViewById(R.id.LoanVehicleInformationLicensePlateText)).getText().toString());

        tap(lend, R.id.Submit);
        waitForDialog("请选择借车人");
        closeDialog();

        // The borrower is picked among the friends.
        tap(lend, R.id.PeopleBorrowCarCL);
        SkbChatListActivity pick = next(lend, SkbChatListActivity.class);
        LinearLayout friends = pick.findViewById(R.id.MyGoodFriendLL);
        waitFor("the friends", () -> friends.getChildCount() == 1);
        tap(friends.getChildAt(0).findViewById(R.id.ChatBg));
        closeDialog();
        returnResultFrom(pick, lend);
        assertEquals("王芳", ((TextView) lend.findViewById(R.id.PeopleBorrowCarNameText)).getText().toString());

        tap(lend, R.id.Submit);
        waitForDialog("请选择开始时间");
        closeDialog();
        // The start time comes from the picker; the end defaults to a day later.
        tap(lend, R.id.TransportInformationStartTimeCL);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView end = lend.findViewById(R.id.TransportInformationEndTimeValueText);
        waitFor("the end time", () -> end.getText().length() == 16);

        tap(lend, R.id.Submit);
        waitForDialog("请确认借出信息");
        closeDialog();
        // Lending asks for the car password first.
        SkbUnlockViewActivity auth = next(lend, SkbUnlockViewActivity.class);
        typePassword(auth, "123456");
        returnResultFrom(auth, lend);
        waitForDialog("车辆借出信息已提交");
        closeDialog();

        // The owner's lending record lists the lending.
        SkbLendingCarListActivity list = open(SkbLendingCarListActivity.class, "recordlist", null);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recordrecyclerview);
        waitFor("the lending", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
    }

    /** Hands the result a screen set when it finished back to the screen that started it for a result. */
    private static void returnResultFrom(android.app.Activity from, android.app.Activity to) {
        assertEquals(true, from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }
}
