/*
 * Drives the phone-key car list from the home's vehicleList tile. The owner's own car shows as one
 * row with plate, model and state, and tapping it opens the details screen with the car's VIN,
 * plate and Relation 1 in formParams. A second test first makes the owner family of a friend, then
 * checks that the friend's two cars list under the family section and that each opens its details
 * with Relation 2 and its own plate.
 */
package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbCarDetailsActivity;
import cn.renletor.starlink.activity.SkbChatDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The car list (0301) from the home's tile, and a car's details (0303). */
public class SkbCarListTest extends SkbTestBase {

    @Test
    public void ownCarOpensItsDetails() {
        homeOf("starlink01", "pass1234", "沪A12345");
        press("vehicleList");
        LinearLayout mine = follow().findViewById(R.id.MyCarList);
        // Rows arrive only after the list reply is handled, so the count is polled rather than
        // read at once.
        waitFor("the own car", () -> mine.getChildCount() == 1);
        View row = mine.getChildAt(0);
        assertEquals("沪A12345", ((TextView) row.findViewById(R.id.CarNumber)).getText().toString());
        assertEquals("ES300h", ((TextView) row.findViewById(R.id.CarModel)).getText().toString());
        assertEquals("空闲", ((TextView) row.findViewById(R.id.CarState)).getText().toString());
        assertEquals(View.GONE, view("FamilyCar").getVisibility());
        // The reply's key ids and tokens stay out of the device log.
        String authId = java.util.Base64.getEncoder().encodeToString("AUTH-LSTAR00000000001".getBytes());
        // Every captured log line is scanned, and a failure prints the offending message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(authId));

        press("VehicleBG");
        // The details screen gets its car through the formParams bundle of its start intent, which
        // is read here before the screen's own reply fills in the plate.
        Bundle params = follow().getIntent().getBundleExtra("formParams");
        assertEquals("LSTAR00000000001", params.getString("VIN"));
        assertEquals("沪A12345", params.getString("carNumber"));
        // The own-car row passes Relation 1; the family rows checked below pass 2.
        assertEquals(1, params.getInt("Relation"));
        TextView plate = (TextView) view("VehicleNumber");
        waitFor("the car's details", () -> plate.getText().toString().contains("沪A12345"));
    }

    /** A friend who makes the user family (0204) shows him her cars under 家人车辆; each opens its details (0303). */
    @Test
    public void familyCarsOpenTheirDetails() {
        befriend("starlink01", "pass1234", "沪A12345", "starlink08", "pass8901", "沪E11223", "13800000008");
        homeOf("starlink08", "pass8901", "沪E11223");
        press("FriendList");
        follow();
        press("ChatBg");
        SkbChatDetailsActivity friend = (SkbChatDetailsActivity) follow();
        // mChatDetails is set once the details reply is handled, and the family button is pressed
        // only after that.
        waitFor("the friend's details", () -> friend.mChatDetails != null);
        // The family switch asks first; called off, nothing changes.
        press("MyFamilyButtonRL");
        press("取消");
        assertFalse(friend.mMyFriendButtonClick);
        press("MyFamilyButtonRL");
        press("确认");
        waitFor("made family", () -> friend.friendState == -1);

        // The owner starts again from the launcher, so the list below is fetched fresh and carries
        // the new family relation.
        homeOf("starlink01", "pass1234", "沪A12345");
        press("vehicleList");
        Activity list = follow();
        LinearLayout family = list.findViewById(R.id.FamilyCarList);
        waitFor("the family cars", () -> family.getChildCount() == 2);
        assertEquals(View.VISIBLE, view("FamilyCar").getVisibility());
        // Rows are checked by index, so the list order must match this array.
        String[] plates = {"沪E11223", "沪E44556"};
        for (int i = 0; i < plates.length; i++) {
            String plate = plates[i];
            // Each pass points screen back at the list, because follow in the previous pass moved
            // it to the details screen.
            screen = list;
            View row = family.getChildAt(i);
            assertEquals(plate, ((TextView) row.findViewById(R.id.CarNumber)).getText().toString());
            assertEquals("车主：周强", ((TextView) row.findViewById(R.id.CarOwner)).getText().toString());
            // tap clears the app's double-click guard before clicking, so each row's tap counts
            // even right after the previous one.
            tap(row.findViewById(R.id.VehicleBG));
            // The details open once 0303 answers (the home's earlier starts are still on record).
            waitFor("the details", () -> shadowOf(list).peekNextStartedActivity() != null
                    && shadowOf(list).peekNextStartedActivity().getComponent().getClassName().equals(SkbCarDetailsActivity.class.getName()));
            // Family cars reach the details screen with Relation 2.
            assertEquals(2, follow().getIntent().getBundleExtra("formParams").getInt("Relation"));
            TextView shown = (TextView) view("VehicleNumber");
            waitFor("the car's details", () -> shown.getText().toString().contains(plate));
        }
    }
}
