/*
 * An AsyncTaskManager subclass that runs task type "01013" itself, by sending its held list of
 * support numbers through MyCarSettingSupportConnector.requestSetSupportAddress. It hands every
 * other task type to the base class. setSupporAdressInfo must supply a list before execution.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.os.Handler;

import cn.renletor.starlink.util.Log4z;

import java.util.ArrayList;

public class MyCarSettingSupportAsyncTaskManager extends AsyncTaskManager {

	// サポート連絡先リスト
	private ArrayList<String> SupporAdressInfo = null;

	// コンストラクタ
	public MyCarSettingSupportAsyncTaskManager(Activity context, String taskType, Handler handler) {
		super(context, taskType, handler);

		SupporAdressInfo = new ArrayList<String>();
	}

	// コンストラクタ
	public MyCarSettingSupportAsyncTaskManager(Activity context, String taskType, Handler handler, boolean isDialog,
			boolean isCancelable) {
		super(context, taskType, handler, isDialog, isCancelable);

		SupporAdressInfo = new ArrayList<String>();
	}
	
	// 取得
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// When the inherited noService flag is set, no request is made and the result is "".
		if (noService) return "";

		Log4z.trace("### MyCarSettingSupportAsyncTaskManager.doInBackground: " + taskType);
		try {
			if(taskType.equals("01013")){

				MyCarSettingSupportConnector connector = MyCarSettingSupportConnector.getInstance();
				// リクエスト結果取得
				result = connector.requestSetSupportAddress(context,SupporAdressInfo);
				
			}else{
				result = super.doInBackground(params);
			}
		} catch (Exception e) {
			Log4z.fatal(e, "MyCarSettingSupportAsyncTaskManager.doInBackground: " + taskType);
		}

		return result;
	}
	
	// サポート連絡先 設定
	public void setSupporAdressInfo(ArrayList<String> runningList) {
		// Keeps a reference to the caller's list rather than its current contents.
		this.SupporAdressInfo = runningList;
	}
	

}
