/*
 * Shows the details of one car-lending order and lets the user end or cancel it, call the owner,
 * or share a summary. resetControls binds the views and sets the phone and share listeners.
 * onCreate reads formParams, labels the action button by Type and wires the back button and the
 * confirmation overlay. onStart requests the order details by orderId, and FriendBorrowingDetails
 * fills the views from a details result. The formParams bundle is kept in a field because onStart
 * and the confirm handler read orderId and CarNumber from it later.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;
import cn.renletor.starlink.util.skb.PickUpCarChange;
import cn.renletor.starlink.view.SharePopupWindow;

import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.piwik.sdk.extra.TrackHelper;

public class FriendBorrowingDetailsActivity extends BaseFormActivity {


    //返回键
    private ImageView mBackButton;
    //布局
    private ConstraintLayout mSkbCarDetails;


    //车辆信息
    private ImageView CarIcon;//车辆图片
    private TextView CarPaiZi;//车牌
    private TextView CarMoudle;//车型
    private TextView CarColor;//车辆颜色

    //行程信息
    private TextView TransportInformationStartTimeValueText;//开始时间
    private TextView TransportInformationEndTimeValueText;//结束时间
    private TextView TransportInformationTaskCarAddressValueText;//取车地址
    private TextView TransportInformationTaskCarStopAddressValueText;//取车停车位置
    private TextView TransportInformationAlsoCarAddressValueText;//还车地址
    private TextView TransportInformationAlsoCarStopAddressValueText;//还车停车位置
    //备注
    private TextView TransportInformationNoteValueText;//备注

    //车主信息
    private TextView CarNameValue;//车主姓名
    private TextView CarPhoneValue;//车主电话
    //操作
    private TextView CarCancel;//取消 结束

    private ImageView shareImg; //分享

    private SharePopupWindow sPopuWindow;//分享
    /**
     * Share message, rebuilt from the visible texts each time the share button is tapped.
     */
    private String text;

    /**
     * The formParams extras from the launching intent; it stays null when the intent has no
     * extras.
     */
    Bundle bundle1 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the button label and the back and cancel listeners are not set up again.
        if (savedInstanceState != null) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle1 = bundle.getBundle("formParams");
        }

        //判断是取消还是结束
        if (bundle1!=null){
            if (bundle1.getInt("Type")==1){
                CarCancel.setText("结束用车");
            }else if (bundle1.getInt("Type")==0){
                CarCancel.setText("取消");

            }
        }


        // onCreate uses mBackButton and CarCancel right after super.onCreate, so resetControls
        // must already have bound them by then.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //取消
        CarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a full-size confirmation overlay and adds it on top of the details layout
                // instead of opening a dialog.
                final View view = View.inflate(v.getContext(), R.layout.skb_layout_end_car, null);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                // Setting even a null click listener makes the overlay clickable, so taps on it
                // are consumed rather than reaching the views beneath.
                view.setOnClickListener(null);
                view.findViewById(R.id.No).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        mSkbCarDetails.removeView(view);
                    }
                });
                view.findViewById(R.id.Yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        //进行取消界面的关闭
                        mSkbCarDetails.removeView(view);
                        //进行取消
                        PickUpCarChange.GetSingleton().End(bundle1.getString("orderId"), SKBMyAccounts.mName + "("+ SKBMyAccounts.mUserName +")", bundle1.getString("CarNumber"), new InterfaceCallBack() {
                            @Override
                            public void CallBack(int requestCode, int state, HashMap<String, String> hashMap, String result) {
                                Log.e("取消用车", result);
                                // requestCode 0 means a response arrived and 1 means the request
                                // failed; the 0 case must still check the HTTP status and then the
                                // body's code.
                                switch (requestCode) {
                                    case 0://正确
                                        if (state == HttpsURLConnection.HTTP_OK) {//正确
                                            //剖析json
                                            TestSendDataBeans bean = TestSendDataBeans.JsonStringToClass(result);
                                            // Only a body code of 200 counts as success; otherwise
                                            // the server's mData text is shown as the message.
                                            if (bean.mCode == 200) {
                                                FormItem formItem = new FormItem("SkbCarList");
                                                // This local bundle shadows the field and carries
                                                // the parameters for the SkbCarList form opened
                                                // next.
                                                Bundle bundle1 = prepareNextFormParams(formItem);
                                                //启动主页 关闭当前页
                                                ActivityFactory.getInstance().gotoFinishForm1Gai(FriendBorrowingDetailsActivity.this,bundle1);
                                            } else {
                                                DialogHint.showPromptDialogSKB(FriendBorrowingDetailsActivity.this, null, bean.mData);
                                            }
                                        } else {
                                            PickUpCarChangeMoudle moudle = new PickUpCarChangeMoudle();
                                            moudle.mState = "10001";
                                            DialogHint.showPromptDialogSKB(FriendBorrowingDetailsActivity.this, null, "取消用车网络失败");
                                        }
                                        break;
                                    case 1://失败
                                        PickUpCarChangeMoudle moudle = new PickUpCarChangeMoudle();
                                        moudle.mState = "10002";
                                        DialogHint.showPromptDialogSKB(FriendBorrowingDetailsActivity.this, null, "取消用车任务失败");
                                        break;
                                }
                            }
                        }, FriendBorrowingDetailsActivity.this);
                    }
                });
                mSkbCarDetails.addView(view);
            }
        });

        // Page-view tracking is sent only while the onOff switch equals "1".
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/jieyongxiangqing")).title("jieyongxiangqing").dimension(1,"jieyongxiangqing").with(getTracker());
        }
    }


    @Override
    protected void resetControls() {
        super.resetControls();
        mBackButton = (ImageView) findViewById(R.id.BackButton);
        mSkbCarDetails = (ConstraintLayout) findViewById(R.id.SkbCarDetails);

        CarIcon = (ImageView) findViewById(R.id.CarIcon);
        CarPaiZi = (TextView) findViewById(R.id.CarPaiZi);
        CarMoudle = (TextView) findViewById(R.id.CarMoudle);
        CarColor = (TextView) findViewById(R.id.CarColor);

        TransportInformationStartTimeValueText = (TextView) findViewById(R.id.TransportInformationStartTimeValueText);
        TransportInformationEndTimeValueText = (TextView) findViewById(R.id.TransportInformationEndTimeValueText);
        TransportInformationTaskCarAddressValueText = (TextView) findViewById(R.id.TransportInformationTaskCarAddressValueText);
        TransportInformationTaskCarStopAddressValueText = (TextView) findViewById(R.id.TransportInformationTaskCarStopAddressValueText);
        TransportInformationAlsoCarAddressValueText = (TextView) findViewById(R.id.TransportInformationAlsoCarAddressValueText);
        TransportInformationAlsoCarStopAddressValueText = (TextView) findViewById(R.id.TransportInformationAlsoCarStopAddressValueText);

        TransportInformationNoteValueText = (TextView) findViewById(R.id.TransportInformationNoteValueText);

        CarNameValue = (TextView) findViewById(R.id.CarNameValue);
        CarPhoneValue = (TextView) findViewById(R.id.CarPhoneValue);
        // Reads the number from the view text at tap time, so it dials whatever
        // FriendBorrowingDetails last set.
        CarPhoneValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String telNumber = CarPhoneValue.getText().toString();
                DialogHint.showCallService(FriendBorrowingDetailsActivity.this,"",telNumber,new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        // Permission code 7 is used both to check and to request the call
                        // permission; the call starts only when the check passes and
                        // Utils.isFastClick returns true.
                        if (PermissionHelp.checkPermission(FriendBorrowingDetailsActivity.this,7)) {
                            if (Utils.isFastClick()) {
                                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
                                startActivity(dialIntent);
                            }
                        } else {
                            PermissionHelp.requestPermission(FriendBorrowingDetailsActivity.this,7,"打电话权限",null);
                        }
                    }
                });

            }
        });

        CarCancel = (TextView) findViewById(R.id.CarCancel);

        shareImg = (ImageView)findViewById(R.id.ShareButton);
       shareImg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // A new popup is created on every tap, and sPopuWindow holds the latest one so that
               // dimissPopup and the cancel case can close it.
               sPopuWindow = new SharePopupWindow(FriendBorrowingDetailsActivity.this);
               sPopuWindow.setOnShareListener(new SharePopupWindow.OnShareListener() {
                   @Override
                   public void share(View v){

                       switch (v.getId()){
                           case R.id.text_pop_cancel:
                               sPopuWindow.dismiss();
                               break;
                           case R.id.img_pop_share1:
                               dimissPopup();
                               WxHelp wxHelp = new WxHelp(FriendBorrowingDetailsActivity.this);
                               // This branch and the third share option fall back to the WM0001
                               // prompt when the app is missing or no text has been built.
                               if (wxHelp.isWxInstall() && text != null) {
                                wxHelp.shareToWX(text,0);
                               } else {
                                   DialogHint.showPromptDialogBlueBtn(FriendBorrowingDetailsActivity.this,null,"WM0001");
                               }
                               break;
                           case R.id.img_pop_share2:
                               dimissPopup();
                               WxHelp wxHelp1 = new WxHelp(FriendBorrowingDetailsActivity.this);
                               wxHelp1.shareToWX(text,1);
                               break;
                           case R.id.img_pop_share3:
                               dimissPopup();
                               QqHelp qqHelp = new QqHelp(FriendBorrowingDetailsActivity.this);
                               if (qqHelp.isQQInstall() && text != null) {
                                   qqHelp.shareToQQText("http://www.lexus.com.cn","eLexusClub",text);
                               } else {
                                   DialogHint.showPromptDialogBlueBtn(FriendBorrowingDetailsActivity.this,null,"WM0001");
                               }
                               break;
                           case R.id.img_pop_share4:
                               dimissPopup();
                               WbHelp wbHelp = new WbHelp(FriendBorrowingDetailsActivity.this);
                               // This branch checks only whether the app is installed, not the
                               // text.
                               if (wbHelp.isWbInstall()) {
                                   wbHelp.sendMultiMessage("eLexusClub",text);
                               } else  {
                                   DialogHint.showPromptDialogBlueBtn(FriendBorrowingDetailsActivity.this,null,"WM0001");
                               }
                               break;
                       }
                   }
               });
               sPopuWindow.showAtLocation(FriendBorrowingDetailsActivity.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
               // The text is built right after the popup is shown and before any share option can
               // be tapped: owner name, plate, then start and end time joined by a tilde.
               text= CarNameValue.getText().toString() +"与您分享车辆" + CarPaiZi.getText().toString()
               + "，期间" + TransportInformationStartTimeValueText.getText().toString() + "~" + TransportInformationEndTimeValueText.getText().toString();

           }
       });
    }

    /**
     * Dismisses only a popup that exists and is still showing, so it can be called when no popup
     * was opened.
     */
    private void dimissPopup() {
        if (sPopuWindow != null  && sPopuWindow.isShowing()) {
            sPopuWindow.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen fetches the details again; nothing is
        // requested when no GBookUser is signed in.
        if (AppMain.getGBookUser() != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject();
            // The request body is a JSON object holding only orderId.
            jsonObject.put("orderId", bundle1.getString("orderId"));
            final String json = jsonObject.toString();
            // Request code 0502 with an empty header map and this body; the result handler comes
            // from CarLendingDetails_A.GetCarLendingDetailsfinal bound to this activity.
            AsyncTaskManagerSKB AsyncTaskManagerSKB = new AsyncTaskManagerSKB(this, "0502", hashMap,json, true,
                    CarLendingDetails_A.GetCarLendingDetailsfinal(this));
            AsyncTaskManagerSKB.execute();
        }
    }

    /**
     * Fills the page from a details result. mState "10000" with code 200 fills every field,
     * another code shows the server's mData, and any other state shows a generic busy-service
     * message.
     */
    public void FriendBorrowingDetails(CarLendingDetails_A details) {
        if (details.mState.equals("10000")) {
            if (details.mCode == 200) {
                //设置图片
                CarIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(details.img));
                CarPaiZi.setText(details.licensePlate);
                CarMoudle.setText(details.model);
                CarColor.setText(details.color);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Start and end times are UTC values converted to local time and shown to the
                // minute, for example 2021-05-01 08:30.
                Date offsetDate = LocationAndUTC.utcToLocal(details.startTime);
                TransportInformationStartTimeValueText.setText(format.format(offsetDate));

                Date endTtime = LocationAndUTC.utcToLocal(details.endTime);
                TransportInformationEndTimeValueText.setText(format.format(endTtime));


                // An address holds the place and the parking spot separated by a pipe, which split
                // needs escaped because it takes a regex. For example "Gate A|B2-15" shows Gate A
                // and B2-15.
                if (details.fromAddress != null && details.fromAddress.contains("|")) {
                    // With a trailing pipe, split drops the empty last part, so index 1 throws;
                    // the catch then leaves the parking-spot text as it was.
                    try {
                        TransportInformationTaskCarAddressValueText.setText(details.fromAddress.split("\\|")[0]);
                        TransportInformationTaskCarStopAddressValueText.setText(details.fromAddress.split("\\|")[1]);
                    } catch (Exception e) {

                    }

                } else if(details.fromAddress != null){
                    TransportInformationTaskCarAddressValueText.setText(details.fromAddress);
                }


                // The return address follows the same place and parking-spot rule as the pick-up
                // address.
                if (details.returnAddress != null && details.returnAddress.contains("|")) {
                    try {
                        TransportInformationAlsoCarAddressValueText.setText(details.returnAddress.split("\\|")[0]);
                        TransportInformationAlsoCarStopAddressValueText.setText(details.returnAddress.split("\\|")[1]);
                    } catch (Exception e) {

                    }
                } else if (details.returnAddress != null) {
                    TransportInformationAlsoCarAddressValueText.setText(details.returnAddress);
                }

                TransportInformationNoteValueText.setText(details.memo);


                CarNameValue.setText(details.owner);
                CarPhoneValue.setText(details.ownerPhone);

                String gu = details.borrowerId;
                // The share button is shown only when the borrower is not the signed-in account,
                // meaning it appears only when the current user lent the car out.
                if (!gu.equals(SKBMyAccounts.mGuId)) {
                    shareImg.setVisibility(View.VISIBLE);
                }

            } else {
                DialogHint.showPromptDialogSKB(this, null, details.mData);
            }
        } else {
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The tab bar is reset on every resume from the app's contract form.
        setTabMenuBar(AppMain.getContractForm());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
