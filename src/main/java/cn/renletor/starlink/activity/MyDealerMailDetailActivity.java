/*
 * Shows one dealer mail and offers reply, dealer map, operator call and delete actions. onCreate
 * reads the mail id, dealer code, branch code and status code from the caller's formItem.
 * getDmailDetail then requests the detail, shows it, and parses the same response a second time to
 * mark the mail opened. Each network call runs through AsyncTaskManager with a main-looper
 * handler. Codes "015000" and "0G1000" count as success (only "015000" for dealer info), a few
 * listed codes get specific messages, and every error goes through handleError, which closes the
 * screen. dmailMap, locationPoint and activityActionFlg are shared with prepareNextFormParams,
 * which packs them for the next form.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 经销商信件详情页面
 *
 */
public class MyDealerMailDetailActivity extends BaseFormActivity {
    /**
     * 信件详细信息
     */
    private Map<String, String> dmailMap;
    /**
     * Dealer details from the latest dealer-info response; read for lat, lon and dealer_name.
     */
    private Map<String, String> shopInfo;
    private String global_key = "";
    private String direction_code = "";
    private String store_code = "";
    private String mailId = "";

    /**
     * Filled from the incoming formItem. The dealer and branch codes feed the dealer-info request,
     * while the mail id and status code feed the detail request.
     */
    private String dealerCode = "";
    private String branchCode = "";
    private String statusCode = "";

    // 电话号码
    private String callNum = "";

    /**
     * Dealer coordinates as "lat,lon" integers; set before the shop map opens and passed on as
     * "location".
     */
    private String locationPoint = "";

    /**
     * Set only by the reply button. prepareNextFormParams clears it on every call, so it affects
     * just the next navigation.
     */
    protected boolean activityActionFlg = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state nothing is reread or requested.
        if (savedInstanceState != null) {
            return;
        }
        // 接收跳转参数
        if (getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras();
            Bundle formParamsBundle = bundle.getBundle("formParams");
            // Without a formParams bundle the four codes stay empty strings.
            if (formParamsBundle != null) {
                FormItem formItem = (FormItem) formParamsBundle.getSerializable("formItem");
                mailId = (String) formItem.map.get("mal_id");
                dealerCode = (String) formItem.map.get("dealer_code");
                branchCode = (String) formItem.map.get("branch_code");
                statusCode = (String) formItem.map.get("status_code");
            }
        }
        getDmailDetail();
    }

    protected Bundle prepareNextFormParams(FormItem nextFormItem) {
        Bundle nextFormParams = super.prepareNextFormParams(nextFormItem);
        // reserve_info carries the mail detail to every next form, and is null if the detail has
        // not arrived.
        nextFormParams.putSerializable("reserve_info", (Serializable) dmailMap);
        // After the reply button, a "login-check" item gets lastAction. The
        // "mydeal-maintenace-input" item, used when the user is authorized, matches none of these
        // branches and gets only reserve_info.
        if (activityActionFlg && nextFormItem.getAction().equals("login-check")) {
            nextFormParams.putString("lastAction", "mydealer-remore-mainte-mail");
        } else if (nextFormItem.getAction().equals("mydealer-remoremail-delete-success")) {
            nextFormParams.putSerializable("formItem", nextFormItem);
        } else if (nextFormItem.getAction().equals("action_mydealer_shopmap_old")) {
            nextFormParams.putSerializable("gBookUser", AppMain.getGBookUser());
            nextFormParams.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
            nextFormParams.putSerializable("location", locationPoint);
            nextFormParams.putSerializable("formItem", nextFormItem);
        }

        activityActionFlg = false;
        return nextFormParams;
    }

    @Override
    protected void gotoNextForm(FormItem nextFormItem) {
        // 非Tab页面跳转
        if (!tabActionFlg && activityActionFlg && nextFormItem.getAction().equals("login-check")) {
            // 判断权限（如果有权限，跳转至预约页面）
            if (AppMain.isAuthorizationChecked("mydeal-maintenace-input")) {
                FormItem formItem = new FormItem("mydeal-maintenace-input");
                Bundle nextFormParams = prepareNextFormParams(formItem);
                nextFormParams.putSerializable("check_reservation", "return_to_my_dealer");
                ActivityFactory.getInstance().gotoNextForm(this, nextFormParams, true);
                // 没有权限的话，跳转login-check页面
            } else {
                Bundle nextFormParams = prepareNextFormParams(nextFormItem);
                nextFormParams.putSerializable("check_reservation", "return_to_my_dealer");
                ActivityFactory.getInstance().gotoNextForm(this, nextFormParams, true);
            }
        } else {
            super.gotoNextForm(nextFormItem);
        }
    }

    // 获取信件详情
    private void getDmailDetail() {
        final String COMMON_REQUEST_CODE_G1029 = "G1029";
        final String COMMON_REQUEST_CODE_12005 = "12005";
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        //获取详细数据
                        dmailMap = new HashMap<String, String>();
                        // A fresh map is filled per response, and the connector returns the status
                        // code.
                        String gBookReserve_Status_details = MyDealerRemoteMainteMailConnector.getInstance()
                                .receiveGetMailDetail((String) msg.obj, dmailMap);
                        // 处理详细数据

                        if (!gBookReserve_Status_details.equals("015000")
                                && !"0G1000".equals(gBookReserve_Status_details)) {
                            // Only these four codes get their own message from
                            // DialogFactory.getErrMeg; any other failure shows the default error.
                            if (gBookReserve_Status_details.equals("215110")
                                    || gBookReserve_Status_details.equals("215122")
                                    || gBookReserve_Status_details.equals("215501")
                                    || gBookReserve_Status_details.equals("215999")) {
                                int errMeg = DialogFactory.getErrMeg(gBookReserve_Status_details);
                                handleError(errMeg);
                            } else {
                                handleError(R.string.dlg_msg_error_default);
                            }
                            // Returning here skips the open step, so a failed detail request never
                            // sends the open parse.
                            return;
                        } else {

                            // An empty map shows the default error but does not return, so the
                            // open step below still runs.
                            if (!dmailMap.isEmpty()) {
                                setDmailDetail(dmailMap);
                                // Sets ActivityFactory.RESULT_MAIL_LIST_RELOAD as this screen's
                                // result for the caller.
                                setResult(ActivityFactory.RESULT_MAIL_LIST_RELOAD);
                            } else {
                                handleError(R.string.dlg_msg_error_default);
                            }

                        }
                        //开封信件
                        String gBookReserveStatusOpen = MyDealerRemoteMainteMailConnector.getInstance()
                                .receiveGetMailOpen((String) msg.obj);
                        // 处理开封结果
                        if (!gBookReserveStatusOpen.equals("015000") && !"0G1000".equals(gBookReserveStatusOpen)) {
                            // The open step parses the same response text, so a failure here shows
                            // its error even after the detail is on screen.
                            if (gBookReserveStatusOpen.equals("215110") || gBookReserveStatusOpen.equals("215122")
                                    || gBookReserveStatusOpen.equals("215501") || gBookReserveStatusOpen.equals("215999")) {
                                int errMeg = DialogFactory.getErrMeg(gBookReserveStatusOpen);
                                handleError(errMeg);
                            } else {
                                handleError(R.string.dlg_msg_error_default);
                            }
                        }
                        return;
                    case 1:
                    // A what of 1 or 3 closes the screen; other non-zero values are ignored.
                    case 3:
                        finish();
                        return;
                }
            }
        };
        GBookUser gBookUser = AppMain.getGBookUser();
        String requestCode = "";
        // The G-series code is used when the DCM type is "1" or "2" and
        // ConversionTools.compareResult accepts the model year. For example, type "3" always uses
        // "12005".
        if (("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) && ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
            requestCode = COMMON_REQUEST_CODE_G1029;
        } else {
            requestCode = COMMON_REQUEST_CODE_12005;
        }
        // The detail request sends the mail id, then the status code.
        new AsyncTaskManager(MyDealerMailDetailActivity.this, requestCode, mHandler).execute(
                mailId,
                statusCode);
    }

    // 设置信件详情
    private void setDmailDetail(Map<String, String> dmailDetailMap) {
        TextView tvSender;
        tvSender = (TextView) findViewById(R.id.TextViewSender);
        if (tvSender != null) {
            tvSender.setText(dmailDetailMap.get("dealer_name"));
        }
        TextView tvSubject;
        tvSubject = (TextView) findViewById(R.id.TextViewSubject);
        if (tvSubject != null) {
            tvSubject.setText(dmailDetailMap.get("mal_ttl"));
        }
        TextView tvDate;
        tvDate = (TextView) findViewById(R.id.TextViewDate);
        if (tvDate != null) {
            // send_dtm is reformatted with "yyyy/MM/dd(E) HH:mm", which gives the date, the
            // weekday name in parentheses and a 24-hour time.
            tvDate.setText("" + Utility.formatDate2(dmailDetailMap.get("send_dtm"), "yyyy/MM/dd(E) HH:mm"));
        }
        TextView tvBody;
        tvBody = (TextView) findViewById(R.id.TextViewBody);
        if (tvBody != null) {
            tvBody.setText(dmailDetailMap.get("mal_txt"));
        }
        //返回按钮
        ImageView page_back = (ImageView) findViewById(R.id.page_back);
        page_back.setOnClickListener(this);
        //回信（预约或者保养）
        RelativeLayout rlayoutReply = (RelativeLayout) findViewById(R.id.ButtonReply);
        // The action buttons are made visible and wired only here, after a successful detail load.
        rlayoutReply.setVisibility(View.VISIBLE);
        rlayoutReply.setOnClickListener(this);
        //店铺地图
        RelativeLayout rlayoutGlayoutMap = (RelativeLayout) findViewById(R.id.ButtonMap);
        rlayoutGlayoutMap.setVisibility(View.VISIBLE);
        rlayoutGlayoutMap.setOnClickListener(this);
        //话务员电话
        RelativeLayout rlayoutOperator = (RelativeLayout) findViewById(R.id.ButtonOperator);
        rlayoutOperator.setVisibility(View.VISIBLE);
        rlayoutOperator.setOnClickListener(this);
        //删除信件
        Button btnDelete = (Button) findViewById(R.id.ButtonDelete);
        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dmailMap = null;
        global_key = null;
        direction_code = null;
        mailId = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FormItem nextFormItem;
        // Reply sets activityActionFlg before gotoNextForm so that the override above takes the
        // reply path.
        switch (v.getId()) {

            case R.id.ButtonDelete:// 删除
                deleteMail();
                break;

            case R.id.ButtonReply:// 回信 预约、保养
                nextFormItem = new FormItem("login-check");
                activityActionFlg = true;
                gotoNextForm(nextFormItem);
                break;
            case R.id.ButtonMap:// 经销商地图
                getMyDealerShopInfo();
                break;
            case R.id.ButtonOperator:// 话务员电话
                getCallNum();
                break;
            case R.id.page_back:
                finish();
                break;
        }
    }

    /**
     * 处理线了预约，或者保养，退回到此处 request_code返回码为4： 返回码结果为103 ：预约成功 结果为104 ：
     * 保养成功
     *
     * @param requestCode  跳转唯一确认码
     * @param resultCode   返回结果码
     * @param intentResult 返回时携带参数
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {

        if (requestCode == 4) {
            if (resultCode == 103) {// 预约成功
                setResult(103);
                finish();
            } else if (resultCode == 104) {// 保养成功
                setResult(104);
                finish();
            } else if (AppMain.getmaintenaceSuccess()) {
                finish();
            }
        }
    }

    /**
     * Every error path ends here. The dialog gets a main-looper handler that finishes the activity
     * on any message it receives, whatever its what value.
     */
    private void handleError(int msgId) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(MyDealerMailDetailActivity.this, DialogFactory.DialogType.ERROR, msgId, handler);
    }

    private void deleteMail() {

        Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String info = MyDealerRemoteMainteMailConnector.getInstance().receiveGetMailDelete(
                                (String) msg.obj);

                        // Deletion uses the same success codes and the same four specific error
                        // codes as the detail request.
                        if (!info.equals("015000") && !"0G1000".equals(info)) {
                            if (info.equals("215110") || info.equals("215122") || info.equals("215501")
                                    || info.equals("215999")) {
                                int errMeg = DialogFactory.getErrMeg(info);
                                handleError(errMeg);
                            } else {
                                handleError(R.string.dlg_msg_error_default);
                            }
                        } else {
                            // On success the message text travels in the item's map, and
                            // prepareNextFormParams puts the whole item under "formItem".
                            FormItem nextFormItem = new FormItem("mydealer-remoremail-delete-success");
                            nextFormItem.map.put("message",
                                    MyDealerMailDetailActivity.this.getString(R.string.form_msg_mydealer_mail_delete_success));
                            gotoNextForm(nextFormItem);

                        }

                        return;
                    default:
                        // Any non-zero what closes the screen.
                        finish();
                }

            }
        };
        GBookUser gBookUser = AppMain.getGBookUser();
        String requestCode = "";
        final String COMMON_REQUEST_CODE_G1030 = "G1030";
        final String COMMON_REQUEST_CODE_12007 = "12007";
        // Follows the same DCM type and model-year rule as the detail request, choosing "G1030" or
        // "12007"; only the mail id is sent.
        if (("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) && ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
            requestCode = COMMON_REQUEST_CODE_G1030;
        } else {
            requestCode = COMMON_REQUEST_CODE_12007;
        }
        new AsyncTaskManager(MyDealerMailDetailActivity.this, requestCode, mHandler).execute(
                mailId);
    }

    // 获取话务员号码
    private void getCallNum(){
        // The operator number comes from service "04101"; a null or empty value shows the default
        // error, which closes the screen.
        callNum = HttpConnector.getInstance().getServiceTel("04101");

        if (callNum != null && !callNum.equals("")){
            // Permission 7 gates the dial dialog. Without it, this call only requests the
            // permission and shows no dialog.
            if (PermissionHelp.checkPermission(this, 7)){
                DialogHint.showOneKeyHelp(this, "是否拨打话务员电话", callNum, 60, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        // Confirming sends a "dial" form item carrying the number through
                        // gotoNextForm.
                        FormItem formItem = new FormItem(3, "id2", callNum, "dial", true, true);
                        gotoNextForm(formItem);
                    }
                });
            }else {
                PermissionHelp.requestPermission(this, 7, "打电话权限", null);
            }

        }else {
            handleError(R.string.dlg_msg_error_default);
        }
    }

    // 获取经销商信息
    private void getMyDealerShopInfo() {
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        shopInfo = new HashMap<String, String>();
                        String gBookReserveStatusShopInfo = MyDealerRemoteMainteMailConnector.getInstance()
                                .receiveGetDealerInfo((String) msg.obj, shopInfo);
                        // 处理详细数据
                        if (gBookReserveStatusShopInfo.equals("015000")) {
                            String lat = shopInfo.get("lat");
                            String lon = shopInfo.get("lon");

                            // Coordinates are converted by MyLocation.getLocationValue and must
                            // then parse as int, or Integer.parseInt throws NumberFormatException.
                            // Converted lat "123" and lon "456" give locationPoint "123,456".
                            lat = MyLocation.getLocationValue(lat, "lat");
                            lon = MyLocation.getLocationValue(lon, "lon");
                            int latNum = Integer.parseInt(lat);
                            int lonNum = Integer.parseInt(lon);
                            locationPoint = latNum + "," + lonNum;

                            String shopname = shopInfo.get("dealer_name");
                            // 跳转到经销店地图
                            FormItem nextFormItem = new FormItem("action_mydealer_shopmap_old");
                            nextFormItem.map.put("shopname", shopname);
                            // For "action_mydealer_shopmap_old", prepareNextFormParams adds both
                            // user objects, locationPoint and this item.
                            gotoNextForm(nextFormItem);

                        } else if (gBookReserveStatusShopInfo.equals("215110")
                                || gBookReserveStatusShopInfo.equals("215122")
                                || gBookReserveStatusShopInfo.equals("215201")
                                || gBookReserveStatusShopInfo.equals("215202")
                                || gBookReserveStatusShopInfo.equals("215601")
                                || gBookReserveStatusShopInfo.equals("215999")) {
                            // This request maps six codes to specific messages, including 215201,
                            // 215202 and 215601, which the mail requests do not handle.
                            int errMeg = DialogFactory.getErrMeg(gBookReserveStatusShopInfo);
                            handleError(errMeg);
                        } else {
                            handleError(R.string.dlg_msg_error_default);
                        }
                        return;
                    case 1:
                    case 3:
                        finish();
                        return;
                }
            }
        };
        // The dealer-info request "12001" sends the dealer code, then the branch code, both taken
        // from the incoming formItem.
        new AsyncTaskManager(MyDealerMailDetailActivity.this, "12001", mHandler).execute(
                dealerCode,
                branchCode);

    }
}
