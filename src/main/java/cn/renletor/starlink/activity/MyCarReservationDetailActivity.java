/*
 * Shows one stored maintenance booking (shop, plate, item, duration, time, remark,
 * dinner/wash/wait flags and a top image) and lets the user confirm it or call the shop.
 * Confirming first sends request "E2006" to read the car's service status. Only a service flag of
 * "0" with an incoming state of "0" or "3" leads to getDataOrderSub, which builds an XML order and
 * sends it as "E2003". Both responses come back on main-thread Handlers and are parsed by
 * InsurancePointConnector. Many outcome dialogs finish both this page and
 * MyCarServiceMaintenanceBookingActivity.instance, and resetControls must fill info before any
 * click uses it.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CarServiceTopInfoBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.ReturnBean;
import cn.renletor.starlink.util.SubscribeInfo;
import cn.renletor.starlink.util.httpClientUtils;

/**
 * 预约详情页面
 */
public class MyCarReservationDetailActivity extends BaseFormActivity {

    // 返回键
    private ImageView backImg;
    // 店名
    private TextView shopText;
    // 车牌号
    private TextView carText;
    // 内容
    private TextView contentText;
    // 所需时长
    private TextView longText;
    // 预约时间
    private TextView timeText;
    // 车辆交接服务
    private CheckBox cbWaitCar;
    // 洗车服务
    private CheckBox cbWashCar;
    // 提供晚飯服務
    private CheckBox cbDinner;
    //确认预订
    private TextView sureText;
    // 备注
    private TextView remarkText;
    // 预约信息
    private SubscribeInfo info;
    // 车辆服务基本信息
    private CarServiceTopInfoBean carServiceInfoBean;
    // 车辆当前状态
    private String inComingState;
    // 跳转目标
    private FormItem item;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and fills them from the SubscribeInfo stored under "reservationInfo" in the
     * "formParams" bundle. When no info is available, it shows a reminder dialog that finishes the
     * page on OK.
     */
    @Override
    protected void resetControls() {

        super.resetControls();
        // 接收传递的model信息
        Bundle bundle = this.getIntent().getExtras().getBundle("formParams");
        if (bundle != null) {
            info = (SubscribeInfo) bundle.getSerializable("reservationInfo");
        }else {
            // The bundle is absent, so info stays null. The dialog closes the page once the user
            // presses OK.
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK()
                {
                    finish();
                }
            });
        }

        backImg = (ImageView) this.findViewById(R.id.page_back);
        backImg.setOnClickListener(this);
        sureText  = (TextView) findViewById(R.id.text_reservation_sure);
        sureText.setOnClickListener(this);
        shopText = (TextView) findViewById(R.id.text_detail_shop);
        carText = (TextView) findViewById(R.id.text_detail_car);
        contentText = (TextView) findViewById(R.id.text_detail_content);
        longText = (TextView) findViewById(R.id.text_detail_long);
        timeText = (TextView) findViewById(R.id.text_detail_time);


        remarkText = (TextView) findViewById(R.id.text_detail_remark);
        remarkText.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (info != null) {
            shopText.setText(info.getBRANCH_NAME());
            carText.setText(info.getCAR_NUMBER());
            // The item name is shown with "保养" appended, so an inspect name of "A" displays as
            // "A保养".
            contentText.setText(info.getInspectName() + "保养");
            longText.setText(info.getDefaultlength());
            timeText.setText(info.getRegistDate());
            remarkText.setText(info.getRemarkInfo());
        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
            // Returning here means the checkboxes, the image and the phone icon are never bound,
            // so they keep their layout defaults and the phone icon gets no click listener.
            return;
        }
        cbDinner = (CheckBox) findViewById(R.id.cb_dinner);
        // A flag of "1" checks the box and "0" unchecks it. A null or any other value leaves the
        // box in its layout default state. The same rule applies to the wash and wait boxes below.
        if (info.getIsDinnder()!= null && info.getIsDinnder().equals("1")) {
            cbDinner.setChecked(true);
        } else if (info.getIsDinnder()!= null && info.getIsDinnder().equals("0")) {
            cbDinner.setChecked(false);
        }
        cbWashCar = (CheckBox) findViewById(R.id.cb_wash_car);
        if (info.getIsWash()!= null && info.getIsWash().equals("1")) {
            cbWashCar.setChecked(true);
        } else if (info.getIsWash()!= null && info.getIsWash().equals("0")) {
            cbWashCar.setChecked(false);
        }

        cbWaitCar = (CheckBox) findViewById(R.id.cb_wait_car);
        if (info.getIsWait()!= null && info.getIsWait().equals("1")) {
            cbWaitCar.setChecked(true);
        } else if (info.getIsWait()!= null && info.getIsWait().equals("0")) {
            cbWaitCar.setChecked(false);
        }

        ImageView lexus_integrity_course_img = (ImageView) findViewById(R.id.lexus_trade_image);
        // The banner image is sized through DisplayUtil before its download starts, so the image
        // loads into a view that already has its final size.
        DisplayUtil.setAdaptationView(this, lexus_integrity_course_img, 200);
        //  根据传来的URL值下载图片
        String image_URL = info.getTOPPICTURE();
        // A null, "none" or empty picture URL falls back to the service URL that GbmoInterface
        // returns for the key "30008". Either way the download runs asynchronously into the same
        // ImageView.
        if (image_URL == null || image_URL.equals("none")||image_URL.equals("")){
            // 无值时显示默认图片
            String firstImgItemOne = "30008";
            firstImgItemOne = GbmoInterface.getServiceUrl(firstImgItemOne);
            httpClientUtils.getInstance().httpClientDownImage(this, firstImgItemOne, lexus_integrity_course_img);
        }else {
            // 异步获取图片
            httpClientUtils.getInstance().httpClientDownImage(this, image_URL, lexus_integrity_course_img);
        }

        ImageView call = (ImageView) findViewById(R.id.img_detail_phone);
        call.setOnClickListener(this);
    }


    /**
     * Handles three buttons: back closes the page, confirm starts the two-step booking check, and
     * the phone icon places a call to the shop.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {

            // 返回键
            case R.id.page_back:
                finish();
                break;
            case R.id.text_reservation_sure:
                // 获取车辆服务基本信息
                getCarServiceData();
                break;
            case R.id.img_detail_phone:
                // The call dialog appears only when PermissionHelp reports permission code 7 as
                // granted. Otherwise a request for that permission is made with the label "打电话权限",
                // and nothing is dialed on this tap.
                if (PermissionHelp.checkPermission(MyCarReservationDetailActivity.this, 7)) {

                    DialogHint.showCallService(this, "MS11201", info.getTelNum(), new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK()
                        {
                            // The FormItem carries the shop's number from info with the "dial"
                            // action. gotoNextForm turns it into the next screen.
                            FormItem item = new FormItem(3, "id2", info.getTelNum(), "dial", true, true);
                            gotoNextForm(item);
                        }
                    });

                } else {
                    PermissionHelp.requestPermission(MyCarReservationDetailActivity.this, 7,  "打电话权限", null);
                }
                break;
            default:
        }
    }
    /**
     * 获取车辆服务基本信息
     */
    private void getCarServiceData() {

        // The Handler is bound to the main looper, so handleMessage can show dialogs and finish
        // pages. A what of 0 carries the raw response string in msg.obj, and any other what simply
        // finishes this page.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:
                        carServiceInfoBean = new CarServiceTopInfoBean();
                        // The response is parsed into carServiceInfoBean, and a result code is
                        // returned. "0E2000" is the only code treated as success.
                        String result = InsurancePointConnector.getInstance().receiveCarServiceTopInfo((String)msg.obj, carServiceInfoBean, null);
                        if (result.equals("0E2000")) {
                            if (carServiceInfoBean.getServiceFlg() != null && carServiceInfoBean.getServiceFlg().equals("0")) {
                                // 到店状态为0或3时才可下单
                                inComingState = carServiceInfoBean.getIncomingState();
                                // Only incoming states "0" and "3" may place an order. For
                                // example, "1" shows MS11202 and closes this page and its parent
                                // on OK, while "3" goes straight to getDataOrderSub.
                                if (!inComingState.equals("0") && !inComingState.equals("3")) {

                                    DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            // 父页面finish
                                            if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                                MyCarServiceMaintenanceBookingActivity.instance.finish();
                                            finish();
                                        }
                                    }, "MS11202");
                                } else {
                                    // 下单
                                    getDataOrderSub();
                                }
                            } else {
                                // A service flag that is null or anything other than "0" shows
                                // ES12102. On OK it opens the activation page
                                // "carservice_active_top" and closes both pages.
                                DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                        // 跳转到激活车辆页面
                                        FormItem item = new FormItem("carservice_active_top");
                                        gotoNextForm(item);
                                        // 父页面finish
                                        if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                            MyCarServiceMaintenanceBookingActivity.instance.finish();
                                        finish();
                                    }
                                }, "ES12102");
                            }
                        } else if(result.equals("") || result == null) {
                            // 通讯出错
                            DialogHint.showPromptDialog(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                    // 父页面finish
                                    if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                        MyCarServiceMaintenanceBookingActivity.instance.finish();
                                    finish();
                                }
                            }, "E99999");
                        } else {
                            // The checks run in this order. A code containing "777" leads to
                            // activation. A code ending in "202" closes only this page. Any other
                            // non-empty code is shown and leaves the page open. A code such as
                            // "777202" therefore takes the activation path.
                            if (result.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                        // 跳转到激活车辆页面
                                        FormItem item = new FormItem("carservice_active_top");
                                        gotoNextForm(item);
                                        // 父页面finish
                                        if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                            MyCarServiceMaintenanceBookingActivity.instance.finish();
                                        finish();
                                    }
                                }, result);
                            } else if(result.endsWith("202")) {
                                DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, result);
                            } else if(result != null && !result.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {

                                    }
                                }, result);
                            } else { // 未扩展错误
                                DialogHint.showPromptDialog(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK()
                                    {

                                    }
                                }, "E99999");
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            };
        };
        // Sends request "E2006" without a body. Its reply reaches the handler above with what 0 on
        // success.
        AsyncTaskManager task = new AsyncTaskManager(MyCarReservationDetailActivity.this, "E2006", handler, true);
        task.execute();

    }
    /**
     * 下单
     */
    private void getDataOrderSub() {
        // xml发送处理
        Handler handler = new Handler(Looper.getMainLooper()) {
            // Receives the "E2003" order reply. Like the status check, what 0 carries the response
            // string and any other what finishes the page.
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:
                        // 返回实体类
                        ReturnBean rb = new ReturnBean();
                        // The reply is parsed into the ReturnBean. The returned code decides which
                        // branch below runs.
                        String res = InsurancePointConnector.getInstance().receiveSetInsuranceyuyueSub((String)msg.obj, rb);
                        if ("0E2000".equals(res)) { // 正常返回
                            // A service flag of "0" means the order was accepted. The page moves
                            // to "carservice_active_reservation_end" and closes both this page and
                            // its parent.
                            if (rb.getService_flg() != null && rb.getService_flg().equals("0")) {
                                item = new FormItem("carservice_active_reservation_end");
                                if (item != null) {
                                    gotoNextForm(item);
                                }
                                // 父页面finish
                                if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                    MyCarServiceMaintenanceBookingActivity.instance.finish();
                                finish();

                            } else {
                                DialogHint.showPromptDialog(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                        // 跳转到激活车辆页面
                                        FormItem item = new FormItem("carservice_active_top");
                                        gotoNextForm(item);
                                        // 父页面finish
                                        if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                            MyCarServiceMaintenanceBookingActivity.instance.finish();
                                        finish();
                                    }
                                }, "ES12102");
                            }
                        } else if (!res.equals("151991") && !res.endsWith("991")) {
                            // This branch receives every non-success code that does not end in
                            // "991" ("151991" also ends in "991"). Codes ending in "989" are shown
                            // in a dialog that leaves the page open. Codes ending in "991" fall
                            // through to the last else, which shows the code with no action on OK.
                            if (res.endsWith("989")) {
                                DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {

                                    }
                                }, res);
                            } else if (res != null && res != "") {
                                // This uses the same order as the status check: "777" first leads
                                // to activation, then a "202" suffix closes only this page, then
                                // any other code is just displayed.
                                if (res.contains("777")) {
                                    DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            // 跳转到激活车辆页面
                                            FormItem item = new FormItem("carservice_active_top");
                                            gotoNextForm(item);
                                            // 父页面finish
                                            if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                                MyCarServiceMaintenanceBookingActivity.instance.finish();
                                            finish();
                                        }
                                    }, res);
                                } else if(res.endsWith("202")) {
                                    DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, res);
                                } else if(res != null && !res.equals("")) {
                                    DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {

                                        }
                                    }, res);
                                } else {
                                    DialogHint.showPromptDialog(MyCarReservationDetailActivity.this, null, "E99999");
                                }
                            } else {
                                // 未扩展错误
                                DialogHint.showPromptDialog(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                        // 父页面finish
                                        if (MyCarServiceMaintenanceBookingActivity.instance != null)
                                            MyCarServiceMaintenanceBookingActivity.instance.finish();
                                        finish();
                                    }
                                }, "E99999");
                            }
                        } else {
                            DialogHint.showPromptDialogBlueBtn(MyCarReservationDetailActivity.this, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {

                                }
                            }, res);
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            };
        };
        // Each missing or empty service flag is sent as "2". A flag of "1" or "0" from the booking
        // is passed through unchanged. For example, a null wash flag becomes
        // <IS_CARWASH>2</IS_CARWASH>.
        String INSPECTCODE = info.getInspectCode();
        String ISDINNER = info.getIsDinnder();
        String ISWASH = info.getIsWash();
        String ISWAIT = info.getIsWait();
        if (ISDINNER == null || ISDINNER.equals("")) {
            ISDINNER = "2";
        }
        if (ISWASH == null || ISWASH.equals("")) {
            ISWASH = "2";
        }
        if (ISWAIT == null || ISWAIT.equals("")) {
            ISWAIT = "2";
        }

        // The unit is stripped from the duration text, so "2小时" becomes "2" in DEFAULT_LENGTH.
        String defaultlength = info.getDefaultlength().replace("小时", "");
        // 备注为用户输入，需转义后再拼入xml
        String remark = info.getRemarkInfo() == null ? "" : TextUtils.htmlEncode(info.getRemarkInfo());
        // The order XML has an empty COMMON block, a TYPEFLAG of 0 and an empty TEL tag. The
        // booking's item code, date, dealer and branch codes, escaped remark, duration and the
        // three flags are placed in order between them.
        StringBuffer xml =new StringBuffer().
                append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").
                append("<SPML>").
                append("<COMMON>").
                append("</COMMON>").
                append("<TYPEFLAG>0</TYPEFLAG>").
                append("<APPOINTMENT_ITEM>"+INSPECTCODE+"</APPOINTMENT_ITEM>").
                append("<APPOINTMENT_DATE>"+info.getRegistDate()+"</APPOINTMENT_DATE>").
                append("<DEALER_CODE>"+info.getDEALER_CODE()+"</DEALER_CODE>").
                append("<BRANCH_CODE>"+info.getBRANCH_CODE()+"</BRANCH_CODE>").
                append("<REMARK>"+remark+"</REMARK>").
                append("<DEFAULT_LENGTH>"+defaultlength+"</DEFAULT_LENGTH>").
                append("<IS_DINNER>"+ISDINNER+"</IS_DINNER>").
                append("<IS_CARWASH>"+ISWASH+"</IS_CARWASH>").
                append("<IS_WAIT>"+ISWAIT+"</IS_WAIT>").
                append("<TEL></TEL>").
                append("</SPML>");

        // 异步提交预约
        AsyncTaskManager task = new AsyncTaskManager(MyCarReservationDetailActivity.this, "E2003", handler, xml.toString(),true);
        // Posts the XML body as request "E2003". Its result arrives at the handler defined at the
        // top of this method.
        task.execute();
    }
}
