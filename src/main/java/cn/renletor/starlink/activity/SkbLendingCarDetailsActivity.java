/*
 * Shows the details of one car-lending order and lets the viewer act on it. The order id comes
 * from the "formParams" bundle, and a detail request is sent with it in onCreate and again on each
 * resume. getAllData takes a result code and JSON text and, for a successful reply, stores it in
 * skbRTBServiceDetailsBean and fills the views. That bean is shared state: the menu, the
 * changedata button, prepareNextFormParams and carCancel all read its first inner entry, so they
 * assume a reply has arrived. stopView confirms and then calls PickUpCarChange Cancel,
 * lin_cancel_car and lin_end_car both confirm and then call its End, and the menu opens a share
 * popup whose choice is handled in share.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.moudle.CarLendingDetails_A;
import cn.renletor.starlink.moudle.PickUpCarChangeMoudle;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.sendbean.TestSendDataBeans;
import cn.renletor.starlink.sharehelp.QqHelp;
import cn.renletor.starlink.sharehelp.WbHelp;
import cn.renletor.starlink.sharehelp.WxHelp;
import cn.renletor.starlink.skbjsonbean.SendLenDingCarDetailsBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;
import cn.renletor.starlink.util.skb.PickUpCarChange;
import cn.renletor.starlink.view.SharePopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * SimpleDateFormat is built without a locale in getStrTime, which is the lint warning suppressed
 * here.
 */
@SuppressLint("SimpleDateFormat")
public class SkbLendingCarDetailsActivity extends BaseFormActivity implements SharePopupWindow.OnShareListener{
	/**
	 * Set from the "from" key of formParams when that key is present; stays empty otherwise.
	 */
	private String previousPage = "";
	private PopupWindow promptBoxPopupWindow;
	private ImageView page_back_account,menuview,lendingcarimage;
	private TextView lendingcarname,lendingcarid,lendingcartype,lendingstarttime,lendingcarreturntime,lendingcarfrom,lendingcarreturn,
			lendingcarmemu,lendingcaruser,lendingcaruserphone,fromcardetails,returncardetials;
	/**
	 * Order id sent as-is in the detail, Cancel and End requests.
	 */
	private String orderIdss;
	/**
	 * Parsed detail reply; null until getAllData sees code 200, so every reader that indexes
	 * getData().get(0).getData().get(0) depends on a reply having arrived.
	 */
	private SendLenDingCarDetailsBean skbRTBServiceDetailsBean;
	/**
	 * tv_car_owner labels the other party, owner or borrower, and is set in getAllData.
	 */
	private TextView payType,tv_car_owner;
	/**
	 * Action rows for the borrower, hidden or shown by order status in getAllData.
	 */
	private LinearLayout lin_cancel_car,lin_end_car;
	/**
	 * Inner "data" array of the last element in the reply's outer "data" array, kept from the most
	 * recent parse.
	 */
	private JSONArray dataJsonArray;
	/**
	 * Share popup built fresh on each menu tap; share and dimissPopup close it.
	 */
	private SharePopupWindow sPopuWindow = null;
	/**
	 * Share message built when the menu opens; null until then, and share checks it before some
	 * targets.
	 */
	String text;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On re-creation from saved state it returns here, so no params are read, no request is
		// sent and initView never wires the buttons.
		if (savedInstanceState != null)
			return;
		Bundle bundle = getIntent().getBundleExtra("formParams");
		if(bundle != null){
			// A missing key yields an empty id rather than null; orderIdss stays null only when
			// the bundle itself is absent.
			orderIdss = bundle.getString("orderId", "");
		}
		if(bundle!=null && bundle.containsKey("from")){
			this.previousPage = bundle.getString("from", "");
		}
		// Sent before initView. The reply handler re-finds most detail views itself but uses
		// tv_car_owner, the cancel and end rows and menuview as set by initView.
		getLengDingCarList();
		initView();
		// Screen tracking runs only when AppMain.onOff is the string "1"; each button below
		// follows the same rule.
		if(AppMain.onOff.equals("1")){
			TrackHelper.track()
					.screen(AppMain.getPiwikPath("/shuziyaoshi/jieyongxiangqing"))
					.title("jieyongxiangqing")
					.dimension(1,"jieyongxiangqing")
					.with(getTracker());
		}
	}

	/**
	 * Looks up views and attaches click handlers; the text and image views found here are only
	 * filled later by getAllData.
	 */
	private void initView() {
		payType = findViewById(R.id.payType);
		page_back_account = findViewById(R.id.page_back);
		menuview = findViewById(R.id.menuview);
		page_back_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView changedata = findViewById(R.id.changedata);
		TextView stopView = findViewById(R.id.stopView);
		tv_car_owner = findViewById(R.id.tv_car_owner);
		lin_cancel_car = findViewById(R.id.lin_cancel_car);
		lin_end_car = findViewById(R.id.lin_end_car);
		menuview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a detail reply is parsed. Afterwards it shows the share popup
				// over the whole window and builds text from owner, plate and the raw start and
				// end times, not the local-time strings shown on screen.
				if (skbRTBServiceDetailsBean!=null){
					sPopuWindow = new SharePopupWindow(SkbLendingCarDetailsActivity.this);
					sPopuWindow.setOnShareListener(SkbLendingCarDetailsActivity.this);
					sPopuWindow.showAtLocation(SkbLendingCarDetailsActivity.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
					String owner = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getOwner();
					String licensePlate = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getLicensePlate();
					String startTime = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getStartTime();
					String endTime = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getEndTime();
					text = owner + "与您分享车辆"+licensePlate+"，期间"+startTime+"~"+endTime;

				}
			}
		});
		lendingcarimage = findViewById(R.id.lendingcarimage);
		lendingcarname = findViewById(R.id.lendingcarname);
		lendingcarid = findViewById(R.id.lendingcarid);
		lendingcartype = findViewById(R.id.lendingcartype);
		lendingstarttime = findViewById(R.id.lendingstarttime);
		lendingcarreturntime = findViewById(R.id.lendingcarreturntime);
		lendingcarfrom = findViewById(R.id.lendingcarfrom);
		lendingcarreturn = findViewById(R.id.lendingcarreturn);
		lendingcarmemu = findViewById(R.id.lendingcarmemu);
		lendingcaruser = findViewById(R.id.lendingcaruser);
		lendingcaruserphone = findViewById(R.id.lendingcaruserphone);
		changedata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppMain.onOff.equals("1")){
					TrackHelper.track()
							.screen(AppMain.getPiwikPath("/shuziyaoshi/jieyongxiangqingyanchang"))
							.title("jieyongxiangqingyanchang")
							.dimension(2,"jieyongxiangqingyanchang")
							.with(getTracker());
				}
					// prepareNextFormParams is overridden below to copy the first order entry into
					// the bundle, so this tap needs a parsed reply.
					FormItem item = new FormItem("SkbLendingCar");
					Bundle bundle = prepareNextFormParams(item);
					ActivityFactory.getInstance().gotoNextForm(SkbLendingCarDetailsActivity.this, bundle);

			}
		});
		stopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppMain.onOff.equals("1")){
					TrackHelper.track()
							.screen(AppMain.getPiwikPath("/shuziyaoshi/jieyongxiangqingzhongzhi"))
							.title("jieyongxiangqingzhongzhi")
							.dimension(2,"jieyongxiangqingzhongzhi")
							.with(getTracker());
				}
				// Confirming the dialog calls stopLendCar, which goes through PickUpCarChange
				// Cancel.
				DialogHint.showPromptDialogSKBTowBtn(SkbLendingCarDetailsActivity.this, "确认是否中止借出车辆？", 0, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						stopLendCar();
					}
				}, null);

			}
		});
		lin_cancel_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppMain.onOff.equals("1")){
					TrackHelper.track()
							.screen(AppMain.getPiwikPath("/shuziyaoshi/jieyongxiangqingquxiao"))
							.title("jieyongxiangqingquxiao")
							.dimension(2,"jieyongxiangqingquxiao")
							.with(getTracker());
				}
				// This row and the end row below both confirm and then call carCancel, which goes
				// through PickUpCarChange End.
				DialogHint.showPromptDialogSKBTowBtn(SkbLendingCarDetailsActivity.this, "确认是否取消借用车辆？", 0, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						carCancel();
					}
				}, null);

			}
		});
		lin_end_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppMain.onOff.equals("1")){
					TrackHelper.track()
							.screen(AppMain.getPiwikPath("/shuziyaoshi/jieyongxiangqingjieshu"))
							.title("jieyongxiangqingjieshu")
							.dimension(2,"jieyongxiangqingjieshu")
							.with(getTracker());
				}
				DialogHint.showPromptDialogSKBTowBtn(SkbLendingCarDetailsActivity.this, "确认是否结束用车？", 0, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						carCancel();
					}
				}, null);
			}
		});
		lendingcaruserphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read from the text view at tap time, so it is whatever getAllData
				// last displayed: the owner's phone for a borrower, the borrower's phone for the
				// owner.
				final String telNumber = lendingcaruserphone.getText().toString();
				DialogHint.showCallService(SkbLendingCarDetailsActivity.this, "", telNumber, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						// Permission code 7 is passed to both the check and the request. The call
						// starts only when permission is granted and Utils.isFastClick returns
						// true; when denied, the request is made instead and nothing is dialled on
						// this tap.
						if (PermissionHelp.checkPermission(SkbLendingCarDetailsActivity.this, 7)){
							if (Utils.isFastClick()){
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
								startActivity(intent);
							}
						}else {
							PermissionHelp.requestPermission(SkbLendingCarDetailsActivity.this, 7, "打电话权限", null);
						}
					}
				});
			}
		});
	}
	// 中止用车
	private void stopLendCar() {
		// Sends the order id through PickUpCarChange Cancel. The activity finishes only when
		// errorCode is 0, the HTTP code is 200 and the parsed body's mCode is 200. A non-200 HTTP
		// reply and errorCode 1 each show a fixed message, and any other errorCode shows nothing.
		PickUpCarChange.GetSingleton().Cancel(orderIdss, new InterfaceCallBack() {
			@Override
			public void CallBack(int errorCode, int httpResponseCode, HashMap<String, String> reqestHeaders, String data) {
				if (errorCode == 0) {
					// 正常
					if (httpResponseCode == 200) {
						// 成功
						TestSendDataBeans sendDataBeans = TestSendDataBeans.JsonStringToClass(data);
						// When the server code is not 200, its mData text is shown as the dialog
						// message.
						if (sendDataBeans.mCode == 200) {
							// 成功
							finish();
						} else {
							DialogHint.showPromptDialogSKB(SkbLendingCarDetailsActivity.this, null, sendDataBeans.mData);
						}
					} else {
						PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
						pickUpCarChangeMoudle.mState = "10001";
						DialogHint.showPromptDialogSKB(SkbLendingCarDetailsActivity.this, null, "中止用车网络失败");
					}
				} else if (errorCode == 1) {
					// 失败
					PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
					pickUpCarChangeMoudle.mState = "10002";
					DialogHint.showPromptDialogSKB(SkbLendingCarDetailsActivity.this, null, "中止用车任务失败");
				}

			}
		}, SkbLendingCarDetailsActivity.this);
	}

	// 获取借出中的车辆接口
	private void getLengDingCarList() {
		// Builds a JSON body holding only orderId and runs request "0502" with empty headers and a
		// token from CarLendingDetails_A; the body goes out as the object's string form.
		HashMap<String, String> requestHeaders = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("orderId", orderIdss);
		AsyncTaskManagerSKB manager = new AsyncTaskManagerSKB(this, "0502",
				requestHeaders, ""+json, true,CarLendingDetails_A.GetToken(this));
		manager.execute();
	}

	// 展示更多窗口
	private void showPopWindowMenu() {
		// Inflates a full-screen, focusable popup. Tapping the whole layout or the
		// popwindowmissview area only dismisses it; tapping changeview opens
		// SkbChangeCarDataActivity and then dismisses.
		View contentLayout = LayoutInflater.from(this).inflate(R.layout.popwindowmenu_layout, null);
		promptBoxPopupWindow = new PopupWindow(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		promptBoxPopupWindow.setFocusable(true);
		LinearLayout layout = contentLayout.findViewById(R.id.changeview);
		LinearLayout layout2 = contentLayout.findViewById(R.id.popwindowmissview);
		LinearLayout alllAayout = contentLayout.findViewById(R.id.alllayout);

		alllAayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptBoxPopupWindow.dismiss();
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent(SkbLendingCarDetailsActivity.this, SkbChangeCarDataActivity.class);
				startActivity(intent);
				promptBoxPopupWindow.dismiss();
			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promptBoxPopupWindow.dismiss();
			}
		});
		promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
		// A translucent black background together with outside touch lets a tap outside the
		// content close the popup.
		ColorDrawable dw = new ColorDrawable(0x32000000);
		promptBoxPopupWindow.setBackgroundDrawable(dw);
		promptBoxPopupWindow.setOutsideTouchable(true);
		// Showing is wrapped so a failure is logged instead of propagating.
		try {
			promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.menuview), Gravity.BOTTOM, 0, 0);
			promptBoxPopupWindow.update();
		} catch (Exception e) {
			Log.e("promptBoxPopupWindow", e.toString());
		}
	}

	/**
	 * For result 10000 it parses the JSON and, only when "code" is 200, stores the bean and fills
	 * the screen; another code leaves the screen as it was. Any other result shows a service-busy
	 * dialog whose OK closes the activity.
	 */
	public void getAllData(int result, String resJson) {
		if (result == 10000) {
			JSONObject json = JSONObject.parseObject(resJson);
			int code = (Integer) json.get("code");
			if (code == 200) {
				Gson gson = new Gson();
				skbRTBServiceDetailsBean = gson.fromJson(resJson, SendLenDingCarDetailsBean.class);
				// Views are looked up again here, including the two address detail views that
				// initView does not find.
				lendingcarimage = findViewById(R.id.lendingcarimage);
				lendingcarname = findViewById(R.id.lendingcarname);
				lendingcarid = findViewById(R.id.lendingcarid);
				lendingcartype = findViewById(R.id.lendingcartype);
				lendingstarttime = findViewById(R.id.lendingstarttime);
				lendingcarreturntime = findViewById(R.id.lendingcarreturntime);
				lendingcarfrom = findViewById(R.id.lendingcarfrom);
				lendingcarreturn = findViewById(R.id.lendingcarreturn);
				lendingcarmemu = findViewById(R.id.lendingcarmemu);
				lendingcaruser = findViewById(R.id.lendingcaruser);
				lendingcaruserphone = findViewById(R.id.lendingcaruserphone);
				fromcardetails = findViewById(R.id.fromcardetails);
				returncardetials= findViewById(R.id.returncardetials);
				LinearLayout lendingchangeView = findViewById(R.id.lendingchangeView);
				JSONArray jsonArray = json.getJSONArray("data");
				// Each pass overwrites dataJsonArray, so only the last outer element's inner array
				// is kept; with a single outer element, as the fields below assume, that is the
				// same array the bean reads.
				for (Object object : jsonArray) {
					JSONObject jsonObject = (JSONObject) object;
					dataJsonArray = jsonObject.getJSONArray("data");
					Log.e("dataJsonArray","dataJsonArray:"+dataJsonArray.size());
				}
				// Fields are filled only when that inner array is non-empty, and the texts come
				// from the first inner entry of the Gson bean.
				if (dataJsonArray != null && dataJsonArray.size() != 0){
					lendingcarname.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getLicensePlate());
					lendingcarid.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getModel()+
							"   "+skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getColor());
					String startTime = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getStartTime();
					String endTime = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getEndTime();
					// Times are converted from UTC to local by LocationAndUTC and formatted by
					// getStrTime; if either throws, the raw server string is shown.
					try {
						Date startTimeDate = LocationAndUTC.utcToLocalGai(startTime);
						lendingstarttime.setText(getStrTime(startTimeDate));
					}catch (Exception e){
						lendingstarttime.setText(startTime);
					}
					try {
						Date plannedTimeDate = LocationAndUTC.utcToLocalGai(endTime);
						lendingcarreturntime.setText(getStrTime(plannedTimeDate));
					}catch (Exception e){
						lendingcarreturntime.setText(endTime);
					}
					// Example: "A|B" splits into two parts, so lendingcarfrom shows B and
					// fromcardetails shows A. "A|" splits into just ["A"] because split drops
					// trailing empty strings, and A goes to fromcardetails. Text with no bar goes
					// whole to fromcardetails, and three or more parts set neither view.
					if (skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getFromAddress()!=null && skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getFromAddress().contains("|")){
						String[] fromAddress = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getFromAddress().split("\\|");
						if (fromAddress.length==2){
							lendingcarfrom.setText(fromAddress[1]);
							fromcardetails.setText(fromAddress[0]);
						}else if (fromAddress.length==1){
							if (skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getFromAddress().startsWith("|")){
								lendingcarfrom.setText(fromAddress[0]);
							}else {
								fromcardetails.setText(fromAddress[0]);
							}
						}
					}else if(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getFromAddress()!=null){
						fromcardetails.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getFromAddress());
					}
					// Same splitting rule as the pickup address, with lendingcarreturn taking the
					// second part and returncardetials the first.
					if (skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getReturnAddress()!=null && skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getReturnAddress().contains("|")){
						String[] returnAddress = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getReturnAddress().split("\\|");
						if (returnAddress.length==2){
							lendingcarreturn.setText(returnAddress[1]);
							returncardetials.setText(returnAddress[0]);
						}else if(returnAddress.length==1){
							if (skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getReturnAddress().startsWith("|")){
								lendingcarreturn.setText(returnAddress[0]);
							}else {
								returncardetials.setText(returnAddress[0]);
							}
						}
					}else if(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getReturnAddress()!=null){
						returncardetials.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getReturnAddress());
					}
					lendingcarmemu.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getMemo());
					// The image is a Base64 string decoded to a bitmap; the ""+ turns a null into
					// the text "null" before decoding.
					lendingcarimage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getImg()+""));
					int status = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getStatus();
					// Only statuses 2, 3, 4 and 9 set a label; any other status, including 1,
					// leaves the layout's text in place.
					switch (status) {
						case 2:
							lendingcartype.setText("借用中");
							break;
						case 3:
							lendingcartype.setText("结束");
							break;
						case 4:
							lendingcartype.setText("取消");
							break;
						case 9:
							lendingcartype.setText("失败");
							break;
					}
				}
				// Checked on the bean itself, so the role-based views below do not depend on the
				// dataJsonArray check above.
				if (skbRTBServiceDetailsBean.getData() !=null && skbRTBServiceDetailsBean.getData().size()>0){
					if (skbRTBServiceDetailsBean.getData().get(0).getData()!=null && skbRTBServiceDetailsBean.getData().get(0).getData().size()>0){
						int status = skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getStatus();
						// When the current account is the borrower, the screen shows the owner's
						// details. Status 1 reveals the cancel row and status 2 the end row.
						// Otherwise the viewer is the owner: the screen shows the borrower, and
						// status 1 or 2 reveals the change view and the share menu. The borrower's
						// cancel and end rows are hidden first and then shown by status; the
						// owner's views are only ever made visible.
						if (skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getBorrowerId().equals(SKBMyAccounts.mGuId)){
							tv_car_owner.setText("车主：");
							lendingcaruser.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getOwner());
							lendingcaruserphone.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getOwnerPhone());
							lin_cancel_car.setVisibility(View.GONE);
							lin_end_car.setVisibility(View.GONE);
							if (status==1){
								lin_cancel_car.setVisibility(View.VISIBLE);
							}else if (status == 2){
								lin_end_car.setVisibility(View.VISIBLE);
							}
						}else {
							tv_car_owner.setText("借车人：");
							lendingcaruser.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getBorrower());
							lendingcaruserphone.setText(skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getBorrowerPhone());
							if (status==1 || status==2){
								lendingchangeView.setVisibility(View.VISIBLE);
							}
							menuview.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}else {
			DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
				@Override
				public void onClickOK() {
					finish();

				}
			}, "由于线路繁忙等原因服务异常，请稍后重试。");
		}

	}

	@Override
	protected Bundle prepareNextFormParams(FormItem nextForm) {
		Bundle nextFormParams = super.prepareNextFormParams(nextForm);
		List<SendLenDingCarDetailsBean.DataBeanX.DataBean> data = skbRTBServiceDetailsBean.getData().get(0).getData();
		nextFormParams.putString("VIN",data.get(0).getVin()+"");
		nextFormParams.putString("startTime",data.get(0).getStartTime()+"");
		nextFormParams.putString("endTime",data.get(0).getEndTime()+"");
		nextFormParams.putString("borrowerId",data.get(0).getBorrowerId()+"");
		nextFormParams.putString("borrowPhone",data.get(0).getBorrowerPhone()+"");
		nextFormParams.putString("phone",data.get(0).getOwnerPhone()+"");
		nextFormParams.putString("name",data.get(0).getOwner()+"");
		nextFormParams.putString("realName",data.get(0).getBorrower()+"");
		nextFormParams.putString("status",data.get(0).getStatus()+"");
		nextFormParams.putString("carNumber",data.get(0).getLicensePlate()+"");
		nextFormParams.putString("carModel", data.get(0).getModel() + "");
		// The vehicle id is Base64-encoded without line breaks from its bytes in the platform
		// default charset; a null id throws here.
		nextFormParams.putString("skcVehicleId",new String(Base64.encode(data.get(0).getSkcVehicleId().getBytes()
				,Base64.NO_WRAP))+"");
		nextFormParams.putString("firstCarImage",data.get(0).getImg()+"");
		nextFormParams.putString("color", data.get(0).getColor() + "");
		// Unlike the display code, the first part goes to takeCar and the second to
		// takeCarDetailed, and every case puts both keys. "A|B" gives A and B; "A|" gives A and
		// empty; no bar gives the whole text and empty; null or three or more parts give two empty
		// strings.
		if (data.get(0).getFromAddress()!=null && data.get(0).getFromAddress().contains("|")){
			String[] fromAddress = data.get(0).getFromAddress().split("\\|");
			if (fromAddress.length==2){
				nextFormParams.putString("takeCar", fromAddress[0]+"");
				nextFormParams.putString("takeCarDetailed",fromAddress[1]+"");
			}else if (fromAddress.length==1){
				if (data.get(0).getFromAddress().startsWith("|")){
					nextFormParams.putString("takeCar", "");
					nextFormParams.putString("takeCarDetailed",fromAddress[0]+"");
				}else {
					nextFormParams.putString("takeCar", fromAddress[0]+"");
					nextFormParams.putString("takeCarDetailed","");
				}
			}else {
				nextFormParams.putString("takeCar", "");
				nextFormParams.putString("takeCarDetailed","");
			}
		}else if (data.get(0).getFromAddress()!=null){
			nextFormParams.putString("takeCar", data.get(0).getFromAddress()+"");
			nextFormParams.putString("takeCarDetailed","");
		}else {
			nextFormParams.putString("takeCar", "");
			nextFormParams.putString("takeCarDetailed","");
		}
		// Same mapping for the return address, into alsoCar and alsoCarDetailed.
		if (data.get(0).getReturnAddress()!=null && data.get(0).getReturnAddress().contains("|")){
			String[] returnAddress = data.get(0).getReturnAddress().split("\\|");
			if (returnAddress.length==2){
				nextFormParams.putString("alsoCar", returnAddress[0]+"");
				nextFormParams.putString("alsoCarDetailed",returnAddress[1]+"");
			}else if(returnAddress.length==1){
				if (data.get(0).getReturnAddress().startsWith("|")){
					nextFormParams.putString("alsoCar", "");
					nextFormParams.putString("alsoCarDetailed",returnAddress[0]+"");
				}else {
					nextFormParams.putString("alsoCar", returnAddress[0]+"");
					nextFormParams.putString("alsoCarDetailed","");
				}
			}else {
				nextFormParams.putString("alsoCar", "");
				nextFormParams.putString("alsoCarDetailed","");
			}
		}else if (data.get(0).getReturnAddress()!=null){
			nextFormParams.putString("alsoCar", data.get(0).getReturnAddress()+"");
			nextFormParams.putString("alsoCarDetailed","");
		}else {
			nextFormParams.putString("alsoCar", "");
			nextFormParams.putString("alsoCarDetailed","");
		}
		nextFormParams.putString("orderId",data.get(0).getOrderId()+"");
		nextFormParams.putString("note",data.get(0).getMemo()+"");
		nextFormParams.putString("nickName",data.get(0).getBorrower()+"");
		// Type is fixed to "1". VIN is put a second time with the same value, so the key still
		// holds one entry.
		nextFormParams.putString("Type","1");
		nextFormParams.putString("VIN", "" + data.get(0).getVin());
		nextFormParams.putString("GUID", "" + data.get(0).getBorrowerId());
		// userName comes from the signed-in account, not from the order.
		nextFormParams.putString("userName", SKBMyAccounts.mUserName);
		return nextFormParams;
	}

	/**
	 * Formats with the pattern yyyy-MM-dd HH:mm in the default time zone; the Long round trip
	 * yields a Date with the same millisecond value, and a new formatter is made on each call.
	 */
	public static String getStrTime(Date date) {
		long cc_time = date.getTime();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(Long.valueOf(cc_time)));
	}

	@Override
	public void share(View v) {
		switch (v.getId()) {
			case R.id.img_pop_share1:// 微信好友
				dimissPopup();
				WxHelp mWxHelp = new WxHelp(this);
				if (mWxHelp.isWxInstall() && text!=null) {
					mWxHelp.shareToWX(text, 0);
				} else {
					DialogHint.showPromptDialogBlueBtn(this, null, "WM0001");
				}
				break;
			case R.id.img_pop_share2:// 朋友圈
				dimissPopup();
				WxHelp wxHelp = new WxHelp(this);
				wxHelp.shareToWX(text, 1);
				break;
			case R.id.img_pop_share3:// QQ
				dimissPopup();
				QqHelp mQqHelp = new QqHelp(this);
				if (mQqHelp.isQQInstall() && text!=null) {
					mQqHelp.shareToQQText("http://www.demoshare.example", "DemoClub", text);
				} else {
					DialogHint.showPromptDialogBlueBtn(this, null, "WM0001");
				}
				break;
			case R.id.img_pop_share4: // 微博
				dimissPopup();
				WbHelp mWbHelp = new WbHelp(this);
				if (mWbHelp.isWbInstall()) {
					mWbHelp.sendMultiMessage("DemoClub", text);
				} else {
					DialogHint.showPromptDialogBlueBtn(this, null, "WM0001");
				}

				break;

			case R.id.text_pop_cancel:// 取消
				// The cancel button calls dismiss directly rather than through dimissPopup.
				sPopuWindow.dismiss();
				break;
		}
	}
	/**
	 * Sends PickUpCarChange End with the order id, a label built as name(userName) from
	 * SKBMyAccounts and the plate of the first inner entry, so it needs a parsed reply. The
	 * callback follows the same rules as stopLendCar: finish when all three 200 checks pass, the
	 * server message on another mCode, fixed messages for a non-200 HTTP code or errorCode 1.
	 */
	private void carCancel(){
		PickUpCarChange.GetSingleton().End(orderIdss, SKBMyAccounts.mName + "(" + SKBMyAccounts.mUserName + ")",skbRTBServiceDetailsBean.getData().get(0).getData().get(0).getLicensePlate(), new InterfaceCallBack() {
			@Override
			public void CallBack(int errorCode, int httpResponseCode, HashMap<String, String> reqestHeaders, String data) {
				// Logs the raw reply body before any check.
				Log.e("取消用车",data);
				if(errorCode == 0)
				{
					//正常
					if(httpResponseCode == 200)
					{
						//成功
						TestSendDataBeans sendDataBeans  =  TestSendDataBeans.JsonStringToClass(data);
						if(sendDataBeans.mCode == 200)
						{   //成功
							finish();
						}else {
							DialogHint.showPromptDialogSKB(SkbLendingCarDetailsActivity.this,null,sendDataBeans.mData);
						}
					}else {
						PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
						pickUpCarChangeMoudle.mState = "10001";
						DialogHint.showPromptDialogSKB(SkbLendingCarDetailsActivity.this,null,"取消用车网络失败");
					}
				}else if(errorCode == 1)
				{
					//失败
					PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
					pickUpCarChangeMoudle.mState = "10002";
					DialogHint.showPromptDialogSKB(SkbLendingCarDetailsActivity.this,null,"取消用车任务失败");
				}
			}
		},SkbLendingCarDetailsActivity.this );
	}
	/**
	 * Used by share; does nothing when the popup was never built or is already hidden.
	 */
	private void dimissPopup() {
		if (null != sPopuWindow && sPopuWindow.isShowing())
			sPopuWindow.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Each resume, including the one right after onCreate, resets the tab bar and re-sends the
        // detail request when AppMain.getGBookUser is non-null, so returning from another screen
        // reloads the order.
        if (AppMain.getGBookUser() != null) {
			setTabMenuBarSKB();
			//添加数据
            getLengDingCarList();
        }
	}
}
