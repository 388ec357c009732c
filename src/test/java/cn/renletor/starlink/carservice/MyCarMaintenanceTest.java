package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.FreeMaintenanceActivity;
import cn.renletor.starlink.activity.MyCarInfoTopActivity;
import cn.renletor.starlink.legacy.GBookTopPath;

import org.junit.Test;

/** Job 5: My car's maintenance screen (MyCarInfoTopActivity), whose tile is on the legacy menu. */
public class MyCarMaintenanceTest extends GBookTopPath {

    /** Job 5: My car's free maintenance plan (230011) from the launcher by starlink23's legacy menu (车况 → G-BOOK →
     *  健康诊断报告 → 首页 → its My car tile) lists its services; the chosen one opens its picture. */
    @Test
    public void freeMaintenancePlanOpensAServicePicture() {
        gbookTop("starlink23", "pass2323");
        press("card_gbook_health");
        follow();
        press("linear_tab_menu");
        follow();
        tapRow("GridViewMenu", 2); // the My car tile (lx_menu_icon_mycarinfo)
        MyCarInfoTopActivity top = (MyCarInfoTopActivity) follow();
        android.view.ViewGroup wheel = top.findViewById(R.id.rootview);
        waitFor("the plan", () -> wheel.getChildCount() > 0);
        press("text_sub");
        FreeMaintenanceActivity picture = (FreeMaintenanceActivity) follow();
        assertEquals(server.base() + "/img/free1.png", picture.getIntent().getBundleExtra("formParams").getString("URL"));
    }
}
