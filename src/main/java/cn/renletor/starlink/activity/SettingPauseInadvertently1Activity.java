/*
 * Suspends the careless_mail setting. The register button builds one FormItem with typecode
 * careless_mail and typevalue SUSPEND and hands it to MyCarSettingAsyncTaskManager as request
 * 11003. On result 011000 a completion item with message and title is opened, and
 * prepareNextFormParams attaches it under "formItem". Other codes show an error dialog, and
 * dismissing it finishes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.MyCarSettingAsyncTaskManager;
import cn.renletor.starlink.net.MyCarSettingConnector;

import java.util.ArrayList;

/**
 * 【機能】
 * 登録を一時中断する画面（不注意メール）
 */
public class SettingPauseInadvertently1Activity extends BaseFormActivity {

	private Button buttonRegister = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void resetControls() {
		super.resetControls();

		buttonRegister = (Button)findViewById(R.id.ButtonRegister);
		buttonRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(isProcessing){
			return;
		} else {
			super.onClick(v);
		}
		int id = v.getId();

		if (id == R.id.ButtonRegister) {
			// The task takes a list; here it holds a single item.
			ArrayList<FormItem> params = new ArrayList<FormItem>();
			FormItem item = new FormItem("setting-pause-inadvertently1");
			item.map.put("typecode", "careless_mail");
			item.map.put("typevalue", "SUSPEND");
			params.add(item);
			pauseInadvertently(params);
		}
	}
	
	/**
	 * Only the completion action gets the selected item under "formItem"; other actions get the
	 * base parameters unchanged.
	 */
	@Override
	protected Bundle prepareNextFormParams(FormItem itemSelected) {
		
		Bundle params = super.prepareNextFormParams(itemSelected);
		String action = itemSelected.getAction();

		if (action.equals("setting-pause-inadvertently-completion")) {
			params.putSerializable("formItem", itemSelected);
		}

		return params;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		buttonRegister = null;
	}

////////////////////////////////////////////////////////////////////////////////
// APP内部ローカル関数
////////////////////////////////////////////////////////////////////////////////	
	
	
	//-----------------------------------------------------
	// 登録を一時中断するリクエスト
	//-----------------------------------------------------
	private void pauseInadvertently(ArrayList<FormItem> params) {
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msgWord) {
				switch (msgWord.what) {
				case 0:
					// receiveUpdateGSecurity returns the result code that picks the branch below.
					String result = MyCarSettingConnector.getInstance().receiveUpdateGSecurity((String)msgWord.obj);
						
					if (result.equals("011000")) {
						// 一時中断に成功，完了画面へ
						FormItem item = new FormItem("setting-pause-inadvertently-completion");
						item.map.put("message", getString(R.string.form_msg_inadvertently_completion_hint));
						item.map.put("typevalue", getString(R.string.form_btn_suspend_carelessly_notice));
		    			gotoNextForm(item);					
					} else {
						// 111001, 111002, 211000, 211122 and 211501 each map to their own message
						// through DialogFactory.getErrMeg; any other code, for example "999999",
						// falls back to the default error. Every branch assigns resid, so the -1
						// is always overwritten.
						int resid = -1;
						if (result.equals("111001") || result.equals("111002")) {
							resid = DialogFactory.getErrMeg(result);
						}
						else if(result.equals("211000") ||  result.equals("211122") ||  result.equals("211501")) {
							resid = DialogFactory.getErrMeg(result);
						}
						else {
							resid = R.string.dlg_msg_error_default;
						}
						handleError(resid);
					}
					break;
					
				// A non-zero what finishes the screen without a dialog.
				default:
					SettingPauseInadvertently1Activity.this.finish();
					break;
				}

			}
		};
		
		MyCarSettingAsyncTaskManager task = new MyCarSettingAsyncTaskManager(this, "11003", mHandler);
		// The item list is handed to the task before execute starts it.
		task.setGSecurityInfo(params);
		task.execute();
	}
    
    //-----------------------------------------------------
    // エラー表示
    //-----------------------------------------------------
	private void handleError(int resId) {
		
		// エラー表示
		Handler dialogHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// Dismissing the error dialog closes this screen.
				SettingPauseInadvertently1Activity.this.finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resId, dialogHandler);		
	}
}
