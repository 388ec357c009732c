/*
 * Lists the user's payment records, filtered by a status tab and a search text. initView wires the
 * views and fires the first query. Each tab tap and the search button call getUserAllData with the
 * shared paymentState field and the current search text, which sends command "0404" with a JSON
 * body through AsyncTaskManagerSKB. getInterfaceData takes a PayInterfaceDataBeans result,
 * flattens each record into a string array and installs a fresh adapter, or shows a prompt dialog
 * on failure. A screen view is tracked with the Piwik helper when AppMain.onOff is "1".
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.PayInterfaceDataAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.PayInterfaceDataBeans;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 支付记录
 */
public class SkbPayRecordActivity extends BaseFormActivity {
    private EditText payrecordEdittextView;
    private LinearLayout relativeLayout5;
    private TextView state;
    private RecyclerView paymentrecycleview;
    /**
     * Status filter shared by the tabs and the search button. "0" belongs to the all tab, so the
     * first load lists everything. The search button reuses whichever tab was picked last.
     */
    private String paymentState = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore nothing below runs, so the layout is not set and no query is sent.
        if (savedInstanceState != null) {
            return;
        }
        setContentView(R.layout.activity_payment);
        initView();
        if(AppMain.onOff.equals("1")){
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/zhifujilu"))
                    .title("zhifujilu")
                    .dimension(1,"zhifujilu")
                    .with(getTracker());
        }
    }

    private void initView() {
        paymentrecycleview = findViewById(R.id.paymentrecycleview);
        ImageView page_back_account = findViewById(R.id.page_back_account);
        //查询编辑框
        payrecordEdittextView = findViewById(R.id.payrecordedittext);
        // Starts without focus; the click listener further down makes it focusable only once the
        // user taps it.
        payrecordEdittextView.clearFocus();
        //状态页签区域
        relativeLayout5 = findViewById(R.id.relativeLayout5);
        //订单状态文本
        state = findViewById(R.id.state);
        //全部页签
        TextView text_payrecord_all = findViewById(R.id.text_payrecord_all);
        //已支付页签
        TextView text_payrecord_pay = findViewById(R.id.text_payrecord_pay);
        //未支付页签
        TextView text_payrecord_unpay = findViewById(R.id.text_payrecord_unpay);
        //发票按钮
        TextView text_billing = findViewById(R.id.tv_my_invoice);
        text_billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the invoice form with params built by prepareNextFormParams.
                FormItem formItem = new FormItem("SKB_MY_INVOICE");
                Bundle params = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(SkbPayRecordActivity.this, params);

            }
        });
        //查询按钮
        TextView search = findViewById(R.id.search);
        page_back_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查询按钮点击事件
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserAllData(paymentState, payrecordEdittextView.getText().toString());
            }
        });
        // 页签选择点击事件
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status text toggles the tab area; each tab hides the area again after
                // setting the filter.
                if (relativeLayout5.getVisibility() == View.VISIBLE) {
                    relativeLayout5.setVisibility(View.GONE);
                } else {
                    relativeLayout5.setVisibility(View.VISIBLE);
                }

            }
        });
        //全部页签点击事件
        text_payrecord_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.setText("全部");
                relativeLayout5.setVisibility(View.GONE);
                // Status codes sent to the server: "0" for the all tab, "121" for the paid tab,
                // "120" for the pending tab.
                paymentState = "0";
                getUserAllData(paymentState, payrecordEdittextView.getText().toString());
            }
        });
        //已支付页签点击事件
        text_payrecord_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.setText("已支付");
                relativeLayout5.setVisibility(View.GONE);
                paymentState = "121";
                getUserAllData(paymentState, payrecordEdittextView.getText().toString());
            }
        });
        //未支付页签点击事件
        text_payrecord_unpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                state.setText("待支付");
                relativeLayout5.setVisibility(View.GONE);
                paymentState = "120";
                getUserAllData(paymentState, payrecordEdittextView.getText().toString());
            }
        });
        //查询框点击事件
        payrecordEdittextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payrecordEdittextView.setFocusable(true);
                payrecordEdittextView.setFocusableInTouchMode(true);
            }
        });

        // Initial query covers all statuses with an empty search text.
        getUserAllData(paymentState, "");

    }

    /**
     * 获得支付列表
     */
    private void getUserAllData(String paymentState, String paymentType) {
        // Left empty; the query data travels only in the JSON body.
        HashMap<String, String> parms = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", paymentState);
        // The search text is sent as serviceName. For example, the pending tab with search text
        // "oil" sends status "120" and serviceName "oil".
        jsonObject.put("serviceName", paymentType);
        String json = jsonObject.toString();
        new AsyncTaskManagerSKB(this, "0404", parms, json, true, PayInterfaceDataBeans.GetPayInterfaceDataBeans(this)).execute();
    }

    @SuppressLint("SimpleDateFormat")
    public void getInterfaceData(PayInterfaceDataBeans mBeans) {
        // Created once per call and reused for every row's start time.
        SimpleDateFormat ftime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Rows are built only when mState is "10000" and mCode is 200. Any other code shows mData
        // as the message, and any other state shows a busy-network prompt.
        if (mBeans.mState.equals("10000")) {
            if (mBeans.mCode == 200) {

                List<String[]> mListArray = new ArrayList<>();
                for (int i = 0; i < mBeans.payInterfaceDataList.size(); i++) {
                    // Each row has seven slots in a fixed order: service name, plate, start time,
                    // total amount, image, status label and order id. The start time is converted
                    // from UTC to local time by LocationAndUTC and printed as yyyy-MM-dd HH:mm:ss.
                    // The label is "待付款" only for status 120 and empty otherwise. Keep this order
                    // in step with PayInterfaceDataAdapter, which receives the arrays as built.
                    String[] keyValues = new String[]{
                            mBeans.payInterfaceDataList.get(i).serviceName,
                            mBeans.payInterfaceDataList.get(i).licensePlate,
                            ftime.format(LocationAndUTC.utcToLocal(mBeans.payInterfaceDataList.get(i).StartDate)),
                            mBeans.payInterfaceDataList.get(i).orderTotalAmount,
                            mBeans.payInterfaceDataList.get(i).IMG,
                            mBeans.payInterfaceDataList.get(i).status == 120?"待付款":"",
                            mBeans.payInterfaceDataList.get(i).orderID
                    };
                    mListArray.add(keyValues);
                }

                // A new adapter and layout manager replace the old ones on every successful reply,
                // so an empty result clears the list.
                PayInterfaceDataAdapter adapter = new PayInterfaceDataAdapter(SkbPayRecordActivity.this, mListArray);
                //采用LinearLayout
                LinearLayoutManager layoutManager = new LinearLayoutManager(SkbPayRecordActivity.this);
                //设置显示1列
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                //支付页列表
                paymentrecycleview.setLayoutManager(layoutManager);
                paymentrecycleview.setAdapter(adapter);
            } else {
                DialogHint.showPromptDialogSKB(this, null, mBeans.mData);
            }
        } else {
            DialogHint.showPromptDialogSKB(this, null, "网络或任务繁忙");
        }

    }

    @Override
    public Bundle prepareNextFormParams(FormItem item) {
        // Only delegates to the base implementation; the invoice button calls it to build its form
        // params.
        return super.prepareNextFormParams(item);
    }
}
