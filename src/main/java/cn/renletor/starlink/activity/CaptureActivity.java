/*
 * Runs the ZXing camera scanner and acts on the first decoded code according to ScanType from the
 * form parameters. Pile codes open the matching pile screen and close the scanner. Friend codes
 * are stripped of their "GUID=" prefix and sent as request 0203, and the reply comes back through
 * SetFindFriend. Analysis is paused on each result and resumed only when a failure prompt is
 * dismissed, so one code is handled once.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.king.zxing.DecodeConfig;
import com.king.zxing.analyze.MultiFormatAnalyzer;

import java.util.HashMap;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.FindFriend;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;

/**
 * QR scan screen (qrcode_capture). The form's ScanType says what is scanned: 1 a public pile to charge at,
 * 2 a home pile to bind (both open the pile's screen with its QR_CODE), 3 a phone-key friend's code
 * ("GUID=" + id, as SkbMyInformationActivity shows it), looked up like the phone-number search (0203).
 */
public class CaptureActivity extends com.king.zxing.CaptureActivity {
    private int scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getBundleExtra(ActivityFactory.FORM_PARAMS);
        // With no form parameters the type is 0, which takes the non-friend branch and opens
        // bind_pile_detail.
        scanType = params == null ? 0 : params.getInt("ScanType");
        findViewById(R.id.rel_left).setOnClickListener(v -> finish());
        getCameraScan().setOnScanResultCallback(this).setAnalyzer(new MultiFormatAnalyzer(new DecodeConfig())).setAnalyzeImage(true).startCamera();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // Pausing analysis keeps later frames from firing the callback again while this result is
        // handled.
        getCameraScan().setAnalyzeImage(false);
        String code = result.getText();
        if (scanType == 3) {
            JSONObject json = new JSONObject();
            json.put("phone", "");
            // For example, "GUID=ab12" becomes "ab12"; text without the prefix is sent as scanned.
            json.put("friendId", code.startsWith("GUID=") ? code.substring(5) : code);
            new AsyncTaskManagerSKB(this, "0203", new HashMap<String, String>(), json.toString(), true, FindFriend.GetFindFriend(this)).execute();
        } else {
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(scanType == 1 ? "charging_pile_detail" : "bind_pile_detail"));
            bundle.putString("QR_CODE", code);
            ActivityFactory.getInstance().gotoNextForm(this, bundle);
            // Only the pile paths close the scanner; the friend path keeps it open so a failed
            // lookup can resume scanning.
            finish();
        }
        return true;
    }

    /** Same routing as the phone-number search (SkbChatFindFriendsActivity). */
    public void SetFindFriend(FindFriend findFriend) {
        // Each failure shows a prompt, and its callback turns analysis back on so the user can
        // scan again.
        if (!findFriend.mState.equals("10000")) {
            DialogHint.showPromptDialogSKB(this, () -> getCameraScan().setAnalyzeImage(true), "由于线路繁忙等原因服务异常，请稍后重试。");
        } else if (findFriend.mCode != 200) {
            DialogHint.showPromptDialogSKB(this, () -> getCameraScan().setAnalyzeImage(true), findFriend.mData);
        } else if (findFriend.internalDataValue != 0) {
            DialogHint.showPromptDialogSKB(this, () -> getCameraScan().setAnalyzeImage(true), "没有找到符合条件的信息");
        } else {
            // Status 1 or 10 maps to "0", 0 or 5 to "1", and any other value to "2"; e.g. mStatus
            // 5 gives "1".
            String state = (findFriend.mStatus == 1 || findFriend.mStatus == 10) ? "0"
                    : (findFriend.mStatus == 0 || findFriend.mStatus == 5) ? "1" : "2";
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("SkbChatDetails"));
            bundle.putString("State", state);
            bundle.putString("FriendId", findFriend.mFriendId);
            ActivityFactory.getInstance().gotoNextForm(this, bundle);
        }
    }
}
