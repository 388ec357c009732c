package cn.renletor.starlink.skb;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbChatDetailsActivity;
import cn.renletor.starlink.activity.SkbChatNewFriendsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Key friends: a user finds another by phone (0203) and asks (0201); the other agrees among the new friends (0204); both list each other (0202). */
public class SkbChatTest extends SkbTestBase {

    @Test
    public void friendRequestIsSentAndAgreed() {
        homeOf("starlink08", "pass8901", "沪E11223");
        homeOf("starlink01", "pass1234", "沪A12345");
        press("FriendList");
        follow();
        press("MoreOperationsIcon");
        press("AddFriendLL");
        follow();
        press("FindFriendText");
        waitForDialog("请输入手机号码");
        closeDialog();
        type("RetrieveText", "13900000000");
        press("FindFriendText");
        waitForDialog("没有找到符合条件的信息");
        closeDialog();
        type("RetrieveText", "13800000008");
        press("FindFriendText");
        SkbChatDetailsActivity user = (SkbChatDetailsActivity) follow();
        waitFor("the user's details", () -> user.mChatDetails != null);
        press("AddFriendImage");
        waitForDialog("好友申请已发送");
        closeDialog();

        // The other user finds the request among the new friends and agrees.
        homeOf("starlink08", "pass8901", "沪E11223");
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

        // The first user now lists the new friend.
        homeOf("starlink01", "pass1234", "沪A12345");
        press("FriendList");
        LinearLayout friends = follow().findViewById(R.id.MyGoodFriendLL);
        waitFor("the new friend", () -> friends.getChildCount() == 1);
    }

    /** A friend's note stays when the family switch is turned on on a later visit, when the note box is empty. */
    @Test
    public void noteStaysWhenTheFamilySwitchIsTurnedOn() {
        befriend("starlink01", "pass1234", "沪A12345", "starlink08", "pass8901", "沪E11223", "13800000008");
        homeOf("starlink01", "pass1234", "沪A12345");
        press("FriendList");
        android.app.Activity list = follow();
        LinearLayout friends = list.findViewById(R.id.MyGoodFriendLL);
        waitFor("the friend", () -> friends.getChildCount() == 1);
        press("ChatBg");
        SkbChatDetailsActivity friend = (SkbChatDetailsActivity) follow();
        waitFor("the friend's details", () -> friend.mChatDetails != null);
        press("FeiendNoteImage");
        type("ModifyRemarkEditText", "老王");
        press("ModifyRemarkDetermine");
        waitFor("the note", () -> "老王".contentEquals(((TextView) friend.findViewById(R.id.FriendNoteText)).getText()));
        friend.finish();

        screen = list;
        press("ChatBg");
        SkbChatDetailsActivity again = (SkbChatDetailsActivity) follow();
        waitFor("the friend's details", () -> again.mChatDetails != null);
        assertEquals("老王", ((TextView) again.findViewById(R.id.FriendNoteText)).getText().toString());
        press("MyFamilyButtonRL");
        waitForDialog("是否确定加为家人？");
        closeDialog();
        settle(2000);
        assertEquals("老王", ((TextView) again.findViewById(R.id.FriendNoteText)).getText().toString());

        // The friendship ends (the other tests here start from two users who are not friends).
        press("DeleteFriendImage");
        waitForDialog("确认删除好友？");
        closeDialog();
        follow();
    }

    /** A scanned friend code that finds nobody leaves the scanner reading: after the notice the next code finds the user. */
    @Test
    public void scannerReadsAgainAfterACodeThatFindsNobody() throws Exception {
        homeOf("starlink08", "pass8901", "沪E11223");
        homeOf("starlink01", "pass1234", "沪A12345");
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        press("FriendList");
        follow();
        press("MoreOperationsIcon");
        press("ScanLL");
        com.king.zxing.CaptureActivity scanner = (com.king.zxing.CaptureActivity) follow();
        showCode(scanner, "GUID=nobody");
        waitForDialog("没有找到符合条件的信息");
        closeDialog();
        while (shadowOf(app).getNextStartedActivity() != null) { } // earlier home starts still queued
        showCode(scanner, "GUID=9b1f0e2a-0008-4c1d-8e00-000000000008");
        assertEquals(SkbChatDetailsActivity.class, follow().getClass());
    }
}
