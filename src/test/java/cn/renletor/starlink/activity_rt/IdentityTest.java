/*
 * Walks identity verification through Robolectric, supplying each photo by answering the
 * GET_CONTENT picker with a file Uri, and checks the toasts that say whether recognition read it.
 * The ID-card tab (front, then back) must be submitted before the screen switches to the licence
 * tab, whose two pages are then submitted. The first test uses matching numbers and ends with the
 * personal centre showing the verified status and the recognised name. The second uses a licence
 * number that differs from the ID card, gets a warning, and ends in review with the verification
 * row disabled.
 */
package cn.renletor.starlink.activity_rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTIdentityAuthenticationActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTPersonalCenterActivity;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Verify the ID card and the driving licence by photo (recognition, then the two image requests). */
public class IdentityTest extends RentalTestBase {

    /** Taps a photo slot and returns the chosen picture from the picker. */
    private void choose(RTIdentityAuthenticationActivity a, int slot, File photo) {
        tap(a, slot);
        // The next activity started for a result must be the picker with action GET_CONTENT, or
        // the test fails before any photo is delivered.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Clears earlier toasts before the result arrives, so an older toast is not left behind
        // for the waitForToast that follows a choose.
        ShadowToast.reset();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private RTIdentityAuthenticationActivity open(RTOrderHomeActivity home) {
        tap(home, R.id.btn_personalcenter);
        RTPersonalCenterActivity me = next(home, RTPersonalCenterActivity.class);
        // The row is tapped only after the status label shows the unverified text, so the status
        // has loaded first.
        waitFor("status", () -> "去认证".equals(text(me, R.id.tv7_3)));
        tap(me, R.id.rl_7);
        return next(me, RTIdentityAuthenticationActivity.class);
    }

    @Test
    public void matchingIdCardAndLicenceAreApprovedAtOnce() throws IOException {
        RTOrderHomeActivity home = enterTravel("starlink08", "pass8901");
        // An unverified account gets a prompt on entry; cancel dismisses it here, while the second
        // test uses its auth button to go straight to the verification screen.
        waitFor("verification prompt", () -> dialogText().contains("去认证"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        RTIdentityAuthenticationActivity a = open(home);

        // Submitting without a front photo is refused, and submitting with only the front asks for
        // the back next.
        tap(a, R.id.btn_bottom);
        waitForToast("请选择身份证正面照");
        // A photo the recognition cannot read.
        choose(a, R.id.iv_up, photo("blurred"));
        waitForToast("图像识别失败，请重新上传");
        // The number given here reappears on both licence pages below, so no mismatch warning is
        // raised in this test.
        choose(a, R.id.iv_up, photo("id-front", "side", "front", "name", "周强", "number", "310101198806060018"));
        waitForToast("图像识别成功");
        tap(a, R.id.btn_bottom);
        waitForToast("请选择身份证背面照");
        choose(a, R.id.iv_down, photo("id-back", "side", "back"));
        waitForToast("图像识别成功");
        tap(a, R.id.btn_bottom);
        waitForToast("提交成功");
        // A successful ID-card submit checks the licence tab (rb_right) and relabels the upload
        // heading.
        RadioButton licence = a.findViewById(R.id.rb_right);
        waitFor("licence tab", licence::isChecked);
        assertEquals("上传驾驶证", text(a, R.id.layout_tv1));

        choose(a, R.id.iv_up, photo("dl-main", "page", "main", "name", "周强", "number", "310101198806060018"));
        waitForToast("图像识别成功");
        choose(a, R.id.iv_down, photo("dl-second", "page", "second", "number", "310101198806060018"));
        waitForToast("图像识别成功");
        tap(a, R.id.btn_bottom);
        waitForToast("提交成功，正在为您急速审核");
        // The screen finishes itself after the licence submit, and the personal centre then shows
        // the verified status with the recognised name.
        waitFor("screen closed", a::isFinishing);

        tap(home, R.id.btn_personalcenter);
        RTPersonalCenterActivity me = next(home, RTPersonalCenterActivity.class);
        waitFor("verified", () -> "已认证".equals(text(me, R.id.tv7_3)));
        assertEquals("姓名：周强", text(me, R.id.tv7_2));
    }

    @Test
    public void aLicenceOfAnotherPersonWaitsForReview() throws IOException {
        // Logs in first and then enters through the no-argument enterTravel, unlike the first
        // test.
        login("starlink02", "pass2345");
        RTOrderHomeActivity home = enterTravel();
        waitFor("verification prompt", () -> dialogText().contains("去认证"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.auth));
        RTIdentityAuthenticationActivity a = next(home, RTIdentityAuthenticationActivity.class);
        choose(a, R.id.iv_up, photo("id-front2", "side", "front", "name", "李娜", "number", "310101199203040028"));
        waitForToast("图像识别成功");
        choose(a, R.id.iv_down, photo("id-back2", "side", "back"));
        waitForToast("图像识别成功");
        tap(a, R.id.btn_bottom);
        waitFor("licence tab", ((RadioButton) a.findViewById(R.id.rb_right))::isChecked);
        choose(a, R.id.iv_up, photo("dl-main2", "page", "main", "name", "王强", "number", "110101198001010011"));
        waitForToast("图像识别成功");
        // The licence's number differs from the ID card's: the app warns on the second page.
        choose(a, R.id.iv_down, photo("dl-second2", "page", "second", "number", "110101198001010011"));
        waitForToast("驾驶证和身份证号码不一致，提交后可能会导致身份审核失败。");
        // The mismatch warning does not block the submit: the tap still succeeds.
        tap(a, R.id.btn_bottom);
        waitForToast("提交成功，正在为您急速审核");

        tap(home, R.id.btn_personalcenter);
        RTPersonalCenterActivity me = next(home, RTPersonalCenterActivity.class);
        // Once in review, the status shows the in-review label and the verification row rl_7 is
        // disabled.
        waitFor("in review", () -> "认证中".equals(text(me, R.id.tv7_3)));
        assertTrue(!me.findViewById(R.id.rl_7).isEnabled());
    }
}
