/*
 * Lists nine region names from string resources. Tapping one opens the "dlrsearch-place" form with
 * the row index under "position". That index is the only region data passed on, so it is tied to
 * the order in getAreaStr.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

import java.util.ArrayList;

/**
 * 选择各个地区
 *
 */
public class DlrSearchAreaActivity extends BaseFormActivity {

	@Override
	public void onCreate(Bundle savedInitanceState) {
		super.onCreate(savedInitanceState);
		// A restored instance returns before setContentView, so none of this list setup runs.
		if (savedInitanceState != null)
			return;

		setContentView(R.layout.form_list_glinl_normal_layout);

		ListView listView = (ListView) findViewById(R.id.list_view);
		
		setTabMenuBar(AppMain.getContractForm());

		ArrayList<String> dataList = getAreaStr();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.form_list_row_layout, R.id.row_textview1, dataList);

		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				FormItem item = new FormItem("dlrsearch-place");
				Bundle nextBundle = ActivityFactory.getInstance()
						.prepareNextFormParams(item);
				// The row index matches the order built in getAreaStr; for example, 0 is
				// form_msg_hokaido_area.
				nextBundle.putInt("position", position);// 选择的地区
				ActivityFactory.getInstance().gotoNextForm(
						DlrSearchAreaActivity.this, nextBundle);
			}

		});

	}

	/**
	 * Order is significant: positions 0 to 8 run from form_msg_hokaido_area to
	 * form_msg_kyusyu_area. Inserting or reordering entries shifts the index the next form
	 * receives.
	 */
	private ArrayList<String> getAreaStr() {

		ArrayList<String> l = new ArrayList<String>();

		l.add(getString(R.string.form_msg_hokaido_area));
		l.add(getString(R.string.form_msg_tohoku_area));
		l.add(getString(R.string.form_msg_kantou_area));
		l.add(getString(R.string.form_msg_hokuriku_area));
		l.add(getString(R.string.form_msg_cyubu_area));
		l.add(getString(R.string.form_msg_kinki_area));
		l.add(getString(R.string.form_msg_cyugoku_area));
		l.add(getString(R.string.form_msg_shikoku_area));
		l.add(getString(R.string.form_msg_kyusyu_area));

		return l;
	}

}
