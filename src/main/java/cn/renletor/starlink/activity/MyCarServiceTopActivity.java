/*
 * Builds the car-service home screen and drives every server round trip behind it, each through an
 * AsyncTaskManager whose reply comes back to a main-looper Handler. A reply with what 0 goes to an
 * InsurancePointConnector parser; any other what closes the screen. getCarServiceData is shared by
 * two flows: the initial load (request "E2006", rendered by initView) and the service-order tap
 * (request "E2005", routed by skipToOrderPage); the isSkipToOrder flag selects both the request
 * and the route. Badge visibility follows counters kept on AppMain, which these handlers also
 * update. The order-review prompt depends on the order number stored in the "orderNo" preferences.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.multiplevehicles.MvCarDetailActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.CarServiceTopInfoBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.FreeImage;
import cn.renletor.starlink.util.MaintenanceProgressBean;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.RedCarServiceBean;
import cn.renletor.starlink.util.RedPushNum;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.view.CallPhonePopupWindow;
import cn.renletor.starlink.view.NodeText;
import cn.renletor.starlink.view.ProgressBarWithNodeView;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 用车----我们车服top画面
 */
public class MyCarServiceTopActivity extends BaseFormActivity {

	private String service_time;// 救援时间
	private ImageView topImg; //顶部大图
	private ImageView maintenanceImg; // 保养顾问
	private RelativeLayout quickRelative; // 快速预约
	private Button mpBtn; // 保养进程
	private RelativeLayout mpRelative; // 保养进程画面
	private RelativeLayout maintenanceRelative; // 保养相关
	private RelativeLayout serviceorderRelative; // 服务订单
	/**
	 * Replaced by a fresh bean on each getCarServiceData reply; prepareNextFormParams serializes
	 * it into every next-form Bundle, and the review dialog reads it when its OK listener runs.
	 */
	private CarServiceTopInfoBean topInfo;
	private TextView shopNameText; // 服务店铺
	private TextView shopAddText; // 服务地址
	private TextView reservationText; // 快速预约
	/**
	 * Set only from CallPhonePopupWindow.ONE_KEY_HELP in getData; onResume dismisses it while
	 * ishow is true.
	 */
	private PopupWindow mPopWindow; // 手机
	/**
	 * Becomes true once the call popup has been built and false when the one-key-help reply fails;
	 * onResume reads it before it touches mPopWindow.
	 */
	private boolean ishow = false;
	private RelativeLayout onekeyhelpRelative; // 一键救援
	private TextView processNumText; // 保养进程数目
	private TextView reservationNumText; // 保养提醒数目
	private TextView orderInfoText; // 服务订单信息
	private TextView unReadInfoText; // 消息未读数目
	private View line1, line2;
	/**
	 * Read twice per getCarServiceData round trip: when choosing the request code and again when
	 * routing the reply. skipToOrderPage clears it first, so the next call goes back to the
	 * initView path.
	 */
	private boolean isSkipToOrder = false;
	/**
	 * Filled by the "E2007" reply parser inside getMaintenanceProgress; only its flag and view
	 * point are read.
	 */
	private MaintenanceProgressBean mpBean;
	private RedCarServiceBean carServiceRedInfo;
	/**
	 * Set by initView when the current order number differs from the stored one, or none is
	 * stored. skipToOrderPage consumes it: a true value shows the review dialog once and stores
	 * the order number.
	 */
	private boolean isFirstClick = false; // 标识是第一次求点评

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation from saved state the method stops after super, so the tab bar setup and
		// the data request below run only on a fresh start.
		if (savedInstanceState != null)
			return;

		// A null or empty contractStatus is filled from AppMain before the tab bar is built from
		// it.
		if ((contractStatus == null) || contractStatus.equals("")) {
			contractStatus = AppMain.getContractForm();
		}
		setTabMenuBar(contractStatus);

		// isSkipToOrder is still false here, so this sends "E2006", and the reply fills the shop,
		// progress and order views through initView.
		getCarServiceData();

	}

	/** 画面内控件初始化 */
	@Override
	protected void resetControls() {
		super.resetControls();
		topImg = (ImageView) findViewById(R.id.img_carservice_top);
		DisplayUtil.setAdaptationView(MyCarServiceTopActivity.this, topImg, 224);
		// The top banner comes from the URL that GbmoInterface returns for service key "30002".
		httpClientUtils.getInstance().httpClientDownImage(MyCarServiceTopActivity.this, GbmoInterface.getServiceUrl("30002"), topImg);

		maintenanceImg = (ImageView) findViewById(R.id.img_carservice_maintenance);
		DisplayUtil.setAdaptationView(MyCarServiceTopActivity.this, maintenanceImg);
		quickRelative = (RelativeLayout) findViewById(R.id.relative_carservice_quick);
		onekeyhelpRelative = (RelativeLayout) findViewById(R.id.relative_carservice_onekeyhelp);
		maintenanceRelative = (RelativeLayout) findViewById(R.id.relative_carservice_maintenance);
		serviceorderRelative = (RelativeLayout) findViewById(R.id.relative_carservice_serviceorder);
		// 服务店铺
		shopNameText = (TextView) findViewById(R.id.text_carservice_shopname);
		// 服务地址
		shopAddText = (TextView) findViewById(R.id.text_carservice_shopadd);
		// 快速预约
		reservationText = (TextView) findViewById(R.id.text_carservice_reservation);
		// 服务订单
		orderInfoText = (TextView) findViewById(R.id.text_carservice_orderinfo);
		// 我们车服未读消息数目
		unReadInfoText = (TextView) findViewById(R.id.text_carservice_infonum);
		// Badges appear only for a positive counter; the same rule runs again in onResume and in
		// the "61001" reply handler, so the three places must stay in step.
		if(AppMain.getInstance().carServiceNum > 0) {
			unReadInfoText.setVisibility(View.VISIBLE);
		} else {
			unReadInfoText.setVisibility(View.GONE);
		}

		// The five views registered here, plus mpBtn, are the cases handled in onClick; any other
		// id falls to its default and does nothing.
		reservationText.setOnClickListener(this);
		quickRelative.setOnClickListener(this);
		onekeyhelpRelative.setOnClickListener(this);
		maintenanceRelative.setOnClickListener(this);
		serviceorderRelative.setOnClickListener(this);

		// 保养进程
		mpBtn = (Button) findViewById(R.id.btn_carservice_maintenanceprocess);
		mpBtn.setOnClickListener(this);
		mpRelative = (RelativeLayout)findViewById(R.id.relative_carservice_maintenanceprocess);

		// 保养进程数量/保养预约提醒数量
		processNumText = (TextView) findViewById(R.id.text_carservice_processnum);
		reservationNumText = (TextView) findViewById(R.id.text_carservice_reservationinfo);
		line1 = findViewById(R.id.view_line1);
		line2 = findViewById(R.id.view_line2);

		// Both maintenance counters are read from AppMain at bind time; isHasCarNo resets the
		// reminder counter to 0, so the reminder badge hides on the next onResume.
		if(AppMain.getInstance().maintenanceProcessNum > 0) {
			processNumText.setVisibility(View.VISIBLE);
		} else {
			processNumText.setVisibility(View.GONE);
		}

		if(AppMain.getInstance().maintenanceProcessRemindNum > 0) {
			reservationNumText.setVisibility(View.VISIBLE);
		} else {
			reservationNumText.setVisibility(View.GONE);
		}

	}

	/** 获得保养进程 */
	private void getMaintenanceProgress() {
		// Handles the "E2007" reply on the main thread, because it changes views.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						mpBean = new MaintenanceProgressBean();
						String result = InsurancePointConnector.getInstance().receiveMaintenanceProgress(msg.obj.toString(), mpBean);
						// Any code other than "0E2000" leaves the progress section exactly as it
						// was.
						if (result.equals("0E2000")) {
							String flg = mpBean.getMaintenanceProcessFlag();
							String point = mpBean.getViewPoint();
							// The section is shown only when the flag equals "1" and the view
							// point is neither null, empty nor "0"; initView applies the same
							// test.
							if(flg == null || point == null || point.equals("") || point.equals("0") || !flg.equals("1")) {
								break;
							}
							mpRelative.setVisibility(View.VISIBLE);
							line1.setVisibility(View.VISIBLE);
							line2.setVisibility(View.GONE);
							// At view point "1" the progress button is disabled, so the detail
							// screen cannot be opened from the first step.
							if(point.equals("1")) {
								mpBtn.setEnabled(false);
							}
							// The one-based view point becomes a zero-based node index: a point of
							// "3" gives index 2, the third node. A non-numeric point makes
							// Integer.valueOf throw.
							initProgress(Integer.valueOf(point)-1);
						}
						break;

					// Any message other than what 0 closes the activity.
					default:
						finish();

				}
			}
		};
		new AsyncTaskManager(this, "E2007", handler, false).execute();
	}

	/**
	 * Fills the five-node bar from first to last with fixed labels; pos is the zero-based index of
	 * the current node and is kept only as the view's tag.
	 */
	private void initProgress(int pos) {
		ProgressBarWithNodeView pv = (ProgressBarWithNodeView) findViewById(R.id.progress);
		List<NodeText> texts = new ArrayList<>();
		NodeText text = new NodeText();
		NodeText text2 = new NodeText();
		NodeText text3 = new NodeText();
		NodeText text4 = new NodeText();
		NodeText text5 = new NodeText();

		text.setName("节点1");
		text.setBottomName("预约");
		text.setTime("完成");
		text2.setName("节点2");
		text2.setBottomName("入厂");
		text2.setTime("完成");
		text3.setName("节点3");
		text3.setBottomName("开始");
		text3.setTime("保养");

		text4.setName("节点4");
		text4.setBottomName("等待");
		text4.setTime("交车");
		text5.setName("节点5");
		text5.setBottomName("交车");
		text5.setTime("完成");

		texts.add(text);
		texts.add(text2);
		texts.add(text3);
		texts.add(text4);
		texts.add(text5);

		pv.setDoneTextColor(Color.parseColor("#333333"));
		pv.setDoubleBottom(true);
		pv.setTextSize(30);
		// The bar takes its current position from the tag set below, not from a setter; with pos 2
		// the tag is the Integer 2.
		pv.setNodeTexts(texts);

		// 为进度条设置标签值：进度条当前位置
		pv.setTag(pos);

	}

	/**
	 * 再次进入此页面时更新消息数目的显示
	 */
	@Override
	public void onResume() {
		// Recomputes the unread and reminder badges from AppMain, because other screens may have
		// changed those counters. This dereferences views bound in resetControls, so those must
		// already be bound.
		super.onResume();

		if(AppMain.getInstance().carServiceNum > 0) {
			unReadInfoText.setVisibility(View.VISIBLE);
		} else {
			unReadInfoText.setVisibility(View.GONE);
		}

		if(AppMain.getInstance().maintenanceProcessRemindNum > 0) {
			reservationNumText.setVisibility(View.VISIBLE);
		} else {
			reservationNumText.setVisibility(View.GONE);
		}

		// ishow is not cleared after dismiss, so each later resume calls dismiss on the same
		// window again.
		if (ishow == true) { // 如果menupop显示就销毁
			mPopWindow.dismiss();
		}

	}

	/** 获得消息数目信息 */
	private void getTextNum() {

		// Parses the "E4001" reply into badge counters on AppMain and derives the totals from
		// them.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:

					String request = msg.obj.toString();
					// "".endsWith(request) is true only for an empty string, so an empty reply
					// shows the default error dialog and stops before parsing.
					if (request == null || "".endsWith(request)) {
						if (request.equals("") || request == "") {
							DialogFactory
							.show(MyCarServiceTopActivity.this,
									DialogFactory.DialogType.ERROR,
									R.string.dlg_msg_error_default);
						}
						break;
					}
					RedPushNum myRespBody = new RedPushNum();

					// receive response
					String result = InsurancePointConnector
							.getInstance().receiveGetPushRedNumInfo(request,
									myRespBody);

					// Only code "015000" updates the counters; any other code leaves all AppMain
					// counters untouched.
					if (result.equals("015000")) {

						String respBody = msg.obj.toString();
						// The same reply body is also parsed into AppMain.dealer_Info, in addition
						// to the red-dot counts.
						MyDealerRemoteMainteMailConnector.getInstance()
						.receiveGetDealerInfo(respBody, AppMain.dealer_Info);
						// Any one of these ten counts being null aborts the update, so the
						// counters are never half updated from a reply missing one of them.
						if (myRespBody.getMKT_COUNT() == null
								|| myRespBody.getSER_COUNT() == null
								|| myRespBody.getTRA_COUNT() == null
								|| myRespBody.getLIM_COUNT() == null
								|| myRespBody.getTRF_COUNT() == null
								|| myRespBody.getMYTOL_COUNT() == null
								|| myRespBody.getMYDCWJ_COUNT() == null
								|| myRespBody.getBYTX_COUNT() == null
								|| myRespBody.getFAULTWAR_COUNT() == null
								|| myRespBody.getMONUPD_COUNT() == null) {
							break;
						}

						// The list under service key "40001" chooses which counts make up the
						// overall total zongnum.
						String index = GbmoInterface.getServiceValue("40001");

						// Each count must be a decimal integer string, because Integer.parseInt
						// throws on anything else.
						AppMain.getInstance().zixunnum = Integer
								.parseInt(myRespBody.getMKT_COUNT());
						AppMain.getInstance().activenum = Integer
								.parseInt(myRespBody.getSER_COUNT());
						AppMain.getInstance().luxiannum = Integer
								.parseInt(myRespBody.getTRA_COUNT());
						AppMain.getInstance().xianxingnum = Integer
								.parseInt(myRespBody.getLIM_COUNT());
						AppMain.getInstance().shijiannum = Integer
								.parseInt(myRespBody.getTRF_COUNT());
						// The traffic total is the sum of the route, restriction and incident
						// counts, for example 1 + 2 + 3 = 6.
						AppMain.getInstance().jiaotongnum = AppMain
								.getInstance().luxiannum
								+ AppMain.getInstance().xianxingnum
								+ AppMain.getInstance().shijiannum;
						AppMain.getInstance().maintenanceProcessRemindNum = Integer
								.parseInt(myRespBody.getBYTX_COUNT());
						AppMain.getInstance().messageNum = Integer
								.parseInt(myRespBody.getMYTOL_COUNT());
						AppMain.getInstance().questionnaireNum = Integer
								.parseInt(myRespBody.getMYDCWJ_COUNT());
						// myInfoNum adds the MYTOL and MYDCWJ counts, so it is always messageNum
						// plus questionnaireNum.
						AppMain.getInstance().myInfoNum = Integer
								.parseInt(myRespBody.getMYTOL_COUNT())
								+ Integer.parseInt(myRespBody
										.getMYDCWJ_COUNT());
						AppMain.getInstance().faulwarnum = Integer
								.parseInt(myRespBody.getFAULTWAR_COUNT());
						AppMain.getInstance().monupdnum = Integer
								.parseInt(myRespBody.getMONUPD_COUNT());

						// With no configured list, the total is traffic plus consulting plus
						// activity counts.
						if (index == null || "".equals(index)) {
							AppMain.getInstance().zongnum = AppMain
									.getInstance().jiaotongnum
									+ AppMain.getInstance().zixunnum
									+ AppMain.getInstance().activenum;
						} else {
							// Each listed token adds its count: "ITEM1,ITEM3" with counts 2 and 3
							// gives 5; a repeated token is added twice, and unknown tokens add
							// nothing.
							String[] count = index.split(",");
							int sum = 0;
							if (count != null && count.length > 0) {
								for (int i = 0; i < count.length; i++) {
									if ("ITEM1".equals(count[i])) {
										sum += AppMain.getInstance().zixunnum;
									}

									if ("ITEM2".equals(count[i])) {
										sum += AppMain.getInstance().activenum;
									}

									if ("ITEM3".equals(count[i])) {
										sum += AppMain.getInstance().luxiannum;
									}

									if ("ITEM4".equals(count[i])) {
										sum += AppMain.getInstance().xianxingnum;
									}

									if ("ITEM5".equals(count[i])) {
										sum += AppMain.getInstance().shijiannum;
									}
								}
							}
							AppMain.getInstance().zongnum = sum;
						}
						AppMain.getInstance().gbooknum = Integer
								.parseInt(myRespBody.getOPS_COUNT());
						// gbooknum1 adds the fault-warning and update counts parsed above.
						AppMain.getInstance().gbooknum1 = Integer
								.parseInt(myRespBody.getFAULTWAR_COUNT())
								+ Integer.parseInt(myRespBody
										.getMONUPD_COUNT());
					}

					break;
				default:
					finish();
				}
			}
		};

		// The request body is a fixed SPML envelope with an empty COMMON element; the same
		// envelope is built for "B3001", "61001" and "50001".
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("</SPML>");

		new AsyncTaskManager(this, "E4001", handler, buffer.toString(), false)
				.execute();
	}

	/** onclick事件: 根据按键跳转至相关画面或者调用对应的方法 */
	@Override
	public void onClick(View view) {

		// The base class sees the click first; the switch below then adds the tracking event and
		// the navigation for this screen's own views.
		super.onClick(view);
		int id = view.getId();

		switch (id) {
			case R.id.btn_carservice_maintenanceprocess: // 保养进程
				// Piwik screen events are sent only when AppMain.onOff equals "1"; navigation
				// happens whether or not tracking is on.
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/baoyangjincheng")) //打开的页面路径
							.title("baoyangjincheng").dimension(2, "baoyangjincheng")
							.with(getTracker());
				}
				gotoNextForm(new FormItem("maintenanceprocess_detail"));
				break;
			case R.id.relative_carservice_maintenance: // 保养顾问
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/baoyangzixun")) //打开的页面路径
							.title("baoyangzixun").dimension(2, "baoyangzixun")
							.with(getTracker());
				}
				gotoNextForm(new FormItem("carservice_active_maintenance"));
				break;
			case R.id.relative_carservice_onekeyhelp: // 一键救援
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/yijianbangzhu")) //打开的页面路径
							.title("yijianbangzhu").dimension(2, "yijianbangzhu")
							.with(getTracker());
				}
				// If the permission checked under code 7 is missing, it is requested and the tap
				// ends, so the user must tap again once it is granted to fetch the numbers.
				if(!PermissionHelp.checkPermission(MyCarServiceTopActivity.this, 7)) {
					PermissionHelp.requestPermission(MyCarServiceTopActivity.this, 7, "打电话权限", null);
					return;
				}
				// getData runs only when Utils.isFastClick() returns true.
				if (Utils.isFastClick()) {
					getData(view);
				}
				break;
			case R.id.relative_carservice_quick: // 快速预约
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/fuwuyuyue")) //打开的页面路径
							.title("fuwuyuyue").dimension(2, "fuwuyuyue")
							.with(getTracker());
				}
				isHasCarNo();
				break;
			case R.id.text_carservice_reservation: // 快速预约
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/fuwuyuyue")) //打开的页面路径
							.title("fuwuyuyue").dimension(2, "fuwuyuyue")
							.with(getTracker());
				}
				isHasCarNo();
				break;
			case R.id.relative_carservice_serviceorder: // 服务订单
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/chefuwu/fuwudingdan")) //打开的页面路径
							.title("fuwudingdan").dimension(2, "fuwudingdan")
							.with(getTracker());
				}

				// The flag must be set before getCarServiceData, because it picks request "E2005"
				// there and routes the reply to skipToOrderPage.
				isSkipToOrder = true;
				SharedPreferences sharedPreferences = getSharedPreferences("carServiceNum", MODE_PRIVATE);
				if(sharedPreferences.contains("carServiceInfoIds")) {
					sharedPreferences.getString("carServiceInfoIds", "");
					sharedPreferences.getString("carServiceInfoTypes", "");
				}

				getCarServiceData();
				break;
			default:
				break;
		}
	}

	/** 判断是否有爱车，若有跳转至服务预约，若没有弹出提示框 */
	private void isHasCarNo() {
		// Sends "B3001" and branches on the returned code: go to the reservation form, offer to
		// open the vehicle detail screen, or show the code as an error.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					String request = msg.obj.toString();
					String result = InsurancePointConnector.getInstance()
							.receiveIsCarNoUpdate(request);
					// Before opening the reservation form, the stored reminder ids and types are
					// removed and the reminder counter is zeroed, which clears the reminder badge.
					if (result.equals("0B3000")) {
						SharedPreferences sharedPreferences = getSharedPreferences("carServiceNum", MODE_PRIVATE);
						if(sharedPreferences.contains("maintenanceRemindIds")) {
							sharedPreferences.edit().remove("maintenanceRemindIds").commit();
							sharedPreferences.edit().remove("maintenanceRemindTypes").commit();
						}

						AppMain.getInstance().maintenanceProcessRemindNum = 0;
						FormItem item = new FormItem("carservice_active_servicereservation");
						gotoNextForm(item);
					} else if (result.equals("1B3820")) {
							// For "1B3820" the prompt's OK opens MvCarDetailActivity.
							DialogHint.showPromptDialog(MyCarServiceTopActivity.this,
									new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {
									Intent intent = new Intent(
											MyCarServiceTopActivity.this,
											MvCarDetailActivity.class);
									Bundle bundle = new Bundle();
									GBookUser user = AppMain.getGBookUser();
									// Without a logged-in user, OK does nothing; otherwise vin,
									// ownersId and guid are passed through MvUtils.nullSafe.
									if (user != null) {
										bundle.putString("vin",
												MvUtils.nullSafe(user.getVIN()));
										bundle.putString("ownersId",
												MvUtils.nullSafe(user.getUserId()));
										bundle.putString("guid",
												MvUtils.nullSafe(user.getUserGuid()));
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							}, null, result);
					} else if (!result.equals("") && result != null) {
						// Any other non-empty code is shown in a blue-button dialog whose OK only
						// closes it.
						DialogHint.showPromptDialogBlueBtn(
								MyCarServiceTopActivity.this, new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {

									}
								}, result);
					}else{
						// An empty code falls back to the generic "E99999" dialog.
						DialogHint.showPromptDialog(MyCarServiceTopActivity.this, new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {

							}
						},"E99999");
					}
					break;
				default:
					finish();
				}
			}
		};

		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("</SPML>");
		new AsyncTaskManager(MyCarServiceTopActivity.this, "B3001", handler,
				buffer.toString(), true).execute();
	}

	/**
	 * 获取我们车服画面数据
	 */
	private void getCarServiceData() {
		// One handler serves both flows; the flag is read again when the reply arrives, not
		// captured when the request is sent.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					topInfo = new CarServiceTopInfoBean();
					if (isSkipToOrder == true) {
						skipToOrderPage((String) msg.obj, topInfo);
					} else {
						initView((String) msg.obj, topInfo);
					}
					break;

				default:
					finish();

				}
			}
		};
		AsyncTaskManager asyncTaskManager = null;
		// "E2005" is used for the service-order tap and "E2006" for the initial screen load.
		if (isSkipToOrder == true) {
			asyncTaskManager = new AsyncTaskManager(this, "E2005", handler, true);
		} else {
			asyncTaskManager = new AsyncTaskManager(this, "E2006", handler, true);
		}
		asyncTaskManager.execute();

	}

	/** 点击"服务订单"跳转画面，根据服务状态跳转页面 */
	private void skipToOrderPage(String requestXML, final CarServiceTopInfoBean bean) {
		// Cleared before parsing, so the next getCarServiceData goes back to "E2006" and initView
		// even if this reply fails.
		isSkipToOrder = false;
		// receive response
		String result = InsurancePointConnector.getInstance()
				.receiveCarServiceTopInfo_Skippage(requestXML, bean);
		Bundle args;
		if (result.equals("0E2000")) {
			// Only a service flag of "0" leads to navigation; any other value, null included,
			// shows the "ES00102" dialog.
			if ((bean.getServiceFlg() != null) && (bean.getServiceFlg().equals("0"))) {
				// The incoming state must be numeric; values other than 0 to 3 match no case and
				// do nothing.
				int incomingState = Integer.valueOf(bean.getIncomingState());
				switch (incomingState) {
					case 0:
						// 如果入厂状态为0，跳转画面
						gotoNextForm(new FormItem("carservice_active_serviceorder_none"));
						break;
					case 1:
						// 如果入厂状态为1
						args = prepareNextFormParams(new FormItem("carservice_active_service_order"));
						ActivityFactory.getInstance().gotoNextForm(this, args);
						break;
					case 2:
						// 如果入厂状态为2
						args = prepareNextFormParams(new FormItem("carservice_active_service_order"));
						ActivityFactory.getInstance().gotoNextForm(this, args);
						break;
					case 3:
						// 如果入厂状态为3
						if (isFirstClick) {
							SharedPreferences sharedPreferences = getSharedPreferences("orderNo", MODE_PRIVATE);
							sharedPreferences.edit().putString("orderNo", bean.getOrderNo()).commit();
							// The prompt text is cleared at once rather than after the next
							// reload.
							isFirstClick = false;
							orderInfoText.setText("");
							// 显示对话框
							DialogHint.showAppraiseDialog(this, 0, new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
									// The review form gets the dealer name, the order number as
									// JOB_NO, the not-reviewed state text and the inspect code.
									Bundle args = ActivityFactory.getInstance().prepareNextFormParams(
											new FormItem("my_assessment"));
									args.putString("from", "MyCarServiceTopActivity");
									args.putString("service_dealer", topInfo.getBranchName());
									args.putString("JOB_NO", topInfo.getOrderNo());
									args.putString("evaluation_state",
											getResources().getString(R.string.text_no_evaluation));
									args.putString("inspect_code", bean.getInspectCode());
									ActivityFactory.getInstance().gotoNextForm(
											MyCarServiceTopActivity.this, args);
								}
							}, new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
									// The dialog's second listener opens the maintenance record
									// top form instead.
									FormItem item = new FormItem(
											"action_maintenance_record_top");
									gotoNextForm(item);
								}
							});
						} else {
							gotoNextForm(new FormItem("carservice_active_serviceorder_none"));
						}
						break;
				}
			} else {
				// 弹出对话框
				DialogHint.showPromptDialogBlueBtn(this, new DialogHint.OnClickOKListener() {

					@Override
					public void onClickOK() {

					}
				}, "ES00102");
			}
		} else {
			// Every non-empty failure code is shown with the blue-button dialog, whether or not it
			// contains "777"; an empty code shows "E99999".
			if (!result.equals("") && result != "") {
				if (result.contains("777")) {
					DialogHint.showPromptDialogBlueBtn(this,
							new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {

								}
							}, result);
				} else if(result != null && !result.equals("")){
					DialogHint.showPromptDialogBlueBtn(this,
							new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {

								}
							}, result);
				} else {
					DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
						@Override
						public void onClickOK() {

						}
					}, "E99999");
				}
			} else {
				DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {

					}
				}, "E99999");
			}
		}
	}
	@Override
	protected Bundle prepareNextFormParams(FormItem topItem) {
		// Adds topInfo to whatever the base class puts into the Bundle, so every form opened
		// through this method, the dealer forms included, receives the latest bean.
		Bundle bundle = super.prepareNextFormParams(topItem);
		bundle.putSerializable("serviceOrderInfo", topInfo);
		return bundle;
	}
	/** 初始化画面数据 */
	private void initView(String requestXML, CarServiceTopInfoBean bean) {
		// The parser fills both the bean and freeImage; the image URL is read only after a
		// "0E2000" reply.
		FreeImage freeImage = new FreeImage();
		// receive response
		String result = InsurancePointConnector.getInstance()
				.receiveCarServiceTopInfo(requestXML, bean, freeImage);
		if (result.equals("0E2000")) {
			// A missing branch name is treated as failure: the error dialog is shown and no view
			// is changed.
			if (bean.getBranchName() == null
					|| bean.getBranchName().length() == 0) {
				DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {

					}
				}, "E99999");
			}else{
				shopNameText.setText(bean.getBranchName());
				shopAddText.setText(bean.getAddress());
				httpClientUtils
						.getInstance()
						.httpClientDownImage(MyCarServiceTopActivity.this,
								freeImage.getIMAGE_URL(), maintenanceImg);

				String flg = bean.getProcessFlag();
				String point = bean.getViewPoint();
				// Same visibility rule as getMaintenanceProgress, with one addition: a failing
				// test hides the section, so it does not stay visible from an earlier load.
				if(flg == null || point == null || point.equals("") || point.equals("0") || !flg.equals("1")) {
					mpRelative.setVisibility(View.GONE);
				} else {
					mpRelative.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.GONE);
					if(point.equals("1")) {
						mpBtn.setEnabled(false);
					}
					initProgress(Integer.valueOf(point)-1);
				}
				// 服务订单
				int incomingState = Integer.valueOf(bean.getIncomingState());
				// A non-numeric incoming state makes Integer.valueOf throw; states other than 1, 2
				// and 3 leave the order text unchanged.
				switch (incomingState) {
				// States 1 and 2 both show the reformatted appointment time between two resource
				// strings.
				case 1:
					// 获取预约时间
					String appoinmentTime = getOrderTime(bean.getAppointmentDate());
					String time = getResources().getString(R.string.carservice_order_text1) + appoinmentTime + getResources().getString(R.string.carservice_order_text2);
					orderInfoText.setText(time);
					break;
				case 2:
					// 获取预约时间
					String appoinmentTime2 = getOrderTime(bean.getAppointmentDate());
					String time2 = getResources().getString(R.string.carservice_order_text1) + appoinmentTime2 + getResources().getString(R.string.carservice_order_text2);
					orderInfoText.setText(time2);
					break;
				case 3:
					String msg = MessageHelp.getMsgContent("MS41201");
					// For state 3, a null order number leaves the text and isFirstClick as they
					// were.
					String orderNo = bean.getOrderNo();
					if(orderNo == null || orderNo == "") {
						break;
					}

					SharedPreferences sharedPreferences = getSharedPreferences("orderNo", MODE_PRIVATE);
					// With no stored order number, the review prompt is shown (the "MS41201"
					// message, or the fallback string when it is null) and the next service-order
					// tap will show the review dialog.
					if (!sharedPreferences.contains("orderNo")) {
						// 如果没有本地点评订单号，获取并显示并显示求点评，将第一次点击设为true
						if (msg != null) {
							orderInfoText.setText(msg);
						} else {
							orderInfoText.setText(getResources().getString(R.string.carservice_text_noevaluation));
						}
						isFirstClick = true;
					} else {
						// 存在则判断是否相同，相同的话，将第一次点击设为false
						String localOrderNo = sharedPreferences.getString("orderNo", "0");
						// A matching stored number means the review has already been offered, so
						// the text is left as it is and no dialog follows; a different number
						// prompts again.
						if (localOrderNo.equals(orderNo)) {
							isFirstClick = false;
						} else {
							if (msg != null) {
								orderInfoText.setText(msg);
							} else {
								orderInfoText.setText(getResources().getString(R.string.carservice_text_noevaluation));
							}
							isFirstClick = true;
						}

					}
					break;
				default:
					break;
				}
			}
		} else {
			// Failure codes are handled exactly as in skipToOrderPage: non-empty codes in a blue
			// dialog, empty ones as "E99999".
			if (!result.equals("") && result != "") {
				if (result.contains("777")) {
					DialogHint.showPromptDialogBlueBtn(this,
							new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
								}
							}, result);
				}  else if(result != null && !result.equals("")){
					DialogHint.showPromptDialogBlueBtn(this,
							new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
								}
							}, result);
				} else {
					DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {

						@Override
						public void onClickOK() {
						}
					}, "E99999");
				}
			} else {
				DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {

					@Override
					public void onClickOK() {
					}
				}, "E99999");
			}
		}
	}

	/**
	 * Normalises the appointment text for display; null is returned unchanged.
	 */
	private String getOrderTime(String appoinmentTime) {
		if (appoinmentTime != null) {
			// Every slash becomes a hyphen, so "a/b" turns into "a-b".
			appoinmentTime = appoinmentTime.replace("/", "-");
			String[] times = appoinmentTime.split(":");
			// A single-digit part after the only colon is zero-padded: "...:5" becomes "...:05".
			// "9:05", "9:5:1" or text without a colon is left unchanged.
			if (times.length == 2 && times[1].length() == 1) {
				appoinmentTime = times[0] + ":0" + times[1];
			}
		}
		return appoinmentTime;
	}

	/** 获取我们车服各点评消息数量 */
	private void getCarServiceDataListNum() {
		// Refreshes the unread count from the "61001" reply and applies it to the badge at once.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						carServiceRedInfo = new RedCarServiceBean();

						// receive response
						String result = InsurancePointConnector.getInstance()
								.receiveCarServiceRedInfo(msg.obj.toString(), carServiceRedInfo);
						// Only code "061000" updates carServiceNum; the unread count must be a
						// decimal integer string.
						if (result.equals("061000")) {
							AppMain.getInstance().carServiceNum = Integer.parseInt(carServiceRedInfo.getUnReadCount());
							if(AppMain.getInstance().carServiceNum > 0) {
								unReadInfoText.setVisibility(View.VISIBLE);
							} else {
								unReadInfoText.setVisibility(View.GONE);
							}
						}
						break;
					default:
						finish();

				}
			}
		};
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>")
				.append("<COMMON>")
				.append("</COMMON>")
				.append("</SPML>");
		new AsyncTaskManager(this, "61001", handler,
				buffer.toString(), false).execute();
	}

	private void getData(final View view) {
		// Fetches the one-key-help numbers and shows them in a popup anchored to the tapped view.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					OneKeyHelpDateBean bean = new OneKeyHelpDateBean();
					// receive response
					String result = InsurancePointConnector.getInstance()
							.receivetOneKeyHelp(msg.obj.toString(), bean);
					// On "050000" the popup receives three phone numbers, two pairs of work-time
					// bounds, the CANCALL value and service_time.
					if (result.equals("050000")) {
						System.out.println("phonecode"+result);
						// 服务台电话
						String phone1 = bean.getService_desk();
						System.out.println("phonenumber"+phone1);
						// 救援电话
						String phone2 = bean.getEmergency_rescue();
						String phone3 = bean.getAccident_risk();
						String time1 = bean.getStart15_worktime();
						String time2 = bean.getEnd15_worktime();
						String time3 = bean.getStart67_worktime();
						String time4 = bean.getEnd67_worktime();
						// 此时能否拨打电话
						String phone4 = bean.getCANCALL();

						System.out.println("time" + service_time);
						CallPhonePopupWindow callPhonePopupWindow = new CallPhonePopupWindow(MyCarServiceTopActivity.this, phone1, phone2,
								phone3, time1, time2, time3, time4, phone4, service_time);
						// Keeping the window and setting ishow lets onResume dismiss it when the
						// user returns to this screen.
						mPopWindow = callPhonePopupWindow.ONE_KEY_HELP(view);
						ishow = true;
					} else if (result.equals("")) {

						// Both failure branches clear ishow and show "E99999"; they differ only in
						// whether the code was empty.
						ishow = false;
						DialogHint.showPromptDialog(
								MyCarServiceTopActivity.this,
								new DialogHint.OnClickOKListener() {

									@Override
									public void onClickOK() {

									}
								}, "E99999");
					} else {
						ishow = false;
						DialogHint.showPromptDialog(
								MyCarServiceTopActivity.this,
								new DialogHint.OnClickOKListener() {

									@Override
									public void onClickOK() {

									}
								}, "E99999");
					}
					break;

				default:
					finish();

				}
			}
		};

		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("</SPML>");
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this,
				"50001", handler, buffer.toString(), true);
		// The request carries the user's VIN, or an empty string when no user is logged in.
		GBookUser gBookUser = AppMain.getGBookUser();
		String vid = gBookUser != null ? gBookUser.getVIN() : "";
		asyncTaskManager.execute(vid);

	}
}
