/*
 * Drives the car service home screen: it loads the page data and the top banner image, shows
 * unread and reminder badges, and routes taps to service forms, phone dialogs and a date picker.
 * Each network call builds an AsyncTaskManager with a request code and a main-looper Handler, and
 * the handler parses the reply through a connector singleton into a fresh bean. Counters kept on
 * AppMain decide badge visibility when views are bound and on each resume. The isSkipToOrder and
 * isFirstClick flags carry state between the page-data reply, the service order tap and the
 * evaluation prompt. Three module-bus observers are registered in onCreate and removed in
 * onDestroy.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.multiplevehicles.MvCarDetailActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.CarServiceTopInfoBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.FreeImage;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.RedCarServiceBean;
import cn.renletor.starlink.util.RedPushNum;
import cn.renletor.starlink.util.TopPictureBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.view.DatePopupWindow;
import cn.renletor.starlink.view.ProgressBarWithNodeView1;

import com.module.communication.ModuleCall;

import java.util.ArrayList;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 服务页面首页
 */
public class MyCarServiceTopSfodthreeActivity extends BaseFormActivity{
	// 是否跳转到服务订单页面
	private boolean isSkipToOrder = false;
	// 是否第一次点击
	private boolean isFirstClick = false;
	// 年检
	private LinearLayout linear_carservice_yearlyinspection;
	// 保险到期
	private LinearLayout linear_carservice_insurance;
	// 维修进程预约提醒
	private RelativeLayout serviceorderRelative;
	// 维修进程预约提醒信息
	private TextView orderInfoText;
	// 汽车快报未读公告条数
	private TextView unReadInfoText;
	// 维修进程
	private LinearLayout orderContainerLinear;
	// 维修进程信息按钮
	private Button mpBtn;
	// 维修进程未查看数量
	private TextView processNumText;
	// 维修预约提醒通知数量
	private TextView reservationNumText;
	// 服务页面顶部信息
	private CarServiceTopInfoBean topInfo;
	// 汽车快报未读公告信息条数
	private RedCarServiceBean carServiceRedInfo;
	// 维修进程进度
	private String[] textArr = {"预约", "入场", "开始", "等待", "交车"};
	// 顶部图片
	private ImageView topImg;
	// 年检时间
	private String inspection = "";
	// 保险到期时间
	private String insurance ="";
	// 模块消息监听
	private Observer<Object> keyInvalidObserver;
	/**
	 * The skb observers are kept in fields only so that onDestroy can hand the same instances back
	 * to removeObserver; an observer created inline could never be removed.
	 */
	private Observer<String> skbHomeObserver;
	private Observer<String> skbInitObserver;
	/**
	 * Starts the page-data request and registers the module-bus listeners. When the activity is
	 * recreated from saved state, it returns right after super, so no request is sent and none of
	 * the three observer fields is assigned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here also skips the contractStatus lookup, so a restored instance keeps
		// whatever contractStatus the base class holds.
		if (savedInstanceState != null) {
			return;
		}
		// 获取合同状态
		if (contractStatus == null || contractStatus.equals("")) {
			// contractStatus must be filled before onResume, because setTabMenuBar there builds
			// the bottom menu from it.
			contractStatus = AppMain.getContractForm();
		}
		// 获取当前页面相关数据
		getCarServiceData();
		// The observers use observeForever, which does not depend on this activity's lifecycle
		// state, until onDestroy removes them. Any exception from the module bus is caught and
		// printed here, so onCreate still completes.
		try {
			/**
			 * 接收key鉴权失败消息，重新获取token
			 */
			ModuleCall.get("leb_ipc_key_invalid", Object.class)
					.observeForever(keyInvalidObserver = new Observer<Object>() {
						@Override
						public void onChanged(Object o) {
							// Any event on the key-invalid channel, whatever its payload, triggers
							// a new token fetch tied to this activity.
							DkHelp.getDkToken(MyCarServiceTopSfodthreeActivity.this);
						}
					});
			/**手机钥匙*/
			ModuleCall.get("leb_ipc_skb_home", String.class).observeForever(skbHomeObserver = new Observer<String>() {
				@Override
				public void onChanged(String vin) {
					/**手机钥匙详情*/
					Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("skbhome"));
					// The VIN is only attached when the factory returned a Bundle; nullSafe keeps
					// a null VIN from being stored as null.
					if (params != null) {
						params.putString("vin", MvUtils.nullSafe(vin));
					}
					ActivityFactory.getInstance().gotoNextForm(MyCarServiceTopSfodthreeActivity.this, params);
				}
			});
			/**手机钥匙*/
			ModuleCall.get("leb_ipc_skb_init", String.class).observeForever(skbInitObserver = new Observer<String>() {
				@Override
				public void onChanged(String vin) {
					/**手机钥匙详情*/
					Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("skbhome"));
					if (params != null) {
						params.putString("vin", MvUtils.nullSafe(vin));
					}
					ActivityFactory.getInstance().gotoNextForm(MyCarServiceTopSfodthreeActivity.this, params);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化进度
	 * @param index
	 */
	private void initProgress(int index){
		// Maps a 1-based step index onto a percentage-style position with the formula (index - 1)
		// * 25 + 1. Index 1 gives 1, 2 gives 26, 3 gives 51, 4 gives 76 and 5 gives 101, one
		// position for each of the five labels in textArr.
		ProgressBarWithNodeView1 progressBarWithNodeView = (ProgressBarWithNodeView1) findViewById(R.id.progress);
		progressBarWithNodeView.setTextArr(textArr);
		// Both the node index and the bar fill get the same value, so the highlighted node and the
		// filled length stay in step.
		int progressLoc = ((index - 1)*25) + 1;
		progressBarWithNodeView.setProgressAndIndex(progressLoc);
		progressBarWithNodeView.setProgressOnly(progressLoc);
	}
	
	/**
	 * Binds the views and click listeners. The badge views bound here are the same fields the
	 * reply handlers and onResume later update, which is why onResume checks them for null.
	 */
	@Override
	protected void resetControls() {
		super.resetControls();
		topImg = findViewById(R.id.img_carservice_top);
		DisplayUtil.setAdaptationView(this, topImg, 198);
		// 获取顶部图片
		getTopPicture();
		// Every tile registers this activity as its listener, and onClick dispatches on the view
		// id, so a new tile needs both a listener here and a case there.
		findViewById(R.id.relative_carservice_appointment).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_rescue).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_reception).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_reporting).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_order).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_forum).setOnClickListener(this);
		
		linear_carservice_yearlyinspection = (LinearLayout) findViewById(R.id.linear_carservice_yearlyinspection);
		linear_carservice_yearlyinspection.setOnClickListener(this);
		
		linear_carservice_insurance=findViewById(R.id.linear_carservice_insurance);
		linear_carservice_insurance.setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_warninglamp).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_cardticket).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_info).setOnClickListener(this);
		
		findViewById(R.id.linear_carservice_lexus).setOnClickListener(this);
		
		// 服务订单（维修进程预约提醒）,包括提醒信息
		serviceorderRelative = (RelativeLayout) findViewById(R.id.relative_carservice_serviceorder);
		serviceorderRelative.setOnClickListener(this);
		orderInfoText = (TextView) findViewById(R.id.text_carservice_orderinfo);
		// 汽车快报未读公告信息条数
		unReadInfoText = (TextView) findViewById(R.id.text_carservice_infonum);
		// The badge only reflects AppMain.carServiceNum as it stands at bind time; onResume and
		// the 61001 reply refresh it later.
		if (AppMain.getInstance().carServiceNum > 0) {
			unReadInfoText.setVisibility(View.VISIBLE);
		} else {
			unReadInfoText.setVisibility(View.GONE);
		}
		
		// 维修进程
		orderContainerLinear = (LinearLayout) findViewById(R.id.linear_carservice_ordercontainer);
		mpBtn = findViewById(R.id.btn_carservice_maintenanceprocess);
		mpBtn.setOnClickListener(this);
		processNumText = (TextView) findViewById(R.id.text_carservice_processnum);
		reservationNumText = (TextView) findViewById(R.id.text_carservice_reservationinfo);
		// Three separate counters drive three badges: the maintenance process count here, the
		// reservation reminder count below, and the unread bulletin count above.
		if (AppMain.getInstance().maintenanceProcessNum > 0) {
		    processNumText.setVisibility(View.VISIBLE);
		} else {
		    processNumText.setVisibility(View.GONE);
		}
        if (AppMain.getInstance().maintenanceProcessRemindNum > 0) {
            reservationNumText.setVisibility(View.VISIBLE);
        } else {
            reservationNumText.setVisibility(View.GONE);
        }
		// The travel-service tile shares the same onClick dispatch, even though its id carries a
		// different prefix.
		findViewById(R.id.linear_carservice_skb).setOnClickListener(this);
		findViewById(R.id.linear_nocartop_travelservice).setOnClickListener(this);
	}
	
	/**
	 * 获取当前页面服务信息
	 */
	private void getCarServiceData() {
		// 拿到信息服务后的处理
		Handler handler = new Handler(Looper.getMainLooper()) {
			
			// Runs on the main thread. The isSkipToOrder flag is read again here rather than
			// captured, so the value at reply time decides whether the reply opens an order page
			// or fills the screen.
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					
					// topInfo is replaced before parsing, and the same object is handed to the
					// parser. That way the parsed data is what prepareNextFormParams attaches as
					// serviceOrderInfo and what the evaluation dialog reads.
					topInfo = new CarServiceTopInfoBean();
					 //【服务订单】判断是否跳转到服务订单页面
                    if(isSkipToOrder){
                        skipToOrderPage((String)msg.obj, topInfo);
                    }else{
                        // 初始化页面信息
                        initView((String)msg.obj, topInfo);
                    }
				} else {
					// Any non-zero message code closes the whole screen instead of showing an
					// error.
					finish();
				}
			}
		};
		// 异步请求
		AsyncTaskManager asyncTaskManager;
		//【服务订单】判断是否跳转到服务订单页面
		if(isSkipToOrder){
		    // The flag picks the request code E2005 for the service order path, and E2006
		    // otherwise for the normal page load.
		    asyncTaskManager = new AsyncTaskManager(this, "E2005", handler, true);
		}else{
            asyncTaskManager = new AsyncTaskManager(this, "E2006", handler, true);
		}
		// 开始与外部接口交互
		asyncTaskManager.execute();
	}
	
	@Override
	public void onResume() {
		// The menu and both badges are rebuilt on every return to the screen, so counters changed
		// on other screens show up without a new request.
		super.onResume();
		// 设置底部菜单按钮
		setTabMenuBar(contractStatus);
		// 更新页面汽车快报未读公告信息条数
		if (unReadInfoText != null) {
			if (AppMain.getInstance().carServiceNum > 0) {
				unReadInfoText.setVisibility(View.VISIBLE);
			} else {
				unReadInfoText.setVisibility(View.GONE);
			}
		}
		// 更新页面维修预约提醒通知数量
		if (reservationNumText != null) {
			if (AppMain.getInstance().maintenanceProcessRemindNum > 0) {
				reservationNumText.setVisibility(View.VISIBLE);
			} else {
				reservationNumText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The observers are detached before super.onDestroy. Exceptions from the bus are printed and
	 * swallowed, so teardown always reaches super.
	 */
	@Override
	public void onDestroy() {
		try {
			ModuleCall.get("leb_ipc_key_invalid", Object.class).removeObserver(keyInvalidObserver);
			ModuleCall.get("leb_ipc_skb_home", String.class).removeObserver(skbHomeObserver);
			ModuleCall.get("leb_ipc_skb_init", String.class).removeObserver(skbInitObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * 获取未处理完的信息总数
	 */
	private void getTextNum() {
		// 拿到E4001的信息后的处理
		Handler handler = new Handler(Looper.getMainLooper()) {
			
			// Parses the E4001 reply into the shared AppMain counters: each per-category count,
			// the combined total used for the info badge, and the vehicle-condition count.
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String status = msg.obj.toString();
					// The check !"".endsWith(status) is true only when status is non-empty,
					// because the empty string ends with nothing longer than itself. Together with
					// the null test, this passes only non-empty replies.
					if(status !=null && !"".endsWith(status)){
						RedPushNum redPushNum = new RedPushNum();
						String num = InsurancePointConnector.getInstance()
								.receiveGetPushRedNumInfo(status, redPushNum);
						// The dealer information is parsed from the same reply only when the
						// push-count result code is 015000.
						if(num.equals("015000")) {
							String isOk = msg.obj.toString();
							MyDealerRemoteMainteMailConnector.getInstance().receiveGetDealerInfo(isOk, AppMain.dealer_Info);
							// If any of the ten listed counts is missing, the handler returns
							// before touching any AppMain counter, so the earlier values stay in
							// place.
							if (redPushNum.getMKT_COUNT() == null 
									|| redPushNum.getSER_COUNT() == null
									|| redPushNum.getTRA_COUNT() == null 
									|| redPushNum.getLIM_COUNT() == null
									|| redPushNum.getTRF_COUNT() == null
									|| redPushNum.getMYTOL_COUNT() == null
									|| redPushNum.getMYDCWJ_COUNT() == null 
									|| redPushNum.getBYTX_COUNT() == null
									|| redPushNum.getFAULTWAR_COUNT() == null
									|| redPushNum.getMONUPD_COUNT() == null) {
								return;
							}
							String setValue;
							int sum = 0;
							
							// The service value for 40001 is a comma-separated list of ITEM tokens
							// that chooses which categories count toward zongnum.
							setValue = GbmoInterface.getServiceValue("40001");
							AppMain.getInstance().zixunnum = Integer.parseInt(redPushNum.getMKT_COUNT());
							AppMain.getInstance().activenum = Integer.parseInt(redPushNum.getSER_COUNT());
							AppMain.getInstance().luxiannum = Integer.parseInt(redPushNum.getTRA_COUNT());
							AppMain.getInstance().xianxingnum = Integer.parseInt(redPushNum.getLIM_COUNT());
							AppMain.getInstance().shijiannum = Integer.parseInt(redPushNum.getTRF_COUNT());
							// jiaotongnum is the sum of the three categories parsed just above.
							// For example, TRA 2, LIM 1 and TRF 0 give 3.
							AppMain.getInstance().jiaotongnum = AppMain.getInstance().luxiannum + AppMain.getInstance().xianxingnum + AppMain.getInstance().shijiannum;
                            // 维修进程预约提醒信息条数
                            AppMain.getInstance().maintenanceProcessRemindNum = Integer.parseInt(redPushNum.getBYTX_COUNT());
							AppMain.getInstance().messageNum = Integer.parseInt(redPushNum.getMYTOL_COUNT());
							AppMain.getInstance().questionnaireNum = Integer.parseInt(redPushNum.getMYDCWJ_COUNT());
							// 我的信息的问题调查问卷
							AppMain.getInstance().myInfoNum = Integer.parseInt(redPushNum.getMYDCWJ_COUNT());
							// 故障警示
							AppMain.getInstance().faulwarnum = Integer.parseInt(redPushNum.getFAULTWAR_COUNT());
							AppMain.getInstance().monupdnum = Integer.parseInt(redPushNum.getMONUPD_COUNT());
							// With no configured list, the total is traffic plus MKT plus SER. For
							// example, jiaotong 3, zixun 4 and active 1 give 8.
							if (setValue == null || "".equals(setValue)) {
								AppMain.getInstance().zongnum = AppMain.getInstance().jiaotongnum 
										+ AppMain.getInstance().zixunnum 
										+ AppMain.getInstance().activenum;
							} else {
								// Each token is compared with each of the five ITEM names, so
								// unknown tokens add nothing and repeated tokens add twice. For
								// example, "ITEM1,ITEM3" gives zixunnum + luxiannum, and
								// "ITEM1,ITEM1" gives 2 × zixunnum.
								String[] array = setValue.split(",");
								if (array != null && array.length > 0) {
									for (int i = 0; i < array.length; i++) {
										if ("ITEM1".equals(array[i])) {
											sum += AppMain.getInstance().zixunnum;
										} 
										if ("ITEM2".equals(array[i])) {
											sum += AppMain.getInstance().activenum;
										} 
										if ("ITEM3".equals(array[i])) {
											sum += AppMain.getInstance().luxiannum;
										} 
										if ("ITEM4".equals(array[i])) {
											sum += AppMain.getInstance().xianxingnum;
										}
										if ("ITEM5".equals(array[i])) {
											sum += AppMain.getInstance().shijiannum;
										}  
									}
								} 
								AppMain.getInstance().zongnum = sum;
							}
							String gbookUnReadNum = redPushNum.getOPS_COUNT();
							AppMain.getInstance().gbooknum = Integer.parseInt(gbookUnReadNum);
							// 我的车况信息数量（故障警示+MONUPD）
							AppMain.getInstance().gbooknum1 = Integer.parseInt(redPushNum.getFAULTWAR_COUNT()) + Integer.parseInt(redPushNum.getMONUPD_COUNT());
						}
					}
					// 数据为空提示获取异常
					if (status.equals("")) {
						// 获取接口异常,请稍后再试。
						DialogFactory.show(MyCarServiceTopSfodthreeActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
					}
				} else {
					finish();
				}
			}
		};
		
		// 请求报文
		StringBuffer sb = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("</SPML>");
		// 异步请求
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E4001",
				handler, sb.toString(), false);
		// 开始与外部接口交互
		asyncTaskManager.execute();
	}
	
	/**
	 * super.onClick runs before the fast-click guard, so base-class handling is not throttled;
	 * only the dispatch below is.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 防止重复点击
		if (!Utils.isFastClick()) {
			// A tap that Utils.isFastClick rejects as too soon is dropped completely, including
			// its analytics event.
			return;
		}
		// Analytics screens are only sent when AppMain.onOff is "1". The TrackHelper path, title
		// and dimension 2 share one key for each tile.
		switch (v.getId()) {
			case R.id.relative_carservice_appointment:
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/fuwuyuyue")).title("fuwuyuyue")
							.dimension(2, "fuwuyuyue").with(getTracker());
				}
				//判断是否存在本公司车辆
				isHasCarNo();
				// The appointment tile and the reservation text share the same path: a B3001 car
				// check that decides between the reservation form and the add-vehicle prompt.
				break;
				
			case R.id.text_carservice_reservation:
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/fuwuyuyue")).title("fuwuyuyue")
							.dimension(2, "fuwuyuyue").with(getTracker());
				}
				//判断是否存在本公司车辆
				isHasCarNo();
				break;
				
			case R.id.linear_carservice_forum:
				gotoNextForm(new FormItem("car-loving_lecture_hall"));
				break;
				
			case R.id.linear_carservice_rescue:
				//检查call权限
				if(PermissionHelp.checkPermission(this, 7)) {
					// The three help tiles pass the ids of their text views, which getData only
					// uses as switch keys to choose the dialog and phone number. Without the call
					// permission, a request is made instead and the tap does nothing further.
					getData(R.id.text_carservice_rescue);
				} else {
					PermissionHelp.requestPermission(this, 7, "打电话权限", null);
				}
				break;
				
			case R.id.linear_carservice_reporting:
				//检查call权限
				if(PermissionHelp.checkPermission(this, 7)) {
					getData(R.id.text_carservice_reporting);
				} else {
					PermissionHelp.requestPermission(this, 7, "打电话权限", null);
				}
				break;
				
			case R.id.linear_carservice_reception:
				//检查call权限
				if(PermissionHelp.checkPermission(this, 7)) {
					getData(R.id.text_carservice_reception);
				} else {
					PermissionHelp.requestPermission(this, 7, "打电话权限", null);
				}
				break;
				
			case R.id.linear_carservice_order:
			// Both the order tile and the reminder banner set the flag before re-requesting, so
			// the reply goes to skipToOrderPage; that method resets the flag.
			case R.id.relative_carservice_serviceorder:
				// 我的服务订单
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/fuwudingdan")).title("fuwudingdan")
							.dimension(2, "fuwudingdan").with(getTracker());
				}
				isSkipToOrder = true;
				getCarServiceData();
				break;
			
			case R.id.linear_carservice_yearlyinspection:
				// Code "1" edits the yearly inspection date and code "2" the insurance expiry
				// date; openTime and its callback branch on the same codes.
				openTime("1");
				break;
			case R.id.linear_carservice_insurance:
				openTime("2");
				break;
			case R.id.linear_carservice_warninglamp:
				gotoNextForm(new FormItem("warninglamp_inquiry"));
				break;
				
			case R.id.linear_carservice_cardticket:
				// 我的卡券库存
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/wodekaquan")).title("wodekaquan")
							.dimension(2, "wodekaquan").with(getTracker());
				}
				gotoNextForm(new FormItem("my_card_stock"));
				break;
				
			case R.id.linear_carservice_info:
				// 保养资讯
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/baoyangzixun")).title("baoyangzixun")
							.dimension(2, "baoyangzixun").with(getTracker());
				}
				gotoNextForm(new FormItem("carservice_active_maintenance"));
				break;
				
			case R.id.linear_carservice_lexus:
				// Lexus官网
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/LEXUSguanwang")).title("LEXUSguanwang")
							.dimension(2, "LEXUSguanwang").with(getTracker());
				}
				gotoNextForm(new FormItem("official-site"));
				break;
				
			case R.id.btn_carservice_maintenanceprocess:
				// 维修进程
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/baoyangjincheng")).title("baoyangjincheng")
							.dimension(2, "baoyangjincheng").with(getTracker());
				}
				gotoNextForm(new FormItem("maintenanceprocess_detail"));
				break;
				
			case R.id.linear_carservice_skb:
				// 手机钥匙
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/shuziyaoshi")).title("shuziyaoshi")
							.dimension(2, "shuziyaoshi").with(getTracker());
				}
				// skbFrom records this screen as the origin before the module activity opens.
				AppMain.getInstance().skbFrom = "carservice_active_top";
				try {
					// 跳转到手机钥匙
					Bundle sfod0mycarProtocolData = new Bundle();
					GBookUser gBookUser = AppMain.getGBookUser();
					if (gBookUser != null) {
						// The module activity gets an empty Bundle and is only opened when a
						// logged-in GBookUser exists. Otherwise the tap does nothing visible.
						ModuleCall.openActivity(this, "com.subaru.home", sfod0mycarProtocolData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.linear_nocartop_travelservice:
			    // 出行服务
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/chuxingfuwu")).title("chuxingfuwu")
                            .dimension(2, "chuxingfuwu").with(getTracker());
                }
			    // The travel service screen is started with a plain Intent, so
			    // prepareNextFormParams and its serviceOrderInfo extra are not involved.
			    this.startActivity(new Intent(this, RTOrderHomeActivity.class));
			    break;
			default:
				break;
		}
	}
	
	/**
	 * 年检、保险到期时间选择
	 */
	private void openTime(final String code) {
		// Builds the year, month and day wheels around today's date, opens the picker anchored
		// under the tapped tile, and saves a chosen date only if it is today or later.
		int textY = DatePopupWindow.getYear();
		int MonthNum = DatePopupWindow.getMonth();
		// 日期
		int DayNum = DatePopupWindow.getDay();
		ArrayList<String> list = new ArrayList<>();

		// The year wheel holds 21 entries, from ten years back to ten years ahead. The current
		// year sits at position 10, which is the position setYear receives below.
		for (int i = 10; i >= 1; i--) {
			list.add(textY - i + "");
		}
		for (int i = 0; i <= 10; i++) {
			list.add(textY + i + "");
		}
		ArrayList<String> list2 = new ArrayList<>();
		int month = 0;
		int index = 1;
		// Because index starts at 1 and steps with i, month ends up equal to MonthNum. The labels
		// are zero-padded, so 3 becomes "03".
		for (int i = 1; i <= 12; i++) {
			if (i == MonthNum) {
				month = index;
			}
			index++;
			if(i<10){
				list2.add("0" + i);
			}else{
				list2.add("" + i);
			}
		}
		ArrayList<String> list3 = new ArrayList<>();
		// day stays -1 only if DayNum is outside 1 to 31; otherwise it equals DayNum. All 31 day
		// labels are offered whatever the month.
		int day = -1;
		int ind = 1;
		for (int i = 1; i <= 31; i++) {
			if (i == DayNum) {
				day = ind;
			}
			ind++;
			if(i<10){
				list3.add("0" + i);
			}else{
				list3.add("" + i);
			}
		}
		// The month length used here is 28 for February, 31 for the seven long months and 30
		// otherwise. If today's day exceeds it, month moves on by one and day becomes -1; for
		// example, day 29 in month 2 gives month 3 and day -1.
		int dayNum = 30;
		if (MonthNum == 2) {
			dayNum = 28;
		} else if (MonthNum == 1 || MonthNum == 3 || MonthNum == 5 || MonthNum == 7 || MonthNum == 8 || MonthNum == 10 || MonthNum == 12) {
			dayNum = 31;
		} 
		if (day > dayNum) {
			month++;
			day = -1;
		}
		// A month past 12 would wrap to 1 and move the year position from 10 to 11, the entry for
		// next year.
		int textYEArr = 0;
		if (month > 12) {
			textYEArr = 1;
		}
		month = month > 12 ? 1 : month; 
		// 获取日期控件对象
		final DatePopupWindow window = DatePopupWindow.instance(this);
		/* 设置日期控件表头文本 */
		if(code.equals("1")){
			//年检
			window.setTitle(getString(R.string.my_vehicle_information_time_title));
		}else if(code.equals("2")){
			//保险到期
			window.setTitle(getString(R.string.my_vehicle_information_time_title2));
		}
		window.setListener(new DatePopupWindow.OnDateValueListener() {
			@Override
			public void onDateValue(String yearText, String monthText, String dayText, String stateText) {
				// The wheel values arrive with 年, 月 and 日 suffixes, which are stripped before
				// parseInt.
				yearText = yearText.replace("年", "");
				monthText = monthText.replace("月", "");
				dayText = dayText.replace("日", "");

				int y = Integer.parseInt(yearText);
				int m = Integer.parseInt(monthText);
				int d = Integer.parseInt(dayText);

				//只能选择今天及之后的日期
				if(y > DatePopupWindow.getYear()) {	
					// The stored value is year-month-day plus stateText, with the month and day
					// kept exactly as picked. For example, "03" stays "03". Storing the value is
					// followed immediately by a save request.
					if(code.equals("1")){
						inspection = yearText + "-" + monthText + "-" + dayText + stateText;
					    SaveChange();
					}else if(code.equals("2")){
						insurance = yearText + "-" + monthText + "-" + dayText + stateText;
						SaveChange();
					}
					window.dismiss();
				} else if(y == DatePopupWindow.getYear()) {
					if(m > DatePopupWindow.getMonth()) {
						if (code.equals("1")) {
							inspection = yearText + "-" + monthText + "-" + dayText + stateText;
							SaveChange();
						} else if (code.equals("2")) {
							insurance = yearText + "-" + monthText + "-" + dayText + stateText;
							SaveChange();
						}
						window.dismiss();
					} else if(m == DatePopupWindow.getMonth()) {
						// Within the current year and month, a day equal to today's is accepted,
						// and an earlier day shows the M63002 prompt while the picker stays open.
						if(d >= DatePopupWindow.getDay()) {
						if (code.equals("1")) {
							inspection = yearText + "-" + monthText + "-" + dayText + stateText;
							SaveChange();
						} else if (code.equals("2")) {
							insurance = yearText + "-" + monthText + "-" + dayText + stateText;
							SaveChange();
						}
						window.dismiss();
						} else {
							// 提示日期选择范围
							DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
									    new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {}
									},"M63002");
						}
					} else {
						// 提示日期选择范围
						DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
								    new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {
								}
							   },"M63002");
					}
				} else {
					// 提示日期选择范围
					DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
							    new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {
								}
							   },"M63002");
				}
			}

			@Override
			public void onDatePosition(int yearPosition, int monthPosition, int dayPosition, int statePosition) {
				// 取消
				if (yearPosition == 0 && monthPosition == 0 && dayPosition == 0 && statePosition == 0) {
					// A callback with all four positions at 0 is taken as cancel and only closes
					// the window.
					window.dismiss();
				}
			}
		});
		// 不循环显示
		window.setIstLoop(false);
		window.setMonthState(3);
		// The year position adds textYEArr to the current-year index, so it is 10 normally and 11
		// after a December rollover.
		window.setYear(list, textYEArr + 10, "");
		window.setMonth(list2, month, "");
		window.setDay(list3, day, "");
		
		// The picker is anchored to whichever tile matches the code; any other code would leave
		// the window unopened.
		if(code.equals("1")){
			window.openShareWindowTime(linear_carservice_yearlyinspection);
		}else if(code.equals("2")){
			window.openShareWindowTime(linear_carservice_insurance);
		}
		
		// 设置日期控件消失监听
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	
	/**
	 * Sends both dates in one 62001 request, so a change to one date also resends the other's last
	 * value. A date never picked in this screen goes out as "".
	 */
	private void SaveChange() {
		// 拿到信息服务后的处理
		Handler handler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					
				MyAddress alertInfo = new MyAddress();
				
				// When msg.obj is null no dialog appears at all, while a non-null reply always
				// ends in one of the branches below.
				String result = "";
				if (msg.obj != null) {
				    // 解析年检、保险到期时间保存状态
                    result = DlrSearchNearConnector.getInstance().receivetCarNotificationSave(
                            (String) msg.obj, alertInfo);
                    // Success code 062000 is silent. Any other non-empty code, including those
                    // containing 777, is passed to the blue-button prompt as its message key.
                    if (result.equals("062000")) {
                        // 保存成功时不弹出提示
                    } else if (result.contains("777")) {
                        DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, result);
                    } else if (result != null && !result.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, result);
                    } else {
                        // An empty parse result falls back to the generic E99999 prompt.
                        DialogHint.showPromptDialog(MyCarServiceTopSfodthreeActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, "E99999");
                    }
                }
				} else {
					// As in the other handlers, a non-zero message code finishes the activity.
					finish();
				}
			}
		};

		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "62001",
				handler, true);
		// The three trailing empty strings fill the remaining parameters of the 62001 request.
		asyncTaskManager.execute(inspection, insurance, "", "", "");
	}
	

	/**
	 * 服务预约时判断是否存在本公司车辆
	 * @param
	 * @return void
	 */
	private void isHasCarNo() {
		// 拿到信息服务后的处理
		Handler handler = new Handler(Looper.getMainLooper()) {
			
			// Parses the B3001 reply. Code 0B3000 opens the service reservation form, and code
			// 1B3820 offers to add the vehicle.
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String result = InsurancePointConnector.getInstance()
							.receiveIsCarNoUpdate(msg.obj.toString());
					if (result.equals("0B3000")) {
						FormItem item = new FormItem("carservice_active_servicereservation");
						gotoNextForm(item);
					} else if(result.equals("1B3820")){
						// 没有本车辆信息，请进行车辆的新增操作。
						DialogHint.showPromptDialog(MyCarServiceTopSfodthreeActivity.this,
								new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
								// On OK, the vehicle detail screen opens with the VIN, owner id
								// and guid of the logged-in user. If no user exists, OK only
								// closes the dialog.
								Intent intent = new Intent(MyCarServiceTopSfodthreeActivity.this,
										MvCarDetailActivity.class);
								Bundle bundle = new Bundle();
								GBookUser gBookUser = AppMain.getGBookUser();
								if(gBookUser != null) {
									bundle.putString("vin", MvUtils.nullSafe(gBookUser.getVIN()));
									bundle.putString("ownersId", MvUtils.nullSafe(gBookUser.getUserId()));
									bundle.putString("guid", MvUtils.nullSafe(gBookUser.getUserGuid()));
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						},null ,result);
					} else {
						// Any other non-empty result code is shown as its own message, and an
						// empty one as E99999.
						if (!result.equals("")) {
							DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, result);
						} else {
							DialogHint.showPromptDialog(MyCarServiceTopSfodthreeActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, "E99999");
						}
					}
				} else {
					finish();
				}
			}
		};
		
		// 请求报文
		StringBuffer sb = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("</SPML>");
		
		// 异步请求
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "B3001",
				handler, sb.toString(), true);
		// 开始与外部接口交互
		asyncTaskManager.execute();
	}
	
	/**
	 * 根据入场状态跳转到服务订单相关页面
	 * @param sb
	 * @param info
	 */
	private void skipToOrderPage( String sb, CarServiceTopInfoBean info){
	    //赋值回false
	    isSkipToOrder = false;
        // Clearing the flag first makes the next getCarServiceData call go back to E2006 and the
        // normal initView path, whatever happens below.
        String result = InsurancePointConnector.getInstance()
                .receiveCarServiceTopInfo_Skippage(sb, info);
        // 获取成功
        if (result.equals("0E2000")) {
            // Navigation only happens when ServiceFlg is "0". Otherwise the ES00102 prompt is
            // shown and no page opens.
            if(info.getServiceFlg() != null && info.getServiceFlg().equals("0")){
                String viewPoint = MvUtils.nullSafe(info.getIncomingState());
                // An empty incoming state counts as 0. States 1 and 2 open the order form, 3 may
                // prompt for an evaluation, 0 shows the no-order page, and other numbers do
                // nothing.
                switch (viewPoint.equals("") ? 0 : Integer.parseInt(viewPoint)){
                    case 1:
                    case 2:
                        Bundle params1 = prepareNextFormParams(new FormItem("carservice_active_service_order"));
                        ActivityFactory.getInstance().gotoNextForm(this, params1);
                        break;
                    // isFirstClick is set by initView when the current order number differs from
                    // the one stored in preferences. So the evaluation dialog appears once per
                    // order, and later taps go to the no-order page.
                    case 3:
                        if (isFirstClick) {
                            // Storing the order number before the dialog appears marks this order
                            // as handled, so a later initView sets isFirstClick false and leaves
                            // the banner text unset.
                            SharedPreferences preferences = getSharedPreferences("orderNo", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("orderNo", info.getOrderNo()).commit();
                            isFirstClick = false;
                            orderInfoText.setText("");
                            // 弹出评价提示框
                            DialogHint.showAppraiseDialog(MyCarServiceTopSfodthreeActivity.this,
                                    0, new DialogHint.OnClickOKListener() {
                                        public void onClickOK() {
                                            // 去服务评价
                                            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("my_assessment"));
                                            bundle.putString("from", "MyCarServiceTopActivity");
                                            // topInfo and info are the same object here, because
                                            // getCarServiceData passes topInfo in; so the dealer
                                            // name and order number match the parsed reply.
                                            bundle.putString("service_dealer", topInfo.getBranchName());
                                            bundle.putString("JOB_NO", topInfo.getOrderNo());
                                            // 是否评价的情况为否的情况
                                            bundle.putString("evaluation_state",
											MyCarServiceTopSfodthreeActivity.this.getResources().getString(R.string.text_no_evaluation));
                                            bundle.putString("inspect_code",info.getInspectCode());
                                            ActivityFactory.getInstance().gotoNextForm(MyCarServiceTopSfodthreeActivity.this, bundle);
                                        }
                                    }, new DialogHint.OnClickOKListener() {
                                        // The second dialog button skips the evaluation and opens
                                        // the maintenance record list instead.
                                        public void onClickOK() {
                                            // 查看维修记录
                                            FormItem item = new FormItem("action_maintenance_record_top");
                                            gotoNextForm(item);
                                        }
                                    });
                        } else {
                            // 当前无服务订单
                            gotoNextForm(new FormItem("carservice_active_serviceorder_none"));
                        }
                        break;
                    case 0:
                        gotoNextForm(new FormItem("carservice_active_serviceorder_none"));
                        break;
                }
            }else{
                DialogHint.showPromptDialogBlueBtn(this,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, "ES00102");
            }
        } else {
            // The failure branches use the same pattern as the other handlers: an empty result
            // shows E99999, and any other code is shown as its own message.
            if(result.equals("")){
                DialogHint.showPromptDialog(this,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, "E99999");
            }else if(result.contains("777")){
                DialogHint.showPromptDialogBlueBtn(this,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, result);
            }else if(result != null && !result.equals("")){
                DialogHint.showPromptDialogBlueBtn(this,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, result);
            }else{
                DialogHint.showPromptDialog(this,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, "E99999");
            }
        }
    }
	
	
	 /**
     * 继续下一个页面的数据准备
     * 
     * @return 下一个页面的参数
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        // Every form opened through this activity's prepareNextFormParams carries the current
        // topInfo under serviceOrderInfo, which may be null before the first reply.
        Bundle params = super.prepareNextFormParams(item);
        // 封装上服务订单信息
        params.putSerializable("serviceOrderInfo", topInfo);
        return params;
    }
	
	/**
	 * 初始化服务页面信息
	 * @param sb
	 * @param info
	 */
	private void initView(String sb, CarServiceTopInfoBean info) {		
		// Fills the screen from the E2006 reply: the repair progress block, the reminder banner
		// text and the evaluation flag. Every failure path hides the progress block.
		FreeImage freeImage = new FreeImage();
		// 获取成功
		String result = InsurancePointConnector.getInstance().receiveCarServiceTopInfo(sb, info, freeImage);
		// 0E2000 is the success code. Even on success, an empty branch name is treated as an error
		// and shown as E99999.
		if (result.equals("0E2000")) {
			if (info.getBranchName() == null
					|| info.getBranchName().length() == 0) {
				orderContainerLinear.setVisibility(View.GONE);
				DialogHint.showPromptDialog(MyCarServiceTopSfodthreeActivity.this,
						new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
							}
						}, "E99999");
			} else {
				// 维修进程标志
                String processFlag = info.getProcessFlag();
                // 维修进程当前节点
                String viewPoint = info.getViewPoint();
				// The progress block is shown only when processFlag is "1" and viewPoint is a
				// non-empty value other than "0". For example, flag "1" with viewPoint "3" shows
				// it at position 51.
				if (processFlag ==null || viewPoint == null || viewPoint.equals("") || viewPoint.equals("0")
						|| !processFlag.equals("1")) {
					orderContainerLinear.setVisibility(View.GONE);
				} else {
					orderContainerLinear.setVisibility(View.VISIBLE);
					// 判断是否可点击
					if (viewPoint.equals("1")) {
						// At step 1 the detail button is disabled and greyed out; from step 2 on
						// it is enabled with white text.
						mpBtn.setEnabled(false);
						mpBtn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_black_4b, null));
					} else {
						mpBtn.setEnabled(true);
						mpBtn.setTextColor(Color.WHITE);
					}
					// 初始化进度
					initProgress(Integer.parseInt(MvUtils.nullSafe(viewPoint)));
				}

				// 顶部标题显示
				String viewPoint1 = MvUtils
						.nullSafe(info.getIncomingState());
				// The incoming state chooses the banner text. States 1 and 2 both show the
				// formatted appointment time between the two fixed strings.
				switch (viewPoint1.equals("") ? 0 : Integer.parseInt(viewPoint1)) {
				case 1:
					// 维修预约状态，显示预约时间
					String orderTime1 = getOrderTime(info.getAppointmentDate());
					String text1 = getResources().getString(R.string.carservice_order_text1)+orderTime1+getResources().getString(R.string.carservice_order_text2);
					orderInfoText.setText(text1);
					break;
				case 2:
					// 维修预约状态，显示预约时间
					String orderTime2 = getOrderTime(info
							.getAppointmentDate());
					String text2 = getResources().getString(R.string.carservice_order_text1)+orderTime2+getResources().getString(R.string.carservice_order_text2);
					orderInfoText.setText(text2);
					break;
				// State 3 invites an evaluation. The banner uses the message MS41201 if it exists,
				// and a built-in string otherwise.
				case 3:
					// 待评价时提示用户评价
					String text3 = MessageHelp.getMsgContent("MS41201");
					// 判断服务订单是否改变
					String orderNo = info.getOrderNo();
					// With no order number, the banner keeps its previous text and isFirstClick
					// keeps its previous value.
					if (orderNo != null && !orderNo.equals("")) {
						SharedPreferences preferences = getSharedPreferences("orderNo", MODE_PRIVATE);
						// With no order number stored yet, the banner is set and isFirstClick
						// becomes true.
						if( !preferences.contains("orderNo")){
							if( text3 !=null ){
								orderInfoText.setText(text3);
							}else{
								orderInfoText.setText(getResources().getString(R.string.carservice_text_noevaluation));

							}
							isFirstClick = true;
							
						}else{
							String order1 = preferences.getString("orderNo", "0");
							// A different stored order number also triggers the prompt. For
							// example, stored "A1" and reply "A2" set isFirstClick true, while
							// stored "A2" sets it false and leaves the text alone.
							if( order1 == null || !order1.equals(orderNo)){
								if( text3 !=null ){
									 orderInfoText.setText(text3);
								}else{
									orderInfoText.setText(getResources().getString(R.string.carservice_text_noevaluation));
								}
								isFirstClick = true;
							}else{
								isFirstClick = false;
							}
						}
					}

					break;
				}
			}
		} else if (result.equals("")) {
			// An empty parse result hides the progress block and shows the generic E99999 prompt.
			orderContainerLinear.setVisibility(View.GONE);
			DialogHint.showPromptDialog(
					MyCarServiceTopSfodthreeActivity.this,
					new DialogHint.OnClickOKListener() {
						@Override
						public void onClickOK() {
						}
					}, "E99999");
		} else {
			// Non-empty failure codes, whether or not they contain 777, hide the block and show
			// the code itself as the message.
			if(result.contains("777")){
				orderContainerLinear.setVisibility(View.GONE);
				DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
						new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
							}
						}, result);
			}else if (result != null && !result.equals("")) {
				orderContainerLinear.setVisibility(View.GONE);
				DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
						new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
							}
						}, result);
			} else {
				orderContainerLinear.setVisibility(View.GONE);
				DialogHint.showPromptDialog(
						MyCarServiceTopSfodthreeActivity.this,
						new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
							}
						}, "E99999");
			}
		}
	}
	
	/**
	 * 获取时间,格式化成（yyyy-MM-dd HH:mm）
	 * @param appointmentDate
	 * @return
	 */
	private String getOrderTime(String appointmentDate) {
		// A null input is returned as null; otherwise slashes become dashes.
		if(appointmentDate !=null){
			appointmentDate = appointmentDate.replace("/", "-");
			String[] arr = appointmentDate.split(":");
			// A single-digit minute is padded only when the string has exactly one colon. For
			// example, "9:5" becomes "9:05", while "9:05" or a value with seconds is left
			// unchanged.
			if (arr.length == 2) {
				if (arr[1].length() == 1) {
					appointmentDate = arr[0] + ":0" + arr[1];
				}
			}
		}
		// Only the minute is padded; hours and date parts keep their width.
		return appointmentDate; 
	}
	
	/**
	 * 获取汽车快报未读公告以及保养信息数量信息
	 * @param
	 * @return void
	 */
	private void getCarServiceDataListNum() {
		// 拿到信息服务后的处理
		Handler handler = new Handler(Looper.getMainLooper()) {
			
			// Parses the 61001 reply. On code 061000, it stores the unread count in AppMain and
			// shows or hides the bulletin badge to match.
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					
					carServiceRedInfo = new RedCarServiceBean();
					String result = InsurancePointConnector.getInstance()
							.receiveCarServiceRedInfo(msg.obj.toString(), carServiceRedInfo);
					// 获取成功
					if (result.equals("061000")) {
						// carServiceNum is global, so the value stored here is also what onResume
						// and resetControls use later.
						AppMain.getInstance().carServiceNum = Integer.parseInt(MvUtils
								.nullSafe(carServiceRedInfo.getUnReadCount()));
						if (AppMain.getInstance().carServiceNum > 0) {
							unReadInfoText.setVisibility(View.VISIBLE);
						} else {
							unReadInfoText.setVisibility(View.GONE);
						}
					}
				} else {
					finish();
				}
			}
		};
		
		// 请求报文
		StringBuffer sb = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("</SPML>");
		// 异步请求
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "61001",
				handler, sb.toString(), false);
		// 开始与外部接口交互
		asyncTaskManager.execute();
	}
	
	/**
	 * 救援救助，接车报修，事故报修提示弹窗
	 * 
	 * @param
	 * @return void
	 */
	private void getData(final int id) {
		// 拿到信息服务后的处理
		Handler handler = new Handler(Looper.getMainLooper()) {
			
			// Parses the 50001 reply and shows the dialog for the tapped help tile. tel1, tel2 and
			// tel3 are the service desk, emergency rescue and accident numbers from the bean.
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					OneKeyHelpDateBean oneKeyHelpDateBean = new OneKeyHelpDateBean();
					String result = InsurancePointConnector.getInstance()
							.receivetOneKeyHelp(msg.obj.toString(), oneKeyHelpDateBean);
					// 获取成功
					if (result.equals("050000")) {
						// The numbers are final because the dialog callbacks capture them after
						// this method returns.
						final String tel1 = oneKeyHelpDateBean.getService_desk();
						final String tel2 = oneKeyHelpDateBean.getEmergency_rescue();
						final String tel3 = oneKeyHelpDateBean.getAccident_risk();
						String start15_worktime = oneKeyHelpDateBean.getStart15_worktime();
						String end15_worktime = oneKeyHelpDateBean.getEnd15_worktime();
						String start67_worktime = oneKeyHelpDateBean.getStart67_worktime();
						String end67_worktime = oneKeyHelpDateBean.getEnd67_worktime();
						// Only CANCALL values "0" and "1" lead to a dialog; any other value ends
						// the tap with nothing shown.
						String cancall = oneKeyHelpDateBean.getCANCALL();
						// CANCALL "0": rescue, reception and reporting get an out-of-hours dialog
						// showing both work-time ranges, and it dials tel2.
						if (cancall.equals("0")) {
							switch (id) {
							case R.id.text_carservice_rescue:
							case R.id.text_carservice_reception:
							case R.id.text_carservice_reporting:
								DialogHint.showCustomServiceTimeOut(MyCarServiceTopSfodthreeActivity.this,
										getString(R.string.accident_risk_time_out),
										"上午" +start15_worktime + "——下午" + end15_worktime,
										 "上午" +start67_worktime + "——下午" + end67_worktime,
										 0,
										 new DialogHint.OnClickOKListener() {
											@Override
											public void onClickOK() {
												if(PermissionHelp.checkPermission(MyCarServiceTopSfodthreeActivity.this, 7)) {
													//直接拨号
													Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel2));
													startActivity(intent);
												}
												
											}
										 });
								break;
							}
						} else if (cancall.equals("1")) {
							// With CANCALL "1", each tile dials its own number: rescue uses tel2
							// with MS53213, reception tel1 with MS51201, and reporting tel3 with
							// MS52207.
							switch (id) {
							case R.id.text_carservice_rescue:
								DialogHint.showCallService(MyCarServiceTopSfodthreeActivity.this,
										"MS53213", tel2, new DialogHint.OnClickOKListener() {
											@Override
											public void onClickOK() {
												// The permission is checked again when OK is
												// pressed, because ACTION_CALL dials at once without
												// a confirmation screen.
												if(PermissionHelp.checkPermission(MyCarServiceTopSfodthreeActivity.this, 7)) {
													Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel2));
													startActivity(intent);
												}
											}
										});
								break;
							case R.id.text_carservice_reception:
								DialogHint.showCallService(MyCarServiceTopSfodthreeActivity.this,
										"MS51201", tel1, new DialogHint.OnClickOKListener() {
											@Override
											public void onClickOK() {
												if(PermissionHelp.checkPermission(MyCarServiceTopSfodthreeActivity.this, 7)) {
													Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel1));
													startActivity(intent);
												}
											}
										});
								break;
							case R.id.text_carservice_reporting:
								DialogHint.showCallService(MyCarServiceTopSfodthreeActivity.this,
										"MS52207", tel3, new DialogHint.OnClickOKListener() {
											@Override
											public void onClickOK() {
												if(PermissionHelp.checkPermission(MyCarServiceTopSfodthreeActivity.this, 7)) {
													Intent intent = new Intent(Intent.ACTION_CALL,	Uri.parse("tel:" + tel3));
													startActivity(intent);
												}
											}
										});
								break;
							}
						}
					} else {
						// 失败
						if (!result.equals("")) {
							DialogHint.showPromptDialogBlueBtn(MyCarServiceTopSfodthreeActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, result);
						} else {
							DialogHint.showPromptDialog(
									MyCarServiceTopSfodthreeActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, "E99999");
						}
					}
				} else {
					finish();
				}
			}
		};
		
		// 请求报文
		StringBuffer sb = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("</SPML>");
		// The VIN of the logged-in user is the request argument; with no user, the request goes
		// out with an empty VIN.
		GBookUser gBookUser = AppMain.getGBookUser();
		String vin = "";
		if (gBookUser != null) {
			vin = gBookUser.getVIN();
		}
		// 异步请求
		new AsyncTaskManager(this, "50001", handler, sb.toString(), true).execute(vin);
	}
	
	/**
	 * 获取顶部图片
	 */
	private void getTopPicture() {
		// 拿到信息服务后的处理
				Handler handler = new Handler(Looper.getMainLooper()) {
		
					// Parses the E6008 reply and downloads the banner into topImg. Both a failed
					// code and an empty URL fall back to the URL configured for service 30008.
					public void handleMessage(Message msg) {
						if (msg.what == 0) {
							TopPictureBean topPictureBean = new TopPictureBean();
							// A null reply downloads nothing, so the image view keeps what it
							// showed before.
							if (msg.obj != null) {
								String result = InsurancePointConnector
										.getInstance().receiveGetTopPicture(
												(String) msg.obj,
												topPictureBean);
								// 0E6000 is the success code; only then is the URL from the bean
								// used.
								if (result.equals("0E6000")) {
									// 获取成功
									String imgUrl = topPictureBean.getImgUrl();
									if(imgUrl != null && !imgUrl.equals("")){
										httpClientUtils.getInstance().httpClientDownImage(MyCarServiceTopSfodthreeActivity.this, imgUrl, 
												topImg);
									}else{
										// This fallback download is the same as the one in the
										// failure branch below.
										httpClientUtils.getInstance().httpClientDownImage(MyCarServiceTopSfodthreeActivity.this, GbmoInterface.getServiceUrl("30008"), 
												topImg);
									}
								}else{
									httpClientUtils.getInstance().httpClientDownImage(MyCarServiceTopSfodthreeActivity.this, GbmoInterface.getServiceUrl("30008"), 
											topImg);
								}
							}
						} else {
							finish();
						}
					}
				};
				// 请求报文
				StringBuffer sb = new StringBuffer()
					.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
					.append("<SPML>")
					.append("<COMMON>")
					.append("</COMMON>")
					.append("<DEALER_CODE>")
					.append("</DEALER_CODE>")
					.append("<BRANCH_CODE>")
					.append("</BRANCH_CODE>")
					.append("</SPML>");
		// 异步请求
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E6008",
				handler, sb.toString());
		// 开始与外部接口交互
		asyncTaskManager.execute();
	}
}
