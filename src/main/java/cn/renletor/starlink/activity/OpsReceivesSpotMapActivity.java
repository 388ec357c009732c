/*
 * Map screen for receive spots. It builds the same detail rows as the list screen, reads gBookUser
 * and zenryokuUser from formParams, and finishes at once when hasAuthorizedInfo fails. The screen
 * stays alive only while it is in front: onPause finishes it unless the list button set keepSelf
 * just before opening the spot list. When the list returns, onActivityResult finishes this screen
 * on the terminate or back-to-receives codes and passes the terminate code on. On the first window
 * focus, the stored locations are parsed and the map is redrawn once, guarded by mapZoomAdjusted.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.OpsReceivesSpotOverlay;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.Log4z;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;

public class OpsReceivesSpotMapActivity extends BaseMapActivity {
	private FormItem itemIn = null;

	private OpsReceivesSpotOverlay spotOverlay = null;

	private boolean mapZoomAdjusted = false;
	private boolean keepSelf = false;

	public void onCreate(Bundle icicle) {
		// The zoom level is assigned before super.onCreate so it is already set while the base
		// setup runs.
		INITIAL_ZOOM_LEVEL = 17;

		Intent i = this.getIntent();
		Bundle bundle = i.getExtras();
		// Intent.getExtras returns a copy, so the filled bundle has to be written back with
		// putExtras.
		if (bundle != null) {
			bundle.putSerializable("formData", this.prepareFormData());
			i.putExtras(bundle);
		}

		super.onCreate(icicle);

		// When recreated from saved state, the users are not re-read and waitMap is not called
		// again.
		if (icicle != null) {
			return;
		}

		gBookUser = (GBookUser) formParams.getSerializable("gBookUser");
		zenryokuUser = (ZenryokuUser) formParams.getSerializable("zenryokuUser");
	    // finish() does not return, so return after it to skip the flag reset and waitMap.
	    if (!hasAuthorizedInfo()){
	    	Log4z.trace("### No authorization information was found. "+this);
			this.finish();
			return;
	    }
		
		// Both flags start false, so the first onPause finishes the screen and the first focus
		// gain runs the location pass.
		this.mapZoomAdjusted = false;
		this.keepSelf = false;
		this.waitMap();
	}

	protected ArrayList<FormItem> prepareFormData() {
		ArrayList<FormItem> ls = new ArrayList<FormItem>();

		if (this.getIntent().getExtras() != null) {
			Bundle params = this.getIntent().getExtras().getBundle("formParams");
			if (params != null) {
				itemIn = (FormItem) params.getSerializable("formItem");
			}
		}

		if (itemIn == null) {
			return ls;
		}

		// Unlike the list screen, no footer row is appended, so formData holds only rows that
		// carry a location for the pass in onWindowFocusChanged.
		if (itemIn.map.get("receives") != null) {
			ArrayList<FormItem> array = (ArrayList<FormItem>) itemIn.map.get("receives");
			for (FormItem item : array) {
				FormItem cell = new FormItem(item.getId(), item.getValue(), item.getExtra(), "ops-receives-detail", 0);
				String str = (String) item.map.get("telno");
				cell.map.put("telno", str);
				str = (String)item.map.get("location");
				cell.map.put("location", str);
				ls.add(cell);
			}
		} else {
			FormItem cell = new FormItem(itemIn.getId(), itemIn.getValue(), itemIn.getExtra(), "ops-receives-detail", 0);
			String str = (String) itemIn.map.get("telno");
			cell.map.put("telno", str);
			str = (String)itemIn.map.get("location");
			cell.map.put("location", str);
			ls.add(cell);
		}

		return ls;
	}

	public void onDestroy() {
		super.onDestroy();
		itemIn = null;
		if (spotOverlay != null) {
			spotOverlay.clear();
			spotOverlay = null;
		}

		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		if (id == R.id.ButtonList) {
			// keepSelf must be set before gotoNextForm, because opening the list pauses this
			// screen and onPause would otherwise finish it.
			keepSelf = true;

			FormItem item = new FormItem("ops-receives-spot");
			Bundle bundle = prepareNextFormParams(item);
			ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
		}
	}

	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle bundle = super.prepareNextFormParams(item);
		if (item.getAction().equals("ops-receives-detail")) {
			bundle.putSerializable("formItem", item);
		} else if (item.getAction().equals("ops-receives-spot")) {
			// The spot list gets the original incoming item rather than the built rows, plus both
			// users, so it rebuilds the same rows itself.
			bundle.putSerializable("formItem", itemIn);
			bundle.putSerializable("gBookUser", gBookUser);
			bundle.putSerializable("zenryokuUser", zenryokuUser);
		}
		return bundle;
	}

	protected void resetControls() {
		super.resetControls();

		setTitle(formParams.getString("formTitle"));
		mapView = (MapView) findViewById(R.id.MapViewDetail);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// This runs only on the first focus gain. mapZoomAdjusted is set even when formData is
		// empty, so the pass never repeats. Each location is split on commas, e.g. "12345,67890"
		// gives two parts.
		if (hasFocus && !mapZoomAdjusted) {
			if (this.formData != null && this.formData.size() > 0) {
				int _cnt = 0;
				String str = null;
				String[] sl = null;
				
				for (FormItem item : this.formData) {
					str = (String) item.map.get("location");
					sl = str.split(",");
					if (sl != null && sl.length == 2) {
						// only checks that both coordinates are integers
						Integer.parseInt(sl[0]);
						Integer.parseInt(sl[1]);
					}
					// Only the first row triggers an invalidate, so a three-row list redraws the
					// map once.
					if (_cnt == 0) {
						mapView.invalidate();
					}
					_cnt++;
				}
			}

			mapZoomAdjusted = true;
		}
	}

	public void onPause() {
		super.onPause();
		// keepSelf protects a single pause: it is cleared here, so the next pause after returning
		// from the list finishes the screen.
		if (!keepSelf) {
			this.finish();
		} else {
			keepSelf = false;
		}

		if (mapView != null) {
			mapView.onPause();
		}
	}

	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// RESULT_BACK_TO_RECEIVES is the code the list screen sets on the back key; the terminate
		// code is forwarded as this screen's own result before finishing.
		if (requestCode == ActivityFactory.REQUEST_NORMAL) {
			if (resultCode == ActivityFactory.RESULT_TERMINATE_ENABLED) {
				this.setResult(ActivityFactory.RESULT_TERMINATE_ENABLED);
				this.finish();
			} else if (resultCode == ActivityFactory.RESULT_BACK_TO_RECEIVES) {
				this.finish();
			}
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
	    	return false;
		}
		return super.onKeyUp(keyCode, event);
	}

}
