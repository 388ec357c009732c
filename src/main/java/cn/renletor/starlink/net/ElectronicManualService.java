/*
 * Polls the electronic manual service on a timer and opens the manual protocol form when a reply
 * asks for it. onCreate schedules a TimerTask on an executor thread, and each run only posts
 * message 1 to a main-looper Handler. While the user is logged in, that Handler either stops the
 * service when no activities remain or starts an AsyncTask. The task sends the E6001 request in
 * the background, then on the main thread parses CODE and DIALOG_FLG and launches the form through
 * skipActivity. dialogFlg carries over between polls, and onDestroy cancels the task and shuts the
 * executor down.
 */
package cn.renletor.starlink.net;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.Log4z;

import java.io.StringReader;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;

public class ElectronicManualService extends Service {

    private ElectronicManualTimerTask emTimerTask = null;
    private ScheduledExecutorService emTimer = null;
    /**
     * Seconds between polls; onCreate replaces it with service value "C5004" when that value is
     * non-empty.
     */
    private long period = 15;

    protected static final String PARAM_LAST_ACTION = "lastAction";
    private static final String EM_SERVICE = "E6001";
    private static final String EM_RESULT_000 = "000";

    protected boolean tabActionFlg = false;
    protected String tempLastAction = "";

    /**
     * Last DIALOG_FLG read from a reply; it keeps its previous value when a reply lacks that
     * element, and only "1" lets the form open.
     */
    private String dialogFlg = "0";

    /**
     * Bound to the main looper so the login and activity checks and AsyncTask.execute run on the
     * UI thread, not on the executor thread.
     */
    private Handler emHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
            	if(AppMain.getInstance().isLogin){
            		// With no activities left the service stops itself, and onDestroy then ends
            		// the polling.
            		if(AppMain.getInstance().getActivities().size()==0){
            			stopSelf();
            		}else{
            			AsyncTaskService asyncTaskService = new AsyncTaskService();
                        asyncTaskService.execute();
            		}
            	}
            }
        }
    };

    private class AsyncTaskService extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A transport failure yields "", which receiverEMInfo turns into null.
            return requestEMInfo();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String code = receiverEMInfo(result);

            // Every condition must hold, including a CODE ending in "000" and dialogFlg "1";
            // isShowEmDialog is set before launching so later polls do not open the form again.
            if(!AppMain.getInstance().isShowEmDialog
            		&& !AppMain.getInstance().isShowDialog
            		&& AppMain.getInstance().isLogin
            		&& code != null && !code.equals("") && code.endsWith(EM_RESULT_000)
            		&& dialogFlg != null && dialogFlg.equals("1")
            		&& AppMain.isMenuListActivity){
            	AppMain.getInstance().isShowEmDialog = true;

            	FormItem formItem = new FormItem("electronic_manual_protocol");
				skipActivity(ActivityFactory
					.getInstance().prepareNextFormParams(formItem));
            }
        }
    }
    class ElectronicManualTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            emHandler.sendMessage(message);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Get period value from service setting
        String timerPeriod = GbmoInterface.getServiceVal("C5004");
        if((timerPeriod != null) && (!timerPeriod.equals(""))) {
        	// A non-numeric value makes Long.valueOf throw NumberFormatException, and a value of
        	// zero or less makes scheduleAtFixedRate throw IllegalArgumentException.
        	period = Long.valueOf(timerPeriod).longValue();
        }

        emTimer = new ScheduledThreadPoolExecutor(2);
        if(!emTimer.isShutdown()){
        	emTimerTask = new ElectronicManualTimerTask();
            // Initial delay 0, so the first poll is posted as soon as the service is created.
            emTimer.scheduleAtFixedRate(emTimerTask, 0,
                    period, TimeUnit.SECONDS);
        }
    }

    public void skipActivity(Bundle params){
		try {
			String className = params.getString("formClass");
			if(className != null){
				Bundle bundle = new Bundle();
				Intent i = new Intent(AppMain.getApp()
						.getApplicationContext(), Class.forName(className));
				bundle.putBundle("formParams", params);
				i.putExtras(bundle);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.getApplication().startActivity(i);
			}
		} catch (ClassNotFoundException e) {
			Log4z.fatal(e,"ElectronicManualService.skipActivity");
		} catch (ActivityNotFoundException e) {
			Log4z.fatal(e,"ElectronicManualService.skipActivity");
		}
	}

    public String receiverEMInfo(String result_xml) {
        // An empty reply returns null, which the caller's null check treats as no code.
        if (result_xml.equals("")) {
            return null;
        }
        String code = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
        	xmlPullParser.setInput(new StringReader(result_xml));
        	int type = xmlPullParser.getEventType();
        	while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                	String name = xmlPullParser.getName();
                    if (name.equals("CODE")) {
                        // 获取CODE元素内容
                        code = xmlPullParser.nextText();
                    }
                    // DIALOG_FLG is checked separately from CODE, so both are read in the same
                    // pass.
                    if(name.equals("DIALOG_FLG")){
                    	dialogFlg = xmlPullParser.nextText();
                    }
                    break;
                default:
                	xmlPullParser.getName();
                    break;
                }
                type = xmlPullParser.next();
            }
        } catch (Exception e) {
            Log4z.fatal(e,"ElectronicManualService.receiverEMInfo");
        }
        return code;
    }

    public String requestEMInfo() {
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf = buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON/>")
                .append("<SEARCH_FLG>")
                .append("1")
                .append("</SEARCH_FLG>")
                .append("</SPML>");
        int rtn = HttpConnector.getInstance().requestXml(sb, EM_SERVICE,
                buf.toString(), this);
        if (rtn == 1) {
            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != emTimerTask) {
        	emTimerTask.cancel();
        }
        if (null != emTimer) {
           // The schedule ends with shutdownNow; TimerTask.cancel alone governs only
           // java.util.Timer scheduling.
           emTimer.shutdownNow();
        }
    }
}
