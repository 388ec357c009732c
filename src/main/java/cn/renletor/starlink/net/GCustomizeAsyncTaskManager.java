/*
 * Extends AsyncTaskManager so that task type "11013" sends a push-setting update through
 * GCustomizeConnector, using the first two params and a list of maps. Every other task type falls
 * back to the superclass. The list starts empty in both constructors and is replaced wholesale by
 * setGCustomizeInfo. That call must happen before the task runs for its list to reach the request.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.os.Handler;

import cn.renletor.starlink.util.Log4z;

import java.util.ArrayList;
import java.util.Map;

public class GCustomizeAsyncTaskManager extends AsyncTaskManager
{
	private ArrayList<Map<String, String>> pushRoom;

	public GCustomizeAsyncTaskManager(Activity context, String taskType, Handler handler)
	{

		super(context, taskType, handler);
		pushRoom = new ArrayList<Map<String, String>>();
	}

	public GCustomizeAsyncTaskManager(Activity context, String taskType, Handler handler, boolean isCheck,
			boolean btnFlag)
	{

		super(context, taskType, handler, isCheck, btnFlag);
		pushRoom = new ArrayList<Map<String, String>>();
	}

	@Override
	protected String doInBackground(String... params)
	{
		String result = "";
		// noService comes from the superclass; when it is set, the task returns "" without making
		// any request.
		if (noService)
		{
			return result;
		}

		Log4z.trace("### GCustomizeAsyncTaskManager.doInBackground: " + taskType);

		try
		{

			if (taskType.equals("11013"))
			{
				// Type "11013" requires at least two params; with fewer, the index throws and the
				// catch below returns "".
				String postgraduate = params[0];
				String graduatePostgraduate = params[1];
				result = GCustomizeConnector.getInstance().requestUpdatePresentSetting(context, postgraduate,
						graduatePostgraduate, pushRoom);
			} else
			{
				result = super.doInBackground(params);
			}
		} catch (Exception e)
		{
			// result is assigned only after the call returns, so any exception leaves it as "",
			// which the caller sees as a failed request.
			Log4z.fatal(e, "GCustomizeAsyncTaskManager.doInBackground: " + taskType);
		}

		return result;
	}

	public void setGCustomizeInfo(ArrayList<Map<String, String>> pushRoom)
	{
		this.pushRoom = pushRoom;
	}

}
