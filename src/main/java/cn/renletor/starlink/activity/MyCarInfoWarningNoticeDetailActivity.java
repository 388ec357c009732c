/*
 * Loads one warning notice by the id in the "formItem" extra and shows its title, send time and
 * text. Its button leads on to a maintenance reservation. getWarningDetail picks a service code
 * from the user's DCM type and model year and sends the id. The main-thread handler parses the
 * reply into detailMap and then passes the same reply to receiveGetMailOpen. prepareNextFormParams
 * attaches detailMap as "reserve_info" to every next form. The reserve button sets itemLoginCheck
 * and activityActionFlg before calling gotoNextForm, which skips the login check when AppMain
 * already reports authorization.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyCarInfoWarningNoticeDetailActivity extends BaseFormActivity  {

	//直接点击标志，用方法中获取到的登陆检查的值判断
	protected boolean activityActionFlg =false;
	private String itemLoginCheck="";
	private Map<String ,String> detailMap;
	String mailId="";

	// 预警消息显示
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) return;

		FormItem item = (FormItem)formParams.getSerializable("formItem");
		mailId = (String) item.map.get("message");

		getWarningDetail();
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// 设置点击事件
		Button button = (Button) findViewById(R.id.ButtonReserve);
		button.setOnClickListener(this);
		ImageView backImg = (ImageView)findViewById(R.id.page_back);
		backImg.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		// While isProcessing is true every click, back included, is dropped before reaching the
		// base handler.
		if (isProcessing) return;
		super.onClick(view);

		int curId = view.getId();

		if( curId == R.id.page_back ){
			finish();
		}

		if (curId == R.id.ButtonReserve) {

			FormItem item = new FormItem("login-check");
			this.itemLoginCheck = "mycar-maintenance-reserve";
			this.activityActionFlg = true;
			gotoNextForm(item);
		}
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle extras = super.prepareNextFormParams(item);
		// detailMap stays null until a reply with what 0 arrives, so a navigation before that
		// attaches a null extra.
		extras.putSerializable("reserve_info", (Serializable) detailMap);
		if (activityActionFlg) {
			if (item.getAction().equals("login-check")) {
				extras.putString("lastAction", itemLoginCheck);
			}
		}
		// Cleared on every call so a later navigation does not reuse lastAction.
		activityActionFlg = false;
		return extras;
	}


	// 画面跳转
	@Override
	protected void gotoNextForm(FormItem item) {

		if (tabActionFlg) {
			super.gotoNextForm(item);
		} else if (activityActionFlg) {
			if (!item.getAction().equals("login-check")) {
				super.gotoNextForm(item);
			} else {
				// Example: after the reserve button, itemLoginCheck is
				// "mycar-maintenance-reserve". If that is already authorized the reservation form
				// opens directly; otherwise the "login-check" form opens and gets that name as
				// lastAction.
				if (AppMain.isAuthorizationChecked(itemLoginCheck)) {
					super.gotoNextForm(new FormItem(itemLoginCheck));
				} else {
					super.gotoNextForm(item);
				}
			}
		} else {
			super.gotoNextForm(item);
		}
	}


	private void getWarningDetail() {
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@SuppressWarnings("static-access")
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				case 0:
					detailMap = new HashMap<String, String>();
					// 调用逻辑层，返回处理结果
					String rtn = MyDealerRemoteMainteMailConnector.getInstance().receiveGetMailDetail((String)msg.obj, detailMap);
					// Both codes count as an accepted detail reply, but an empty map is still
					// shown as the default error.
					if (rtn.equals("015000") || rtn.equals("0G1000")) {
						if (detailMap.isEmpty()) {
							handleError(R.string.dlg_msg_error_default);
						} else {
							// 成功更新画面
							setDetail(detailMap);
						}
					}else if(rtn.equals("215110")||rtn.equals("215122")||rtn.equals("215501")||rtn.equals("215999")){
							int id = DialogFactory.getErrMeg(rtn);
							handleError(id);
							break;
					} else {
						handleError(R.string.dlg_msg_error_default);
						break;
					}

					/***************************通知画面打开*******************************/
					String rtnOpen = MyDealerRemoteMainteMailConnector.getInstance().receiveGetMailOpen((String)msg.obj);
					if( !rtnOpen.equals("015000") && !rtnOpen.equals("0G1000") ){
						if(rtnOpen.equals("215110")||rtnOpen.equals("215122")||rtnOpen.equals("215501")||rtnOpen.equals("215999")){
							int id = DialogFactory.getErrMeg(rtnOpen);
							handleError(id);
					}else{
						handleError(R.string.dlg_msg_error_default);
					}
					}
					/**********************************************************************/
					break;
					// 错误处理
				case 1:
				// what 1 and 3 close the screen; any other value is ignored.
				case 3:
					finish();
					break;
				}
			}
		};
		// 根据不同车系调用【我爱车】接口 START
		GBookUser user = AppMain.getGBookUser();
		String serviceCode;
		// DCM type "1" or "2" with a model year that ConversionTools.compareResult accepts uses
		// "G1029"; every other user uses "12005".
		if (("1".equals(user.getDcmType()) || "2".equals(user.getDcmType()))&& ConversionTools.compareResult(user.getDcmModelYear())) {
			serviceCode = "G1029";
		} else {
			serviceCode = "12005";
		}
		// 根据不同车系调用我爱车接口 END
		new AsyncTaskManager(this, serviceCode, handler).execute(mailId,"1");
	}

	private void setDetail(Map<String,String> detailMap) {
		TextView tvTitle = (TextView)findViewById(R.id.TextViewWarningDetailTitle);
		// Each view is null-checked, so a layout that lacks one of them still shows the rest.
		if( tvTitle != null ){
			tvTitle.setText(detailMap.get("mal_ttl"));
		}
		TextView tv= (TextView)findViewById(R.id.TextViewWarningDate);
		if( tv != null ){
			tv.setText(Utility.formatDate2(detailMap.get("send_dtm"), "yyyy-MM-dd  HH:mm"));
		}
		TextView tvReference = (TextView) findViewById(R.id.TextViewWarningDetail);
		if( tvReference != null ){
			tvReference.setText(detailMap.get("mal_txt"));
		}
	}

	private void handleError(int messageId) {
		Handler openHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, openHandler);
	}
}
