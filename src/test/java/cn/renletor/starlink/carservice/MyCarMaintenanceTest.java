package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.FreeMaintenanceActivity;
import cn.renletor.starlink.activity.MessageActivity;
import cn.renletor.starlink.activity.MessageContentActivity;
import cn.renletor.starlink.activity.MyCarInfoTopActivity;
import cn.renletor.starlink.activity.PureActivity;
import cn.renletor.starlink.legacy.GBookTopPath;

import org.junit.Test;

/** My car's maintenance screen (MyCarInfoTopActivity), whose tile is on the legacy menu. */
public class MyCarMaintenanceTest extends GBookTopPath {

    /** My car's free maintenance plan (230011) from the launcher by starlink23's legacy menu (车况 → G-BOOK →
     *  健康诊断报告 → 首页 → its My car tile) lists its services; the chosen one opens its picture. */
    @Test
    public void freeMaintenancePlanOpensAServicePicture() {
        legacyMenu();
        tapRow("GridViewMenu", 2); // the My car tile (lx_menu_icon_mycarinfo)
        MyCarInfoTopActivity top = (MyCarInfoTopActivity) follow();
        android.view.ViewGroup wheel = top.findViewById(R.id.rootview);
        waitFor("the plan", () -> wheel.getChildCount() > 0);
        press("text_sub");
        FreeMaintenanceActivity picture = (FreeMaintenanceActivity) follow();
        assertEquals(server.base() + "/img/free1.png", picture.getIntent().getBundleExtra("formParams").getString("URL"));
    }

    /** The legacy menu's 消息 tile lists starlink23's messages (20001) and a message opens its page; back from the list
     *  (a harmless detour) leads to the 纯正 tile, whose page (22001) offers the Tmall store (22101) as a web link. */
    @Test
    public void messageAndPureTilesOpenTheirScreens() {
        Activity menu = legacyMenu();
        tapRow("GridViewMenu", 0); // the message tile (lx_menu_icon_message)
        MessageActivity messages = (MessageActivity) follow();
        android.widget.ListView list = messages.findViewById(R.id.meaaige_activity_listview);
        waitFor("the messages", () -> list.getCount() == 3); // two messages and the load-more footer
        tapRow("meaaige_activity_listview", 0);
        assertEquals("秋季爱车养护周：到店检测免费", ((TextView) list.getChildAt(0).findViewById(R.id.form_item_message_title)).getText().toString());
        MessageContentActivity page = (MessageContentActivity) follow();
        assertEquals(server.base() + "/web/message?no=20240805100000001",
                shadowOf((WebView) page.findViewById(R.id.message_content_web)).getLastLoadedUrl());
        screen = messages;
        press("message_images_back");
        assertTrue(messages.isFinishing());

        screen = menu;
        tapRow("GridViewMenu", 1); // the pure tile (lx_menu_icon_pure)
        PureActivity pure = (PureActivity) follow();
        assertEquals(server.base() + "/web/22001", shadowOf((WebView) pure.findViewById(R.id.pure_webview)).getLastLoadedUrl());
        press("button_pure_tianmao");
        Intent tmall = shadowOf(pure).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tmall.getAction());
        assertEquals(server.base() + "/web/22101", tmall.getDataString());
    }
}
