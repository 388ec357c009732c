/*
 * An AsyncTaskManager subclass that runs task type "11003" itself, by passing its held FormItem
 * list to MyCarSettingConnector.requestUpdateGSecurity. It hands every other task type to the base
 * class. The list starts empty, so setGSecurityInfo must supply the items before the task
 * executes.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.os.Handler;

import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Log4z;

import java.util.ArrayList;

public class MyCarSettingAsyncTaskManager extends AsyncTaskManager {

	/** FormItemリスト **/
	private ArrayList<FormItem> GSecurityInfo = null;

	// コンストラクタ
	public MyCarSettingAsyncTaskManager(Activity context, String taskType, Handler handler) {
		super(context, taskType, handler);

		GSecurityInfo = new ArrayList<FormItem>();
	}

	// コンストラクタ
	public MyCarSettingAsyncTaskManager(Activity context, String taskType, Handler handler, boolean isDialog,
			boolean isCancelable) {
		super(context, taskType, handler, isDialog, isCancelable);

		GSecurityInfo = new ArrayList<FormItem>();
	}
	
	// 取得
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// When the inherited noService flag is set, no request is made and the result is "".
		if (noService) return "";

		Log4z.trace("### MyCarSettingAsyncTaskManager.doInBackground: " + taskType);
		try {
			if(taskType.equals("11003")){

				MyCarSettingConnector connector = MyCarSettingConnector.getInstance();

				// リクエスト結果取得
				result = connector.requestUpdateGSecurity(context,GSecurityInfo);


			}else{
				result = super.doInBackground(params);
			}
		} catch (Exception e) {
			Log4z.fatal(e, "MyCarSettingAsyncTaskManager.doInBackground: " + taskType);
		}

		return result;
	}
	
	// Gセキュリティ情報 設定
	public void setGSecurityInfo(ArrayList<FormItem> runningList) {
		// Keeps a reference to the caller's list, so changes the caller makes before the task runs
		// are what gets sent.
		this.GSecurityInfo = runningList;
	}
	

}
