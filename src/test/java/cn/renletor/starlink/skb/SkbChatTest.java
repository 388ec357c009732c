package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CaptureActivity;
import cn.renletor.starlink.activity.SkbChatDetailsActivity;
import cn.renletor.starlink.activity.SkbChatFindFriendsActivity;
import cn.renletor.starlink.activity.SkbChatListActivity;
import cn.renletor.starlink.activity.SkbChatNewFriendsActivity;
import cn.renletor.starlink.activity.SkbHomeActivity;

import org.junit.Test;

/** Job 6: key friends (0203 find by phone or scanned code, 0201 request, 0202 lists, 0204 agree). */
public class SkbChatTest extends SkbTestBase {

    private SkbChatFindFriendsActivity findScreen(SkbHomeActivity home) {
        tap(home, R.id.FriendList);
        SkbChatListActivity chats = next(home, SkbChatListActivity.class);
        tap(chats, R.id.AddFriendLL);
        return next(chats, SkbChatFindFriendsActivity.class);
    }

    private static void search(SkbChatFindFriendsActivity find, String phone) {
        ((EditText) find.findViewById(R.id.RetrieveText)).setText(phone);
        tap(find, R.id.FindFriendText);
    }

    @Test
    public void friendRequestIsSentAndAgreed() {
        homeOf("starlink03", "pass3456", "LSTAR00000000003", "京B54321");
        SkbHomeActivity home = homeOf("starlink01", "pass1234", "LSTAR00000000001", "沪A12345");
        SkbChatFindFriendsActivity find = findScreen(home);

        search(find, "");
        waitForDialog("请输入手机号码");
        closeDialog();
        search(find, "13900000000");
        waitForDialog("没有找到符合条件的信息");
        closeDialog();

        search(find, "13800000003");
        waitFor("the user's page", () -> shadowOf(find).peekNextStartedActivity() != null);
        SkbChatDetailsActivity user = next(find, SkbChatDetailsActivity.class);
        assertEquals("2", user.getIntent().getBundleExtra("formParams").getString("State"));
        waitFor("the user's details", () -> user.mChatDetails != null);
        tap(user.mAddFriendImage);
        waitForDialog("好友申请已发送");

        // The other user finds the request among the new friends and agrees.
        SkbHomeActivity other = homeOf("starlink03", "pass3456", "LSTAR00000000003", "京B54321");
        tap(other, R.id.FriendList);
        SkbChatListActivity chats = next(other, SkbChatListActivity.class);
        tap(chats, R.id.NewFriendImage);
        SkbChatNewFriendsActivity news = next(chats, SkbChatNewFriendsActivity.class);
        LinearLayout rows = news.findViewById(R.id.NewFriendLL);
        waitFor("the request", () -> rows.getChildCount() == 1);
        tap(rows.getChildAt(0).findViewById(R.id.NewFriendBg));
        SkbChatDetailsActivity request = next(news, SkbChatDetailsActivity.class);
        Bundle params = request.getIntent().getBundleExtra("formParams");
        assertEquals("starlink01", params.getString("FriendId"));
        waitFor("the requester's details", () -> request.mChatDetails != null);
        tap(request.mAgreeFriendImage);
        waitForDialog("已添加为好友");
        closeDialog();

        // Both now list each other as friends.
        tap(other, R.id.FriendList);
        SkbChatListActivity list = next(other, SkbChatListActivity.class);
        LinearLayout friends = list.findViewById(R.id.MyGoodFriendLL);
        waitFor("the new friend", () -> friends.getChildCount() == 1);
    }

    /** Scanning another user's code ("GUID=" + their GUID, as their information page shows it) opens their page. */
    @Test
    public void scanningAUsersCodeOpensTheirPage() throws Exception {
        homeOf("starlink03", "pass3456", "LSTAR00000000003", "京B54321");
        SkbHomeActivity home = homeOf("starlink01", "pass1234", "LSTAR00000000001", "沪A12345");
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        tap(home, R.id.FriendList);
        SkbChatListActivity chats = next(home, SkbChatListActivity.class);
        tap(chats, R.id.ScanLL);
        CaptureActivity scanner = next(chats, CaptureActivity.class);
        showCode(scanner, "GUID=" + server.store.user("starlink03").get("USER_GUID"));
        waitFor("the user's page", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        SkbChatDetailsActivity user = next(scanner, SkbChatDetailsActivity.class);
        assertEquals("starlink03", user.getIntent().getBundleExtra("formParams").getString("FriendId"));
    }
}
