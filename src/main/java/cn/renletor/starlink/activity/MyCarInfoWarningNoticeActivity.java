/*
 * Shows the car's list of warning notices and opens the detail screen for a tapped one. On a fresh
 * start, onCreate fills contractStatus from AppMain when it is empty and sends the "10004"
 * request. The main-thread handler parses the reply into arrWarningNotice, hands that same list to
 * formData and redraws. A tap builds a "warning-notice-detail" item carrying the notice id, and
 * prepareNextFormParams passes it on as "formItem".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoWarningConnector;

import java.util.ArrayList;

public class MyCarInfoWarningNoticeActivity extends BaseFormActivity {
	private TextView wrarningTextView = null;
	// 预警消息显示
	ArrayList<FormItem> arrWarningNotice=null;
	private LinearLayout layout_list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state it returns here, so no new request is
		// sent.
		if (savedInstanceState != null) return;
		if (contractStatus ==null || contractStatus.equals(""))
		{
			contractStatus = AppMain.getContractForm();
		}
		layout_list=(LinearLayout)this.findViewById(R.id.layout_list);
		getWarningNoticeInfo();
	}
	

	private void getWarningNoticeInfo() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A what of 0 carries the reply text in obj; any other value closes the screen
				// without a dialog.
				if( msg.what == 0 ){
					arrWarningNotice = new ArrayList<FormItem>();
					String rslt = MyCarInfoWarningConnector.getInstance().receiveGetWarningNotice((String)msg.obj, arrWarningNotice);

					if( rslt.equals("010000") ){
						// formData and arrWarningNotice are the same list, so the positions the
						// click handler gets match notice indexes.
						formData = arrWarningNotice;
						if( formData != null && formData.size()>0 ){
							layout_list.setVisibility(View.VISIBLE);
						}else{
							layout_list.setVisibility(View.GONE);
						}
						updateData();
					} else if( rslt.equals("210110")||rslt.equals("210122")||rslt.equals("210501")||rslt.equals("210999")){
						int id = DialogFactory.getErrMeg(rslt);
						handleError(id);
						layout_list.setVisibility(View.GONE);
					}else{
						handleError(R.string.dlg_msg_error_default);
						layout_list.setVisibility(View.GONE);
					}
				}else{
					finish();
				}
			}
		};

		new AsyncTaskManager(this, "10004", handler).execute();
	}

	protected void resetControls() {
		super.resetControls();
		mListView = (FormView)findViewById(R.id.formBody);
		if( mListView != null ){
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					FormItem item = new FormItem("warning-notice-detail");
					// Only the notice id is passed on; the detail screen reads it back from the
					// "message" key.
					item.map.put("message", arrWarningNotice.get(position).getId());
					gotoNextForm(item);
				}
			});
		}
		ImageView backImg = (ImageView)findViewById(R.id.page_back);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int curId = view.getId();

		if( curId == R.id.page_back ){
			this.finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wrarningTextView = null;
	}

	private void handleError(int messageId) {
		Handler openHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, openHandler);
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle extras = super.prepareNextFormParams(item);
		if (item.getAction().equals("warning-notice-detail"))
		{
			extras.putSerializable("formItem", item);
		}
		return extras;
	}

}
