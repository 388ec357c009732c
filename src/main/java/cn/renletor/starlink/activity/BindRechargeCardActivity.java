/*
 * Shows the user's recharge card and lets them activate it. On create, getRechargeCard sends an
 * "E8033" request and fills card number, state and balance according to whether the returned
 * activation flag is "1" or "0". Tapping activate, when Utils.isFastClickTwo allows it, sends an
 * "E8007" request for the file "BINDINGCHARGECAR", decodes the returned description and shows it
 * in a bottom popup. Accepting in that popup calls activateCard, which sends "E8016", dismisses
 * the popup and switches the views to the activated layout using the returned number and amount.
 * Each request gets its own main-thread Handler, and any other response code brings up a dialog
 * showing that code.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.ActivationBean;
import cn.renletor.starlink.util.ActivationCardBean;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.ChargingPileGeneralPopup;

import com.google.gson.Gson;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 绑定充值卡
 */
public class BindRechargeCardActivity extends BaseFormActivity {
    private ImageView iv_back;//返回键
    private TextView tv_recharge_card_info;//充值卡提示信息
    private TextView tv_recharge_card_activated;
    private LinearLayout lin_card_number;
    private TextView tv_card_number;//卡号
    private LinearLayout lin_card_state;
    private TextView tv_card_state;//卡状态
    private LinearLayout lin_recharge_card_balance;
    private TextView tv_recharge_card_balance;//卡余额
    private TextView tv_activate_recharge_card;//激活充值卡
    /**
     * Created in getClassicalChinese and dismissed in activateCard's handler; activateCard is only
     * reached from this popup's accept button, so the field is set by then.
     */
    private ChargingPileGeneralPopup chargingPileGeneralPopup;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After re-creation from saved state neither the views nor the card request are set
            // up.
            return;
        }
        initView();
        // The request goes out immediately, so the views show their layout defaults until the
        // reply arrives.
        getRechargeCard();
    }
    private void initView(){
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_recharge_card_info=(TextView)findViewById(R.id.tv_recharge_card_info);
        tv_recharge_card_activated=(TextView)findViewById(R.id.tv_recharge_card_activated);
        lin_card_number=(LinearLayout)findViewById(R.id.lin_card_number);
        tv_card_number=(TextView)findViewById(R.id.tv_card_number);
        lin_card_state=(LinearLayout)findViewById(R.id.lin_card_state);
        tv_card_state=(TextView)findViewById(R.id.tv_card_state);
        lin_recharge_card_balance=(LinearLayout)findViewById(R.id.lin_recharge_card_balance);
        tv_recharge_card_balance=(TextView)findViewById(R.id.tv_recharge_card_balance);
        tv_activate_recharge_card=(TextView)findViewById(R.id.tv_activate_recharge_card);
        tv_activate_recharge_card.setOnClickListener(this);
    }

    private void getRechargeCard(){
        Handler handler=new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    ActivationCardBean activationBean=new ActivationCardBean();
                    // receiveChargeCard fills the passed bean in place and returns the response
                    // code; the bean is only read once the code has been checked.
                    String responseCode = ChargingPileConnector.getInstance().receiveChargeCard((String) msg.obj,activationBean);
                    if(responseCode.equals("0E8000")){
                       // If data, ePackage or the activation flag is null, nothing on screen
                       // changes.
                       if (activationBean.getData()!=null&&activationBean.getData().getePackage()!=null){
                           ActivationCardBean.Data.EPackage ePackage=activationBean.getData().getePackage();
                           if (ePackage!=null && ePackage.getActivation()!=null){
                               // "1" shows the activated layout with balance and number and hides
                               // the activate button; "0" shows number and inactive state plus the
                               // activate button; any other value leaves the views as they are.
                               if (ePackage.getActivation().equals("1")){
                                   tv_recharge_card_info.setVisibility(View.GONE);
                                   tv_recharge_card_activated.setText(BindRechargeCardActivity.this.getResources().getText(R.string.recharge_card_activated));
                                   lin_card_state.setVisibility(View.VISIBLE);
                                   tv_card_state.setText(BindRechargeCardActivity.this.getResources().getText(R.string.state_activated));
                                   tv_activate_recharge_card.setVisibility(View.GONE);
                                   lin_recharge_card_balance.setVisibility(View.VISIBLE);
                                   // The balance is shown with "元" appended, e.g. a balance of 50
                                   // reads "50元".
                                   tv_recharge_card_balance.setText(ePackage.getBalance()+"元");
                                   lin_card_number.setVisibility(View.VISIBLE);
                                   tv_card_number.setText(ePackage.getePackageId());
                               }else if (ePackage.getActivation().equals("0")){
                                   // Clears the activated text and shows the hint and the activate
                                   // button, so the user can start activation from here.
                                   tv_recharge_card_activated.setText("");
                                   tv_recharge_card_info.setVisibility(View.VISIBLE);
                                   lin_card_state.setVisibility(View.VISIBLE);
                                   tv_card_state.setText(BindRechargeCardActivity.this.getResources().getText(R.string.state_inactive));
                                   lin_card_number.setVisibility(View.VISIBLE);
                                   tv_card_number.setText(ePackage.getePackageId());
                                   tv_activate_recharge_card.setVisibility(View.VISIBLE);
                               }
                           }
                       }

                    }else {
                        // Confirming this failure dialog finishes the screen, whereas the failure
                        // dialogs of the two later requests leave it open because their onConfirm
                        // is empty.
                        DialogHint.showEConnectMessageDialog( BindRechargeCardActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        },responseCode, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        String png_attach_seq = ChargingPileConnector.getInstance().addSEQ();
        // This request carries only the sequence tag, with no card field added.
        String request = png_attach_seq;

        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(BindRechargeCardActivity.this, "E8033", handler, true);
        asyncTaskManager.execute(request);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_activate_recharge_card://激活
                // The popup request and tracking run only when isFastClickTwo returns true;
                // otherwise the tap does nothing.
                if (Utils.isFastClickTwo()){
                    getClassicalChinese();
                    // Tracking runs only while AppMain.onOff equals "1"; it records a screen view
                    // whose path comes from getPiwikPath, with the same name set as title and as
                    // dimension 2.
                    if (AppMain.onOff.equals("1")){
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/jihuochongdianka"))
                                .title("jihuochongdianka")
                                .dimension(2, "jihuochongdianka")
                                .with(getTracker());
                    }
                }

                break;
        }
    }

    /**
     * 弹窗数据
     */
    private void getClassicalChinese(){
        Handler handler=new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    String responseCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if(responseCode.equals("0E8000")){
                        // The reply XML is converted to JSON with the listed path hints, mapped
                        // onto EmlBean, and then its e-ML part is serialised again and mapped onto
                        // CarInfo.
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo").forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial").forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data").forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                .forceClassForPath("/SPML/e-ML/RealtimeStatusResult").forceList("").build();
                        Gson gson=new Gson();
                        String strjson=xmlToJson.toJson().toString();
                        EmlBean eml = gson.fromJson(strjson, EmlBean.class);
                        CarInfo carInfo = null;
                        // Any exception in the second mapping, such as a missing SPML or e-ML
                        // node, is swallowed and leaves carInfo null, so no popup appears and no
                        // message is shown.
                        try {
                            gson=new Gson();
                            carInfo = gson.fromJson(gson.toJson(eml.getSPML().getEML()), CarInfo.class);
                        }catch (Exception e){
                        }
                        if (carInfo!=null){
                            carInfo.setCode(responseCode);
                            // The decoded DESCRIPTION text is loaded into the popup's web view.
                            String strText= Utility.decode(carInfo.getDESCRIPTION());
                            chargingPileGeneralPopup=new ChargingPileGeneralPopup.Builder(BindRechargeCardActivity.this,R.layout.popup_use_terms)
                                    .setWH(-1,-2)
                                    .setWebView(R.id.web_view,strText)
                                    .setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel only closes the popup; the card state is not
                                            // touched.
                                            chargingPileGeneralPopup.dismiss();
                                        }
                                    }).setClickListener(R.id.tv_accept, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Accept sends the activation request but leaves the
                                            // popup open; activateCard's handler dismisses it when
                                            // the reply arrives.
                                            activateCard();
                                        }
                                    })
                                    .setCheckListener(R.id.cb_dont_ask_anymore, new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    })
                                    .showBottom(tv_card_state);
                        }

                    }else {
                        // On any other code the dialog shows that code, and both buttons leave the
                        // screen open.
                        DialogHint.showEConnectMessageDialog( BindRechargeCardActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {

                            }
                        },responseCode, "请求发送失败。请稍后重试。§确定");
                    }
                }

            }
        };
        String png_attach_seq = ChargingPileConnector.getInstance().addSEQ();
        String png_attach_html = ChargingPileConnector.getInstance().addTag("FILE_NAME", "BINDINGCHARGECAR");
        String request = png_attach_seq + png_attach_html;

        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(BindRechargeCardActivity.this, "E8007", handler, true);
        asyncTaskManager.execute(request);
    }

    /**
     * 激活充值卡
     */
    private void activateCard(){
        Handler handler=new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    String responseCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    // The popup is dismissed before the code is checked, so it closes whether
                    // activation succeeded or not.
                    chargingPileGeneralPopup.dismiss();
                    if(responseCode.equals("0E8000")){
                        // Same two-step mapping as the popup request, here with the
                        // "/SPML/e-ML/data" hint and ActivationBean as the target.
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/data").forceList("").build();
                        Gson gson=new Gson();
                        String strjson=xmlToJson.toJson().toString();
                        EmlBean eml = gson.fromJson(strjson, EmlBean.class);
                        ActivationBean carInfo = null;
                        try {
                            gson=new Gson();
                            carInfo = gson.fromJson(gson.toJson(eml.getSPML().getEML()), ActivationBean.class);
                        }catch (Exception e){
                        }
                        // Hint and button are hidden and the balance row is shown whenever mapping
                        // succeeds; number, amount and state are filled only when getData() is
                        // non-null.
                        if (carInfo!=null){
                            tv_recharge_card_info.setVisibility(View.GONE);
                            tv_recharge_card_activated.setVisibility(View.VISIBLE);
                            tv_recharge_card_activated.setText(BindRechargeCardActivity.this.getResources().getText(R.string.recharge_card_activated));
                            tv_activate_recharge_card.setVisibility(View.GONE);
                            lin_recharge_card_balance.setVisibility(View.VISIBLE);
                            if (carInfo.getData()!=null){
                                ActivationBean.Data data=carInfo.getData();
                                lin_card_number.setVisibility(View.VISIBLE);
                                tv_card_number.setText(data.getePackageId());
                                // The amount is shown with "元" appended, e.g. an amount of 100
                                // reads "100元".
                                tv_recharge_card_balance.setText(data.getAmount()+"元");
                                lin_card_state.setVisibility(View.VISIBLE);
                                tv_card_state.setText(BindRechargeCardActivity.this.getResources().getText(R.string.state_activated));
                            }
                        }

                    }else {
                        DialogHint.showEConnectMessageDialog( BindRechargeCardActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {

                            }
                        },responseCode, "请求发送失败。请稍后重试。§确定");
                    }
                }

            }

        };
        String png_attach_seq = ChargingPileConnector.getInstance().addSEQ();
        // Like the card query, the activation request carries only the sequence tag.
        String request = png_attach_seq;

        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(BindRechargeCardActivity.this, "E8016", handler, true);
        asyncTaskManager.execute(request);
    }
}
