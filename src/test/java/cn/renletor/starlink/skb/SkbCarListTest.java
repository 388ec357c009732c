package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;

import org.junit.Test;

/** Job 2: the car list (0301) from the home's tile, and a car's details (0303). */
public class SkbCarListTest extends SkbTestBase {

    @Test
    public void ownCarOpensItsDetails() {
        homeOf("starlink01", "pass1234", "沪A12345");
        press("vehicleList");
        LinearLayout mine = follow().findViewById(R.id.MyCarList);
        waitFor("the own car", () -> mine.getChildCount() == 1);
        View row = mine.getChildAt(0);
        assertEquals("沪A12345", ((TextView) row.findViewById(R.id.CarNumber)).getText().toString());
        assertEquals("ES300h", ((TextView) row.findViewById(R.id.CarModel)).getText().toString());
        assertEquals("空闲", ((TextView) row.findViewById(R.id.CarState)).getText().toString());
        assertEquals(View.GONE, view("FamilyCar").getVisibility());

        press("VehicleBG");
        Bundle params = follow().getIntent().getBundleExtra("formParams");
        assertEquals("LSTAR00000000001", params.getString("VIN"));
        assertEquals("沪A12345", params.getString("carNumber"));
        assertEquals(1, params.getInt("Relation"));
        TextView plate = (TextView) view("VehicleNumber");
        waitFor("the car's details", () -> plate.getText().toString().contains("沪A12345"));
    }
}
