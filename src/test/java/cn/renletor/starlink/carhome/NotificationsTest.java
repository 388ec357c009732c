/*
 * Seeds the test user's notice and OTA lists, opens a message category from the home's more menu,
 * and checks reading, deleting and the OTA booking link. The store's lists are live: tests keep
 * references to them and wait for the app's requests to change entries in place. openCategory must
 * tap through the list's two-step guide before any row can be pressed. Tests that follow a link
 * consume the started intent with next, so that a later check for no further activity starts from
 * an empty queue.
 */
package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.multiplevehicles.InformationNoticationNewActivity;
import cn.renletor.starlink.multiplevehicles.MvNoticeTopActivity;
import cn.renletor.starlink.multiplevehicles.OtaUpdateActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The message centre (H3008/H3002/H3003/H3004 and the push JSON API) and the OTA booking page it leads to. */
public class NotificationsTest extends CarHomeTestBase {

    /**
     * Appends an unread notice to the user's store. The list keeps insertion order, so the first
     * call made in a test becomes index 0.
     */
    private static void notice(String id, String content, String datetime) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("ID", id);
        m.put("CONTENT", content);
        m.put("DATETIME", datetime);
        m.put("READ", "0");
        user("starlink01").list("notice").add(m);
    }

    /** Home, more, 系统消息, then the category: on this first open the list's two-step guide shows and is tapped away. */
    private InformationNoticationNewActivity openCategory(String title) {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        press(home, "img_controlcar_more");
        press(home, "text_control_pop_info");
        MvNoticeTopActivity top = (MvNoticeTopActivity) follow(home);
        waitFor(title, () -> texts(top).contains(title));
        press(top, title);
        InformationNoticationNewActivity list = (InformationNoticationNewActivity) follow(top);
        android.view.ViewGroup content = list.findViewById(android.R.id.content);
        // Each guide step is an overlay added as the last child of the content view. It is
        // dismissed by a down and an up at (1,1), and idle runs what the tap queued before the
        // next step is awaited.
        for (int step = 0; step < 2; step++) {
            waitPolling("guide step " + (step + 1), () -> content.getChildCount() > 1);
            android.view.View mask = content.getChildAt(content.getChildCount() - 1);
            // The obtain arguments are down time 0, event time 0, the action, x 1, y 1 and meta
            // state 0.
            mask.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            mask.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            idle();
        }
        return list;
    }

    @Test
    public void carNoticesAreReadAndDeleted() {
        notice("N1", "远程锁车已执行完成。", "20240901080000");
        notice("N2", "远程开空调已执行完成。", "20240902080000");
        InformationNoticationNewActivity list = openCategory("车辆消息");
        waitFor("notices", () -> texts(list).contains("远程锁车已执行完成。") && texts(list).contains("远程开空调已执行完成。"));
        // N2 was added second, so it sits at index 1, and pressing its row is expected to set its
        // READ to "1".
        press(list, "远程开空调已执行完成。");
        List<Map<String, String>> n = user("starlink01").list("notice");
        waitFor("read", () -> "1".equals(n.get(1).get("READ")));
        // Deleting the open notice asks for confirmation; once the dialog is closed, the store
        // should hold one entry.
        tap(list.findViewById(R.id.text_noticemsg_delete));
        waitForDialog("确定删除这条消息吗");
        closeDialog();
        waitFor("deleted", () -> n.size() == 1);
    }

    @Test
    public void deletingWithNothingSelectedShowsTheAppsMessage() {
        notice("N1", "远程锁车已执行完成。", "20240901080000");
        InformationNoticationNewActivity list = openCategory("车辆消息");
        waitFor("notices", () -> texts(list).contains("远程锁车已执行完成。"));
        // mulDeleteClick is called directly with a null view, and idle lets the list switch over
        // before the delete is tapped with no row chosen.
        list.mulDeleteClick(null);
        idle();
        tap(list, R.id.text_infornotice_delete);
        waitForDialog("请选择要删除的消息");
        // The refused delete leaves the single notice in the store.
        assertEquals(1, user("starlink01").list("notice").size());
    }

    @Test
    public void theOtaNoticeLeadsToTheBookingPage() {
        InformationNoticationNewActivity list = openCategory("车辆升级消息");
        waitFor("OTA notice", () -> texts(list).contains("点击预约车辆升级"));
        // The TextView is found by the whole line of text that holds the link phrase. Its first
        // ClickableSpan is then run directly, without placing a tap on the span.
        TextView content = (TextView) view(list, texts(list).lines().filter(t -> t.contains("点击预约车辆升级")).findFirst().get());
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        assertTrue(spans.length > 0);
        spans[0].onClick(content);
        waitForNext(list);
        OtaUpdateActivity ota = next(list, OtaUpdateActivity.class);
        // The reservation id passed on is expected to come from the first entry of the user's ota
        // list.
        assertEquals("R20240801", ota.getIntent().getStringExtra("reservationID"));
        // The booking page (OTA01) opens for this reservation and car.
        String url = shadowOf((android.webkit.WebView) ota.findViewById(R.id.web_ota)).getLastLoadedUrl();
        // The URL is matched only up to carNumber=, so any car number is accepted.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/OTA01?reservationID=R20240801&OTAType=1&carNumber="));
        // Opening the link also marks that OTA notice as read in the store.
        assertEquals("1", user("starlink01").list("ota").get(0).get("READ"));
    }

    /** After a read OTA notice's link has opened the booking page, marking another notice read opens nothing more. */
    @Test
    public void markingANoticeReadAfterAReadNoticesLinkOpensNothing() {
        List<Map<String, String>> ota = user("starlink01").list("ota");
        // The first OTA entry starts out read. Its copy gets new notice and reservation ids, a new
        // time and text, and an unread flag, and it becomes the second entry.
        ota.get(0).put("READ", "1");
        Map<String, String> done = new LinkedHashMap<>(ota.get(0));
        done.put("NOTICE_ID", "P20240901");
        done.put("RESERVATION_ID", "R20240901");
        done.put("DATETIME", "20240901100000");
        done.put("READ", "0");
        done.put("CONTENT", "您的车辆软件升级已完成。");
        ota.add(done);
        InformationNoticationNewActivity list = openCategory("车辆升级消息");
        waitFor("OTA notices", () -> texts(list).contains("点击预约车辆升级") && texts(list).contains("您的车辆软件升级已完成。"));
        TextView content = (TextView) view(list, texts(list).lines().filter(t -> t.contains("点击预约车辆升级")).findFirst().get());
        ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class)[0].onClick(content);
        waitForNext(list);
        // next consumes the booking page's intent, so the queue is empty before the second notice
        // is pressed.
        next(list, OtaUpdateActivity.class);
        press(list, "您的车辆软件升级已完成。");
        waitFor("read", () -> "1".equals(done.get("READ")));
        // settle gives any delayed start two seconds to happen before the queue is checked.
        settle(2000);
        assertNull(shadowOf(list).peekNextStartedActivity());
    }
}
