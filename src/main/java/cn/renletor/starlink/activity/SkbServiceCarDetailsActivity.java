/*
 * Shows one service order's details and moves the order through its status workflow. onStart reads
 * an order id and a starting status from the intent's formParams bundle, binds views in setupUIKIT
 * and requests the order details with service code 0407. getAllData parses a details reply into
 * skbRTBServiceDetailsBeans, replaces mStatus with the server's status and calls initView, which
 * picks one loadPage method to set the label, the visible sections and the click actions for that
 * status. Status changes are posted with service code 0401, and setService and carServiceCancels
 * read update replies and route back to the home form. Every handler that opens an H5 page or the
 * change screen reads skbRTBServiceDetailsBeans, so it depends on a successful details reply
 * having arrived first.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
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

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.moudle.CarLendingDetails;
import cn.renletor.starlink.moudle.CarServiceCancel;
import cn.renletor.starlink.moudle.ServiceCar;
import cn.renletor.starlink.moudle.SkbServiceCarDetails;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skbjsonbean.ServiceErrorJsonBean;
import cn.renletor.starlink.skbjsonbean.SkbUpdataServiceBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.piwik.sdk.extra.TrackHelper;

public class SkbServiceCarDetailsActivity extends BaseFormActivity {

    /**
     * Status label at the top of the page; each loadPage method sets its text and its red or green
     * color.
     */
    private TextView payType;
    private TextView serviceDType;
    private TextView serviceDID;
    private TextView serviceDStartTime;
    private TextView serciveDFromAddress;
    private TextView serviceDReturnAddress;
    private TextView serviceDUserPhone;
    private TextView serviceDMoney;
    private TextView serviceDRemarks;
    private ImageView detailsImage;
    private TextView driverphone;
    private TextView corephone;
    private TextView fromaddress;
    private TextView returnaddress;
    private TextView moneydetailss;
    private TextView endtime;
    private TextView newMessageTv;
    private TextView orderMoneyDetails;
    private LinearLayout liner101vs;
    private LinearLayout jieshushijianview;
    /**
     * Shared by the action menu and the payment popup; whichever popup was built last is the one
     * that its dismiss handlers close.
     */
    private PopupWindow promptBoxPopupWindow;
    private TextView tvPayWay;//支付方式
    private LinearLayout linPayWay;//支付方式布局
    private boolean isShowDilalog = false;
    private boolean isFinided = false;
    private TextView wanchenghouchakan;

    private LinearLayout submit101v;
    private TextView view112v;
    private LinearLayout view106v;
    private LinearLayout shouquanwancheng;
    private TextView startH5;
    private LinearLayout feiyongmingxi; //费用明细
    private LinearLayout xialaview; // 下拉箭头
    /**
     * Order id taken from the intent bundle key "orderId". It is concatenated with "" in every
     * request payload, so a null id would be sent as the text "null".
     */
    private String orderId1;
    /**
     * Starts as the status string from the intent, but getAllData overwrites it with the server's
     * status before calling initView. It is compared as text, for example "112", and parsed to an
     * int only at the end of initView.
     */
    private String mStatus;
    private ImageView menuview;
    private ImageView checkImg;//单选按钮
    /**
     * Parsed details reply; null until the first reply with code 200. All readers go through
     * getData().get(0).getData().get(0), so they need at least one entry at both levels.
     */
    private SkbUpdataServiceBean skbRTBServiceDetailsBeans;
    /**
     * Payment choice in the payment popup: 0 for the first option and 1 for the second. Because it
     * is a field, the last choice survives closing and reopening the popup.
     */
    private int payTypeIndex = 0;
    /**
     * Numeric order status. Each loader sets it, initView then overwrites it with the parsed
     * mStatus, and Confirm and CancellationOrder preset it to the target status, because
     * setService branches on this value when a reply comes in.
     */
    private int status = 0;
    /**
     * Tap counter for the fee-details arrow; odd counts hide the fee breakdown and even counts
     * show it.
     */
    private int indexA = 0;//点击次数
    /**
     * State of the "agree" checkbox, true at start; the status 106 confirm button sends the start
     * request only while this is true.
     */
    private boolean isAgree = true;//是否同意司机操作车辆

    /**
     * Runs on every start, not only the first, so coming back from another screen binds the views
     * again and requests fresh details. Nothing happens when AppMain.getGBookUser() returns null.
     * The intent must carry a "formParams" bundle, or reading it fails here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AppMain.getGBookUser() != null) {
            Bundle formParams = this.getIntent().getBundleExtra("formParams");
            orderId1 = formParams.getString("orderId");
            mStatus = formParams.getString("mStatus");
            setupUIKIT();
            getLengDingCarList();
        }
    }

    /**
     * When the activity is restored from saved state the method returns after super.onCreate, so
     * only the screen-view tracking below is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // Tracking calls in this class run only while AppMain.onOff equals "1".
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/fuwujincheng")).title("fuwujincheng").dimension(1, "fuwujincheng").with(getTracker());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onStart.
        setTabMenuBarSKB();
    }

    //设置支付
    private void clickPay() {
    }

    /**
     * 状态为100 待接单
     */
    public void loadPageWithJiaDaiJieDan() {
        // Status 100. The menu icon opens the popup in mode 3, which leaves both the change entry
        // and the cancel entry visible.
        status = 100;
        // Any exception while setting up this page is printed, and the page stays as far as it
        // got.
        try {
            payType.setText("待接单");
            payType.setTextColor(Color.parseColor("#00aa00"));
            menuview.setVisibility(View.VISIBLE);
            menuview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindowMenu(3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //状态为101  待授权
    public void loadPageWithJiaDaiShouQuan() {
        // Status 101. Menu mode 1 hides the change entry, so only cancel is offered.
        status = 101;
        payType.setText("待授权");
        payType.setTextColor(Color.parseColor("#ff0b0b"));
        submit101v.setVisibility(View.VISIBLE);
        xialaview.setVisibility(View.GONE);
        menuview.setVisibility(View.VISIBLE);
        menuview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowMenu(1);
            }
        });

        // The submit area asks for confirmation first. The first listener runs on OK and posts the
        // authorisation; the second runs on cancel and does nothing.
        submit101v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗提示
                DialogHint.showPromptDialogforPermission(SkbServiceCarDetailsActivity.this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        //授权发送授权数据
                        HashMap<String, String> params = new HashMap<>();
                        // Payload asks the server to move the order to status 103, with an empty
                        // authID.
                        JSONObject p = new JSONObject();
                        p.put("orderID", "" + orderId1);
                        p.put("status", "103");
                        p.put("authID", "");
                        // This request handles its own reply inline rather than going through
                        // setService.
                        new AsyncTaskManagerSKB(SkbServiceCarDetailsActivity.this, "0401", params,
                                p.toString(), true, new InterfaceCallBack() {
                            @Override
                            public void CallBack(int statusCode, int responseCode, HashMap<String, String> responseHeaders, String responseBody) {
                                // Here statusCode 0 marks a completed request, unlike the 10000
                                // checked in getAllData and setService. Any other statusCode shows
                                // nothing to the user.
                                if (statusCode == 0) {
                                    if (responseCode == 200) {
                                        JSONObject jsons = (JSONObject) JSONObject.parse(responseBody);
                                        // The body's own "code" field is checked after the HTTP
                                        // code; when it is not 200, the body's "data" text is
                                        // shown as the message.
                                        int code = jsons.getInteger("code");
                                        if (code == 200) {
                                            //这里跳转倒主页
                                            FormItem formItem = new FormItem("skbhome");
                                            // On success the user is sent to the home form instead
                                            // of refreshing this page.
                                            gotoNextForm(formItem);
                                        } else {
                                            DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null, jsons.getString("data"));
                                        }
                                    } else {
                                        // An HTTP response code other than 200 shows a fixed error
                                        // message.
                                        DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null, "\u7531\u4e8e\u7ebf\u8def\u7e41\u5fd9\u7b49\u539f\u56e0\u670d\u52a1\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
                                    }
                                }
                            }
                        }).execute();

                    }

                }, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {

                    }
                }, "\u662f\u5426\u786e\u8ba4\u6388\u6743\u94a5\u5319\uff1f");
            }
        });
    }

    //状态为103  授权完成
    public void loadPageWithJiaShouQuanWanCheng() {
        // Status 103. The fee arrow is hidden and the completed-authorisation section is shown.
        status = 103;
        xialaview.setVisibility(View.GONE);
        payType.setText("授权完成");
        payType.setTextColor(Color.parseColor("#00aa00"));
        shouquanwancheng.setVisibility(View.VISIBLE);
        // The copy constructor taking ViewGroup.LayoutParams keeps only width and height, so all
        // margins are set again explicitly on the next line.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(shouquanwancheng.getLayoutParams());
        // Pushes the section down by 150 dp, converted to pixels by Util.dip2px.
        para.setMargins(0, Util.dip2px(this, 150), 0, 0);
        shouquanwancheng.setLayoutParams(para);
    }

    //状态为106  待开始
    public void loadPageWithJiaDaiKaiShi() {
        // Status 106. The shared action button is labelled "同意" and the end-time row is shown.
        status = 106;
        payType.setText("待开始");
        xialaview.setVisibility(View.GONE);
        payType.setTextColor(Color.parseColor("#ff0b0b"));
        view106v.setVisibility(View.VISIBLE);
        view112v.setText("同意");
        endtime.setVisibility(View.VISIBLE);
        // Sends the start request only when the checkbox is ticked. The status field is still 106
        // here, so after a 200 reply setService takes its 106 branch and returns to the home form.
        view112v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree)
                    updataService111();
                else
                    DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null, "请同意司机操作车辆");
            }
        });
    }

    //状态为111   服务进行中
    public void loadPageWithJiazaijinxingzhong() {
        // Status 111. The shared action button is hidden and the message and check-sheet sections
        // are shown.
        status = 111;
        payType.setText("进行中");
        payType.setTextColor(Color.parseColor("#00aa00"));
        view106v.setVisibility(View.VISIBLE);
        liner101vs.setVisibility(View.VISIBLE);
        shouquanwancheng.setVisibility(View.VISIBLE);
        view112v.setVisibility(View.GONE);
        // Opens the message list form and passes this order's id under "orderId".
        liner101vs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem formItem = new FormItem("newinfo_list");
                Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                params.putString("orderId", orderId1); // 添加订单ID
                ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params, true);
            }
        });

        // Opens the H5 form with the car check URL; type "2" makes prepareH5FormParams title it
        // "环检单".
        startH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem item1 = new FormItem("helph5home");
                Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                        .getCarCheckUrl(), "2");
                ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
            }
        });

    }

    //状态为112  待确认
    public void loadPageWithJiaZaiDaiQueren() {
        // Status 112. The amount label changes to "支付金额：" and the end-time, fee and action
        // sections are shown.
        status = 112;
        payType.setText("待确认");
        payType.setTextColor(Color.parseColor("#ff0b0b"));
        ((TextView) findViewById(R.id.text_servicecardetails_paylabel)).setText("支付金额：");
        view112v.setVisibility(View.VISIBLE);
        jieshushijianview.setVisibility(View.VISIBLE);
        shouquanwancheng.setVisibility(View.VISIBLE);
        xialaview.setVisibility(View.VISIBLE);
        view106v.setVisibility(View.VISIBLE);
        startH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem item1 = new FormItem("helph5home");
                Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                        .getCarCheckUrl(), "2");
                ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
            }
        });
        // indexA is not reset in this loader, so the toggle continues from its current count. From
        // 0, the first tap makes it 1 and hides the breakdown, and the second makes it 2 and shows
        // it.
        xialaview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexA++;
                if (indexA % 2 == 0) {
                    feiyongmingxi.setVisibility(View.VISIBLE);
                } else
                    feiyongmingxi.setVisibility(View.GONE);
                // Every tap makes the receipt link visible and attaches its listener again; the
                // link opens the amount detail URL with type "1".
                orderMoneyDetails.setVisibility(View.VISIBLE);
                orderMoneyDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppMain.onOff.equals("1")) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/chakanfeiyongyuanshidanju")).title("chakanfeiyongyuanshidanju").dimension(1, "chakanfeiyongyuanshidanju").with(getTracker());
                        }
                        FormItem item1 = new FormItem("helph5home");
                        Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                .getAmountDetailUrl(), "1");
                        ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
                    }
                });
            }
        });
        // Confirm presets status 120 and posts it, so a 200 reply sends the user home through
        // setService's 120 branch.
        view112v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Confirm();
            }
        });
    }

    //状态为120  待付款
    public void loadPageWithJiaZaiDaifukuan() {
        // Status 120. The shared action button becomes "去付款" and leads to the payment form.
        status = 120;
        payType.setText("待付款");
        jieshushijianview.setVisibility(View.VISIBLE);
        view106v.setVisibility(View.VISIBLE);
        view112v.setVisibility(View.VISIBLE);
        view112v.setText("去付款");
        xialaview.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.text_servicecardetails_paylabel)).setText("支付金额：");
        // Opens the SkbPay form with this order's id, using the four-argument gotoNextForm
        // overload.
        view112v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem item2 = new FormItem("SkbPay");
                Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item2);
                params.putString("orderId", orderId1);
                ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params, true, false);

            }
        });
        //这里需要判断明细页面下拉弹出还是收起
        indexA = 0;
        // indexA was reset just above, so the first tap makes it 1 and hides the breakdown, and
        // the second makes it 2 and shows it again.
        xialaview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexA++;
                if (indexA % 2 == 0) {
                    feiyongmingxi.setVisibility(View.VISIBLE);
                } else
                    feiyongmingxi.setVisibility(View.GONE);
                orderMoneyDetails.setVisibility(View.VISIBLE);
                orderMoneyDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppMain.onOff.equals("1")) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/chakanfeiyongxinxi")).title("chakanfeiyongxinxi").dimension(1, "chakanfeiyongxinxi").with(getTracker());
                        }
                        FormItem item1 = new FormItem("helph5home");
                        Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                .getAmountDetailUrl(), "1");
                        ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
                    }
                });
            }
        });

        // The check-sheet link also stays available while payment is pending.
        startH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem item1 = new FormItem("helph5home");
                Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                        .getCarCheckUrl(), "2");
                ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
            }
        });
        payType.setTextColor(Color.parseColor("#ff0b0b"));
    }

    //状态为121  已完成
    public void loadPageWithJiazaiyiwancheng() {
        // Status 121. The amount label, end time and fee arrow are shown, and the completed-order
        // check link replaces the menu.
        status = 121;
        payType.setText("已完成");
        ((TextView) findViewById(R.id.text_servicecardetails_paylabel)).setText("支付金额：");
        jieshushijianview.setVisibility(View.VISIBLE);
        xialaview.setVisibility(View.VISIBLE);
        // INVISIBLE hides the menu icon but keeps its space in the layout, unlike GONE.
        menuview.setVisibility(View.INVISIBLE);
        wanchenghouchakan.setVisibility(View.VISIBLE);
        wanchenghouchakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem item1 = new FormItem("helph5home");
                Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                        .getCarCheckUrl(), "2");
                ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
            }
        });

        // Counter reset so the first tap on the arrow hides the fee breakdown.
        indexA = 0;
        xialaview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexA++;
                if (indexA % 2 == 0) {
                    feiyongmingxi.setVisibility(View.VISIBLE);
                } else
                    feiyongmingxi.setVisibility(View.GONE);
                orderMoneyDetails.setVisibility(View.VISIBLE);
                orderMoneyDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormItem item1 = new FormItem("helph5home");
                        Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                .getAmountDetailUrl(), "1");
                        ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
                    }
                });
            }
        });
        // The payment-way row appears only in this state and shows the server's payWay text.
        linPayWay.setVisibility(View.VISIBLE);
        tvPayWay.setText(skbRTBServiceDetailsBeans.getData().get(0).getData().get(0).getPayWay());

    }

    //状态为990  已取消
    public void loadPageWithJiazaiYiQuXiao() {
        // Status 990. This method leaves the status field alone; initView sets it from mStatus
        // right after.
        payType.setText("已取消");
        wanchenghouchakan.setVisibility(View.GONE);
    }

    //状态为991  已取消
    public void loadPageWithJiazaiyiquxiao() {
        payType.setText("已取消");
        wanchenghouchakan.setVisibility(View.GONE);
    }

    //状态为992  异常终止
    public void loadPageWithYiChangZhongzhi() {
        // Status 992 only changes the label text.
        payType.setText("异常终止");
    }

    /**
     * Binds every view field and registers the listeners that do not depend on status. It runs
     * from onStart on every start, so it must finish before getAllData calls any loader, because
     * the loaders use these fields.
     */
    public void setupUIKIT() {

        payType = (TextView) findViewById(R.id.payType);
        ImageView back = (ImageView) findViewById(R.id.page_back_accounts);
        menuview = (ImageView) findViewById(R.id.menuview);
        serviceDType = (TextView) findViewById(R.id.serviceDType);
        serviceDID = (TextView) findViewById(R.id.serviceDID);
        serviceDStartTime = (TextView) findViewById(R.id.serviceDStartTime);
        serciveDFromAddress = (TextView) findViewById(R.id.serciveDFromAddress);
        serviceDReturnAddress = (TextView) findViewById(R.id.serviceDReturnAddress);
        serviceDUserPhone = (TextView) findViewById(R.id.serviceDUserPhone);
        serviceDMoney = (TextView) findViewById(R.id.serviceDMoney);
        serviceDRemarks = (TextView) findViewById(R.id.serviceDRemarks);
        submit101v = (LinearLayout) findViewById(R.id.submit101v);
        driverphone = (TextView) findViewById(R.id.driverphone);
        corephone = (TextView) findViewById(R.id.corephone);
        fromaddress = (TextView) findViewById(R.id.fromaddress);
        returnaddress = (TextView) findViewById(R.id.returnaddress);
        moneydetailss = (TextView) findViewById(R.id.moneydetailss);
        endtime = (TextView) findViewById(R.id.endtime);
        newMessageTv = (TextView) findViewById(R.id.newMessageTv);
        detailsImage = (ImageView) findViewById(R.id.detailsImage);
        shouquanwancheng = (LinearLayout) findViewById(R.id.shouquanwancheng);
        view106v = (LinearLayout) findViewById(R.id.view106v);
        view112v = (TextView) findViewById(R.id.view112v);
        liner101vs = (LinearLayout) findViewById(R.id.liner101v);
        orderMoneyDetails = (TextView) findViewById(R.id.ordermoneydetails);
        startH5 = (TextView) findViewById(R.id.startH5);
        feiyongmingxi = (LinearLayout) findViewById(R.id.feiyongmingxi);
        xialaview = (LinearLayout) findViewById(R.id.xialaview);
        jieshushijianview = (LinearLayout) findViewById(R.id.jieshushijianview);
        wanchenghouchakan = (TextView) findViewById(R.id.wanchenghouchakan);


        // Back closes this page without sending anything.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkImg = (ImageView) findViewById(R.id.img_recorddetails_agree);
        // Flips isAgree and swaps the checkbox image to match; the 106 confirm button reads the
        // flag.
        checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    isAgree = false;
                    checkImg.setImageResource(R.drawable.img_recorddetails_grey);
                } else {
                    isAgree = true;
                    checkImg.setImageResource(R.drawable.grey_ok);
                }
            }
        });

        //支付方式
        linPayWay = (LinearLayout) findViewById(R.id.lin_pay_way);
        // The payment-way row is bound here but is made visible only by the status 121 loader.
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);

        //拨打电话
        //司机电话
        driverphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the view when tapped, so it is whatever getAllData last
                // wrote there.
                String phone = driverphone.getText().toString();
                DialogHint.showCallService(SkbServiceCarDetailsActivity.this, "", phone, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        // Permission request code 7 is passed to PermissionHelp both for the check
                        // and for the request. Without the permission this tap only asks for it
                        // and places no call.
                        if (PermissionHelp.checkPermission(SkbServiceCarDetailsActivity.this, 7)) {
                            //用 户 已 经 赋 予 权 限
                            if (Utils.isFastClick()) {
                                // "android.intent.action.CALL" is Intent.ACTION_CALL, which dials
                                // directly instead of opening the dialer. An empty text gives the
                                // URI "tel:".
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                                //启动
                                startActivity(phoneIntent);
                            }
                        } else {
                            PermissionHelp.requestPermission(SkbServiceCarDetailsActivity.this, 7, "打电话权限",
                                    null);
                        }
                    }
                });
            }
        });
        //调度电话
        corephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call flow as the driver number, using the dispatch centre number shown in
                // corephone.
                final String phone = corephone.getText().toString();
                DialogHint.showCallService(SkbServiceCarDetailsActivity.this, "", phone, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        if (PermissionHelp.checkPermission(SkbServiceCarDetailsActivity.this, 7)) {
                            //用 户 已 经 赋 予 权 限
                            if (Utils.isFastClick()) {
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                                //启动
                                startActivity(phoneIntent);
                            }
                        } else {
                            PermissionHelp.requestPermission(SkbServiceCarDetailsActivity.this, 7, "打电话权限",
                                    null);
                        }
                    }
                });
            }
        });
        //用户电话
        LinearLayout lin_service_user_phone = findViewById(R.id.lin_service_user_phone);
        // The whole user-phone row is clickable; the number comes from serviceDUserPhone.
        lin_service_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = serviceDUserPhone.getText().toString();
                DialogHint.showCallService(SkbServiceCarDetailsActivity.this, "", phone, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        if (PermissionHelp.checkPermission(SkbServiceCarDetailsActivity.this, 7)) {
                            //用 户 已 经 赋 予 权 限
                            if (Utils.isFastClick()) {
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                                //启动
                                startActivity(phoneIntent);
                            }
                        } else {
                            PermissionHelp.requestPermission(SkbServiceCarDetailsActivity.this, 7, "打电话权限",
                                    null);
                        }
                    }
                });
            }
        });

    }

    /**
     * Chooses the page layout for mStatus. An unmatched status opens the busy dialog with destroy
     * set to true, so its OK button closes the page.
     */
    private void initView() {
        //这里是如果获取订单列表的状态是待接单，那么就显示待接单的状态的ui界面
        if (mStatus.equals("100")) {
            loadPageWithJiaDaiJieDan();
        }
        //待授权
        else if (mStatus.equals("101")) {
            loadPageWithJiaDaiShouQuan();
        }
        //授权完成
        else if (mStatus.equals("103")) {
            loadPageWithJiaShouQuanWanCheng();
        }
        //待开始
        else if (mStatus.equals("106")) {
            loadPageWithJiaDaiKaiShi();
        }
        //服务进行中
        else if (mStatus.equals("111")) {
            loadPageWithJiazaijinxingzhong();
        }
        //待确认
        else if (mStatus.equals("112")) {
            loadPageWithJiaZaiDaiQueren();
        }
        //待付款
        else if (mStatus.equals("120")) {
            loadPageWithJiaZaiDaifukuan();
        }
        //已完成
        else if (mStatus.equals("121")) {
            loadPageWithJiazaiyiwancheng();
        }
        //已取消
        else if (mStatus.equals("990")) {
            loadPageWithJiazaiYiQuXiao();
        }
        //已取消
        else if (mStatus.equals("991")) {
            loadPageWithJiazaiyiquxiao();
        }
        //异常终止
        else if (mStatus.equals("992")) {
            loadPageWithYiChangZhongzhi();
        }
        //其他状态添加界面提示语
        else
            showDilalog(null, true);

        // Runs for every branch, including 990 to 992 and unmatched codes. A non-numeric mStatus
        // throws NumberFormatException here, which getAllData's catch turns into the busy dialog.
        status = Integer.parseInt(mStatus);
    }

    /**
     * 开始
     */
    private void updataService111() {
        // Posts status 111 for the order, with the ServiceCar callback. It does not touch the
        // status field, which is still 106 when this is sent from the 106 page.
        HashMap<String, String> params = new HashMap<>();
        JSONObject p = new JSONObject();
        p.put("orderID", "" + orderId1);
        p.put("status", "111");
        Log.e("LendingCar", "updataService: " + p.toJSONString());
        new AsyncTaskManagerSKB(this, "0401", params, p + "", true,
                ServiceCar.GetServiceCar(this)).execute();
    }

    /**
     * 授权
     */
    private void updataService() {
        // authID is the Base64 of the current time in milliseconds as a string. A 13-digit value
        // is 13 bytes, which encodes to 20 characters, plus the line break that Base64.DEFAULT
        // adds.
        String authID = UTF8ToBase64(System.currentTimeMillis() + "");
        HashMap<String, String> params = new HashMap<>();
        JSONObject p = new JSONObject();
        p.put("orderID", "" + orderId1);
        p.put("status", "103");
        p.put("authID", "" + authID);
        Log.e("---LendingCar", "updataService: " + p.toJSONString());
        new AsyncTaskManagerSKB(this, "0401", params, p + "", true,
                ServiceCar.GetServiceCar(this)).execute();
    }

    /**
     * 获取订单详情
     */
    private void getLengDingCarList() {
        // Details request with service code 0407. This payload key is "orderId", while the update
        // payloads use "orderID".
        HashMap<String, String> params = new HashMap<>();
        JSONObject p = new JSONObject();
        p.put("orderId", "" + orderId1);
        new AsyncTaskManagerSKB(this, "0407", params, p + "", true,
                CarLendingDetails.GetToken(this)).execute();
    }

    /**
     * 支付
     */
    private void complete() {
        // Posts status 121 with a fixed payWay and payAmount and a payTime of now, formatted as
        // "yyyy-MM-dd HH:mm" in the device's default locale and time zone.
        HashMap<String, String> params = new HashMap<>();
        JSONObject p = new JSONObject();
        p.put("orderID", "" + orderId1);
        p.put("status", "121");
        p.put("payWay", "微信支付");
        p.put("payAmount", "10");
        p.put("payTime", "" + getDate2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        Log.e("LendingCar", "updataService: " + p.toJSONString());
        new AsyncTaskManagerSKB(this, "0401", params, p + "", true,
                ServiceCar.GetServiceCar(this)).execute();
    }

    /**
     * 取消
     */
    private void CancellationOrder() {
        // status is set to 990 before the request is sent; the cancel callback handles the reply.
        status = 990;
        HashMap<String, String> params = new HashMap<>();
        JSONObject p = new JSONObject();
        p.put("orderID", "" + orderId1);
        p.put("status", "990");
        new AsyncTaskManagerSKB(this, "0401", params, p + "", true,
                CarServiceCancel.GetGetServiceCancel(this)).execute();
    }

    /**
     * 待确认 112 确认后状态置为120
     */
    private void Confirm() {
        // status is preset to 120 because setService decides where to go from this field; without
        // it the reply would be handled as the 112 page state.
        status = 120;
        HashMap<String, String> params = new HashMap<>();
        JSONObject p = new JSONObject();
        p.put("orderID", "" + orderId1);
        p.put("status", "120");
        new AsyncTaskManagerSKB(this, "0401", params, p + "", true,
                ServiceCar.GetServiceCar(this)).execute();
    }

    /**
     * The parameter shadows the status field. Mode 1 hides the change entry, mode 2 makes the
     * cancel entry invisible, and modes 0 and 3 show both.
     */
    private void showPopWindowMenu(int status) {

        View view1 = LayoutInflater.from(this).inflate(R.layout.popwindowmenu_layout, null);
        // Full-screen, focusable popup; the last argument makes it take focus so it can be
        // dismissed by touches outside it.
        promptBoxPopupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);
        LinearLayout vieww1 = (LinearLayout) view1.findViewById(R.id.changeview);
        LinearLayout vieww2 = (LinearLayout) view1.findViewById(R.id.popwindowmissview);
        switch (status) {
            case 0:

                break;
            case 1:
                vieww1.setVisibility(View.GONE);
                break;
            case 2:
                vieww2.setVisibility(View.INVISIBLE);
                break;
            case 3:
                break;
        }

        // Tapping the outer layout closes the popup.
        LinearLayout layoutafterdismiss = (LinearLayout) view1.findViewById(R.id.alllayout);
        layoutafterdismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptBoxPopupWindow.dismiss();
            }
        });

        //变更
        vieww1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/fuwujinchengbiangeng")).title("fuwujinchengbiangeng").dimension(2, "fuwujinchengbiangeng").with(getTracker());
                }
                FormItem formItem = new FormItem("SkbServiceAppointment");
                // Uses this class's prepareNextFormParams override, which copies the order data
                // from skbRTBServiceDetailsBeans, so this entry works only after details have
                // loaded.
                Bundle params = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params);

                promptBoxPopupWindow.dismiss();
            }
        });

        //取消预约
        vieww2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/fuwujinchengquxiao")).title("fuwujinchengquxiao").dimension(2, "fuwujinchengquxiao").with(getTracker());
                }

                // Asks for confirmation; only OK calls CancellationOrder, and no listener is
                // passed for the other button.
                DialogHint.showPromptDialogSKBTowBtn(SkbServiceCarDetailsActivity.this, "确认是否取消预约？", 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        CancellationOrder();  //取消预约查询回调
                    }
                }, null);
            }
        });

        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        // ARGB color with alpha 0x32 (50 of 255), roughly a 20 percent black tint behind the
        // popup.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);
        try {
            // The anchor view only provides the window token; with MATCH_PARENT size and
            // Gravity.BOTTOM the popup covers the screen. Any exception while showing is logged
            // and the popup stays hidden.
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.menuview), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }
    }


    //支付方式弹框
    private void showPopWindowData() {

        // Payment-choice popup built the same way as the menu popup and stored in the same field.
        View view = LayoutInflater.from(this).inflate(R.layout.paydetails_popwindowlayout, null);
        promptBoxPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);
        LinearLayout layoutafterdismiss = (LinearLayout) view.findViewById(R.id.popwindowdissmiss);
        ImageView zhifubaoImageView = (ImageView) view.findViewById(R.id.zhifubaoimageview);
        ImageView wechatImageView = (ImageView) view.findViewById(R.id.wechatimageview);
        LinearLayout zhifubaoLayout = (LinearLayout) view.findViewById(R.id.zhifubaolinearlayout);
        LinearLayout wechatLinearLayout = (LinearLayout) view.findViewById(R.id.wechatlinearlayout);
        LinearLayout paySubmitLayout = (LinearLayout) view.findViewById(R.id.paysubmitlayout);
        layoutafterdismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptBoxPopupWindow.dismiss();

            }
        });
        zhifubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected option gets the blue circle image and the other one the grey image;
                // payTypeIndex records the choice.
                payTypeIndex = 0;
                zhifubaoImageView.setImageResource(R.drawable.progress_blue_circle);
                wechatImageView.setImageResource(R.drawable.reservation_time_gray);
            }
        });
        wechatLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payTypeIndex = 1;
                zhifubaoImageView.setImageResource(R.drawable.reservation_time_gray);
                wechatImageView.setImageResource(R.drawable.progress_blue_circle);
            }
        });
        paySubmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call complete(); only the toast text depends on payTypeIndex.
                if (payTypeIndex == 0) {
                    Toast.makeText(SkbServiceCarDetailsActivity.this, "启动支付宝支付申请页面...", Toast.LENGTH_SHORT).show();
                    complete();
                } else {
                    Toast.makeText(SkbServiceCarDetailsActivity.this, "启动微信支付申请页面...", Toast.LENGTH_SHORT).show();
                    complete();
                }
            }
        });
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);
        try {
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.detailsImage), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }

    }

    /**
     * statusCode 10000 marks a completed request. The body's "code" must be 200 and data must be
     * non-empty before any view is filled. Every failure, including any exception while filling
     * views, ends in the busy dialog with destroy true, so its OK button closes the page.
     */
    public void getAllData(int statusCode, String responseBody) {
        //这里接口会回掉数据  然后渲染ui界面  区分ui界面展示内容
        try {
            if (statusCode == 10000) {
                if (responseBody != null) {
                    Gson gson = new Gson();
                    Log.e("---json_", "getAllData: " + responseBody);
                    JSONObject jsons = (JSONObject) JSONObject.parse(responseBody);
                    // The cast needs "code" to be an integer in the JSON; a missing code throws,
                    // and the catch below shows the busy dialog.
                    int code = (int) jsons.get("code");
                    if (code == 200) {
                        skbRTBServiceDetailsBeans = gson.fromJson(responseBody, SkbUpdataServiceBean.class);
                        if (skbRTBServiceDetailsBeans.getData() != null && skbRTBServiceDetailsBeans
                                .getData().size() > 0) {
                            // The server's status replaces the intent's, so initView lays out the
                            // page for the current state; for example 112 becomes "112".
                            mStatus = skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                    .getStatus() + "";
                            initView();
                            // The car image arrives as Base64 text; a null value is turned into
                            // the text "null" by the concatenation before decoding.
                            detailsImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getIMG() + ""));
                            serviceDType.setText(skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                    .getServiceName()+"");
                            // Plate, model and color are joined with two spaces between each.
                            serviceDID.setText(skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                    .getLicensePlate() + "  " + skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getCarModel() + "  " +
                                    skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getColorName());

                            //UTC 转本地时间
                            String timezoneStr = skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                    .getScheduledDate() + "";
                            // The scheduled time is converted from UTC by LocationAndUTC, turned
                            // into milliseconds and formatted by getStrTime as "yyyy-MM-dd HH:mm".
                            Date date = LocationAndUTC.utcToLocal(timezoneStr);
                            String sysDate = String.valueOf(date.getTime());
                            String strTime = getStrTime(sysDate);
                            serviceDStartTime.setText(strTime);

                            // An address holds a short name and a detail part separated by "|".
                            // For "A|B" the name view gets "A" and the detail view "B". The -1
                            // limit keeps trailing empty parts, so "A|" still has an index 1
                            // (empty) instead of throwing. Without "|" only the name view is set.
                            if (skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                    .getFromAddress() != null && skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0)
                                    .getFromAddress().contains("|")) {
                                fromaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getFromAddress().split("\\|")[0]));
                                serciveDFromAddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getFromAddress().split("\\|", -1)[1]));
                            } else if (skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0)
                                    .getFromAddress() != null) {

                                fromaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0).getFromAddress()));
                            }

                            if (skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getReturnAddress() != null
                                    && skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0)
                                    .getReturnAddress().contains("|")) {
                                returnaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getReturnAddress().split("\\|")[0]));
                                serviceDReturnAddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getReturnAddress().split("\\|", -1)[1]));
                            } else if (skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getReturnAddress() != null) {

                                returnaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0).getReturnAddress()));
                            }
                            serviceDUserPhone.setText(skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getPhone()+ "");
                            // The pattern always prints two decimals, for example 3 becomes "3.00"
                            // and 12.5 becomes "12.50".
                            DecimalFormat df = new DecimalFormat("######0.00");
                            // From status 112 on, the final total cost is shown; before that the
                            // amount is shown with an estimate suffix.
                            if (mStatus.equals("112") || mStatus.equals("120") || mStatus.equals("121")) {
                                double totalCost = skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                        .getTotalCost();
                                serviceDMoney.setText(df.format(totalCost));
                            } else {
                                double amount = skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                        .getAmount();
                                serviceDMoney.setText(df.format(amount) + "    ( 预估 )");

                            }
                            serviceDRemarks.setText(skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getMemo()+ "");

                            // Statuses 103 and 106 apply the same address split again and also
                            // show the end-time and check sections; 106 adds the check button and
                            // its H5 link.
                            if (mStatus.equals("103") || mStatus.equals("106")) {
                                if (skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                        .getFromAddress() != null && skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getFromAddress().contains("|")) {
                                    fromaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                            .getData().get(0).getData().get(0)
                                            .getFromAddress().split("\\|")[0]));
                                    serciveDFromAddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                            .getData().get(0).getData().get(0)
                                            .getFromAddress().split("\\|", -1)[1]));
                                } else if (skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getFromAddress() != null) {

                                    fromaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                            .getData().get(0).getData().get(0).getFromAddress()));
                                }

                                if (skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0).getReturnAddress() != null
                                        && skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getReturnAddress().contains("|")) {
                                    returnaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                            .getData().get(0).getData().get(0)
                                            .getReturnAddress().split("\\|")[0]));
                                    serviceDReturnAddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                            .getData().get(0).getData().get(0)
                                            .getReturnAddress().split("\\|", -1)[1]));
                                } else if (skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0).getReturnAddress() != null) {

                                    returnaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                            .getData().get(0).getData().get(0).getReturnAddress()));
                                }
                                jieshushijianview.setVisibility(View.VISIBLE);
                                shouquanwancheng.setVisibility(View.VISIBLE);
                                if (mStatus.equals("106")) {
                                    LinearLayout checkbtn = (LinearLayout) findViewById(R.id.checkbtn);
                                    checkbtn.setVisibility(View.VISIBLE);
                                    shouquanwancheng.setVisibility(View.VISIBLE);
                                    startH5.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            FormItem item1 = new FormItem("helph5home");
                                            Bundle params1 = prepareH5FormParams(item1, skbRTBServiceDetailsBeans
                                                    .getData().get(0).getData().get(0)
                                                    .getCarCheckUrl(), "2");
                                            ActivityFactory.getInstance().gotoNextForm(SkbServiceCarDetailsActivity.this, params1, true);
                                        }
                                    });
                                }

                            }
                            // Same address split, applied for every status after the
                            // status-specific steps.
                            if (skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getFromAddress() != null && skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0)
                                    .getFromAddress().contains("|")) {
                                fromaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getFromAddress().split("\\|")[0]));
                                serciveDFromAddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getFromAddress().split("\\|", -1)[1]));
                            } else if (skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0)
                                    .getFromAddress() != null) {

                                fromaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0).getFromAddress()));
                            }

                            if (skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getReturnAddress() != null
                                    && skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0)
                                    .getReturnAddress().contains("|")) {
                                returnaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getReturnAddress().split("\\|")[0]));
                                serviceDReturnAddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0)
                                        .getReturnAddress().split("\\|", -1)[1]));
                            } else if (skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getReturnAddress() != null) {

                                returnaddress.setText(getStringValue(skbRTBServiceDetailsBeans
                                        .getData().get(0).getData().get(0).getReturnAddress()));
                            }
                            // getStringValue turns missing phone numbers into empty text, which
                            // the call dialogs then receive.
                            driverphone.setText(getStringValue(skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getDriverTel()));
                            corephone.setText(getStringValue(skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getCallCenterTel()));

                            // This local string shadows the status field. From status 112 on, the
                            // end time comes from endDate; before that it is the scheduled start
                            // plus serviceLimit hours.
                            String status = mStatus;

                            //获取时间
                            if (status != null && !status.equals("") && Integer.valueOf(status) >= 112) {
                                //已经开始服务阶段
                                String endDate = skbRTBServiceDetailsBeans.getData().get(0).getData().get(0)
                                        .getEndDate();
                                if (endDate != null && !endDate.equals("")) {
                                    //UTC 转本地时间
                                    Date date1 = LocationAndUTC.utcToLocal(endDate);
                                    String timezoneStr1 = String.valueOf(date1.getTime());
                                    String endTime = getStrTime(timezoneStr1);
                                    endtime.setText(endTime);
                                } else
                                    endtime.setText("");
                            } else {
                                //未开始服务阶段
                                String scheduledDate = skbRTBServiceDetailsBeans.getData().get(0)
                                        .getData().get(0).getScheduledDate();
                                // Service length in hours. For example, a scheduled start of 09:00
                                // local time with serviceLimit 3 shows 12:00.
                                int serviceLimit = skbRTBServiceDetailsBeans.getData().get(0)
                                        .getData().get(0).getServiceLimit();
                                if (scheduledDate != null && !scheduledDate.equals("")) {
                                    //UTC 转本地时间，再加上服务时长
                                    Date date1 = getDateHourAfter(LocationAndUTC.utcToLocal(scheduledDate), serviceLimit);
                                    String timezoneStr1 = String.valueOf(date1.getTime());
                                    String endTime = getStrTime(timezoneStr1);
                                    endtime.setText(endTime);
                                } else
                                    endtime.setText("");
                            }

                            //取值返回服务信息集合
                            List<SkbUpdataServiceBean.DataBeanX.DataBean.OrderStatusChangeListBean>
                                    orderStatusChangeList = skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getOrderStatusChangeList();
                            //取值返回的明细集合
                            List<SkbUpdataServiceBean.DataBeanX.DataBean.DetailBean> detail = skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getDetail();

                            //UTC 转本地时间
                            String timezoneStr3 = orderStatusChangeList.get(0).getActionTime();
                            // Uses the first entry of the status-change list as the latest
                            // message; an empty list throws and ends in the busy dialog.
                            Date date3 = LocationAndUTC.utcToLocal(timezoneStr3);
                            // The formatter uses the device's default time zone, the same as
                            // getStrTime.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String date_str = sdf.format(date3);


                            // The message line is the formatted time, a space, then the action
                            // text.
                            newMessageTv.setText(getStringValue(date_str + " " + orderStatusChangeList.get(0).getAction()));

                            String moneyDetails = "";
                            // Builds one line per fee as "name:amount" with a CRLF ending, for
                            // example an amount of 12.5 gives "name:12.50".
                            for (int i = 0; i < detail.size(); i++) {
                                moneyDetails = moneyDetails + getStringValue(detail.get(i).getCostName() + ":"
                                        + df.format(detail.get(i).getAmount()) + "\r\n");
                            }
                            moneydetailss.setText(moneyDetails+ "");
                            Log.e("---时间 -- 格林", "prepareNextFormParams: " + skbRTBServiceDetailsBeans
                                    .getData().get(0).getData().get(0).getScheduledDate());

                        } else
                            Toast.makeText(SkbServiceCarDetailsActivity.this, new Gson().fromJson(responseBody,
                                    ServiceErrorJsonBean.class).getData() + "", Toast.LENGTH_SHORT).show();
                    } else
                        showDilalog("网络繁忙，请稍后重试", true);
                } else
                    showDilalog("网络繁忙，请稍后重试", true);
            } else
                showDilalog("网络繁忙，请稍后重试", true);
        } catch (
                Exception e) {
            e.printStackTrace();
            // Any exception from parsing or filling views shows the busy dialog, which closes the
            // page on OK.
            showDilalog("网络繁忙，请稍后重试", true);
        }

    }

    /**
     * Sets the 12-hour HOUR field to its current value plus afterHour, and the lenient Calendar
     * carries the excess forward. For example, 22:00 is hour 10 PM; adding 5 sets hour 15, which
     * rolls to 03:00 the next day.
     */
    public Date getDateHourAfter(Date date, int afterHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + afterHour);
        return calendar.getTime();
    }

    /**
     * Reads an update reply together with the status field. With code 200, status 120 finishes to
     * the home form through gotoFinishForm1Gai, status 106 opens the home form with gotoNextForm,
     * and other statuses do nothing. Any other code shows the server's data text, or a default
     * message when it is empty.
     */
    public void setService(int statusCode, String responseBody) {
        Log.e("---callbackJson:", "setService: " + statusCode);
        Log.e("---callbackJson:", "" + responseBody);

        try {
            if (statusCode == 10000) {
                // The current status field is passed with the body, so it must already hold the
                // target status when the reply arrives.
                SkbServiceCarDetails orderDetails = SkbServiceCarDetails.GetServiceCarDetails
                        (responseBody, status);
                if (orderDetails.mCode == 200) {
                    //状态为120  待付款
                    if (status == 120) {
                        FormItem formItem = new FormItem("skbhome");
                        Bundle params = super.prepareNextFormParams(formItem);
                        ActivityFactory.getInstance().gotoFinishForm1Gai(this, params);
                        return;
                    }
                    if (status == 106) {
                        //返回首页
                        FormItem formItem = new FormItem("skbhome");
                        gotoNextForm(formItem);
                        return;
                    }
                } else {
                    if (orderDetails.mData != null && !orderDetails.mData.equals(""))
                        DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null, orderDetails.mData);
                    else
                        DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null,
                                "由于线路繁忙等原因服务异常，请稍后重试。");
                    return;
                }
            } else {
                // A statusCode other than 10000 shows the busy message but leaves the page open.
                DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null,
                        "由于线路繁忙等原因服务异常，请稍后重试。");
            }
        } catch (Exception e) {
            // Exceptions are only printed; the page stays as it was.
            e.printStackTrace();
        }

    }


    /**
     * isShowDilalog latches on the first call and is never cleared. Only one such dialog ever
     * appears for the life of this activity, and later calls are ignored. A null message falls back to
     * the default busy message.
     */
    public void showDilalog(final String message, final boolean destroy) {
        if (!isShowDilalog) {
            isShowDilalog = true;
            if (!isFinided) {
                // With destroy set, OK on the dialog finishes the activity; otherwise OK only
                // closes the dialog.
                if (destroy) {
                    DialogHint.showPromptDialogPromptSKB(SkbServiceCarDetailsActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, message == null ? "由于线路繁忙等原因服务异常，请稍后重试。" : message);
                } else {
                    DialogHint.showPromptDialogPromptSKB(SkbServiceCarDetailsActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                        }
                    }, message == null ? "由于线路繁忙等原因服务异常，请稍后重试。" : message);
                }
            }
        }
    }

    //h5页面参数：type 为 "1" 时显示原始票据，否则显示环检单
    public Bundle prepareH5FormParams(FormItem formItem, String url, String type) {
        // Uses ActivityFactory's prepareNextFormParams, not this class's override, so the bundle
        // holds no order fields. The url is passed through unchanged.
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);
        params.putString("url", url);
        if (type.equals("1"))
            params.putString("name", "原始票据");
        else {
            params.putString("name", "环检单");
            // The tracking screen view is sent only for the check-sheet page, not for the receipt.
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/huanjiandan")).title("huanjiandan").dimension(1, "huanjiandan").with(getTracker());
            }
        }
        return params;
    }


    //确认按钮所传值
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {

        // Requires skbRTBServiceDetailsBeans to be loaded, since the next line reads from it.
        Bundle params = super.prepareNextFormParams(formItem);
        // Only the first order entry is copied. Concatenating with "" turns a null value into the
        // text "null". ServiceType 1 sends the charging station name and any other type sends the
        // dealer name. erstimatedStartDate is passed without concatenation, so it can be null.
        List<SkbUpdataServiceBean.DataBeanX.DataBean> data = skbRTBServiceDetailsBeans.getData().get(0).getData();
        //后台判断，  这里放参数区分 接单列表进入还是快捷服务进入的列表
        params.putString("Type", "1");
        //为下一个界面称为参数传递车的图片
        params.putString("firstCarImage", data.get(0).getIMG() + "");
        //为下一个界面称为参数传递车牌号
        params.putString("carNumber", data.get(0).getLicensePlate() + "");
        //为下一个界面称为参数传递车型
        params.putString("carModel", data.get(0).getCarModel() + "");
        //为下一个界面称为参数传递车的颜色
        params.putString("color", data.get(0).getColorName() + "");
        //为下一个界面称为参数传递服务名称
        params.putString("ServiceName", data.get(0).getServiceName() + "");
        //为下一个界面称为参数传递车的服务类型
        params.putInt("ServiceType", data.get(0).getServiceType());
        //为下一个界面称为参数传递车的4S店或者到充电站名称
        if (data.get(0).getServiceType() == 1)
            params.putString("DealershipsAndChargingPilesName", data.get(0).getChargingStationName() + "");
        else
            params.putString("DealershipsAndChargingPilesName", data.get(0).getDealerName() + "");

        //为下一个界面称为参数传递车的订单号
        params.putString("orderId", data.get(0).getOrderID() + "");

        //为下一个界面称为参数传递预计开始时间
        params.putString("erstimatedStartDate", data.get(0).getScheduledDate());
        //为下一个界面称为参数传递用车信息界面给交还车信息界面传递  开始地址
        params.putString("fromAddress", data.get(0).getFromAddress() + "");
        //为下一个界面称为参数传递用车信息界面给交还车信息界面传递  结束地址
        params.putString("returnAddress", data.get(0).getReturnAddress() + "");
        //为下一个界面称为参数传递用车信息界面给交还车信息界面传递  联系电话
        params.putString("phone", data.get(0).getPhone() + "");
        //为下一个界面称为参数传递用车信息界面给交还车信息界面传递  备注信息
        params.putString("memo", data.get(0).getMemo() + "");
        // Amount and coordinates are passed as doubles for the next form.
        params.putDouble("amount", data.get(0).getAmount());
        params.putDouble("fromAddressLat", data.get(0).getFromAddressLat());
        params.putDouble("fromAddressLng", data.get(0).getFromAddressLng());
        params.putDouble("returnAddressLat", data.get(0).getReturnAddressLat());
        params.putDouble("returnAddressLng", data.get(0).getReturnAddressLng());
        params.putDouble("chargingStationLat", data.get(0).getChargingStationLat());
        params.putDouble("chargingStationLng", data.get(0).getChargingStationLng());
        return params;
    }


    /**
     * Base64编码
     */
    public static String UTF8ToBase64(String input) {
        // getBytes uses the platform default charset. Base64.DEFAULT wraps long output and ends
        // with a line break.
        byte[] output = input.getBytes();
        final int encodeBase64 = Base64.DEFAULT;
        return Base64.encodeToString(output, encodeBase64);
    }

    //将时间戳转换为时间
    public static String getDate2String(long timestamp, String pattern) {
        // Formats in the device's default locale and time zone.
        Date d = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * 时间戳(毫秒)转换成字符串
     **/
    public static String getStrTime(String cc_time) {
        // Expects milliseconds as decimal text. Non-numeric input such as "null" makes
        // Long.valueOf throw NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time));

    }

    //处理null字符串
    public String getStringValue(String value) {
        // Keeps null values from showing as the text "null" in the views.
        return value == null ? "" : value;
    }

    //取消订单
    public void carServiceCancels(int code, String res) {
        // Reads the cancel reply. A statusCode other than 10000 or an unparseable body shows the
        // busy message and keeps the page open. A non-200 code shows the server's text and closes
        // the page on OK. Success finishes to the home form.
        Log.e("990", res);
        try {
            if (code == 10000) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(res);
                } catch (Exception e) {
                    DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null,
                            "由于线路繁忙等原因服务异常，请稍后重试。");
                    return;
                }
                if (jsonObject == null) {
                    // A null parse result is thrown to the outer catch, which shows the busy
                    // dialog that closes the page on OK.
                    throw new Exception();
                } else {
                    int code1 = jsonObject.getIntValue("code");
                    String data = jsonObject.getString("data");
                    if (200 != code1) {
                        DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, data);
                        return;
                    }
                    // Same return route as the status 120 branch in setService.
                    FormItem formItem = new FormItem("skbhome");
                    Bundle params = super.prepareNextFormParams(formItem);
                    ActivityFactory.getInstance().gotoFinishForm1Gai(this, params);
                }
            } else {
                DialogHint.showPromptDialogSKB(SkbServiceCarDetailsActivity.this, null,
                        "由于线路繁忙等原因服务异常，请稍后重试。");
            }
        } catch (Exception e) {
            showDilalog("由于线路繁忙等原因服务异常，请稍后重试。", true);
        }

    }
}
