/*
 * Lists customization history entries passed under "historyList" in formParams, newest setDate
 * first, each with a display date added under dispDate. onCreate turns every map into a FormItem
 * carrying all its fields and shows them through FormAdapter. A tap copies those fields plus a
 * freshly formatted date into a new map and sends it to the "gcustom-historydetail" form as
 * "historyDetail". onWindowFocusChanged stretches the list to its rows' height inside the scroll
 * view, then scrolls to the top.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ListViewToScrollView;
import cn.renletor.starlink.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * G-Linkカスタマイズ履歴一覧画面を表します。
 * 
 */
public class GCustomHistoryListActivity extends BaseFormActivity {

	private ListViewToScrollView listview = null;

	private String KEY_DISP_DATE = "dispDate";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null != savedInstanceState)
			return;

		setContentView(R.layout.form_g_custom_history_list_layout);

		listview = (ListViewToScrollView) findViewById(R.id.list_view);

		Intent i = getIntent();
		Bundle myBundle = i.getExtras();
		myBundle = myBundle.getBundle("formParams");
		ArrayList<Map<String, String>> myHistoryList = (ArrayList<Map<String, String>>) myBundle.getSerializable("historyList");
		// The passed-in list is sorted in place before dates are added and items built, so the
		// adapter shows the sorted order.
		sortHistoryList(myHistoryList);
		cangeDispList(myHistoryList);

		ArrayList<FormItem> liFormItem = new ArrayList<FormItem>();

		for (Map<String, String> my : myHistoryList) {
			// An entry whose reqContents is "02" gets both boolean flags false; a null reqContents
			// throws here.
			boolean canEdit = !my.get("reqContents").equals("02");
			FormItem fi = new FormItem(22, my.get("coustomizeId"),
					Utility.formatDateSpacePadding(my.get("setDate")),
					my.get("resultDateVal"), "",
					canEdit,
					canEdit);
			// The raw fields are repeated in the item's map so the tap handler can rebuild the
			// detail map from the adapter item alone.
			fi.map.put("setter", my.get("setter"));
			fi.map.put("setterVal", my.get("setterVal"));
			fi.map.put("setDate", my.get("setDate"));
			fi.map.put("reqContents", my.get("reqContents"));
			fi.map.put("reqContentsVal", my.get("reqContentsVal"));
			fi.map.put("lodId", my.get("lodId"));
			fi.map.put("resultDate", my.get("resultDate"));
			fi.map.put("resultDateVal", my.get("resultDateVal"));
			fi.map.put("coustomizeId", my.get("coustomizeId"));
			fi.map.put("detailMessage", my.get("detailMessage"));
			fi.map.put("detailFactor", my.get("detailFactor"));

			liFormItem.add(fi);
		}

		FormAdapter contentListAdapter = new FormAdapter(this, liFormItem);
		listview.setAdapter(contentListAdapter);
		listview.setScrollingCacheEnabled(false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		listview.setFooterDividersEnabled(false);

		listview.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ListView list = (ListView) parent;
				FormAdapter fa = (FormAdapter) list.getAdapter();
				FormItem fi = (FormItem) fa.getItem(position);

				// The detail map comes from the tapped FormItem's map, not from the original list
				// entry. dispDate is recomputed from setDate with the same formatter cangeDispList
				// uses.
				HashMap<String, String> myhistoryDetail = new HashMap<String, String>();
				myhistoryDetail.put("setter", (String) fi.map.get("setter"));
				myhistoryDetail.put("setterVal", (String) fi.map.get("setterVal"));
				myhistoryDetail.put("setDate", (String) fi.map.get("setDate"));
				myhistoryDetail.put("reqContents", (String) fi.map.get("reqContents"));
				myhistoryDetail.put("reqContentsVal", (String) fi.map.get("reqContentsVal"));
				myhistoryDetail.put("lodId", (String) fi.map.get("lodId"));
				myhistoryDetail.put("resultDate", (String) fi.map.get("resultDate"));
				myhistoryDetail.put("resultDateVal", (String) fi.map.get("resultDateVal"));
				myhistoryDetail.put("coustomizeId", (String) fi.map.get("coustomizeId"));
				myhistoryDetail.put("detailMessage", (String) fi.map.get("detailMessage"));
				myhistoryDetail.put("detailFactor", (String) fi.map.get("detailFactor"));
				myhistoryDetail.put(KEY_DISP_DATE, Utility.formatDateGLink((String) fi.map.get("setDate")));

				FormItem nextFormItem = new FormItem("gcustom-historydetail");

				// The detail screen reads this map back from its formParams under the same
				// "historyDetail" key.
				Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);
				bundle.putSerializable("historyDetail", myhistoryDetail);
				ActivityFactory.getInstance().gotoNextForm(GCustomHistoryListActivity.this, bundle);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		ListView lv = (ListView) findViewById(R.id.list_view);

		if (null == lv)
			return;

		// The height is the sum of the laid-out child rows, plus one pixel per row, plus 12. Three
		// 100-pixel rows give 300 + 3 + 12 = 315. Only rows currently present as children are
		// counted.
		if (hasFocus) {
			int height = 0;
			int c = lv.getChildCount();

			for (int i = 0; i < c; ++i) {
				View v = lv.getChildAt(i);
				height += v.getHeight();
			}

			height += c;
			height += 12;
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			lp.height = height;

			lv.requestLayout();

			ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
			// After resizing, the enclosing scroll view is reset to its top.
			sv.scrollTo(0, 0);
		}
	}

	/**
	 * The Date comparison is inverted, so a later setDate sorts before an earlier one and equal
	 * dates keep their order. A setDate that fails to parse yields null, and compareTo then
	 * throws.
	 */
	private void sortHistoryList(List<Map<String, String>> historyList) {

		Collections.sort(historyList, new Comparator<Map<String, String>>() {

			public int compare(Map<String, String> arg0,
							   Map<String, String> arg1) {
				Date date0 = getDatetime(arg0.get("setDate"));
				Date date1 = getDatetime(arg1.get("setDate"));

				if (date0.compareTo(date1) > 0)
					return -1;
				else if (date0.compareTo(date1) < 0)
					return 1;
				else
					return 0;
			}
		});
	}


	private Date getDatetime(String str) {
		// Expects a 14-digit yyyyMMddHHmmss string; on a parse failure it prints the trace and
		// returns null.
		SimpleDateFormat df   = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = df.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Stores the formatted setDate under dispDate in every map, overwriting any earlier value.
	 */
	private void cangeDispList(List<Map<String, String>> historyList) {
		for(Map<String, String> tmp:historyList){
			tmp.put(KEY_DISP_DATE, Utility.formatDateGLink(tmp.get("setDate")));
		}
	}
	
}
