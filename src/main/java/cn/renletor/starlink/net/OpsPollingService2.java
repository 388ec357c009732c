/*
 * Runs a background loop that repeatedly asks the server for new items and posts one Android
 * notification per item. onStart reads the retry count and interval once through setPolling.
 * waitOpsReceives then starts a single Polling thread that owns the loop, and onDestroy stops it.
 * Between rounds the thread keeps its progress in the PrefOps preferences: the text it sends as
 * the starting point of the next request and the last notification id it used. Each round also
 * posts a counter message to a main-thread Handler that only logs it.
 */
package cn.renletor.starlink.net;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

public class OpsPollingService2 extends Service {
	// 通知チャンネルID
	public static String CHANNEL_ID = "channel_elexus";
	private NotificationManager mNotificationManager;
	
	//　リトライ回数
	private int retryCount = 0;
	//　リトライ間隔
	private int retryInterval = 0;
	// 変数定義部
	//　ポーリング状態フラグ
	private boolean nowUnderPolling = false;
	//　リトライ回数・間隔の既定値
	private static final int OPS_RECEIVES_RETRY_COUNT = 1;
	/**
	 * Fallbacks that setPolling applies when the source gives zero or nothing: one retry, and 1800
	 * seconds between rounds.
	 */
	private static final int OPS_RECEIVES_RETRY_INTERVAL = 1800;
	//　ポーリングスレッド
	private Polling polling = null;
	
	/**
	 * Returns null, so the service cannot be bound and runs only while started.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		Log4z.trace("##### OpsPollingService2 onBind");
		return null;
	}
	
	@Override
	public void onCreate() {
		Log4z.trace("##### OpsPollingService2 onCreate");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Log4z.trace("##### OpsPollingService2 onDestroy");
		super.onDestroy();
		// Clearing the flag lets a later start poll again. stopPolling makes the thread leave its
		// loop at the next check.
		nowUnderPolling = false;
		if (polling != null) {
			polling.stopPolling();
			polling = null;
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log4z.trace("##### OpsPollingService2 onStart");
		super.onStart(intent, startId);
		// Repeated start requests while the loop is running return here, so each service instance
		// drives at most one Polling thread.
		if (nowUnderPolling) {
			Log4z.trace("##### OpsPollingService2 onStart nowUnderPolling");
			return;
		}
		nowUnderPolling = true;
		mNotificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		setPolling();
		waitOpsReceives();
	}
	
	/**
	 * Reads the settings for key "04004" from the stub when Constants.STUB_ENABLED is set,
	 * otherwise from GbmoInterface, as a two-element array of count and interval in seconds. For
	 * example, {"3", "60"} gives retryCount 3 and retryInterval 60000 ms, while {"0", "0"} or {"",
	 * ""} give the defaults 1 and 1800000 ms.
	 */
	private void setPolling() {
		String[] pollingInfo = null;
		if (Constants.STUB_ENABLED) {
			pollingInfo = StubControl.getInstance().getPollingInfo("04004");
		} else {
			pollingInfo = GbmoInterface.getPollingInfo("04004");
		}
		
		// A missing count becomes "0", which the check below turns into the default count.
		if (pollingInfo != null && pollingInfo[0] == null) {
			pollingInfo[0] = "0";
		}
        
   	 	// Any other array length skips parsing and leaves both fields unchanged before the default
   	 	// checks.
   	 	if ((pollingInfo != null) && (pollingInfo.length == 2)) {
   	 		Log4z.trace("### OpsPollingService2 retry: " + pollingInfo[0] + " interval: " + pollingInfo[1]);
   	 		
   	 		if (!pollingInfo[0].equals(""))
   	 			retryCount = Integer.parseInt(pollingInfo[0]);
   	 		if(!pollingInfo[1].equals(""))
   	 			retryInterval = Integer.parseInt(pollingInfo[1]);
   	 	}
		
   	 	if (retryCount == 0) {
   	   	 	retryCount = OPS_RECEIVES_RETRY_COUNT;
   	 	}
   	 	if (retryInterval == 0) {
   	   	 	retryInterval = OPS_RECEIVES_RETRY_INTERVAL;
   	 	}
   	 	
   	 	// Every later use reads milliseconds: 1800 becomes 1800000, which Thread.sleep takes
   	 	// directly.
   	 	retryInterval *= 1000;			// sec->msec
	}
	
	// 新着情報取得
	private void waitOpsReceives() {
		// The handler runs on the main thread although its messages come from the polling thread.
		// It only logs the text, so the loop does not depend on it.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				Log4z.trace("##### OpsPollingService2 : " + (String)msg.obj);
			}
		};
		// The thread is kept in a field so onDestroy can stop it.
		polling = new Polling(handler);
		polling.start();
	}
	
    /** ポーリングスレッド */
    private class Polling extends Thread {
            private Handler handler = null;
            private volatile boolean stopped = false;
            /**
             * Setting the volatile flag ends the loop at its next check, and the interrupt cuts
             * short a sleep in progress so that check comes at once.
             */
            private void stopPolling() {
                    stopped = true;
                    interrupt();
            }
            Polling(Handler h) {
                    handler = h;
            }
            /**
             * The loop runs until the service stops it. In stub mode the first request is delayed by 10 s.
             */
            @Override public void run() {
                    long pollingCount = 0;
                    if(Constants.STUB_ENABLED){
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                        }
                    }
                    while (!stopped) {
                    	++pollingCount;
                    	
            			// Preferences are read anew each round, so the values written at the end
            			// of the previous round are the ones sent next.
            			SharedPreferences getPref = OpsPollingService2.this.getSharedPreferences("PrefOps", Context.MODE_PRIVATE);
            			// The starting point falls back from unreadPreData2 to unreadPreData, and
            			// then to a fixed default when neither key is stored.
            			String unreadpredata = getPref.getString("unreadPreData2", getPref.getString("unreadPreData", "20000101000000"));
            			// Last notification id used. It is 0 when none is stored, so the first
            			// item gets id 1.
            			int notifyId = getPref.getInt("unreadid", 0);
            			StringBuilder unreadData = new StringBuilder();
            			ArrayList<String>	receives = new ArrayList<String>();
            			// A null or empty reply skips all notification and preference work, but
            			// the round still logs its count and sleeps.
            			String result = OpsConnector.getInstance().requestReceiveCount(AppMain.getApp(), unreadpredata);
            	        if (result != null && !result.equals("")) {
            	        	result = OpsConnector.getInstance().receiveReceiveCount(result, unreadData, receives);
            		 		// Only the status 016000 from receiveReceiveCount, with at least one
            		 		// item in receives, leads to notifications and a preference update.
            		 		// Any other round leaves the stored values as they were.
            		 		if (result.equals("016000")) {
            		 			if(receives.size()>0){
            		                  for(final String receive: receives) {
            		                        // Ids grow by one per item and wrap from
            		                        // Integer.MAX_VALUE to 1, skipping 0. With 5 stored,
            		                        // two items get 6 and 7, and 7 is saved.
            		                        if (notifyId < Integer.MAX_VALUE) {
            		                              notifyId++;
            		                        }else{
            		                              notifyId = 1;
            		                        }
            		                        String content = receive;
            		                        String title = getString(R.string.app_name);
            		                    	// エスケープされた改行を改行文字に変換
            		                    	content = content.replaceAll("\\\\r\\\\n|\\\\n","\n");
                                            Intent newintent = new Intent(OpsPollingService2.this.getApplicationContext(), LoginSplashActivity.class);
                                            newintent.putExtra("mode", "opehistory-service");
    		
                                            // With request code 0 and FLAG_UPDATE_CURRENT, every
                                            // notification shares one PendingIntent whose extras
                                            // are refreshed. All of them carry the same mode, so
                                            // tapping any one opens LoginSplashActivity the same
                                            // way.
                                            PendingIntent contentIntent = PendingIntent.getActivity(OpsPollingService2.this.getApplicationContext(), 0, newintent, 
                                                    PendingIntent.FLAG_UPDATE_CURRENT);
                                            Bitmap largeIcon = BitmapFactory.decodeResource(OpsPollingService2.this.getResources(),
                                                    R.drawable.lx_app_icon);
                                            // BigTextStyleを使用する
                                            // title:ヘッダ、content:本文
                                            NotificationCompat.BigTextStyle bigText =
                                                    new NotificationCompat.BigTextStyle();
                                            bigText.setBigContentTitle(title);
                                            bigText.bigText(content);
                                            NotificationCompat.Builder mBuilder = null;
                                            // From Android O a notification must name a channel,
                                            // so this branch passes CHANNEL_ID. The older branch
                                            // builds the same notification without one.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                mBuilder = new NotificationCompat.Builder(OpsPollingService2.this.getApplicationContext(),CHANNEL_ID);
                                                mBuilder.setContentTitle(title);
                                                mBuilder.setContentText(content);
                                                mBuilder.setTicker(content);     // 吹き出し
                                                mBuilder.setSmallIcon(R.drawable.lx_app_icon_small);    // 小アイコン
                                                mBuilder.setLargeIcon(largeIcon);
                                                mBuilder.setAutoCancel(true);
                                                mBuilder.setStyle(bigText);
                                                mBuilder.setContentIntent(contentIntent);
                                                NotificationManager notificationManager =
                                                        (NotificationManager)OpsPollingService2.this.getSystemService(NOTIFICATION_SERVICE);
                                                // Each item gets its own id, so earlier
                                                // notifications stay. Posting with an id that is
                                                // already shown replaces that notification.
                                                notificationManager.notify(notifyId, mBuilder.build());
                                            } else {
                                                mBuilder =
                                                        new NotificationCompat.Builder(OpsPollingService2.this.getApplicationContext());
                                                mBuilder.setContentTitle(title);
                                                mBuilder.setContentText(content);
                                                mBuilder.setTicker(content);     // 吹き出し
                                                mBuilder.setSmallIcon(R.drawable.lx_app_icon_small);    // 小アイコン
                                                mBuilder.setLargeIcon(largeIcon);
                                                mBuilder.setAutoCancel(true);
                                                mBuilder.setStyle(bigText);
                                                mBuilder.setContentIntent(contentIntent);
                                                NotificationManager notificationManager =
                                                        (NotificationManager)OpsPollingService2.this.getSystemService(NOTIFICATION_SERVICE);
                                                notificationManager.notify(notifyId, mBuilder.build());
                                            }
            		                  }
            		                  // Saved only after all items are posted. commit writes
            		                  // synchronously on this worker thread, and the next round
            		                  // starts from this text and id.
            		                  SharedPreferences.Editor edit = getPref.edit();
            		                  edit.putString("unreadPreData2", unreadData.toString());
            		                  edit.putInt("unreadid", notifyId);
            		                  edit.commit();
            		            }
            		      }
            	        }
            	        
                        // The counter message goes to the main-thread handler only for logging.
                        Message m = Message.obtain();
    					m.obj = new String("POLLING COUNT" +String.valueOf(pollingCount));
                        handler.sendMessage(m);
                        try {
                        	// An interrupt is swallowed, so the loop simply starts the next round
                        	// early unless the service has stopped it.
                        	Thread.sleep(retryInterval);
                        } catch (InterruptedException e) {
                        }
                    }
            }
    }
}
