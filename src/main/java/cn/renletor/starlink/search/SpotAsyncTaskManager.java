/*
 * Runs a spot search on the background thread of an AsyncTaskManager and keeps the matches in a
 * SpotSearchResult, which the caller reads afterwards with getSpotSearchResult. Task types other
 * than serviceSearchSpot go to the superclass.
 */
package cn.renletor.starlink.search;

import android.app.Activity;
import android.os.Handler;

import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.Log4z;

//
//	スポット検索の非同期スレッド実行管理クラス
//		doInBackground()　メイン処理。別スレッド上で実行
//
public class SpotAsyncTaskManager extends AsyncTaskManager
{
	/**
	 * Created once per manager in either constructor and only appended to by searches here.
	 */
	private SpotSearchResult	spotSearchResult = null;

	//
	//	新しいタスクを生成する（環境はAsyncTaskManagerにより継承）
	//
	public SpotAsyncTaskManager(Activity activity, String taskType, Handler handler)
	{
		super(activity, taskType, handler);
		spotSearchResult  =  new SpotSearchResult();
	}

	public SpotAsyncTaskManager(Activity activity, String taskType, Handler handler, boolean isShowProgress, boolean isCancelable)
	{
		super(activity, taskType, handler, isShowProgress, isCancelable);
		spotSearchResult  =  new SpotSearchResult();
	}

	// タスクの処理メイン
	@Override
	protected String doInBackground(String... params)
	{
		// Returns an empty string without searching when noService is set.
		if (noService)	return "";

		String resultString = "";
		Log4z.trace("### SpotAsyncTaskManager.doInBackground: " + taskType);
		try
		{
			if (taskType.equals("serviceSearchSpot"))	// スポット検索
			{
				// params must hold the query, the centre point, and the latitude and longitude
				// spans in millionths of a degree, in that order.
				String query1 = params[0];
				String query2_points= params[1];
				String lat = params[2];
				String lon = params[3];
				int searchCount = (new GoogleAjaxSearch()).search(context, query1, query2_points, spotSearchResult,lat,lon);
				// The total match count is returned as a decimal string.
				resultString  = Integer.toString(searchCount);
			}
			else
			{
				resultString = super.doInBackground(params);
			}
		}
		catch (Exception e)
		{
			// Any failure is logged and the task returns an empty string, since resultString is
			// assigned only after a call succeeds.
			Log4z.fatal(e, "SpotAsyncTaskManager.doInBackground: " + taskType);
		}
		return resultString;
	}

	public SpotSearchResult getSpotSearchResult() {	return spotSearchResult;	}
}
