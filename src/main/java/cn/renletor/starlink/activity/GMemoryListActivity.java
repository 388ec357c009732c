/*
 * Lists the user's saved places. onCreate sets the title, swapping a replacement name from AppMain
 * in for G收藏 when there is one, then fetches the list through AsyncTaskManager with code 02001.
 * The main-thread handler parses the reply with GMemoryConnector; on a non-016000 result or an
 * empty list it shows a dialog, and otherwise it gives the rows to the base form through formData
 * and updateData. Tapping a row checks permissions and opens the detail screen with the item and a
 * title carrying the same replacement.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GMemoryConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;

import java.util.ArrayList;

public class GMemoryListActivity extends BaseFormActivity  {

	private LinearLayout formBody_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		//当存在savedInstanceState时实际上替代了onSaveInstanceState中保存的数据，所以直接return即可
		if(savedInstanceState != null){
			return;
		}

		//界面Title
		TextView textView = this.findViewById(R.id.title);
		//获取G收藏更换后的名称
		String goShabibz = AppMain.getGbookReplaceName("GCOLLECTION_NAME");
		if(goShabibz != null && !goShabibz.equals("")){
			String str = "";
			str = this.getResources().getString(R.string.form_title_g_memory_list);
			textView.setText(str.replace("G收藏",goShabibz));
		}else{
			textView.setText(R.string.form_title_g_memory_list);
		}

		//设置返回按钮
		ImageView back = (ImageView) this.findViewById(R.id.page_back);
		back.setOnClickListener(this);

		formBody_layout = (LinearLayout) this.findViewById(R.id.formBody_layout);
    	
		//获取G-Memory收藏的数据
		getGMemoryList();
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem formitem) {

		Bundle bundle = super.prepareNextFormParams(formitem);
		// Only g-item rows put the tapped FormItem into the bundle, and the detail screen reads it
		// back from formParams.
		if (formitem.getAction().equals("g-item")) {
			bundle.putSerializable("formItem", formitem);
		}
		return bundle;
	}
	
	@Override
	protected void gotoNextForm(FormItem formitem) {

		// 收藏项
		if (formitem.getAction().equals("g-item")) {
			// 定位权限检查
			if(!PermissionHelp.checkPermission(this, 3)
					|| !PermissionHelp.checkPermission(this, 4)
					|| !PermissionHelp.checkPermission(this, 11)
					|| !PermissionHelp.checkPermission(this, 12)){
				// 获取定位权限
				PermissionHelp.requestPermission(this, 13, "位置权限和存储权限", null);
				// The tap is dropped after asking, so the user taps again once access is granted.
				return;
			}
			// 获取收藏列表参数
			Bundle bundle = prepareNextFormParams(formitem);
			//进入收藏详细页面
			//名称更换后标题也需要更换
			String replaceName = AppMain.getGbookReplaceName("GCOLLECTION_NAME");
			if(replaceName != null && !replaceName.equals("")){
				// The detail title gets the same G收藏 replacement as this screen's title, and the
				// detail screen shows it when it is non-empty.
				bundle.putString("TYPE_NAME",getResources().getString(R.string.form_btn_gmemory_detail).replace("G收藏",replaceName));
			}else{
				bundle.putString("TYPE_NAME", getString(R.string.form_btn_gmemory_detail));
			}
			ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
		} else {
			super.gotoNextForm(formitem);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
    	if(v.getId() == R.id.page_back) { // 返回
    		finish();
    	}
	}

	// 获取收藏数据
	private void getGMemoryList() {

		Handler handler =  new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 0:
						String errorCode = "";
						ArrayList<FormItem> tempFormData = new ArrayList<FormItem>();
						// receiveGetList fills tempFormData and returns the result code; only
						// 016000 counts as success.
						errorCode = GMemoryConnector.getInstance().receiveGetList((String)msg.obj, tempFormData);
						if(errorCode.equals("016000")) {
							if(tempFormData.size() < 1) {
								//显示无G收藏
								DialogHint.showCustomServiceOeder(GMemoryListActivity.this, getString(R.string.dlg_msg_no_g_memory),
										"OK", 45, null);
								formBody_layout.setVisibility(View.GONE);
								return;
							}
							formBody_layout.setVisibility(View.VISIBLE);

							// formData is replaced only on success with at least one row, so an
							// error leaves any earlier rows in place.
							formData = tempFormData;
							updateData();
						} else {
							DialogHint.showCustomServiceOeder(GMemoryListActivity.this, getString(R.string.dlg_msg_error_default),
									"OK", 45, null);
							return;
						}
						break;
					// Messages 1 and 3 close this screen.
					case 1:
					case 3:
						finish();
						break;
				}
			}
		};
		AsyncTaskManager mAsyncTask = new AsyncTaskManager(this, "02001", handler);
		mAsyncTask.execute();
	}

	/**
	 * Shows an error dialog and closes the screen when its handler receives any message.
	 */
	private void handleError(int resourceMessageId) {
		Handler handler = new Handler(Looper.getMainLooper()) {
		    @Override
            public void handleMessage(Message msg) {
		    	finish();
		    }
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceMessageId, handler);
	}

	private void handleWarning(int resourceMessageId) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, resourceMessageId);
	}	
}
