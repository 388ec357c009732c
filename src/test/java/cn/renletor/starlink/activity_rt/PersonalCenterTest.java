/*
 * Drives the personal centre, the emergency contact form, the FAQ list and an agreement page
 * through Robolectric with the helpers of RentalTestBase. openCentre opens the centre from the
 * order home; the tests wait for the profile to load before relying on its fields. The contact
 * test submits bad and then good input, checks that the stored access token is unchanged, then
 * reopens the form to find the saved contact filled in. The FAQ test pages the list with synthetic
 * drags, using pullUp.
 */
package cn.renletor.starlink.activity_rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.order.AgreementActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTEmergencyContactActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTFAQActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTPersonalCenterActivity;

import org.junit.Test;

/** The personal centre, the emergency contact (change-emergency-requests), the FAQ (wuuli/qas). */
public class PersonalCenterTest extends RentalTestBase {

    /**
     * Returns without waiting, so callers wait for the profile fields they need.
     */
    private RTPersonalCenterActivity openCentre(RTOrderHomeActivity home) {
        tap(home, R.id.btn_personalcenter);
        return next(home, RTPersonalCenterActivity.class);
    }

    /**
     * Sets both fields and submits without waiting; callers wait for the resulting toast.
     */
    private static void submit(RTEmergencyContactActivity ec, String name, String mobile) {
        ((EditText) ec.findViewById(R.id.et_name)).setText(name);
        ((EditText) ec.findViewById(R.id.et_num)).setText(mobile);
        tap(ec, R.id.btn_bottom);
    }

    @Test
    public void ownerSetsTheEmergencyContact() {
        RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
        RTPersonalCenterActivity me = openCentre(home);
        // The profile loads asynchronously; the name is read only after the verified status has
        // appeared.
        waitFor("verified", () -> "已认证".equals(text(me, R.id.tv7_3)));
        assertEquals("姓名：张伟", text(me, R.id.tv7_2));

        tap(me, R.id.rl_5);
        RTEmergencyContactActivity ec = next(me, RTEmergencyContactActivity.class);
        // Both fields empty is refused with a single prompt.
        submit(ec, "", "");
        waitForToast("请填写姓名或手机号");
        // Each request carries the stored token, so none is turned away and no new sign-in is needed.
        String token = cn.renletor.starlink.activity_rt.utils.SpUtils.getString(app, "accessToken");
        submit(ec, "张强", "1380000");
        // A seven-digit number is rejected; the eleven-digit one below is accepted.
        waitForToast("紧急联系人手机号格式不正确");
        submit(ec, "张强", "13912345678");
        waitForToast("提交成功");
        assertTrue(ec.isFinishing());
        assertEquals(token, cn.renletor.starlink.activity_rt.utils.SpUtils.getString(app, "accessToken"));

        // The centre keeps the contact the profile now returns, and the screen shows it next time.
        RTPersonalCenterActivity again = openCentre(home);
        waitFor("verified", () -> "已认证".equals(text(again, R.id.tv7_3)));
        tap(again, R.id.rl_5);
        RTEmergencyContactActivity shown = next(again, RTEmergencyContactActivity.class);
        assertEquals("张强", text(shown, R.id.et_name));
        assertEquals("13912345678", text(shown, R.id.et_num));
        // A saved contact can be replaced with new values.
        submit(shown, "李梅", "13600000000");
        waitForToast("提交成功");
    }

    @Test
    public void faqPagesOnAndTheAgreementsOpen() {
        RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
        RTPersonalCenterActivity me = openCentre(home);
        tap(me, R.id.rl_6);
        RTFAQActivity faq = next(me, RTFAQActivity.class);
        RecyclerView rv = faq.findViewById(R.id.qas_rv);
        // The first page holds ten questions.
        waitFor("first page", () -> rv.getAdapter().getItemCount() == 10);
        RentCarTest.layout(faq.getWindow().getDecorView());
        assertTrue(texts(rv).startsWith("1.如何预约租车？"));

        pullUp(faq.findViewById(R.id.refreshLayout));
        // One more pull loads a second page of a single question, for 11 in all.
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 11);
        RentCarTest.layout(faq.getWindow().getDecorView());
        // A third pull finds nothing more: a toast, and the count stays at 11.
        pullUp(faq.findViewById(R.id.refreshLayout));
        waitForToast("没有更多内容");
        assertEquals(11, rv.getAdapter().getItemCount());

        // The centre activity is still reachable and is tapped directly, while the FAQ screen is
        // open.
        tap(me, R.id.rl_9);
        AgreementActivity privacy = next(me, AgreementActivity.class);
        assertEquals("《隐私协议》", text(privacy, R.id.common_tv_tool_bar_title));
        assertTrue(text(privacy, R.id.agreement_content).startsWith("我们仅为办理租车收集"));
    }

    /** A finger pulling the list up past its end. */
    private static void pullUp(View v) {
        // Every event shares the down time t; the finger moves up from y 800 to 500 to 200 in
        // 300-pixel steps, 50 ms apart, then lifts, and idle runs the work the drag posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));
        idle();
    }
}
