/*
 * Sends login and logout notices through ModuleCall broadcasts and fetches a token to send with
 * the login notice. getDkToken builds an SPML XML request holding the current user's GUID, runs it
 * through AfterMvAsyncTaskManager under code "D2001", and hands over a main-looper Handler. When
 * that handler gets a message with what 0, it parses the reply into a DkBean, stores the token in
 * AppMain's dkToken and broadcasts login with it. On an error code or an empty token it clears
 * dkToken and broadcasts login with an empty string. Exceptions are printed and not rethrown.
 */
package cn.renletor.starlink.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;

import com.module.communication.ModuleCall;

/**
 * Dk连携处理类
 * 
 */
public class DkHelp {

	/**
	 * 发送Dk登出消息
	 */
	public static void DkLoginOut() {
		try {
			ModuleCall.get("leb_ipc_key_logout").broadcast();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送dk登入消息
	 */
	public static void DkLoingIn(String token) {

		try {

			Bundle b = new Bundle();
			b.putString("leb_ipc_token", MvUtils.nullSafe(token));
			ModuleCall.get("leb_ipc_key_login").broadcast(b);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取得Dk token
	 */
	public static void getDkToken(final Context context) {
		try {
			// Bound to the main looper, so handleMessage runs on the main thread whatever thread
			// posts the message.
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Messages with any other what value are ignored, leaving dkToken unchanged.
					if (msg.what == 0) {
						DkBean bean = new DkBean();
						String code = AfterMvConnector.getInstance().receiveGetDkToken((String) msg.obj, bean);
						// 判断返回码
						if (!"0D2000".equals(code)) {// 返回码不为0D2000时为错误
							// Any code other than "0D2000", null included, still sends a login
							// broadcast, just with an empty token.
							AppMain.getInstance().dkToken = "";
							DkHelp.DkLoingIn("");
						} else {
							String token = bean.getToken();
							if (token == null || "".equals(token)) {
								AppMain.getInstance().dkToken = "";
								DkHelp.DkLoingIn("");
								return;
							}
							AppMain.getInstance().dkToken = token;
							// 发送登入消息
							DkHelp.DkLoingIn(token);
						}

					}
				}
			};
			GBookUser gbookuser = AppMain.getGBookUser();
			// With no GBook user the request carries an empty GUID.
			String userguid = MvUtils.nullSafe(gbookuser != null ? gbookuser.getUserGuid() : "");
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sb.append("<SPML><COMMON><SESSION>");
			// 用户ID guid
			sb.append("<USER_GUID>").append(userguid).append("</USER_GUID>");
			sb.append("</SESSION></COMMON></SPML>");
			AfterMvAsyncTaskManager myAsyncTask = new AfterMvAsyncTaskManager(context, "D2001", handler, sb.toString());
			myAsyncTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
