package cn.renletor.starlink.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.renletor.starlink.AppTestBase;

/**
 * Base of the legacy G-BOOK tests that go the user's way: from the launcher to a G-BOOK top by the
 * 车况 tab and its G-BOOK tab (starlink21's car opens the legacy top, identity-3 starlink22 the new one).
 */
public abstract class GBookTopPath extends AppTestBase {
    static {
        // The tops' pull-to-refresh header re-posts its scroll checker while the clock stands still: let time pass.
        Thread clock = new Thread(() -> {
            while (true) android.os.SystemClock.sleep(16);
        });
        clock.setDaemon(true);
        clock.start();
    }

    /** Logs in from the launcher and opens the G-BOOK top by the tabs; its car information is stored for the next visit. */
    protected Activity gbookTop(String id, String password) {
        startAndLogIn(id, password);
        press("relative_tab_carlife");
        follow();
        press("g_book_layout");
        return follow();
    }

    /** From the launcher to the legacy menu: starlink23's G-BOOK top, its health report, that screen's 首页 tab. */
    protected Activity legacyMenu() {
        gbookTop("starlink23", "pass2323");
        press("card_gbook_health");
        follow();
        press("linear_tab_menu");
        return follow();
    }

    /** The G-BOOK top opened again by the tabs, now showing the stored car information. */
    protected Activity gbookTopAgain() {
        press("relative_tab_carlife");
        follow();
        press("g_book_layout");
        return follow();
    }

    /** Taps the row at this position of the shown list with this id name, as a finger on the row does. */
    protected void tapRow(String listIdName, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(listIdName);
        android.view.View root = list.getRootView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        org.junit.Assert.assertTrue("no row " + position + " shown in " + listIdName, row != null && row.isShown() && row.getHeight() > 0);
        pastTapGuard();
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        settle(1000);
    }

    /** Passes the login check a protected screen asks for, when it asks. */
    protected void passLoginCheck(String id, String password) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().endsWith("LoginCheckActivity")) return;
        follow();
        type("EditTextPin", id);
        type("EditTextPassword", password);
        press("ButtonLogin");
        follow();
    }
}
