package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CommonWebActivity;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.CommonWebGLinkActivity;
import cn.renletor.starlink.form.FormItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: configured web pages load the directory's URL for their form id, the member's fields filled in. */
public class WebPageTest extends AppTestBase {
    @Test
    public void contractPageCarriesTheMembersCar() {
        login("starlink01", "pass1234");
        CommonWebActivity web = open(CommonWebActivity.class, "contract_info", null);
        WebView page = web.findViewById(R.id.formWebView);
        assertEquals(server.base() + "/web/29001?ownersid=starlink01&framedivision=AXZH11&frameno=1000001",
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
