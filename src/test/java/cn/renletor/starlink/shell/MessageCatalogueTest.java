package cn.renletor.starlink.shell;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AuthorizeOtherUsersActivity;

import org.junit.Test;

/** The texts the screens look up by code come from the catalogue the app loads as it starts (57001/57002). */
public class MessageCatalogueTest extends AppTestBase {
    @Test
    public void removingAnAuthorisedDriverAsksWithTheCataloguesText() {
        startAndLogIn("starlink08", "pass8901");
        Bundle car = new Bundle();
        car.putString("vin", "LSTAR00000000008");
        car.putString("ownersId", "starlink08");
        AuthorizeOtherUsersActivity top = open(AuthorizeOtherUsersActivity.class, "authorize_other_users", car);
        RecyclerView list = top.findViewById(R.id.listView_authorization_other_user);
        waitFor("the drivers", () -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.authorize_other_users_delete).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("删除后该被授权人将无法使用此车辆"));
    }
}
