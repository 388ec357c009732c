/*
 * Lets the user fill in and submit an invoice request for a set of orders. On creation it reads
 * the total fee and the order id list from the "formParams" bundle and shows the fee. It then asks
 * the server for the previously used invoice details and pre-fills the form with them. The
 * company/personal choice (isCompany) decides which fields are required, whether the submit button
 * is enabled and what the request body holds. Submitting opens a confirmation popup; confirming it
 * sends the request and moves to the "invoicing_end" form on success.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.InvoiceRiseBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.InvoicingPopupWindow;

/*
 * 开具发票详单页面
 */
public class InvoicingDetailActivity extends BaseFormActivity implements InvoicingPopupWindow.OnInvoicingListener {

    private EditText riseEdit;    //抬头
    private EditText emailEdit;    //e-mail
    private EditText dutyparagraphEdit;    //纳税人识别号
    private TextView moneyText;    //合计费用金额
    private TextView personalCheck;    // 个人单选按钮
    private TextView companyCheck;    // 公司单选按钮
    private RelativeLayout dutyparagraphRelative;
    /**
     * Kept as the raw string from the bundle; it is parsed only for display and passed on
     * unchanged to the detail form.
     */
    private String allFee;    // 合计费用
    /**
     * Appended as-is into the ORDERLIST element of the apply request; defaults to an empty string.
     */
    private String orderIdList;    // 订单ID列表
    private Button commitBtn;    //提交按钮
    /**
     * Null until the first commit click creates it, and replaced on every later commit click.
     */
    private InvoicingPopupWindow iPopupWindow = null;    // 开具发票确认弹窗
    /**
     * Starts true, so until the server reply or a radio tap changes it, submitting requires title,
     * email and tax number.
     */
    private boolean isCompany = true;
    /**
     * Replaced by a fresh instance each time the previous-invoice reply arrives, then filled by
     * receiveInvoiceRise.
     */
    private InvoiceRiseBean bean;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // On recreation from saved state all loading below is skipped, so allFee and orderIdList
        // stay null and no fetch is made.
        if (savedInstanceState != null) {
            return;
        }
        Bundle params = getIntent().getExtras();
        // A missing extras bundle and a missing formParams bundle end the same way: a reminder
        // dialog whose OK closes the activity, with nothing loaded.
        if (params != null) {
            params = params.getBundle("formParams");
            if (params != null) {
                allFee = params.getString("allFee", "0");   // 合计费用
                orderIdList = params.getString("orderIdList", "");  //订单ID列表
            } else {
                DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default),
                        "OK", 0, new DialogHint.OnClickOKListener() {
                    public void onClickOK(){// 参数异常处理
                        InvoicingDetailActivity.this.finish();
                    }
                });
                return;
            }
        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default),
                    "OK", 0, new DialogHint.OnClickOKListener() {
                public void onClickOK(){// 参数异常处理
                    InvoicingDetailActivity.this.finish();
                }
            });
            return;
        }

        // Needs allFee to be numeric, since parseDouble throws otherwise; e.g. "12.5" becomes
        // "12.50元" and the default "0" becomes "0.00元". moneyText is assigned in resetControls,
        // which must therefore have run by here.
        String money = String.format("%.2f", Double.parseDouble(allFee)) + "元";
        moneyText.setText(money);

        // The fetch is asynchronous; its reply is handled on the main looper by the handler built
        // inside getInvoiceRise.
        getInvoiceRise();    //获取上次申请的发票抬头（开票信息）
    }

    /**
     * Binds the views and wires the listeners; commit starts disabled and is only enabled by
     * checkButtonShow or EditListener once the required fields are non-empty.
     */
    protected void resetControls(){
        super.resetControls();

        ImageView backBtn = (ImageView) findViewById(R.id.img_invoicingdetail_back);
        backBtn.setOnClickListener(this);

        TextView detailText = (TextView) findViewById(R.id.text_invoicingdetail_detail);
        detailText.setOnClickListener(this);

        personalCheck = (TextView) findViewById(R.id.radioBtn_invoicingdetail_personal);
        companyCheck = (TextView) findViewById(R.id.radioBtn_invoicingdetail_company);
        riseEdit = (EditText) findViewById(R.id.edit_invoicingdetail_rise);
        // Each field gets its own EditListener, so every edit re-evaluates the submit button.
        riseEdit.addTextChangedListener(new EditListener());
        emailEdit = (EditText) findViewById(R.id.edit_invoicingdetail_email);
        emailEdit.addTextChangedListener(new EditListener());
        dutyparagraphEdit = (EditText) findViewById(R.id.edit_invoicingdetail_dutyparagraph);
        dutyparagraphEdit.addTextChangedListener(new EditListener());
        moneyText = (TextView) findViewById(R.id.text_invoicingdetail_money);
        dutyparagraphRelative = (RelativeLayout) findViewById(R.id.relative_invoicingdetail_dutyparagraph);
        commitBtn = (Button) findViewById(R.id.btn_invoicingdetail_commit);
        commitBtn.setOnClickListener(this);
        commitBtn.setEnabled(false);

        // Tapping the option that is already selected only re-checks the button; switching to
        // company shows the tax number row, which then becomes required.
        companyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCompany){
                    isCompany = true;
                    companyCheck.setSelected(true);
                    personalCheck.setSelected(false);
                    dutyparagraphRelative.setVisibility(View.VISIBLE);
                }
                checkButtonShow();
            }
        });

        // Switching to personal hides the tax number row and drops it from the required fields;
        // its text is kept.
        personalCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCompany){
                    isCompany = false;
                    companyCheck.setSelected(false);
                    personalCheck.setSelected(true);
                    dutyparagraphRelative.setVisibility(View.GONE);
                }
                checkButtonShow();
            }
        });
    }

    /**
     * 获取上次申请的发票抬头（开票信息）
     */
    private void getInvoiceRise(){
        // 处理获取上次申请的发票抬头请求的返回消息
        Handler getInvoiceRiseHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 0 leads to parsing the reply; any other value closes the screen.
                if (msg.what == 0) {    // 连接成功
                    InsurancePointConnector connector = InsurancePointConnector.getInstance();
                    bean = new InvoiceRiseBean();
                    // receiveInvoiceRise parses the raw reply text into bean and returns the
                    // response code compared next.
                    String response = connector.receiveInvoiceRise((String)msg.obj, bean);
                    if ("0E8000".equals(response)) {
                        if(bean != null){
                            String type = bean.getInvoiceType();
                            String titile = bean.getTitle();
                            String email = bean.getEmail();
                            String dutyParagraph = bean.getTaxNumber();
                            // Only the string "1" means company; null or any other value, such as
                            // "2", falls to personal.
                            if(type != null && type.equals("1")){   //发票类型为公司
                                dutyParagraph = bean.getTaxNumber();
                                dutyparagraphRelative.setVisibility(View.VISIBLE);
                                dutyparagraphEdit.setText(dutyParagraph);
                                companyCheck.setSelected(true);
                                personalCheck.setSelected(false);
                                isCompany = true;
                            }else{  //发票类性为个人
                                dutyparagraphRelative.setVisibility(View.GONE);
                                personalCheck.setSelected(true);
                                companyCheck.setSelected(false);
                                isCompany = false;
                            }

                            // The type is set before the texts so that the TextWatchers fired by
                            // setText already see the right isCompany; a null field leaves its
                            // current text untouched.
                            if(titile != null){
                                riseEdit.setText(titile);
                            }
                            if(email != null){
                                emailEdit.setText(email);
                            }
                            // Even for personal the tax number is written into the hidden field,
                            // so switching to company later shows it pre-filled.
                            if(dutyParagraph != null){
                                dutyparagraphEdit.setText(dutyParagraph);
                            }

                            // Final check after all fields are filled, since each per-field
                            // watcher only saw a partly filled form.
                            checkButtonShow();
                        }
                    } else {
                        // Any other response code shows an error dialog and leaves the form as it
                        // is, still editable.
                        DialogHint.showEConnectMessageDialog(InvoicingDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            public void onConfirm() {
                                // 暂时不需要处理
                            }

                            public void onCancel() {
                                // 暂时不需要处理
                            }
                        }, response, "请求发送失败。请稍后重试。§确定");
                    }
                } else {
                    InvoicingDetailActivity.this.finish();
                }
            }
        };

        // The body carries no data fields, only the fixed envelope with sequence 0001.
        StringBuffer data = new StringBuffer();
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        data.append("<SPML>");
        data.append("<COMMON />");
        data.append("<E-ML>");
        data.append("<SEQ>0001</SEQ>");
        data.append("<DATA />");
        data.append("</E-ML>");
        data.append("</SPML>");

        // AsyncTaskManager gets the request id, the handler and the body; the handler receives the
        // outcome.
        new AsyncTaskManager(InvoicingDetailActivity.this, "E8021", getInvoiceRiseHandler, data.toString(), true).execute();

    }

    /**
     * 检查提交按钮使用状态
     */
    private void checkButtonShow(){
        // Company needs title, email and tax number non-empty; personal needs only title and
        // email. E.g. personal with title and email filled but a blank tax number enables the
        // button. Whitespace-only text counts as non-empty.
        if(isCompany){
            if(!riseEdit.getText().toString().equals("") && !emailEdit.getText().toString().equals("") &&
                    !dutyparagraphEdit.getText().toString().equals("")){
                commitBtn.setEnabled(true);
            }else{
                commitBtn.setEnabled(false);
            }
        }else{
            if(!riseEdit.getText().toString().equals("") && !emailEdit.getText().toString().equals("")){
                commitBtn.setEnabled(true);
            }else{
                commitBtn.setEnabled(false);
            }
        }
    }

    /**
     * 转义XML特殊字符
     */
    private static String escapeXml(String text){
        // Replaces the five XML special characters with entities so user text does not break the
        // request markup; e.g. "A&B <Co>" becomes "A&amp;B &lt;Co&gt;". text must not be null.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 申请开票
     */
    private void applyInvoice(){
        // Called only from the popup's confirm button; the popup stays open until the reply
        // arrives.
        Handler applyInvoiceHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {    // 连接成功
                    InsurancePointConnector connector = InsurancePointConnector.getInstance();
                    String response = connector.receiveApplyInvoice((String) msg.obj);
                    // On success the invoicing_end form is opened and this screen is finished; on
                    // failure the popup is dismissed first so the error dialog shows and the user
                    // can edit and retry.
                    if ("0E8000".equals(response)) {
                        // 转入开票完成页面
                        FormItem item = new FormItem("invoicing_end");
                        gotoNextForm(item);
                        InvoicingDetailActivity.this.finish();
                    } else {
                        iPopupWindow.dismiss();
                        DialogHint.showEConnectMessageDialog(InvoicingDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            public void onConfirm() {
                                // 暂时不需要处理
                            }

                            public void onCancel() {
                                // 暂时不需要处理
                            }
                        }, response, "请求发送失败。请稍后重试。§确定");
                    }
                } else {
                    InvoicingDetailActivity.this.finish();
                }
            }
        };

        // Field values are read from the edit boxes at send time, not from what the popup
        // displayed.
        StringBuffer cdata = new StringBuffer();
        cdata.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        cdata.append("<SPML>");
        cdata.append("<COMMON />");
        cdata.append("<E-ML>");
        cdata.append("<SEQ>0001</SEQ>");
        cdata.append("<DATA>");
        cdata.append("<PARTNERINVOICEID />");
        // TITLETYPE 1 is company and 2 is personal, matching how the fetched type "1" is read as
        // company.
        if(isCompany){
            cdata.append("<TITLETYPE>1</TITLETYPE>");
        }else{
            cdata.append("<TITLETYPE>2</TITLETYPE>");
        }
        cdata.append("<TITLE>");
        cdata.append(escapeXml(riseEdit.getText().toString()));
        cdata.append("</TITLE>");
        // Personal requests send an empty TAXNUMBER even if the hidden field holds text.
        if(isCompany){
            cdata.append("<TAXNUMBER>");
            cdata.append(escapeXml(dutyparagraphEdit.getText().toString()));
            cdata.append("</TAXNUMBER>");
        }else{
            cdata.append("<TAXNUMBER />");
        }
        cdata.append("<EMAIL>");
        cdata.append(escapeXml(emailEdit.getText().toString()));
        cdata.append("</EMAIL>");
        cdata.append("<REMARK />");
        cdata.append("<ADDTEL />");
        cdata.append("<BANKACCOUNT />");
        cdata.append("<ORDERLIST>");
        // orderIdList is appended just as it was passed in from the previous form.
        cdata.append(orderIdList);
        cdata.append("</ORDERLIST>");
        cdata.append("</DATA>");
        cdata.append("</E-ML>");
        cdata.append("</SPML>");
        new AsyncTaskManager(InvoicingDetailActivity.this, "E8022", applyInvoiceHandler, cdata.toString(), true).execute();
    }

    public void onClick(View v){
        super.onClick(v);
        // Clicks are handled only when Utils.isFastClick() returns true; super.onClick runs first
        // regardless.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.img_invoicingdetail_back: // 顶部返回按钮
                    finish();
                    break;
                case R.id.btn_invoicingdetail_commit:   //提交按钮

                    // The popup gets an empty tax number for personal invoices, mirroring what
                    // applyInvoice will send.
                    if(!isCompany){
                        iPopupWindow = new InvoicingPopupWindow(this, riseEdit.getText().toString(), "", emailEdit.getText().toString());
                    }else{
                        iPopupWindow = new InvoicingPopupWindow(this, riseEdit.getText().toString(), dutyparagraphEdit.getText().toString(), emailEdit.getText().toString());
                    }

                    // Registering here routes the popup's buttons to OnInvoicing, which is why
                    // iPopupWindow is non-null there.
                    iPopupWindow.setOnInvoicingListener(this);
                    iPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.text_invoicingdetail_detail:  //点击开票详单
                    // The detail form receives allFee through prepareNextFormParams below.
                    FormItem newItem = new FormItem("invoice_detail");
                    Bundle params = prepareNextFormParams(newItem);
                    ActivityFactory.getInstance().gotoNextForm(this, params);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 精确控制各个Form各字段的取值
     */
    protected Bundle prepareNextFormParams(FormItem newItem){
        // Adds allFee to the base parameters of every next form built through this method.
        Bundle params = super.prepareNextFormParams(newItem);
        params.putString("allFee", String.valueOf(allFee));

        return params;
    }

    /*
     * 返回键处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back closes the screen directly and returns true so the key is consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Popup callback: confirm sends the request, while the back icon only closes the popup and
     * keeps the form.
     */
    @Override
    public void OnInvoicing(View view) {
        switch (view.getId()) {
            case R.id.btn_invoicingpop_commit: // 确定申请
                applyInvoice();
                break;
            case R.id.img_invoicingpop_back:
                iPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    // 编辑框事件监听类
    class EditListener implements TextWatcher {
        /**
         * Holds the text after the latest change; onTextChanged runs before afterTextChanged for
         * the same edit, so it is set by then.
         */
        String editStr;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editStr = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty edited field disables the button at once; otherwise the same rule as
            // checkButtonShow is applied to all fields.
            if(editStr.equals("")){
                commitBtn.setEnabled(false);
            }else{
                if(isCompany){
                    if(!riseEdit.getText().toString().equals("") && !emailEdit.getText().toString().equals("") &&
                            !dutyparagraphEdit.getText().toString().equals("")){
                        commitBtn.setEnabled(true);
                    }else{
                        commitBtn.setEnabled(false);
                    }
                }else{
                    if(!riseEdit.getText().toString().equals("") && !emailEdit.getText().toString().equals("")){
                        commitBtn.setEnabled(true);
                    }else{
                        commitBtn.setEnabled(false);
                    }
                }
            }
        }
    }
}
