package cn.renletor.starlink.shell;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppTestBase;

import org.junit.Test;

/** The texts the screens look up by code come from the catalogue the app loads as it starts (57001/57002). */
public class MessageCatalogueTest extends AppTestBase {
    @Test
    public void removingAnAuthorisedDriverAsksWithTheCataloguesText() {
        // Mine -> vehicle settings -> the ES260 -> authorise other users.
        startAndLogIn("starlink08", "pass8901");
        press("relative_tab_mine");
        follow();
        press("relative_setting_car");
        follow();
        press("ES260");
        follow();
        waitFor("the car detail", () -> view("text_mv_cardetail_authorize").getVisibility() == android.view.View.VISIBLE);
        press("text_mv_cardetail_authorize");
        RecyclerView list = follow().findViewById(cn.renletor.starlink.R.id.listView_authorization_other_user);
        waitFor("the drivers", () -> list.getAdapter() != null && list.getChildCount() == 1);
        press("authorize_other_users_delete");
        assertTrue(dialogText(), dialogText().contains("删除后该被授权人将无法使用此车辆"));
    }
}
