package cn.renletor.starlink.activity;

import android.os.Bundle;

import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.FindFriend;
import cn.renletor.starlink.util.DialogHint;

/**
 * QR scan screen of the phone-key friends: a scanned friend opens the chat details.
 */
public class CaptureActivity extends com.king.zxing.CaptureActivity {

    /** Same routing as the phone-number search (SkbChatFindFriendsActivity). */
    public void SetFindFriend(FindFriend findFriend) {
        if (!findFriend.mState.equals("10000")) {
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        } else if (findFriend.mCode != 200) {
            DialogHint.showPromptDialogSKB(this, null, findFriend.mData);
        } else if (findFriend.internalDataValue != 0) {
            DialogHint.showPromptDialogSKB(this, null, "没有找到符合条件的信息");
        } else {
            String state = (findFriend.mStatus == 1 || findFriend.mStatus == 10) ? "0"
                    : (findFriend.mStatus == 0 || findFriend.mStatus == 5) ? "1" : "2";
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("SkbChatDetails"));
            bundle.putString("State", state);
            bundle.putString("FriendId", findFriend.mFriendId);
            ActivityFactory.getInstance().gotoNextForm(this, bundle);
        }
    }
}
