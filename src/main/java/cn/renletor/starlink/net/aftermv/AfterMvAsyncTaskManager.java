/*
 * Runs one server request off the UI thread and hands the reply text back to a Handler. The
 * request is picked by the taskType string. doInBackground maps each code to one request method on
 * AfterMvConnector, AuthConnector or InsurancePointConnector, passing the parms string from the
 * four-argument constructor. onPostExecute posts TASK_OK with the reply, and onCancelled posts
 * TASK_CANCELED. The varargs passed to execute are never read.
 */
package cn.renletor.starlink.net.aftermv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.Log4z;

public class AfterMvAsyncTaskManager extends AsyncTask<String, Integer, String> {
    /**
     * Message.what values sent to the handler; a TASK_OK message carries the reply string in obj.
     */
    public static final int TASK_OK = 0;
    public static final int TASK_CANCELED = 1;
    public static final int TASK_OUT_OF_SERVICE = 3;
    private Handler handler = null;
    /**
     * Request body or argument for the task types that take one. It stays null when the
     * three-argument constructor is used, so those types are then called with null.
     */
    private String parms;
    protected Context context;
    protected String taskType;
    /**
     * Suits the task types whose request takes no argument, such as H3008, H1001 or H1006.
     */
    public AfterMvAsyncTaskManager(Context context, String taskType, Handler handler) {
        this.context = context;
        this.taskType = taskType;
        this.handler = handler;
    }

    public AfterMvAsyncTaskManager(Context context, String taskType, Handler handler,String parms) {
        this.context = context;
        this.taskType = taskType;
        this.handler = handler;
        this.parms = parms;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled() {
        // Android runs this instead of onPostExecute once the task has been cancelled, so the
        // handler gets TASK_CANCELED and no reply string.
        handler.sendMessage(Message.obtain(handler, TASK_CANCELED));
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays empty when taskType matches none of the codes or the call throws. The handler then
        // still receives TASK_OK, with an empty string as its obj.
        String abc = "";
        try {
            // Codes are compared one after another with equals. A null taskType throws
            // NullPointerException here, which the catch below logs like any other failure.
            if (taskType.equals("H3008")) abc = AfterMvConnector.getInstance().requestNoticeTop(context);
            else if (taskType.equals("H3003")) abc = AfterMvConnector.getInstance().requestChangeReadStatus(context,parms);
            else if (taskType.equals("H1001")) abc = AfterMvConnector.getInstance().requestCarList(context);
            else if (taskType.equals("H1004")) abc = AfterMvConnector.getInstance().requestCarDetail(context, parms);
            else if (taskType.equals("H1005")) abc = AfterMvConnector.getInstance().requestSaveCarData(context, parms);
            else if (taskType.equals("H1002")) abc = AfterMvConnector.getInstance().requestSetDefaultCar(context, parms);
            else if (taskType.equals("H1006")) abc = AfterMvConnector.getInstance().requestAddCar(context);
            else if (taskType.equals("H1003")) abc = AfterMvConnector.getInstance().requestDeleteCar(context, parms);
            else if (taskType.equals("B1002")) abc = AuthConnector.getInstance().getLoginAuthCodeInside(context,parms);
            else if (taskType.equals("E1003")) abc = InsurancePointConnector.getInstance().requestCertificatesTypes(context);
            else if (taskType.equals("H3006")) abc = AfterMvConnector.getInstance().requestMenuRedPointStatus(context);
            else if (taskType.equals("H2005")) abc = AfterMvConnector.getInstance().requestActiveWaitingData(context, parms);
            else if (taskType.equals("01016")) abc = AfterMvConnector.getInstance().requestSetPushToken(context, parms);
            else if (taskType.equals("D2001")) abc = AfterMvConnector.getInstance().requestGetDkToken(context, parms);
            else if (taskType.equals("F6001")) abc = AfterMvConnector.getInstance().requestUplinkInfo(context, parms);
            else if (taskType.equals("F6002")) abc = AfterMvConnector.getInstance().requestConnectPrivacyStatus(context);
            else if (taskType.equals("F6003")) abc = AfterMvConnector.getInstance().requestAgreeConnectPrivacy(context);
            else if (taskType.equals("F7001")) abc = AfterMvConnector.getInstance().requestCancellationCheck(context,parms);
            else if (taskType.equals("F7002")) abc = AfterMvConnector.getInstance().requestCancellationStatus(context);
            else if (taskType.equals("F7003")) abc = AfterMvConnector.getInstance().requestCancellationApply(context);
            else if (taskType.equals("31001")) abc = InsurancePointConnector.getInstance().requestGetUserText(context, parms);

            // 在这里增加其他画面获取信息接口
        } catch (Exception e) {
            // Logging is the only failure handling; the empty abc still reaches onPostExecute.
            Log4z.fatal(e, "AsyncTaskManager.doInBackground: " + taskType);
        }
        return abc;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread with the value doInBackground returned. Receivers must therefore
        // treat an empty string as a failed or unknown request.
        handler.sendMessage(Message.obtain(handler, TASK_OK, result));
    }
}
