/*
 * Lists nearby dealer shops ordered by distance and opens a shop's information form on tap.
 * onCreate reads the "shop-list" entries, sorts them by their numeric "distance" in metres, then
 * replaces each distance with display text such as "850m" or "1.2km". The sort has to come first,
 * because the replaced values are no longer plain numbers. Tapping a row passes that row's map on
 * as "select-shop".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DlrSearchNearListActivity extends BaseFormActivity {

	private String KEY_PREV = "prev";
	public String KEY_DISTANCE = "distance";
	public String KEY_DEALER_NAME = "dealer_name";
	private ImageView image_back;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// List setup runs only on a fresh start, not after recreation from saved state.
		if (savedInstanceState != null) {
			return;
		}

		setContentView(R.layout.form_list_glinl_normal_layout);

		ListView listView = (ListView) findViewById(R.id.list_view);
		image_back = (ImageView) findViewById(R.id.list_images_back);

		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bundle i = getIntent().getExtras();
		Bundle allShopMap = i.getBundle("formParams");
		ArrayList<Map<String, String>> listArray = (ArrayList<Map<String, String>>) allShopMap
				.getSerializable("shop-list");

		// Must run before setPrevList, which overwrites the numeric "distance" values the
		// comparator parses.
		sortShopList(listArray);

		setPrevList(listArray);

		// Binds each row's "dealer_name" and formatted "distance" to the row's two text views.
		SimpleAdapter adapter = new SimpleAdapter(this, listArray,
				R.layout.form_list_row8_layout, new String[] { KEY_DEALER_NAME,
						KEY_DISTANCE }, new int[] { R.id.row_textview1,
						R.id.row_textview_number });

		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ListView lV = (ListView) parent;
				// The row's map, with its formatted distance, is passed on with type "1" to the
				// shop information form.
				HashMap<String, String> map = (HashMap<String, String>) lV
						.getItemAtPosition(position);
				
				FormItem f = new FormItem("der-search-shopinfo");

				Bundle fParams = ActivityFactory.getInstance().prepareNextFormParams(f);
				fParams.putSerializable("select-shop", map);
				fParams.putString("type", "1");
				ActivityFactory.getInstance().gotoNextFormTop(
						DlrSearchNearListActivity.this, fParams, false);

			}
		});

	}

	private void sortShopList(List<Map<String, String>> list) {
		// Orders by distance in metres, ascending; Collections.sort is stable, so equal distances
		// keep their original order.
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> prev,
					Map<String, String> post) {
				int prevInt = Integer.valueOf(prev.get("distance"));
				int postInt = Integer.valueOf(post.get("distance"));

				if (prevInt < postInt) {
					return -1;
				} else if (prevInt > postInt) {
					return 1;
				} else {
					return 0;
				}
			}
		});
	}

	private void setPrevList(List<Map<String, String>> list) {

		for (Map<String, String> item : list) {
			// Under 1000 m the metres are shown as is, e.g. 850 gives "850m"; otherwise whole
			// kilometres plus one truncated decimal, e.g. 1999 gives 1 and (999 / 100) = 9, so
			// "1.9km".
			int index = Integer.valueOf(item.get("distance"));
			int dis = index / 1000;
			String indexString;

			if (dis == 0) {
				indexString = Integer.toString(index) + "m";
			} else {
				// tenths of a kilometre
				String indexNum = Integer.toString((index % 1000) / 100);
				indexString = Integer.toString(dis) + "." + indexNum + "km";
			}
			item.put(KEY_DISTANCE, indexString);
		}
	}
}
