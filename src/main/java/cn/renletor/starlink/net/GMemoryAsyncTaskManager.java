/*
 * Extends AsyncTaskManager so that task type "02003" uploads the accumulated GMemoryInfo list in
 * one GMemoryConnector.requestAddMultiple call, while other types go to the superclass.
 * setgMemories appends one item per call rather than replacing the list. Callers therefore add
 * every item before the task executes, and a task run with no items sends an empty list.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.os.Handler;

import cn.renletor.starlink.util.Log4z;

import java.util.ArrayList;

public class GMemoryAsyncTaskManager extends AsyncTaskManager
{
    private ArrayList<GMemoryInfo> gMemories;

    public GMemoryAsyncTaskManager(Activity context, String taskType, Handler handler)
    {
    	
        super(context, taskType, handler);
        gMemories = new ArrayList<GMemoryInfo>();
    }

    public GMemoryAsyncTaskManager(Activity context, String taskType, Handler handler, boolean isCheck,
            boolean btnFlag)
    {
    	
        super(context, taskType, handler, isCheck, btnFlag);
        gMemories = new ArrayList<GMemoryInfo>();
    }

    @Override
    protected String doInBackground(String... params)
    {
        String result = "";
        // noService is inherited; when it is set, no upload happens and "" is returned.
        if (noService)
        {
            return result;
        }

        Log4z.trace("### GMemoryAsyncTaskManager.doInBackground: " + taskType);

        try
        {
            if (taskType.equals("02003"))
            {
                result = GMemoryConnector.getInstance().requestAddMultiple(gMemories,context);
            }
            else
            {
                result = super.doInBackground(params);
            }
        }
        catch (Exception e)
        {
			// Any exception, including one from the connector, is logged, and the task returns "".
			Log4z.fatal(e, "GMemoryAsyncTaskManager.doInBackground: " + taskType);
        }

        return result;
    }

    /**
     * Each call appends, duplicates included. Nothing shown here clears the list, so items persist
     * for this manager's lifetime.
     */
    public void setgMemories(GMemoryInfo gMemory)
    {
        this.gMemories.add(gMemory);
    }
}
