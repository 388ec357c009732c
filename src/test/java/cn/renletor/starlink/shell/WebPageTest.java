package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CommonWebActivity;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.CommonWebGLinkActivity;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.legacy.GBookTopPath;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Configured web pages load the directory's URL for their form id, the member's fields filled in. */
public class WebPageTest extends GBookTopPath {
    /** The operator contract from the legacy G-BOOK top's account (after its login check), customer settings. */
    @Test
    public void contractPageCarriesTheMembersCar() {
        server.store.user("starlink21").set("OPS_USE", "0"); // the operator row shows for OPS_USE 0 until OPS_EXP_DATE
        gbookTop("starlink21", "pass2121");
        press("gbook_account");
        passLoginCheck("starlink21", "pass2121");
        press("customer_operator");
        WebView page = follow().findViewById(R.id.formWebView);
        assertEquals(server.base() + "/web/29001?ownersid=starlink21&framedivision=ZWA10&frameno=1000021",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void gLinkPageOpensByItsAction() {
        login("starlink03", "pass3456");
        CommonWebGLinkActivity web = open(CommonWebGLinkActivity.class, "drive-plan", null);
        assertEquals(server.base() + "/web/05001", shadowOf((WebView) web.findViewById(R.id.formWebView)).getLastLoadedUrl());
    }

    @Test
    public void formWithoutDirectoryPageCloses() {
        login("starlink01", "pass1234");
        // A screen that finishes in onCreate gets no further lifecycle calls.
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("no-such-page"));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent(app, CommonWebActivity.class).putExtra("formParams", params)).create().get();
        assertTrue(web.isFinishing());
    }
}
