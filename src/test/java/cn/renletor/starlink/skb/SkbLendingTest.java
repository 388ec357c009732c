package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbLendingCarActivity;
import cn.renletor.starlink.activity.SkbUnlockViewActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Lending the car to a friend for a period (0504), the lending list (0501), its details (0502) and calling it off (0503). */
public class SkbLendingTest extends SkbTestBase {

    @Test
    public void carIsLentToAFriend() {
        befriend("starlink01", "pass1234", "沪A12345", "starlink08", "pass8901", "沪E11223", "13800000008");
        Activity home = homeOf("starlink01", "pass1234", "沪A12345");
        press("CarSharing");
        SkbLendingCarActivity lend = (SkbLendingCarActivity) follow();
        assertEquals("沪A12345", ((TextView) view("LoanVehicleInformationLicensePlateText")).getText().toString());

        press("Submit");
        waitForDialog("请选择借车人");
        closeDialog();

        // The borrower is picked among the friends.
        press("PeopleBorrowCarCL");
        Activity pick = follow();
        waitFor("the friends", () -> view("ChatBg") != null);
        press("ChatBg");
        closeDialog();
        returnResultFrom(pick, lend);
        assertEquals("周强", ((TextView) view("PeopleBorrowCarNameText")).getText().toString());

        press("Submit");
        waitForDialog("请选择开始时间");
        closeDialog();
        // The start time comes from the picker; the end defaults to a day later.
        press("开始时间");
        press("确定");
        TextView end = (TextView) view("TransportInformationEndTimeValueText");
        waitFor("the end time", () -> end.getText().length() == 16);

        press("Submit");
        waitForDialog("请确认借出信息");
        closeDialog();
        // Lending asks for the car password first; a wrong one is refused.
        SkbUnlockViewActivity auth = (SkbUnlockViewActivity) follow();
        typePassword(auth, "111111");
        waitForDialog("认证密码错误");
        closeDialog();
        press("deleceallview");
        typePassword(auth, "123456");
        returnResultFrom(auth, lend);
        waitForDialog("车辆借出信息已提交");
        closeDialog();

        // The owner's lending record (历史记录, 借出记录) lists it; its details name the borrower; the owner calls it off.
        screen = home;
        press("historyrecordview");
        follow();
        press("loanedrecordview");
        RecyclerView rows = follow().findViewById(R.id.recordrecyclerview);
        waitFor("the lending", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(1500);
        follow();
        TextView borrower = (TextView) view("lendingcaruser");
        waitFor("the borrower", () -> "周强".contentEquals(borrower.getText()));
        assertEquals("沪A12345", ((TextView) view("lendingcarname")).getText().toString());
        press("stopView");
        waitForDialog("确认是否中止借出车辆？");
        closeDialog();
        waitFor("the details closed", screen::isFinishing);
    }

    /** Hands the result a screen set when it finished back to the screen that started it for a result. */
    private void returnResultFrom(Activity from, Activity to) {
        waitFor("the screen closed", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        screen = to;
        idle();
    }
}
