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
import cn.renletor.starlink.activity.SkbLendingCarDetailsActivity;
import cn.renletor.starlink.activity.SkbLendingCarListActivity;
import cn.renletor.starlink.activity.SkbUnlockViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: lending the car to a friend for a period (0504), the lending list (0501), its details (0502) and calling it off (0503). */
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

        // Its details (0502) name the borrower; the owner calls it off before it starts (0503).
        waitFor("the lending's row", () -> rows.findViewHolderForAdapterPosition(0) != null);
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        SkbLendingCarDetailsActivity details = next(list, SkbLendingCarDetailsActivity.class);
        TextView borrower = details.findViewById(R.id.lendingcaruser);
        waitFor("the borrower", () -> "王芳".contentEquals(borrower.getText()));
        assertEquals("沪A12345", ((TextView) details.findViewById(R.id.lendingcarname)).getText().toString());
        tap(details, R.id.stopView);
        waitForDialog("确认是否中止借出车辆？");
        closeDialog();
        waitFor("the details closed", details::isFinishing);
        SkbLendingCarListActivity after = open(SkbLendingCarListActivity.class, "recordlist", null);
        androidx.recyclerview.widget.RecyclerView again = after.findViewById(R.id.recordrecyclerview);
        waitFor("the called-off lending", () -> again.findViewHolderForAdapterPosition(0) != null
                && shows(again.findViewHolderForAdapterPosition(0).itemView, "已取消"));
    }

    private static boolean shows(android.view.View row, String text) {
        if (row instanceof TextView) return text.contentEquals(((TextView) row).getText());
        if (row instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) row).getChildAt(i), text)) return true;
        return false;
    }

    /** Hands the result a screen set when it finished back to the screen that started it for a result. */
    private static void returnResultFrom(android.app.Activity from, android.app.Activity to) {
        assertEquals(true, from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }
}
