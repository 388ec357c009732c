/*
 * Shows a list of receive-spot detail rows built from the form item in the launching intent, and
 * serves as the list screen paired with the spot map screen. onCreate builds the rows through
 * prepareFormData and writes them into the intent extras before the base form setup runs.
 * prepareNextFormParams attaches a detail row as the next form's formItem. The relabeled edit
 * button closes the screen. The back key sets RESULT_BACK_TO_RECEIVES, and the map screen's
 * onActivityResult finishes on that code.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

import java.util.ArrayList;

public class OpsReceivesSpotActivity extends BaseFormActivity {
	private FormItem itemIn = null;

	public void onCreate(Bundle icicle) {
		// Intent.getExtras returns a copy, so the filled bundle must be put back with putExtras;
		// when the intent has no extras at all, no formData is added.
		Intent i = this.getIntent();
		Bundle bundle = i.getExtras();
		if (bundle != null) {
			bundle.putSerializable("formData", this.prepareFormData());
			i.putExtras(bundle);
		}
		super.onCreate(icicle);
	}
	
	@Override 
    public void onResume() { 
		// While AppMain reports termination enabled, every resume records the terminate result
		// code; the screen itself keeps running.
		if (AppMain.isTerminateEnabled()) {
    		this.setResult(ActivityFactory.RESULT_TERMINATE_ENABLED);
    	}
        super.onResume(); 
    }
	
	protected ArrayList<FormItem> prepareFormData() {
		ArrayList<FormItem> ls = new ArrayList<FormItem>();

		if (this.getIntent().getExtras() != null) {
			Bundle params = this.getIntent().getExtras().getBundle("formParams");
			if (params != null) {
				itemIn = (FormItem) params.getSerializable("formItem");
			}
		}

		// Without an incoming item the list is empty and gets no footer row.
		if (itemIn == null) {
			return ls;
		}

		// A "receives" list yields one detail row per entry; otherwise the incoming item becomes
		// the single row. Each row copies id, value, extra, telno and location and gets the action
		// "ops-receives-detail".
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

		// The footer is appended after the detail rows, so a receives list of two entries produces
		// three items.
		ls.add(new FormItem(13, "idfooter", ""));

		return ls;
	}

	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle bundle = super.prepareNextFormParams(item);
		if (item.getAction().equals("ops-receives-detail")) {
			bundle.putSerializable("formItem", item);
		}
		return bundle;
	}

	protected void resetControls() {
		super.resetControls();

		// The edit button is reused as the map button; onClick finishes the screen when it is
		// pressed.
		Button button = (Button) this.findViewById(R.id.ButtonEdit);
		button.setText(R.string.form_btn_map);
		button.setOnClickListener(this);
	}

	public void onDestroy() {
		super.onDestroy();
		itemIn = null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stores the result code and still lets the base handler run; the menu key is
		// consumed here and reported as unhandled on key up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(ActivityFactory.RESULT_BACK_TO_RECEIVES);
	    } else if(keyCode == KeyEvent.KEYCODE_MENU) {
	    	 return true;
	    }
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		if (this.isProcessing) {
			return;
		}
		super.onClick(v);

		int id = v.getId();
		if (id == R.id.ButtonEdit) {
			this.finish();
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
	    	return false;
		}
		return super.onKeyUp(keyCode, event);
	}

}
