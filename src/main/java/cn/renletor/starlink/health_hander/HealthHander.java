/*
 * Builds Handlers on the main looper that react to HTTP replies: one turns a one-key-help reply
 * into a call-phone popup or an error prompt, the other reads an XML reply and hands a decoded
 * static page, or null, to the maintenance details activity. A single shared instance keeps the
 * last popup and an ishow flag, so Dismiss only closes a popup that GetPhone's handler has shown.
 */
package cn.renletor.starlink.health_hander;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.PopupWindow;

import cn.renletor.starlink.activity.MaintenanceDetailsActivity;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.view.CallPhonePopupWindow;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HealthHander {
	private PopupWindow mPopWindow;
	/**
	 * Set true only when a popup is built and false when a prompt dialog is shown; Dismiss reads
	 * it before touching mPopWindow.
	 */
	private Boolean ishow = false;
	private static HealthHander mHealthHander;
    
	/**
	 * 获取健康诊断实例
	 * */
	public static HealthHander getInstance() {
		// Created lazily on the first call; later calls return the same object, so the popup state
		// is shared by every caller.
		if (mHealthHander == null) {
			mHealthHander = new HealthHander();
		}
		return mHealthHander;
	}
	
	/**
	 * http请求回调获取响应电话号码信息
	 * */
	public Handler GetPhone(final Activity ac,final View v) {
		// Bound to the main looper so that finishing the activity and showing popups or dialogs
		// run on the UI thread, whichever thread sends the message.
		Handler mhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				//如果活动是维修履历的话
				if (ac.getClass().getName().equals("cn.renletor.starlink.activity.MaintenanceDetailsActivity")) {
					// Runs for every message, success or failure, before msg.what is looked at.
					MaintenanceDetailsActivity mMdac = (MaintenanceDetailsActivity) ac;
					mMdac.SetstateKeyHelp();
				}
				// A non-zero what finishes the activity without reading msg.obj; only a what of 0
				// parses the reply text.
				if (msg.what != 0) {
					ac.finish();
				} else {
					String phonecode;
					OneKeyHelpDateBean bean = new OneKeyHelpDateBean();
					// The returned code picks the branch below, and the bean is filled with the
					// phone numbers and working-hour fields that the popup uses.
					phonecode = InsurancePointConnector.getInstance().receivetOneKeyHelp(msg.obj.toString(), bean);

					// Only 050000 opens the popup; an empty code and any other code both show the
					// same E99999 prompt.
					if (phonecode.equals("050000")) {
						String phonenumber;
						System.out.println("phonecode" + phonecode);
						phonenumber = bean.getService_desk();
						System.out.println("phonenumber" + phonenumber);

						String emergency_rescue = bean.getEmergency_rescue();
						String accident_risk = bean.getAccident_risk();
						String start15_worktime = bean.getStart15_worktime();
						String end15_worktime = bean.getEnd15_worktime();
						String start67_worktime = bean.getStart67_worktime();
						String end67_worktime = bean.getEnd67_worktime();
						String cancall = bean.getCANCALL();
						CallPhonePopupWindow mCallPhonePopUpWindow;
						mCallPhonePopUpWindow = new CallPhonePopupWindow(ac, phonenumber, emergency_rescue,
								accident_risk, start15_worktime, end15_worktime, start67_worktime, end67_worktime,
								cancall, "");
						// The diagnosis report activity gets a different popup builder; both
						// anchor on v and return the window that Dismiss later closes.
						if (ac.getClass().getName().equals("cn.renletor.starlink.activity.CarHealthDiagnosisReportActivity")) {
							mPopWindow = mCallPhonePopUpWindow.ONE_KEY_HELP_ADD_BuriedPoint(v);
						} else {
							mPopWindow = mCallPhonePopUpWindow.ONE_KEY_HELP(v);
						} ishow = true;

					} else if(phonecode.equals("")) {
					ishow = false;
					// The OK listener is empty, so the dialog only closes and the activity stays
					// open.
					DialogHint.showPromptDialog(ac,
					new DialogHint.OnClickOKListener() {
						public void onClickOK() {

						}
					}, "E99999");
					} else {
					ishow = false;
					DialogHint.showPromptDialog(ac,
					new DialogHint.OnClickOKListener() {
						public void onClickOK() {

						}
					}, "E99999");
					}

				}
			}
		};
		return mhandler;
	}
	
	/**
	 * http请求web获取异常功能状态 0E7000
	 * */
	public Handler GetWeb(final MaintenanceDetailsActivity maintenanceDetailsActivity) {
		Handler mhandler = new Handler(Looper.getMainLooper()) {              
			@Override
			public void handleMessage(Message msg) {      
				// A CODE other than 0E7000 loads null and stops parsing. If STATIC_PAGE comes
				// before CODE, the page is already loaded before the code is checked. On a parse
				// error null is loaded.
				Log.e("异常功能web显示收到", msg.obj.toString());
				// Unlike in GetPhone, msg.what is not checked here; msg.obj is always parsed as
				// XML.
				XmlPullParser xmlParser = Xml.newPullParser();
				try {
					xmlParser.setInput(new StringReader(msg.obj.toString()));
					int evtType = xmlParser.getEventType();  
					String tag; 
					while (evtType != XmlPullParser.END_DOCUMENT) {
						switch (evtType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:  
							tag = xmlParser.getName();  
							if (tag.equals("CODE")) {			
								String messagecode = xmlParser.nextText();
								//判断返回的消息代码是不是0E7000
								if (messagecode.equals("0E7000")) {										
								} else {
									Log.e("GetWeb", messagecode);
									maintenanceDetailsActivity.LoadingWebView(null);
									return;
								}
							} else if (tag.equals("STATIC_PAGE")) {
								// The text is decoded with Utility.decode before loading; if
								// several STATIC_PAGE elements appear, each one is loaded in turn.
								maintenanceDetailsActivity.LoadingWebView(Utility.decode(xmlParser.nextText()));
							}                    
							break;           
						case XmlPullParser.END_TAG:  
							break;  
						}      
						evtType = xmlParser.next();   
					}  

				} catch (XmlPullParserException e1) {
					e1.printStackTrace();
					maintenanceDetailsActivity.LoadingWebView(null);
				} catch (IOException e1) {
					e1.printStackTrace();
					maintenanceDetailsActivity.LoadingWebView(null);
				}
			}                      
		};
		return mhandler;
	}
	
	/**
	 * 关闭一键救援弹窗
	 * */
	public void Dismiss() {
		// Before any popup is shown, or after an error prompt, this does nothing.
		if (ishow == true) {
    		mPopWindow.dismiss();
    	}	
	}	

}
