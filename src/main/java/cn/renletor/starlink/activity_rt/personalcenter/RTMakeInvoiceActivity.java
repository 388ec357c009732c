/*
 * Lets the user request an electronic invoice for the items passed in the "fapiao_post" extra. On
 * start it fetches the user's first page of past invoice requests and prefills the form from the
 * first entry. The enterprise/personal radio group controls which payer fields are shown and which
 * type is sent. Submitting calls getPostBody, which validates the form and returns null after a
 * toast at the first problem; only a non-null body is posted. On success it sets result code 200
 * and finishes.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.FapiaoRequestsBean;
import cn.renletor.starlink.activity_rt.bean.FapiaosBean;
import cn.renletor.starlink.activity_rt.bean.KaiFapiaoBean;
import cn.renletor.starlink.activity_rt.bean.KaiFapiaoRequestsBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTMakeInvoiceActivity extends BaseActivity {


    private TextView tv_1, tv_6, tv_7;

    /**
     * et_2 holds the invoice title, et_3 the tax number, et_4 the address, et_5 the account, and
     * et_8 the receiving mail.
     */
    private EditText et_2, et_3, et_4, et_5, et_8;

    /**
     * The items chosen for invoicing; only each item's invoice id ends up in the request.
     */
    private List<FapiaosBean.EntriesBean> mEntriesBean;//传回来的数据

    /**
     * Rebuilt from scratch on every getPostBody call.
     */
    private KaiFapiaoRequestsBean mPostData;//发送出去的数据

    private LinearLayout layout_type;

    private RadioGroup mRadioGroup;

    private TextView mBtn_bottom;

    /**
     * Static, so every instance shares it. initView reads it once for the total label, and if
     * nothing has assigned it, Double-to-String concatenation shows "0.0元".
     */
    public static Double TOTAL_PRICE = 0.00d;

    @Override
    public void initData() {

        // Raw cast of the Serializable extra; the elements are used as FapiaosBean.EntriesBean in
        // getPostBody.
        mEntriesBean = (List) getIntent().getSerializableExtra("fapiao_post");
        initView();
    }

    private void initView() {
        TextView textView = findViewById(R.id.common_tv_tool_bar_title);
        textView.setText("电子发票详情");
        ImageView btn_back = findViewById(R.id.common_iv_tool_bar_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_1 = findViewById(R.id.tv_make_invoice_1);

        et_2 = findViewById(R.id.tv_make_invoice_2);
        et_3 = findViewById(R.id.tv_make_invoice_3);
        et_4 = findViewById(R.id.tv_make_invoice_4);
        et_5 = findViewById(R.id.tv_make_invoice_5);

        tv_6 = findViewById(R.id.tv_make_invoice_6);
        tv_7 = findViewById(R.id.tv_make_invoice_7);
        et_8 = findViewById(R.id.tv_make_invoice_8);

        tv_1.setText("电子发票");
        tv_6.setText("租车服务费");
        tv_7.setText(TOTAL_PRICE + "元");

        layout_type = findViewById(R.id.layout_type);
        mRadioGroup = findViewById(R.id.radioGroup);
        // This listener only toggles visibility. The type actually sent is read from the checked
        // id inside getPostBody, so the checked state is what counts.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left://企业
                        layout_type.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_right://个人
                        layout_type.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // The prefill arrives asynchronously. When it does, it sets the fields unconditionally,
        // replacing any text the user has already typed.
        getFapiao_requests();

        mBtn_bottom = findViewById(R.id.btn_bottom);
        mBtn_bottom.setText("提 交");
        mBtn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getKaifapiao_requests();
            }
        });
    }

    //获取开票记录，用第一条预填表单
    private void getFapiao_requests() {

        // The Authorization value is the stored token type and access token joined by one space.
        String tokenType = SpUtils.getString(this, "tokenType");
        String accessToken = SpUtils.getString(this, "accessToken");
        String strToken = tokenType + " " + accessToken;
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", strToken);
        Map<String, Object> param = new HashMap<>();
        // Only page 1, up to 10 records, is requested, and only the first record is used.
        param.put("page", 1);
        param.put("page-limit", 10);


        // The call runs on a new thread and delivers callbacks on the main thread, so onNext can
        // touch the views directly.
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .fapiao_requests(header, param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<FapiaoRequestsBean>() {
                    @Override
                    public void onNext(FapiaoRequestsBean fapiaoRequestsBean) {
                        // An empty result leaves the form blank with no radio button checked.
                        if (fapiaoRequestsBean.getEntries().size() > 0) {
                            FapiaoRequestsBean.EntriesBean entriesBean = fapiaoRequestsBean.getEntries().get(0);//取第一条记录

                            et_2.setText(entriesBean.getPayer().getName());
                            // check() also fires the radio listener, which sets the same
                            // visibility. A type other than the two compared values leaves the
                            // radio group unchanged but still fills the title and mail.
                            if (entriesBean.getType().equals("ENTERPRISE")) {
                                layout_type.setVisibility(View.VISIBLE);
                                mRadioGroup.check(R.id.rb_left);

                                et_3.setText(entriesBean.getPayer().getTin());
                                et_4.setText(entriesBean.getPayer().getAddress());
                                et_5.setText(entriesBean.getPayer().getAccount().getNo());

                            } else if (entriesBean.getType().equals("PERSONAL")) {
                                mRadioGroup.check(R.id.rb_right);
                                layout_type.setVisibility(View.GONE);
                            }

                            et_8.setText(entriesBean.getReceive_mail());
                        }
                    }

                    // Reissues the same prefill request.
                    @Override
                    public void onRefresh() {
                        getFapiao_requests();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Failures are ignored here, so the form simply stays unfilled.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onErrorEvent(String errCode, String errMsg) {

                    }
                });
    }

    private void getKaifapiao_requests() {
        // Returning here skips the network call; getPostBody has already shown the toast
        // explaining the failed field.
        if (getPostBody() == null) {
            return;
        }
        String tokenType = SpUtils.getString(this, "tokenType");
        String accessToken = SpUtils.getString(this, "accessToken");
        String strToken = tokenType + " " + accessToken;
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", strToken);
        // The submit request carries the same bearer-style header as the prefill, plus a JSON
        // content type.
        header.put("Content-Type", "Application/json");


        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .kaifapiao_requests(header, getPostBody())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<KaiFapiaoBean>() {
                    // Logs the failure and then passes it to MySubscriber's own handling.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ",e);
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onErrorEvent(String errCode, String errMsg) {

                    }

                    // Reissues the whole submit, including building and validating the body again.
                    @Override
                    public void onRefresh() {
                        getKaifapiao_requests();
                    }

                    // Result code 200 tells the caller the request went through, before this
                    // screen closes.
                    @Override
                    public void onNext(KaiFapiaoBean kaiFapiaoBean) {
                        Log.e("result", kaiFapiaoBean.toString());
                        ToastUtil.showShort(RTMakeInvoiceActivity.this, "提交成功");
                        setResult(200);
                        finish();
                    }
                });

    }

    //得到要发出去的表单数据
    private KaiFapiaoRequestsBean getPostBody() {
        mPostData = new KaiFapiaoRequestsBean();
        // The form is always sent as ELECTRONIC, whatever the layout label says.
        mPostData.setForm("ELECTRONIC");

        List<KaiFapiaoRequestsBean.InvoicesBean> invoices = new ArrayList<>();
        // One InvoicesBean is built per selected item, carrying only its id; three selected items
        // produce three ids.
        for (int i = 0; i < mEntriesBean.size(); i++) {
            KaiFapiaoRequestsBean.InvoicesBean invoicesBean = new KaiFapiaoRequestsBean.InvoicesBean();
            invoicesBean.setId(mEntriesBean.get(i).getInvoice().getId());
            invoices.add(invoicesBean);
        }
        mPostData.setInvoices(invoices);

        // Any state other than rb_left, including no button checked (id -1), sends PERSONAL.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_left) {//企业
            mPostData.setType("ENTERPRISE");
        } else {
            mPostData.setType("PERSONAL");
        }

        KaiFapiaoRequestsBean.PayerBean payerBean = new KaiFapiaoRequestsBean.PayerBean();
        KaiFapiaoRequestsBean.PayerBean.AccountBean accountBean = new KaiFapiaoRequestsBean.PayerBean.AccountBean();


        // Title is required for both types. Tax number, address and account are required only
        // for the enterprise type.
        boolean isEnterprise = mRadioGroup.getCheckedRadioButtonId() == R.id.rb_left;
        // Checks run in field order: title, then tax number, address and account (enterprise
        // only). The first empty one toasts and returns null, so later fields are not checked.
        if (et_2.getText().toString().isEmpty()) {
            ToastUtil.showShort(this, "请输入发票抬头");
            return null;
        }
        payerBean.setName(et_2.getText().toString());
        if (isEnterprise && et_3.getText().toString().isEmpty()) {
            ToastUtil.showShort(this, "请输入纳税人识别号");
            return null;
        }
        // For PERSONAL the hidden fields are still copied, so any text left in them, such as
        // values prefilled from an enterprise record, goes into the payer as well.
        payerBean.setTin(et_3.getText().toString());
        if (isEnterprise && et_4.getText().toString().isEmpty()) {
            ToastUtil.showShort(this, "请输入地址和电话");
            return null;
        }
        payerBean.setAddress(et_4.getText().toString());
        if (isEnterprise && et_5.getText().toString().isEmpty()) {
            ToastUtil.showShort(this, "请输入开户行和账号");
            return null;
        }
        accountBean.setNo(et_5.getText().toString());
        payerBean.setAccount(accountBean);


        // Content is taken from the fixed label text set in initView, not from user input.
        mPostData.setContent(tv_6.getText().toString());


        // The mail is required. Empty text and text that fails Patterns.EMAIL_ADDRESS both get the
        // same toast, and a valid mail is stored as the shipment address name.
        String emailString = et_8.getText().toString();
        if (!emailString.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
            KaiFapiaoRequestsBean.ShipmentBean shipmentBean = new KaiFapiaoRequestsBean.ShipmentBean();
            KaiFapiaoRequestsBean.ShipmentBean.AddressBean addressBean = new KaiFapiaoRequestsBean.ShipmentBean.AddressBean();
            addressBean.setName(emailString);
            shipmentBean.setAddress(addressBean);
            mPostData.setShipment(shipmentBean);
        } else {
            ToastUtil.showShort(this, "邮箱格式错误");
            return null;
        }

        // The payer is attached only after every check has passed, just before the body is
        // returned.
        mPostData.setPayer(payerBean);

        return mPostData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtmakeinvoice;
    }


}
