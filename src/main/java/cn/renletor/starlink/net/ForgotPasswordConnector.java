/*
 * Builds SPML request documents for the forgot-password flow, sends them through the shared
 * HttpConnector, and parses the XML replies into a result code plus values stored in a
 * caller-supplied map. Each request method returns the raw response text when requestXml reports
 * status 1, and an empty string otherwise. The matching receive method takes that text and returns
 * "" at once for an empty string. Otherwise it returns the text of the CODE element, which callers
 * compare against the public code constants. The static openWindow helpers show a fixed-size
 * centered popup over an Activity and dim that Activity's window until the popup is dismissed.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ForgotPasswordConnector
{
	// response common header
	public static final String CONFIRMATION_OK = "034000";
	/**
	 * These are the codes the server places in the CODE element; receive methods return that text
	 * unchanged, so callers test equality against these strings.
	 */
	public static final String CONFIRMATION_ERROR = "134001";
	public static final String CONFIRMATION_OVERDUE = "134002";	
	public static final String VIN_ID_ATYPISM = "133002";
	public static final String VIN_ID_NOTHINGNESS = "133003";
	public static final String RESULT_OK = "033000";

	public static final String VIN_PASSWORD_ACTION = "vin_password_action";
	private HttpConnector httpConnector = null;

	/**
	 * This single instance is created eagerly and returned by getInstance. The constructor is
	 * public, so further instances can still be made, and each one fetches
	 * HttpConnector.getInstance() for itself.
	 */
	private static ForgotPasswordConnector connector = new ForgotPasswordConnector();
	public static final String PHONE = "phone";
	public static final String TYPE = "type";
	public static final String ID = "id";
	public static final String CARID = "carId";
	public static final String VIN = "vin";
	public ForgotPasswordConnector()
	{
		httpConnector = HttpConnector.getInstance();
	}
	public static ForgotPasswordConnector getInstance()
	{
		return connector;
	}

	/**
	 * String.valueOf turns a null argument into the text "null" instead of throwing. htmlEncode
	 * escapes markup characters so input cannot break the element structure, e.g. "a<b&c" is sent
	 * as "a&lt;b&amp;c".
	 */
	private static String escapeXml(String value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * 获取手机号，是否有G-BOOK
	 * 
	 * @param context
	 * @return
	 */
	public String requestGetPhoneForgotPassword(Context context,String userId)
	{
		// The message id selects the server operation for requestXml. The same userId value is
		// written into both USER_ID and CARD_ID.
		String messageId = "33003";
		StringBuilder responseXML = new StringBuilder();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON>");
		sb.append("</COMMON>");
		sb.append("<USER>");
		sb.append("<USER_ID>"+escapeXml(userId)+"</USER_ID>");
		sb.append("<CARD_ID>"+escapeXml(userId)+"</CARD_ID>");
		sb.append("</USER>");
		sb.append("</SPML>");
		String requestXML = sb.toString();
		// requestXml appends the reply into responseXML and returns a status. Only status 1
		// returns the reply; any other status returns "", which the receive methods treat as no
		// data.
		short status = (short) httpConnector.requestXml(responseXML, messageId, requestXML, context);
		if (status == 1)
		{
			return responseXML.toString();
		}
		return "";
	}

	/**
	 * 大陆Mobile Phone/ 无G－BOOK、VIN后6位
	 * 
	 * @param context
	 * @param vin
	 * @param phone
	 * @param flg
	 * @param gBookFlg
	 * @param carId
	 * @return
	 */
	public String requestSendVIN(Context context, String vin, String phone, int flg, int gBookFlg,String carId)
	{
		// flg and gBookFlg are ints written as plain decimal text without escaping. carId goes
		// into the USER_ID element, and vin into VIN_LAST_SIX.
		String messageId = "33004";
		StringBuilder responseXML = new StringBuilder();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON>");
		sb.append("</COMMON>");
		sb.append("<USER>");
		sb.append("<VIN_LAST_SIX>" + escapeXml(vin) + "</VIN_LAST_SIX>");
		sb.append("<MOBILE_PHONE>" + escapeXml(phone) + "</MOBILE_PHONE>");
		sb.append("<PHONE_UPDATE_FLG>" + flg + "</PHONE_UPDATE_FLG>");
			sb.append("<G_BOOK_FLG>" + gBookFlg + "</G_BOOK_FLG>");
			sb.append("<USER_ID>" + escapeXml(carId) + "</USER_ID>");
		sb.append("</USER>");
		sb.append("</SPML>");
		String requestXML = sb.toString();
		short status = (short) httpConnector.requestXml(responseXML, messageId, requestXML, context);
		if (status == 1)
		{
			return responseXML.toString();
		}
		return "";
	}

	/**
	 * 一般电话验证码
	 * 
	 * @param context
	 * @param tel
	 * @return
	 */
	public String requestSendCode(Context context, String tel)
	{
		// Only the phone number is sent; the reply carries just a CODE for comparison with the
		// confirmation constants.
		String messageId = "34001";
		StringBuilder responseXML = new StringBuilder();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON>");
		sb.append("</COMMON>");
		sb.append("<USER>");
		sb.append("<MOBILE_PHONE>" + escapeXml(tel) + "</MOBILE_PHONE>");
		sb.append("</USER>");
		sb.append("</SPML>");
		String requestXML = sb.toString();
		short status = (short) httpConnector.requestXml(responseXML, messageId, requestXML, context);
		if (status == 1)
		{
			return responseXML.toString();
		}
		return "";
	}
	
	/**
	 * 更改AfterSales 密码
	 * 
	 * @param context
	 * @param newPasswd
	 * @param gBookFlg
	 * @param phone
	 * @param code
	 * @return
	 */
	public String requestSendPassworddBack(Context context, String newPasswd, String gBookFlg, String phone, String code, String infoId,String usrID)
	{
		// gBookFlg is a String here and passes through escapeXml, unlike requestSendVIN where it
		// is an int written directly.
		String messageId = "33002";
		StringBuilder responseXML = new StringBuilder();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON>");
		sb.append("</COMMON>");

		sb.append("<USER>");
		sb.append("<NEW_PASSWORD>" + escapeXml(newPasswd) + "</NEW_PASSWORD>");
		sb.append("<G_BOOK_FLG>" + escapeXml(gBookFlg) + "</G_BOOK_FLG>");
		sb.append("<MOBILE_PHONE>" + escapeXml(phone) + "</MOBILE_PHONE>");
		sb.append("<IDENTIFYING_CODE>" + escapeXml(code) + "</IDENTIFYING_CODE>");
		sb.append("<INFO_ID>" + escapeXml(infoId) + "</INFO_ID>");
		sb.append("<USER_ID>"+escapeXml(usrID)+"</USER_ID>");
		sb.append("</USER>");
		sb.append("</SPML>");
		String requestXML = sb.toString();
		short status = (short) httpConnector.requestXml(responseXML, messageId, requestXML, context);
		if (status == 1)
		{
			return responseXML.toString();
		}
		return "";
	}

	
	public String receiveGetPhoneForgotPassword(String responseXML, Map<String, String> result)
	{
		String resultFromServer = "";
		// responseXML must be non-null. The empty string that request methods return on failure
		// yields "" and leaves result untouched.
		if(responseXML.equals(""))
			return "";
		String tel_no = "";
		String g_book_flg = "";
		String tel_flg = "";
		// The loop walks pull events until END_DOCUMENT. On each matching START_TAG, nextText
		// reads that element's text. If an element repeats, the later value overwrites the earlier
		// one.
		XmlPullParser xmlPullParser = Xml.newPullParser();

		try
		{
			xmlPullParser.setInput(new StringReader(responseXML));

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						String tagName = xmlPullParser.getName();
						if (tagName.equals("CODE"))
						{
							resultFromServer = xmlPullParser.nextText();
						}else if (tagName.equals("TEL_NO"))
						{
							tel_no = xmlPullParser.nextText();
						}else if (tagName.equals("G_BOOK_FLG"))
						{
							g_book_flg = xmlPullParser.nextText();
						}else if (tagName.equals("TEL_FLG"))
						{
							tel_flg = xmlPullParser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = xmlPullParser.getName();
						break;
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
			// The three keys are put only after the whole document parses, with "" for any element
			// that was absent. A parse or IO error skips these puts, but a CODE read before the
			// error is still returned.
			result.put("TEL_NO", tel_no);
			result.put("G_BOOK_FLG", g_book_flg);
			result.put("TEL_FLG", tel_flg);
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}
		return resultFromServer;
	}

	public String receiveGetVIN(String responseXML, Map<String, String> result)
	{
		String resultFromServer = "";
		if(responseXML.equals(""))
			return "";
		// A single local holds whichever of MOBILE_PHONE or INFO_ID was read last; each value is
		// copied into the map right away, so sharing it is harmless.
		String tel_no = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();

		try
		{
			xmlPullParser.setInput(new StringReader(responseXML));

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						String tagName = xmlPullParser.getName();
						if (tagName.equals("CODE"))
						{
							resultFromServer = xmlPullParser.nextText();
						}else if (tagName.equals("MOBILE_PHONE"))
						{
							tel_no = xmlPullParser.nextText();
							// Entries are put as soon as each element is read, unlike
							// receiveGetPhoneForgotPassword. Keys missing from the response
							// therefore stay missing from the map, and values read before a parse
							// error remain.
							result.put("MOBILE_PHONE", tel_no);
						}else if (tagName.equals("INFO_ID"))
						{
							tel_no = xmlPullParser.nextText();
							result.put("INFO_ID", tel_no);
						}
						
						break;
					case XmlPullParser.END_TAG:
						tagName = xmlPullParser.getName();
						break;
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}
		return resultFromServer;
	}
	/**
	 * 自定义提示框
	 * @param context
	 * @param mParent
	 * @param string
	 */
	public static void openWindowHint(final Activity context, View mParent,
			String string) {
		// The OK listener and the dismiss listener below both capture this popup and the Activity,
		// so they must be final.
		final PopupWindow window = new PopupWindow(context);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取popwindows 的视图
		View contentView = mLayoutInflater.inflate(
				R.layout.window_hint_layout, null);
		// Both views come from window_hint_layout; if the layout lacks either id, setText or
		// setOnClickListener throws.
		TextView window_hint = (TextView) contentView.findViewById(R.id.window_hint);
		TextView ok = (TextView) contentView.findViewById(R.id.ok);
		window_hint.setText(string);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});

		// 设置视图
		window.setContentView(contentView);
		// The size is fixed at 260 by 144 dp, converted to pixels by DisplayUtil for this
		// Activity, so long hint text is not given more room.
		window.setWidth(DisplayUtil.dip2px(context, 260));
		// 设置弹出窗体的高
		window.setHeight(DisplayUtil.dip2px(context, 144));
		// 设置背景图
		window.setFocusable(false);
		// ColorDrawable(0) is a fully transparent background, so only the inflated layout is
		// visible.
		window.setBackgroundDrawable(new ColorDrawable(0));

		WindowManager.LayoutParams param = context.getWindow().getAttributes();
		// This dims the whole Activity window to 80% opacity while the popup shows. The dismiss
		// listener restores 1.0, so every dismissal path undoes it, not just the OK button.
		param.alpha = 0.8f;
		context.getWindow().setAttributes(param);

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = context.getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				context.getWindow().setAttributes(params);
			}
		});

		// mParent only supplies the window to attach to. Gravity.CENTER with zero offsets centers
		// the popup in that window regardless of where mParent sits.
		window.showAtLocation(mParent, Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置

	}

	/**
	 * 带有按钮事件的自定义提示框
	 * @param context
	 * @param mParent
	 * @param string
	 * @param listener
	 */
	public static void openWindowHint(final Activity context, View mParent,
			String string, final android.view.View.OnClickListener listener) {
		// This overload behaves the same as the first one, except that tapping OK also forwards
		// the click to the caller.
		final PopupWindow window = new PopupWindow(context);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取popwindows 的视图
		View contentView = mLayoutInflater.inflate(
				R.layout.window_hint_layout, null);
		TextView window_hint = (TextView) contentView.findViewById(R.id.window_hint);
		TextView ok = (TextView) contentView.findViewById(R.id.ok);
		window_hint.setText(string);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
				// The popup is dismissed first, then the caller's listener receives the OK view. A
				// null listener throws here when OK is tapped, not when the popup opens.
				listener.onClick(arg0);
			}
		});

		// 设置视图
		window.setContentView(contentView);
		window.setWidth(DisplayUtil.dip2px(context, 260));
		// 设置弹出窗体的高
		window.setHeight(DisplayUtil.dip2px(context, 144));
		// 设置背景图
		window.setFocusable(false);
		window.setBackgroundDrawable(new ColorDrawable(0));

		WindowManager.LayoutParams param = context.getWindow().getAttributes();
		param.alpha = 0.8f;
		context.getWindow().setAttributes(param);

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = context.getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				context.getWindow().setAttributes(params);
			}
		});

		window.showAtLocation(mParent, Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置

	}
	/**
	 * 当忘记密码时自定义对话框
	 * @param context
	 * @param mParent
	 * @param string
	 */
	public static void openWindow(final Activity context, View mParent,
			String string) {
		final PopupWindow window = new PopupWindow(context);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取popwindows 的视图
		View contentView = mLayoutInflater.inflate(
				R.layout.window_vin_hint_layout, null);
		// This uses the same popup setup as openWindowHint but inflates window_vin_hint_layout and
		// writes the text into vin_hint.
		ImageView vin_img = (ImageView) contentView.findViewById(R.id.vin_img);
		TextView vin_hint = (TextView) contentView.findViewById(R.id.vin_hint);
		TextView vin_phone = (TextView) contentView.findViewById(R.id.vin_phone);
		TextView ok = (TextView) contentView.findViewById(R.id.ok);
		vin_hint.setText(string);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});

		// 设置视图
		window.setContentView(contentView);
		window.setWidth(DisplayUtil.dip2px(context, 260));
		// 设置弹出窗体的高
		window.setHeight(DisplayUtil.dip2px(context, 144));
		// 设置背景图
		window.setFocusable(false);
		// The background, dimming and centering match the hint popups, so all three dialogs look
		// and restore the window alike.
		window.setBackgroundDrawable(new ColorDrawable(0));

		WindowManager.LayoutParams param = context.getWindow().getAttributes();
		param.alpha = 0.8f;
		context.getWindow().setAttributes(param);

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = context.getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				context.getWindow().setAttributes(params);
			}
		});

		window.showAtLocation(mParent, Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置

	}
}
