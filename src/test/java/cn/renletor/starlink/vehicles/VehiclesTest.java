package cn.renletor.starlink.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AuthorizeOtherUsersActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Jobs of the Vehicles part: authorise another driver (4). */
public class VehiclesTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    private static String rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), out);
        return String.join("\n", out);
    }

    @Test
    public void authorisedDriversAreListedAndOneIsDeleted() {
        login("starlink01", "pass1234");
        Bundle extras = new Bundle();
        extras.putString("vin", "LSTAR00000000001");
        extras.putString("ownersId", "starlink01");
        AuthorizeOtherUsersActivity top = open(AuthorizeOtherUsersActivity.class, "authorize_other_users", extras);
        RecyclerView list = top.findViewById(R.id.listView_authorization_other_user);
        // H2003 lists the driver the owner authorised.
        waitFor("the drivers", () -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(rows(list), rows(list).contains("李娜  13800000002"));

        // Delete asks first; on OK H2002 removes the grant and the list reloads empty.
        list.getChildAt(0).findViewById(R.id.authorize_other_users_delete).performClick();
        waitFor("the confirm dialog", () -> dialog() != null);
        dialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("the emptied list", () -> list.getVisibility() == View.GONE);
        assertEquals(0, server.store.user("starlink01").list("authorized").size());
    }
}
