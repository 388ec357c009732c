/*
 * Runs one bounded check for new operator messages each time it is started. onStart reads the
 * retry settings, then a background Polling thread repeatedly sends the 04004 unread-count
 * request. When new messages arrive, the thread shows one status-bar notification per message and
 * stores the newest date in shared preferences. When the thread finishes it posts to a main-looper
 * Handler, which clears nowUnderPolling and stops the service. While that flag is set, further
 * start requests do nothing.
 */
package cn.renletor.starlink.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginSplashActivity;
import cn.renletor.starlink.debug.StubControl;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;

import java.util.ArrayList;

public class OpsPollingService extends Service {
	
	/** リトライ回数default値 */
	private static final int OPS_RECEIVES_RETRY_COUNT = 4;
	/** リトライ間隔default値 */
	private static final int OPS_RECEIVES_RETRY_INTERVAL = 30;

	private NotificationManager	mNotificationManager;

	/** リトライ回数 */
	private int retryCount = 0;

	/** リトライ間隔 */
	private int retryInterval = 0;

	/** 着信チェック中か */
	private boolean nowUnderPolling = false;

	@Override
	public IBinder onBind(Intent intent) {
		Log4z.trace("##### OpsPollingService onBind");
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		Log4z.trace("##### OpsPollingService onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log4z.trace("##### OpsPollingService onDestroy");
		super.onDestroy();
		nowUnderPolling = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log4z.trace("##### OpsPollingService onStart");
		super.onStart(intent, startId);

		// Ignores starts while a polling thread is already running, so overlapping starts never
		// create a second thread.
		if (nowUnderPolling) return;
		nowUnderPolling = true;

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		setPolling();

		waitOpsReceives();
	}

	/**
	 * 着信ポーリング条件を設定
	 */
	private void setPolling() {
		// Settings for 04002 come from the stub in stub builds and from GbmoInterface otherwise,
		// as a two-element array of retry count and interval in seconds. Empty or zero values fall
		// back to the defaults. For example, {"", "15"} gives 4 tries 15000 ms apart.
		String[] info = null;
		if (Constants.STUB_ENABLED) {
			info = StubControl.getInstance().getPollingInfo("04002");
		} else {
			info = GbmoInterface.getPollingInfo("04002");
		}
		if (info != null && info.length == 2) {		// retry count, interval
			Log4z.trace("### OpsPollingService retry: " + info[0] + " interval: " + info[1]);
			if (!info[0].equals("")) retryCount = Integer.parseInt(info[0]);
			if (!info[1].equals("")) retryInterval = Integer.parseInt(info[1]);
		}
		if (retryCount == 0) retryCount = OPS_RECEIVES_RETRY_COUNT;
		if (retryInterval == 0) retryInterval = OPS_RECEIVES_RETRY_INTERVAL;
		retryInterval *= 1000;		// seconds to millis seconds
	}

	/**
	 * ポーリングスレッド
	 */
	private class Polling extends Thread {
		
		private Handler handler = null;
		
		Polling(Handler handler) {
			this.handler = handler;
		}
		
		@Override
		public void run() {
			String result = "";
			
			// Stub builds wait 20 seconds before the first request.
			if (Constants.STUB_ENABLED) {
				try {
					Thread.sleep(20000);
				} catch (InterruptedException e) {
				}
			}
			// Makes up to retryCount requests. It exits early only after delivering new messages;
			// otherwise it sleeps retryInterval after every attempt, including the last.
			for (int i = 0; i < retryCount; i++) {
				SharedPreferences pref = getSharedPreferences("PrefOps", MODE_PRIVATE);
				// The stored date is reread on each attempt, and the default is used until a reply
				// with messages has been saved.
				String previousDate = pref.getString("unreadPreData", "20000101000000");	// 前回受信日時
				StringBuilder latestDate = new StringBuilder();
				ArrayList<String> messages = new ArrayList<String>();
				
				String contents = OpsConnector.getInstance().requestReceiveCount(AppMain.getApp(), previousDate);
				if (contents != null && !contents.equals("")) {
					result = OpsConnector.getInstance().receiveReceiveCount(contents, latestDate, messages);
					// Only an OK code with at least one MESSAGE counts as new arrivals; an OK
					// reply with no messages is retried just like a failed one.
					if (result.equals(OpsConnector.RESULT_OK)) {
						if (messages.size() > 0) {	// 新着あり
							SharedPreferences.Editor editor = pref.edit();
							// LATEST_DATE is saved before notifying, so the next request asks only
							// for newer messages.
							editor.putString("unreadPreData", latestDate.toString());
							editor.commit();
							// IDs restart at 1 on each run, so a later run's notifications replace
							// earlier ones that have the same ID.
							int alertId = 0;
							for (String message : messages) {
								alertId ++;
								String title = getString(R.string.app_name);
								// Turns literal backslash-r-backslash-n or backslash-n sequences
								// in the message text into real line breaks.
								String text = message.replaceAll("\\\\r\\\\n|\\\\n", "\n");
								Intent intent =new Intent(getApplicationContext(), LoginSplashActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("mode", "opehistory-service");
								// Every notification uses request code 0 with FLAG_UPDATE_CURRENT,
								// so all of them share one PendingIntent that opens
								// LoginSplashActivity with mode opehistory-service.
								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								Notification notification;
								// From Android O on, the builder is given a channel id; older
								// versions use the builder without a channel and set default
								// sound, vibration and light.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "channel_elexus")
											.setContentTitle(title)
											.setContentText(text);
									builder.setTicker(text);
									builder.setSmallIcon(R.drawable.lx_app_icon_small);  /* ステータスバーに表示されるアイコン */
									builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.lx_app_icon));
									builder.setAutoCancel(true);
									builder.setContentTitle(title);        // 展開メッセージの１行目
									builder.setContentText(text);
									builder.setTicker(getString(R.string.app_name) + " " + text);
									builder.setWhen(System.currentTimeMillis());
					                builder.setContentIntent(contentIntent); // 通知選択時のPendingIntent
									notification = builder.build();
								} else {
									NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
									builder.setSmallIcon(R.drawable.lx_app_icon_small);  /* ステータスバーに表示されるアイコン */
									builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.lx_app_icon));
									builder.setContentTitle(title);        // 展開メッセージの１行目
									builder.setTicker(getString(R.string.app_name) + " " + text);
									builder.setContentText(text);          // 展開メッセージの２行目
									builder.setWhen(System.currentTimeMillis());
									builder.setDefaults(Notification.DEFAULT_ALL); // 通知時の音・バイブ・ライト
									builder.setAutoCancel(true);
					                builder.setContentIntent(contentIntent); // 通知選択時のPendingIntent
					                notification = builder.build();
								}
								mNotificationManager.notify(alertId, notification);
							}
							break;
						}
					}
				}
				// リトライ間隔だけ待つ
				try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException e) {
				}
			}

			// The what value is 1 when some attempt obtained a non-empty CODE, OK or not, and 0
			// otherwise; the handler ignores it and stops the service either way.
			if (result != null && !result.equals("")) {
				handler.sendMessage(Message.obtain(handler, 1));
			} else {
				handler.sendMessage(Message.obtain(handler, 0));
			}
		}
	}

	/**
	 * 着信をチェック
	 */
	private void waitOpsReceives() {
		// The Handler is bound to the main looper, so clearing the flag and calling stopSelf
		// happen on the main thread, not on the polling thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				nowUnderPolling = false;
				stopSelf();
			}
		};
		Polling polling = new Polling(handler);
		polling.start();
	}
}
