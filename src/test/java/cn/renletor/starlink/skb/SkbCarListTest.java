package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbCarDetailsActivity;
import cn.renletor.starlink.activity.SkbCarListActivity;
import cn.renletor.starlink.activity.SkbHomeActivity;

import org.junit.Test;

/** Job 2: the car list (0301) and a car's details (0303). */
public class SkbCarListTest extends SkbTestBase {

    private void ownCarOpensDetails(String id, String pw, String vin, String plate, String model) {
        SkbHomeActivity home = homeOf(id, pw, vin, plate);
        tap(home, R.id.vehicleList);
        SkbCarListActivity list = next(home, SkbCarListActivity.class);
        LinearLayout mine = list.findViewById(R.id.MyCarList);
        waitFor("the own car", () -> mine.getChildCount() == 1);
        View row = mine.getChildAt(0);
        assertEquals(plate, ((TextView) row.findViewById(R.id.CarNumber)).getText().toString());
        assertEquals(model, ((TextView) row.findViewById(R.id.CarModel)).getText().toString());
        assertEquals("空闲", ((TextView) row.findViewById(R.id.CarState)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.FamilyCar).getVisibility());

        tap(row.findViewById(R.id.VehicleBG));
        waitFor("the car's details", () -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        SkbCarDetailsActivity details = next(list, SkbCarDetailsActivity.class);
        Bundle params = details.getIntent().getBundleExtra("formParams");
        assertEquals(vin, params.getString("VIN"));
        assertEquals(plate, params.getString("carNumber"));
        assertEquals(1, params.getInt("Relation"));
    }

    @Test
    public void ownCarOpensItsDetails() {
        ownCarOpensDetails("starlink01", "pass1234", "LSTAR00000000001", "沪A12345", "ES300h");
    }

    @Test
    public void anotherOwnersCar() {
        ownCarOpensDetails("starlink03", "pass3456", "LSTAR00000000003", "京B54321", "NX350h");
    }
}
