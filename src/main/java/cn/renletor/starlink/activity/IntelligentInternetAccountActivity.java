/*
 * Shows the account screen reached from personal info, with rows that open contract, support, PIN,
 * renewal and operator pages, plus three service rows that each start UsageGuideActivity.
 * resetControls reads the incoming form params, binds and shows or hides the rows from the G-Book
 * user's navi status and operator authorisation, renames labels, wires listeners and then requests
 * the agreement flags. getAgreementVersion runs again in every onResume, and its response decides
 * whether the three service rows are visible. updateData builds the form list from the parallel
 * title and action arrays that setMenu fills. Back via the key or the page button returns to
 * AccountManagementActivity when the screen was opened from renewal.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.ServiceTime;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.bean.AgreementVersionBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;
import cn.renletor.starlink.vehicle.ui.profile.account.AccountManagementActivity;
import cn.renletor.starlink.vehicle.ui.profile.guide.UsageGuideActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.piwik.sdk.extra.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * G-Book17更新用 个人信息界面下 查看合同 画面
 */
public class IntelligentInternetAccountActivity extends BaseFormActivity {

    /**
     * Views bound in resetControls; clicks on the rows without their own listener go through
     * onClick, which routes by view id.
     */
    private ImageView page_back;
    private RelativeLayout customer_userinfo;
    private RelativeLayout customer_statement;
    private RelativeLayout customer_support;
    private RelativeLayout customer_pin;
    private RelativeLayout customer_operator;
    private RelativeLayout customer_gbook_operator;
    private RelativeLayout gbook_continued_use;//gbook续约

    /**
     * These three rows get their own anonymous listeners, and their visibility is decided only by
     * the agreement-version response.
     */
    private RelativeLayout rel_value_added_service_package;//增值服务套餐
    private RelativeLayout rel_digital_key_service_reservation;//数字钥匙服务预约
    private RelativeLayout rel_service_usage_agreement_update;//服务用途更新

    /**
     * Parallel arrays filled by setMenu: index i of menuTitle is the label and index i of
     * menuAction the form key for the same row, so both always have the same length.
     */
    private String[] menuTitle = null;
    private String[] menuAction = null;
    /**
     * Taken from the incoming form params and passed on unchanged to the contract-details and
     * renewal forms; it stays null when no params arrived.
     */
    private Gbook17ContractBean contractBean = null;
    /**
     * When true, back navigation returns to AccountManagementActivity instead of just closing this
     * screen.
     */
    private boolean isFormGbookContinued = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        // A missing "formParams" bundle shows a dialog that closes the screen on OK, but setup
        // below still runs, so contractBean stays null until then.
        Bundle bundle = this.getIntent().getExtras().getBundle("formParams");
        if (bundle != null) {
            contractBean = (Gbook17ContractBean) bundle.getSerializable("Gbook17ContractBean");
            isFormGbookContinued = bundle.getBoolean("formGbookContinued", false);
        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }

        page_back = (ImageView) findViewById(R.id.page_back);
        customer_userinfo = (RelativeLayout) findViewById(R.id.customer_userinfo);
        customer_statement = (RelativeLayout) findViewById(R.id.customer_statement);
        customer_support = (RelativeLayout) findViewById(R.id.customer_support);
        customer_pin = (RelativeLayout) findViewById(R.id.customer_pin);
        gbook_continued_use = (RelativeLayout) findViewById(R.id.gbook_continued_use);
        customer_operator = (RelativeLayout) findViewById(R.id.customer_operator);
        customer_gbook_operator = (RelativeLayout) findViewById(R.id.customer_gbook_operator);

        page_back.setOnClickListener(this);
        customer_userinfo.setOnClickListener(this);
        customer_statement.setOnClickListener(this);
        customer_support.setOnClickListener(this);
        customer_pin.setOnClickListener(this);
        gbook_continued_use.setOnClickListener(this);

        customer_operator.setOnClickListener(this);
        customer_gbook_operator.setOnClickListener(this);

        // 智能互联账户gbook车型
        if (!"0".equals(AppMain.getGBookUser().getNaviStatus())) {
            customer_userinfo.setVisibility(View.VISIBLE);
            customer_statement.setVisibility(View.VISIBLE);
            customer_gbook_operator.setVisibility(View.VISIBLE);
            customer_support.setVisibility(View.VISIBLE);
            gbook_continued_use.setVisibility(View.VISIBLE);
        } else {
            customer_userinfo.setVisibility(View.VISIBLE);
            customer_statement.setVisibility(View.GONE);
            customer_gbook_operator.setVisibility(View.GONE);
            customer_support.setVisibility(View.GONE);
            gbook_continued_use.setVisibility(View.GONE);
        }

        //契约者＆运营事务局授权标志
        String AuthOpsUse = AppMain.getGBookUser().getAuthOpsUse();//有效性
        String AuthOpsExpDate = AppMain.getGBookUser().getAuthOpsExpDate();//日期
        //系统时间
        boolean isValid = false;
        // The expiry is compared as a yyyyMMdd integer with today's date in the same format, so
        // digit order matches date order; an expiry equal to today still counts as valid because
        // the test is <=. An empty or null expiry leaves isValid false, and a non-numeric value
        // would throw from parseInt.
        if (AuthOpsExpDate != null && AuthOpsExpDate.length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String now = sdf.format(new Date());
            if (Integer.parseInt(now) <= Integer.parseInt(AuthOpsExpDate)) {
                isValid = true;
            }
        }
        // The operator row needs both the "0" authorisation flag and an unexpired date.
        if ("0".equals(AuthOpsUse) && isValid) {
            customer_operator.setVisibility(View.VISIBLE);
        } else {
            customer_operator.setVisibility(View.GONE);
        }

        // G-Book品牌名变更
        TextView text_name_change4 = findViewById(R.id.text_name_change4);
        TextView text_name_change1 = findViewById(R.id.text_name_change1);
        TextView text_name_change2 = findViewById(R.id.text_name_change2);
        TextView text_name_change3 = findViewById(R.id.text_name_change3);
        // Replacement names apply only when non-empty; otherwise the layout's default texts stay.
        String servicesName = AppMain.getGbookReplaceName("SERVICEACCOUNT_NAME");
        if (servicesName != null && !servicesName.equals("")) {
            text_name_change4.setText(servicesName);
        }
        String ssName = AppMain.getGbookReplaceName("SERVICES_NAME");
        if (ssName != null && !ssName.equals("")) {
            // Only the "G-BOOK服务" substring inside each label is swapped, so the rest of the text
            // keeps its layout wording.
            text_name_change1.setText(text_name_change1.getText().toString().replace("G-BOOK服务", ssName));
            text_name_change2.setText(text_name_change2.getText().toString().replace("G-BOOK服务", ssName));
            text_name_change3.setText(text_name_change3.getText().toString().replace("G-BOOK服务", ssName));
        }

        // 增值服务套餐
        rel_value_added_service_package = findViewById(R.id.rel_value_added_service_package);
        rel_value_added_service_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isFastClick gates each tap so that a burst of taps launches only one
                // screen.
                if (Utils.isFastClick()) {

                    //piwik神策分析
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/21mm/zengzhifuwutaocangoumaixuyue"))
                                .title("zengzhifuwutaocangoumaixuyue")
                                .dimension(2, "zengzhifuwutaocangoumaixuyue")
                                .with(getTracker());
                    }

                    Intent intent = new Intent(IntelligentInternetAccountActivity.this, UsageGuideActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.value_added_service_package));
                    // UsageGuideActivity receives a display title and a service key that together
                    // pick what it shows.
                    intent.putExtra("serviceKey", "G1901");
                    startActivity(intent);
                }
            }
        });
        // 数字钥匙服务预约
        rel_digital_key_service_reservation = findViewById(R.id.rel_digital_key_service_reservation);
        rel_digital_key_service_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {

                    Intent intent = new Intent(IntelligentInternetAccountActivity.this, UsageGuideActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.digital_key_service_reservation));
                    intent.putExtra("serviceKey", "G1902");
                    startActivity(intent);
                }
            }
        });
        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // digital-key row from reacting to taps while it is shown.
        rel_digital_key_service_reservation.setClickable(false);
        //    服务用途
        rel_service_usage_agreement_update = findViewById(R.id.rel_service_usage_agreement_update);
        rel_service_usage_agreement_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {

                    //piwik神策分析
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/21mm/zhixinghulianfuwushiyongxieyigengxin"))
                                .title("zhixinghulianfuwushiyongxieyigengxin")
                                .dimension(2, "zhixinghulianfuwushiyongxieyigengxin")
                                .with(getTracker());
                    }


                    Intent intent = new Intent(IntelligentInternetAccountActivity.this, UsageGuideActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.service_usage_agreement_update));
                    intent.putExtra("serviceKey", "G1903");
                    startActivity(intent);
                }
            }
        });

        // First fetch of the row flags; onResume repeats it, so the rows refresh when the user
        // comes back from another screen.
        getAgreementVersion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the page_back button so both exits behave the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFormGbookContinued) {
                Intent intent = new Intent(this, AccountManagementActivity.class);
                intent.putExtra("fromIntelligentInternetAccount", true);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing AccountManagementActivity to the
                // front and drops the screens stacked above it, and the extra tells it where the
                // user came from.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Simple rows only set nextItem and are opened after the switch; rows that must carry
        // contractBean build their bundle and navigate themselves.
        FormItem nextItem = null;
        //OnClick listener
        switch (v.getId()) {
            case R.id.page_back:
                if (isFormGbookContinued) {
                    Intent intent = new Intent(this, AccountManagementActivity.class);
                    intent.putExtra("fromIntelligentInternetAccount", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.customer_userinfo:
                nextItem = new FormItem("setting-personal-info");
                break;
            case R.id.customer_statement:
                // prepareNextFormParams creates the bundle for the target form, and the contract
                // bean is added before gotoNextForm so that the details form receives it.
                Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("setting-details"));
                bundle.putSerializable("Gbook17ContractBean", contractBean);
                ActivityFactory.getInstance().gotoNextForm(this, bundle);
                break;
            case R.id.customer_support:
                nextItem = new FormItem("setting-support-address");
                break;
            case R.id.customer_pin:
                nextItem = new FormItem("setting-g-security-code");
                break;
            case R.id.gbook_continued_use:
                Bundle bundle2 = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("setting-gbook-continued_use"));
                bundle2.putSerializable("Gbook17ContractBean", contractBean);
                // Tells the renewal form which screen opened it.
                bundle2.putString("fromwhere", "settingusagedetailes");
                ActivityFactory.getInstance().gotoNextForm(this, bundle2);
                break;
            case R.id.customer_operator:
                nextItem = new FormItem("contract_info");
                break;
            case R.id.customer_gbook_operator:
                nextItem = new FormItem("G-BOOK_contract_info");
                break;
        }
        if (nextItem != null) {
            gotoNextForm(nextItem);
        }
    }

    @Override
    protected void updateData() {
        ArrayList<FormItem> formDataTmp = new ArrayList<>();

        // Without a G-Book user the list is left untouched and super.updateData is not called.
        if (AppMain.getGBookUser() == null) {
            return;
        }
        setMenu();
        // Each menu entry becomes a FormItem with id "id"+index; with a G-Link contract that is
        // five rows, otherwise one, followed by one footer item.
        for (int i = 0, len = menuTitle.length; i < len; i++) {
            formDataTmp.add(new FormItem("id" + i, menuTitle[i], "", menuAction[i], 0));
        }
        formDataTmp.add(new FormItem(13, "idfooter", ""));
        formData = formDataTmp;
        super.updateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the menu arrays; updateData must not run after this because it reads them.
        menuTitle = null;
        menuAction = null;
    }

    @Override
    protected void gotoNextForm(FormItem item) {
        super.gotoNextForm(item);
    }

    private void setMenu() {
        // Both branches assign the title and action arrays together, so they stay the same length
        // as updateData requires.
        if (AppMain.hasGLinkContract()) { // show g-link customer menu
            menuTitle = new String[5];
            menuTitle[0] = getString(R.string.form_title_customer_privacy);
            menuTitle[1] = getString(R.string.form_title_customer_statement);
            menuTitle[2] = getString(R.string.form_title_customer_support);
            menuTitle[3] = getString(R.string.form_title_customer_pin);
            menuTitle[4] = getString(R.string.form_title_setting_gbook_continued_use);
            menuAction = new String[5];
            menuAction[0] = "setting-personal-info";
            menuAction[1] = "setting-details";
            menuAction[2] = "setting-support-address";
            menuAction[3] = "setting-g-security-code";
            menuAction[4] = "setting-gbook-continued_use";
        } else { // show normal customer menu
            menuTitle = new String[1];
            menuTitle[0] = getString(R.string.form_title_customer_privacy);
            menuAction = new String[1];
            menuAction[0] = "setting-personal-info";
        }
    }

    @SuppressWarnings("unused")
    private void getContractTime() {
        // The handler runs on the main looper so that the dialogs and navigation it starts happen
        // on the UI thread; msg.what tells a returned response (0) from the codes 1 and 3, which
        // show the same error dialog.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ServiceTime data = new ServiceTime();

                        InsurancePointConnector ipCnctor = InsurancePointConnector.getInstance();
                        // The raw response goes to the connector together with an empty
                        // ServiceTime, and the details form opens only for the "035000" result,
                        // with the raw response under "DATA".
                        String ret = ipCnctor.receiveServiceTimeInfo(msg.obj.toString(), data);
                        if (ret.equals("035000")) {
                            Bundle bundle = ActivityFactory.getInstance()
                                    .prepareNextFormParams(new FormItem("setting-details"));
                            bundle.putString("DATA", msg.obj.toString());
                            ActivityFactory.getInstance().gotoNextForm(IntelligentInternetAccountActivity.this, bundle);
                        } else {
                            DialogFactory.show(IntelligentInternetAccountActivity.this,
                                    DialogFactory.DialogType.ERROR,
                                    R.string.dlg_msg_error_result_code_1VV002);
                        }
                        break;
                    case 1:
                        DialogFactory.show(IntelligentInternetAccountActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.dlg_msg_error_result_code_1VV002);
                        break;
                    case 3:
                        DialogFactory.show(IntelligentInternetAccountActivity.this,
                                DialogFactory.DialogType.ERROR,
                                R.string.dlg_msg_error_result_code_1VV002);
                        break;
                    default:
                        break;
                }
            }
        };

        // Request body: an SPML envelope with an empty COMMON section, sent by AsyncTaskManager
        // with the given request id, which reports back through the handler above.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("</SPML>");
        AsyncTaskManager mgr = new AsyncTaskManager(this, "35002", handler, sb.toString(), true);

        mgr.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        getAgreementVersion();
    }

    public void getAgreementVersion() {
        RetrofitManager.getApiService().getAgreementVersion(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1014")).enqueue(new Callback<AgreementVersionBean>() {
            @Override
            public void onResponse(Call<AgreementVersionBean> call, Response<AgreementVersionBean> response) {
                // Each flag equal to "1" shows its row and any other value hides it; a failed HTTP
                // status or a network failure leaves the rows as they were.
                if (response.isSuccessful()) {
                    AgreementVersionBean body = response.body();
                    if ("1".equals(body.getAppRServiceBtnFlag())) {
                        rel_value_added_service_package.setVisibility(View.VISIBLE);
                    } else {
                        rel_value_added_service_package.setVisibility(View.GONE);
                    }
                    if ("1".equals(body.getSkbServiceBtnFlag())) {
                        rel_digital_key_service_reservation.setVisibility(View.VISIBLE);
                    } else {
                        rel_digital_key_service_reservation.setVisibility(View.GONE);
                    }
                    if ("1".equals(body.getVersionNewFlg())) {
                        rel_service_usage_agreement_update.setVisibility(View.VISIBLE);
                    } else {
                        rel_service_usage_agreement_update.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<AgreementVersionBean> call, Throwable t) {

            }
        });
    }
}
