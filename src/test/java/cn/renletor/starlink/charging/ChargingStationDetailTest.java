package cn.renletor.starlink.charging;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ChargingStationDetailActivity;
import cn.renletor.starlink.util.NavigationBean;
import cn.renletor.starlink.util.SearchStationData;

import com.google.gson.Gson;

import org.junit.Test;

/** Job 2: a station's details, connectors and tariff (E8011). */
public class ChargingStationDetailTest extends AppTestBase {

    private ChargingStationDetailActivity open(String id) {
        Bundle b = new Bundle();
        b.putSerializable("stationInfo", new Gson().fromJson("{\"stationId\":\"" + id + "\",\"dcFree\":\"1\",\"dcTotal\":\"2\","
                + "\"acFree\":\"0\",\"acTotal\":\"1\",\"busineHours\":\"24h\"}", SearchStationData.Data.StationInfos.class));
        b.putSerializable("navigation_info", new NavigationBean());
        return open(ChargingStationDetailActivity.class, "charging_station_detail", b);
    }

    @Test
    public void detailShowsTheStationAsked() {
        login("starlink01", "pass1234");
        ChargingStationDetailActivity a = open("ST001");
        TextView name = a.findViewById(R.id.tv_store_name);
        waitFor("the station name", () -> "望京充电站".contentEquals(name.getText()));
        ChargingStationDetailActivity b = open("ST002");
        TextView address = b.findViewById(R.id.tv_address);
        waitFor("the other station", () -> address.getText().toString().startsWith("北京市朝阳区建国门"));
        assertEquals("国贸充电站", ((TextView) b.findViewById(R.id.tv_store_name)).getText().toString());
    }
}
