/*
 * Shows the details of one order and offers a payment choice. onCreate takes an order id and a
 * service type from the launching intent, and initView wires the buttons and starts the request.
 * getUserChargesDetails sends both values as JSON through AsyncTaskManagerSKB. getInterfaceData
 * parses the JSON reply with Gson and writes it into the text views, so those views must be found
 * before it runs. The pay button opens a full-screen popup that stores one of two payment options
 * in payTypeIndex and, on confirm, only shows a toast.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.R;
import cn.renletor.starlink.moudle.SkbChargesDetailsDataBean;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skbjsonbean.SkbbRuturnCarBean;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;

public class SkbChargesDetailsActivity extends Activity{
     private ImageView page_back_account;
     private ImageView carImage;
    private int onClickIndex = 0;
    /**
     * 0 selects the first payment option and 1 the second; it starts at 0, so confirming without a
     * choice takes the first option.
     */
    private int payTypeIndex = 0;
    private TextView recordtitle,topay_tv;
    private PopupWindow promptBoxPopupWindow;
    private TextView startTime,stopTime,getCarAddress,returnCarAddress,userPhone;
    private TextView money,moneyDetails,serviceTypeTv,carNum;
    /**
     * listposition is sent to the server as "orderId"; serviceType is sent under its own name.
     */
    private String listposition , serviceType ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read before the request is built, since getUserChargesDetails puts
        // both into the JSON body.
        listposition = getIntent().getStringExtra("listposition");
        serviceType = getIntent().getStringExtra("serviceType");
        setContentView(R.layout.activity_payment_details);
        initView();
    }

    private void initView() {
        page_back_account = (ImageView) findViewById(R.id.page_back_account);
        recordtitle = (TextView) findViewById(R.id.recordtitle);
        page_back_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topay_tv = (TextView) findViewById(R.id.topay_tv);
        topay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowData();
            }
        });
        // The request starts here, before the detail views below are looked up; getInterfaceData
        // writes to those views, so they must be assigned by the time the reply arrives.
        getUserChargesDetails();

        startTime = (TextView) findViewById(R.id.startTime);
        stopTime= (TextView) findViewById(R.id.stopTime);
        getCarAddress= (TextView) findViewById(R.id.getCarAddress);

        returnCarAddress= (TextView) findViewById(R.id.returnCarAddress);
        userPhone= (TextView) findViewById(R.id.userPhone);
        money= (TextView) findViewById(R.id.money);

        moneyDetails= (TextView) findViewById(R.id.moneyDetails);
        carImage = (ImageView)findViewById(R.id.carImage);
        carNum= (TextView) findViewById(R.id.carNum);

        serviceTypeTv = (TextView) findViewById(R.id.serviceType);
    }
    //支付
    private void showPopWindowData() {
        View contentView = LayoutInflater.from(SkbChargesDetailsActivity.this).inflate(R.layout.paydetails_popwindowlayout,null);
        // The popup is built again on every tap; the true argument makes it focusable, so it takes
        // touches and keys while open.
        promptBoxPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);
        //dismiss
        LinearLayout popwindowdissmiss = (LinearLayout) contentView.findViewById(R.id.popwindowdissmiss);

        final ImageView zhifubaoImageView = (ImageView) contentView.findViewById(R.id.zhifubaoimageview);
        final ImageView weChatImageView = (ImageView) contentView.findViewById(R.id.wechatimageview);

        LinearLayout zhifubaoLayout = (LinearLayout) contentView.findViewById(R.id.zhifubaolinearlayout);
        LinearLayout wechatLayout = (LinearLayout) contentView.findViewById(R.id.wechatlinearlayout);

        LinearLayout paysubmitlayout = (LinearLayout) contentView.findViewById(R.id.paysubmitlayout);

        popwindowdissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptBoxPopupWindow.dismiss();
            }
        });

        // The two option rows work as a radio pair: each stores its index and swaps the two
        // indicator images, so only one option looks selected.
        zhifubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeIndex = 0;  //支付宝
                zhifubaoImageView.setImageResource(R.drawable.progress_blue_circle);
                weChatImageView.setImageResource(R.drawable.reservation_time_gray);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeIndex = 1; //微信
                zhifubaoImageView.setImageResource(R.drawable.reservation_time_gray);
                weChatImageView.setImageResource(R.drawable.progress_blue_circle);
            }
        });

        // Confirming only reads payTypeIndex and shows a toast; any value other than 0 takes the
        // second branch.
        paysubmitlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payTypeIndex == 0) { //支付宝

                    Toast.makeText(SkbChargesDetailsActivity.this, "启动支付宝支付申请页面...", Toast.LENGTH_SHORT).show();

                } else { //微信

                    Toast.makeText(SkbChargesDetailsActivity.this, "启动微信支付申请页面...", Toast.LENGTH_SHORT).show();

                }
            }
        });

        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        // A translucent black backdrop is set because setOutsideTouchable lets a tap outside the
        // content close the popup.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);
        try {
            // The popup is attached to the window of the pay button at the bottom; a failure is
            // only logged, and the screen then has no popup.
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.topay_tv), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }
    }

    //获取充电详情信息列表
    private void getUserChargesDetails() {
        // The map stays empty; all request parameters travel in the JSON string.
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", listposition);
        jsonObject.put("serviceType",serviceType);
        // The request uses code "0407" and a token from SkbChargesDetailsDataBean.GetToken.
        new AsyncTaskManagerSKB(this, "0407", map, jsonObject.toString(), true, SkbChargesDetailsDataBean.GetToken(SkbChargesDetailsActivity.this)).execute();

    }

    public void getInterfaceData(int requestCode, String resultString) {
        final  Gson gson = new Gson();
        // getData() is read with no null check, so a reply without a data list throws here.
        SkbbRuturnCarBean skbbRuturnCarBean = gson.fromJson(resultString,SkbbRuturnCarBean.class);
        if (skbbRuturnCarBean.getData().size() >=1) {
            // Each inner record overwrites the same views, so the last record of the last group is
            // what stays on screen; with groups of 1 and 3 records, the third record of the second
            // group is shown.
            for (int j = 0; j < skbbRuturnCarBean.getData().size(); j++) {
                for (int i = 0; i < skbbRuturnCarBean.getData().get(j).getData().size(); i++) {
                    if (i >= 0) {
                        // Concatenating with "" turns non-text values such as times and amounts
                        // into text for setText.
                        startTime.setText("" + skbbRuturnCarBean.getData().get(j).getData().get(i).getCreateTime()); //充电开始时间起始时间
                        stopTime.setText("" + skbbRuturnCarBean.getData().get(j).getData().get(i).getPayTime()); //充电开始时间结束时间
                        getCarAddress.setText("" + skbbRuturnCarBean.getData().get(j).getData().get(i).getFromAddress());//取车地点（充电地点）
                        returnCarAddress.setText(skbbRuturnCarBean.getData().get(j).getData().get(i).getReturnAddress());//还车地点（充电地点）
                        userPhone.setText(skbbRuturnCarBean.getData().get(j).getData().get(i).getPhone());//用户联系方式
                        money.setText("" + skbbRuturnCarBean.getData().get(j).getData().get(i).getAmount());//费用
                        moneyDetails.setText(skbbRuturnCarBean.getData().get(j).getData().get(i).getServiceName()); //套餐
                        // A fixed local drawable is loaded for every record, whatever the record
                        // holds.
                        Glide.with(this).load(R.drawable.banner_01).into(carImage);
                        // The order type view shows the same service name as moneyDetails.
                        serviceTypeTv.setText("" + skbbRuturnCarBean.getData().get(j).getData().get(i).getServiceName()); //订单类型
                        carNum.setText("" + skbbRuturnCarBean.getData().get(j).getData().get(i).getChargingStationCode());//充电桩编号
                    }
                }
            }
        }else {
            // With an empty outer list nothing is written, and the views keep their layout text.
            Log.e("--暂无数据","getInterfaceData: ");
        }
    }
}
