/*
 * Lists the spare parts handed in by the calling screen, under a header image loaded from the
 * network. resetControls wires the back button, inflates the header, sizes its image, starts the
 * download from the "C8001" service URL and adds the header to the list. onCreate then reads the
 * parts from the intent and binds their names through a SimpleAdapter.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.SparePartsBean;
import cn.renletor.starlink.util.httpClientUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceDetailPartsActivity extends BaseFormActivity {

	private ArrayList<SparePartsBean> partsBeans;
	private ListView partsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored instances skip loading, so the list keeps only its header.
		if (savedInstanceState != null) {
			return;
		}
		Bundle bundle = getIntent().getExtras();
		Bundle params = bundle.getBundle("formParams");
		if (params != null) {
			// partsBeans is set only when "formParams" exists; the loop below needs it to be
			// non-null.
			partsBeans = params.getParcelableArrayList("partslist");
		}

		List<Map<String, String>> partslist = new ArrayList<Map<String, String>>();
		// Each part becomes a one-entry map keyed "partname", which the SimpleAdapter maps to
		// text_item_part in item_parts.
		for (int i = 0; i < partsBeans.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("partname", partsBeans.get(i).getPartsName());
			partslist.add(map);
		}
		SimpleAdapter sa = new SimpleAdapter(this, partslist,
				R.layout.item_parts, new String[] { "partname" },
				new int[] { R.id.text_item_part });
		// partsList comes from resetControls, which must have run before this line.
		partsList.setAdapter(sa);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		ImageView page_back = (ImageView) findViewById(R.id.page_back);
		page_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaintenanceDetailPartsActivity.this.finish();
			}
		});

		LayoutInflater from = LayoutInflater.from(this);
		View view = from.inflate(R.layout.item_parts_header, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_parts_top);
		DisplayUtil.setAdaptationView(this, imageView, 224);

		String UrlPath = GbmoInterface.getServiceUrl("C8001");
		httpClientUtils.getInstance().httpClientDownImage(this, UrlPath,
				imageView);

		partsList = (ListView) findViewById(R.id.list_parts);
		// The header is added before onCreate sets the adapter; older ListView versions reject
		// addHeaderView after setAdapter.
		partsList.addHeaderView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back finishes the screen directly; other keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

}
