package cn.renletor.starlink.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SpotMapActivity;
import cn.renletor.starlink.search.SpotSearchResult;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;

/** The spot map (ActivityFactory action "spot"). */
public class SpotMapTest extends AppTestBase {

    /** The map opens with its search box; with no result yet the spot list and paging stay hidden. */
    @Test
    public void spotMapOpensWithoutResults() {
        login("starlink01", "pass1234");
        SpotMapActivity map = open(SpotMapActivity.class, "spot", null);
        assertFalse(map.isFinishing());
        assertTrue(map.findViewById(R.id.MapViewTop) instanceof MapView);
        assertEquals(View.VISIBLE, map.findViewById(R.id.EditTextSearch).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.ButtonSpotList).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.ImageButtonNext).getVisibility());
    }

    /** A result kept from an earlier visit is drawn again: the spot list and paging show. */
    @Test
    public void keptResultIsShownAgain() throws Exception {
        login("starlink01", "pass1234");
        SpotSearchResult kept = new SpotSearchResult();
        kept.add(0, "{\"responseData\":{\"results\":[{\"titleNoFormatting\":\"东方明珠\",\"lat\":\"31.2397\",\"lng\":\"121.4998\"}]}}");
        AppMain.setSpotList(kept);
        try {
            SpotMapActivity map = open(SpotMapActivity.class, "spot", null);
            assertEquals(View.VISIBLE, map.findViewById(R.id.ButtonSpotList).getVisibility());
            assertEquals(View.VISIBLE, map.findViewById(R.id.ImageButtonNext).getVisibility());
        } finally {
            AppMain.setSpotList(null);
        }
    }
}
