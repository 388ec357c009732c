/*
 * Polls the server on a fixed schedule for the single sign-on state of a logged-in user, and opens
 * SingleSignOnAlert when the returned code matches one of three patterns. onCreate schedules
 * SSOTimerTask on an executor. Each tick posts message 1 to ssoHandler on the main looper, which
 * checks AppMain's login state and open activities before starting AsyncTaskService. That task
 * sends the request off the UI thread with requestSSOInfo, then reads the CODE with
 * receiverSSOInfo back on the UI thread. AppMain's isLogin, isShowDialog and singleSignLive flags
 * are shared with the rest of the app, and the service stops itself after raising an alert.
 */
package cn.renletor.starlink.net;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.activity.SingleSignOnAlert;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Project:cn.renletor.starlink.net
 * @desc:  单点登录状态检测服务
 */
public class SingleSignOnService extends Service {

	/**
	 * Service code passed to requestXml for the status poll; the three result suffixes below
	 * select which codes raise the alert.
	 */
	private final static String SSO_SERVICE = "C1001";
	private final static String SSO_RESULT_826 = "826";
	private final static String SSO_RESULT_827 = "827";
	private final static String SSO_RESULT_603 = "603";
	protected final static String PARAM_LAST_ACTION = "lastAction";
	
	private HttpConnector httpConnector = null;
	private SSOTimerTask ssoTimerTask = null;
	private ScheduledExecutorService ssoTimer = null;
	/**
	 * Poll interval in seconds; it stays 15 unless onCreate reads a non-empty value from
	 * GbmoInterface.
	 */
	private long period = 15;
	
	protected boolean tabActionFlg = false;
	protected String tempLastAction = "";
	
	@Override  
	public void onCreate() {  
	    super.onCreate();
		// A non-numeric value makes parseLong throw here, and a value of zero or less makes
		// scheduleAtFixedRate throw IllegalArgumentException.
		String cyc = GbmoInterface.getServiceVal("C5003");
		if (cyc != null && !cyc.equals("")) {
			period = Long.parseLong(cyc);
		}
		httpConnector = HttpConnector.getInstance();
		this.ssoTimer = new ScheduledThreadPoolExecutor(2);
		if (this.ssoTimer != null && !this.ssoTimer.isShutdown()) {
			this.ssoTimerTask = new SSOTimerTask();
			this.ssoTimer.scheduleAtFixedRate(this.ssoTimerTask, 0, this.period,
					TimeUnit.SECONDS);
		}
		
		AppMain.getInstance().singleSignLive = true;
	}
	
	/**
	 * Returns the text of the last CODE element, or "" when none is found or parsing fails; empty
	 * input yields null rather than "", so callers must handle both.
	 */
	public String receiverSSOInfo(String result) {
		if (result.equals("")) {
			return null;
		}
		XmlPullParser parser = Xml.newPullParser();
		String text = "";
		try {
			parser.setInput(new StringReader(result));
			int eventCode = parser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("CODE"))
						text = parser.nextText();
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventCode = parser.next();
			}
		} catch (IOException | XmlPullParserException e) {
			Log4z.fatal(e, "SingleSignOnService");
		}
		result = text;

		return result;
	}
	
	@Override  
	public IBinder onBind(Intent intent) {  
	  return null;  
	}  
	
	public String requestSSOInfo() {
		StringBuilder builder = new StringBuilder();
		boolean flag = false;
		String data = "";
		
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON/>");
		sb.append("</SPML>");
		
		flag = httpConnector.requestXml(builder, SSO_SERVICE, sb.toString(), this) == 1;
		if (flag) {
			data = builder.toString();
		}
		return data;
	}
	
	class SSOTimerTask extends TimerTask{
		@Override  
		public void run() {  
			//使用handler发送消息  
			Message message=new Message();  
			message.what = 1;
			ssoHandler.sendMessage(message);
		}  
	}	
	
	/**
	 * Bound to the main looper so the checks and AsyncTask.execute run on the UI thread, even
	 * though the executor ticks on its own threads.
	 */
	private Handler ssoHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				
				// When logged out, this tick is skipped but the timer keeps running.
				if (!AppMain.getInstance().isLogin) {
					return;
				}
				
				// With no activities open, stopSelf ends the service, and onDestroy then shuts the
				// timer down.
				if (AppMain.getInstance().getActivities().size() == 0) {
					stopSelf();
					return;
				}
				
				new AsyncTaskService().execute();
			}
		}
	};
	
	class AsyncTaskService extends AsyncTask<String, Void, String>{
		/** Process. Non-UI thread. */
		@Override
		protected String doInBackground(String... params) {
			return requestSSOInfo();		
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			result = receiverSSOInfo(result);
			
			// Checked again after the request, since the login state or another alert may have
			// changed while the request ran.
			if (AppMain.getInstance().isShowDialog || !AppMain.getInstance().isLogin) {
				return;
			}
			
			if (result != null && !result.equals("")) {
				if (result.endsWith(SSO_RESULT_826)) {
					Intent intent = new Intent(getBaseContext(), SingleSignOnAlert.class);
					// NEW_TASK is required to start an activity from the service's context;
					// isShowDialog then blocks further alerts from later polls.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("code", result);
					getApplication().startActivity(intent);
					AppMain.getInstance().isShowDialog = true;
					stopSelf();
				}
				else if (result.endsWith(SSO_RESULT_827)) {
					Intent intent = new Intent(getBaseContext(), SingleSignOnAlert.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("code", result);
					getApplication().startActivity(intent);
					AppMain.getInstance().isShowDialog = true;
					stopSelf();
				} 
				else if (result.startsWith("1") && result.endsWith(SSO_RESULT_603)) {
					Intent intent = new Intent(getBaseContext(), SingleSignOnAlert.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("code", result);
					getApplication().startActivity(intent);
					AppMain.getInstance().isShowDialog = true;
					stopSelf();
				}	
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(ssoTimerTask != null){
			ssoTimerTask.cancel();
		}
		if(ssoTimer != null){
			ssoTimer.shutdownNow();
		}
		
		AppMain.getInstance().singleSignLive = false;
	}
}
