/*
 * Lets the user view and change the car's security notice settings. onCreate asks for the current
 * settings with request code "11002". On success, setSeruciryNoticeSetup turns each returned item
 * into a radio row, puts rows typed option_accoff and option_tenminutes into a separate engine
 * option list held in optionItems and the rest into formData, and sizes both list views from the
 * title text length. onCheckedChanged keeps each row's radio state in its FormItem, and the
 * engine_started row also enables or disables the option rows. The execute button copies every
 * row's state into typevalue and sends all rows with request code "11003".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarSettingAsyncTaskManager;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Log4z;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.piwik.sdk.extra.TrackHelper;

public class MyCarSettingGSecurityActivity extends BaseFormActivity implements RadioGroup.OnCheckedChangeListener {

    private LinearLayout          LinearLayoutSecurityNoticeSetup = null;
    private Button                buttonQuestionGSecurity         = null;
    private RelativeLayout        buttonNoticePlaceSetup          = null;
    private RelativeLayout        buttonCarelesslyNoticeStop      = null;
    private TextView              textViewEngineHint              = null;
    /**
     * Second list shown under the main one. Its adapter starts empty and receives optionItems in
     * updateData.
     */
    private FormView              mListViewEngineOption           = null;

    /**
     * Rows for the engine option list, rebuilt on every successful fetch and null until then.
     */
    private ArrayList<FormItem>   optionItems                     = null;

    /**
     * typecode values that the handlers below branch on.
     */
    private static final class TYPECODE {
        public static final String ENGINESTANDBY           = "engine_started";
        public static final String ENGINECOUNTDOWNSTANDBY  = "option_tenminutes";
        public static final String CARELESSLY_NOTICE_STOP  = "careless_mail";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance skips the fetch.
        if (savedInstanceState != null) {
            return;
        }

        getGSecuritySetupInfo();
    }

    protected void resetControls() {
        super.resetControls();

        LinearLayoutSecurityNoticeSetup = (LinearLayout) findViewById(R.id.LinearLayoutSecurityNoticeSetup);
        mListViewEngineOption = (FormView) findViewById(R.id.formBodyEngineOption);

        // The option list gets an empty adapter up front, so updateData and the handlers can cast
        // and read it before any data arrives.
        FormAdapter mAdapter = new FormAdapter(this, new ArrayList<FormItem>() {
        });
        mListViewEngineOption.setAdapter(mAdapter);

        // The option section and the engine hint stay hidden until the fetched data contains an
        // option row.
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.LinearLayoutNoticeOptionEngine);
        mLayout.setVisibility(View.GONE);

        textViewEngineHint = (TextView) findViewById(R.id.TextViewGSecurityEngineHint);
        textViewEngineHint.setVisibility(View.GONE);

        buttonQuestionGSecurity = (Button) findViewById(R.id.ButtonQuestionGSecurity);
        buttonQuestionGSecurity.setOnClickListener(this);

        buttonNoticePlaceSetup = (RelativeLayout) findViewById(R.id.ButtonNoticePlaceSetup);
        buttonNoticePlaceSetup.setOnClickListener(this);

        buttonCarelesslyNoticeStop = (RelativeLayout) findViewById(R.id.ButtonCarelesslyNoticeStop);
        buttonCarelesslyNoticeStop.setOnClickListener(this);
        // This row is bound and clickable but hidden, and nothing in this class makes it visible
        // again.
        buttonCarelesslyNoticeStop.setVisibility(View.GONE);

        Button btnNext = (Button) findViewById(R.id.ButtonGSecurityExecute);
        btnNext.setOnClickListener(this);

        ImageView btnBack = (ImageView) findViewById(R.id.page_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MyCarSettingGSecurityActivity.this.finish();
            }
        });

    }

    protected void updateData() {
        super.updateData();
        if (mListViewEngineOption != null) {
            FormAdapter mAdapter = (FormAdapter) mListViewEngineOption.getAdapter();
            // optionItems is still null if no fetch has succeeded yet.
            mAdapter.updateItems(optionItems);
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle params = super.prepareNextFormParams(formItem);

        // For this action the next form receives new lists holding both adapters' current items,
        // in display order, under formItemList and formItemOptionList. The items themselves are
        // the same objects.
        if (formItem.getAction().equals("mycar-gsecurity-check")) {
            FormAdapter adapter = (FormAdapter) mListView.getAdapter();
            FormAdapter adapterOption = (FormAdapter) mListViewEngineOption.getAdapter();

            ArrayList<FormItem> securityNoticeSetupList = new ArrayList<FormItem>();
            ArrayList<FormItem> securityNoticeSetupOptionEngineList = new ArrayList<FormItem>();
            for (int i = 0; i < adapter.getCount(); i++) {
                FormItem item = (FormItem) adapter.getItem(i);
                securityNoticeSetupList.add(item);
            }
            for (int i = 0; i < adapterOption.getCount(); i++) {
                FormItem item = (FormItem) adapterOption.getItem(i);
                securityNoticeSetupOptionEngineList.add(item);
            }
            params.putSerializable("formItemList", securityNoticeSetupList);
            params.putSerializable("formItemOptionList", securityNoticeSetupOptionEngineList);
        }
        return params;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Changes made while the base class's loading flag is set are ignored.
        if (loading) {
            return;
        }

        FormAdapter adapter = (FormAdapter) mListView.getAdapter();
        FormAdapter adapterOption = (FormAdapter) mListViewEngineOption.getAdapter();
        // stays true unless the item is found in the main list
        boolean flgOption = true;
        FormItem item = null;

        // Each radio group's tag holds the id of the row it belongs to.
        String itemId = group.getTag().toString();

        for (int i = 0; i < adapter.getCount(); i++) {
            item = (FormItem) adapter.getItem(i);
            if (item.getId().equals(itemId)) {
                flgOption = false;
                break;
            }
        }

        // If the id is in neither list, item ends as the last row scanned. That is the last option
        // row, or the last main row when the option list is empty, or null when both lists are
        // empty.
        if (flgOption) {
            for (int i = 0; i < adapterOption.getCount(); i++) {
                item = (FormItem) adapterOption.getItem(i);
                if (item.getId().equals(itemId)) {
                    break;
                }
            }
        }

        String typecode = null;
        if (item != null) {
            typecode = (String) item.map.get("typecode");
        }

        // Turning the engine_started row on makes every option row editable. Turning it off makes
        // them read-only and forces each one off, so a checked option_tenminutes row is switched
        // off with it.
        if (typecode != null && typecode.equals(TYPECODE.ENGINESTANDBY)) {
            String radioOn = "radioCheckOff";
            boolean editable = false;
            if (checkedId == R.id.RadioButtonOn) {
                radioOn = "radioCheckOn";
                editable = true;
            }
            item.setRadioOn(radioOn);
            for (int i = 0; i < adapterOption.getCount(); i++) {
                item = (FormItem) adapterOption.getItem(i);
                item.setEditable(editable);
                if (!editable) {
                    item.setRadioOn("radioCheckOff");
                }
                mListViewEngineOption.invalidateViews();
            }
        } else if (checkedId == R.id.RadioButtonOn && item != null) {
            item.setRadioOn("radioCheckOn");
        } else if (item != null) {
            item.setRadioOn("radioCheckOff");
        }
    }

    public void onClick(View v) {
        // A click while a request is in progress does nothing.
        if (isProcessing) {
            return;
        }
        super.onClick(v);

        FormItem nextForm = null;
        int id = v.getId();
        if (id == R.id.ButtonGSecurityExecute) {
            // update g security
            if (AppMain.onOff.equals("1")) {
                if (getTracker() != null) {
                    TrackHelper.track()
                    .screen(AppMain.getPiwikPath("/SOC/tijiaosheding"))
                    .title("tijiaosheding")
                    .dimension(4, "tijiaosheding")
                    .with(getTracker());
                }
            }
            // The sent list holds the main rows first, then the option rows. Each gets typevalue
            // ON when checked and OFF otherwise, so a row that arrived as SUSPEND and is left
            // checked is sent as ON.
            ArrayList<FormItem> list = new ArrayList<FormItem>();
            FormAdapter adapter = (FormAdapter) mListView.getAdapter();
            FormAdapter adapterOption = (FormAdapter) mListViewEngineOption.getAdapter();

            for (int i = 0; i < adapter.getCount(); i++) {
                FormItem item = (FormItem) adapter.getItem(i);

                if (item.isRadioCheckState().equals("radioCheckOn")) {
                    item.map.put("typevalue", "ON");
                } else {
                    item.map.put("typevalue", "OFF");
                }

                list.add(item);
            }

            for (int i = 0; i < adapterOption.getCount(); i++) {
                FormItem item = (FormItem) adapterOption.getItem(i);

                if (item.isRadioCheckState().equals("radioCheckOn")) {
                    item.map.put("typevalue", "ON");
                } else {
                    item.map.put("typevalue", "OFF");
                }
                list.add(item);
            }

            updateGSecurity(list);
        } else if (id == R.id.ButtonQuestionGSecurity) {
            nextForm = new FormItem("mycar-gsecurity-explain");
        } else if (id == R.id.ButtonNoticePlaceSetup) {
            // This button builds its params through ActivityFactory directly so it can add
            // TYPE_NAME, instead of going through nextForm below.
            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mycar-setting-supportAddress"));

            params.putString("TYPE_NAME", getString(R.string.form_btn_setup_of_notice_place));
            ActivityFactory.getInstance().gotoNextForm(this, params);

        } else if (id == R.id.ButtonCarelesslyNoticeStop) {
            nextForm = new FormItem("setting-pause-inadvertently1");
        }

        // Only the two buttons that set nextForm navigate here. The execute button waits for the
        // update reply instead.
        if (nextForm != null) {
            gotoNextForm(nextForm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        buttonQuestionGSecurity = null;
        buttonNoticePlaceSetup = null;
        buttonCarelesslyNoticeStop = null;
        textViewEngineHint = null;
    }

    /**
     * G安全信息获取
     */
    private void getGSecuritySetupInfo() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // On what 0, obj is the reply text, which the connector parses into list. Any
                // other what closes the screen.
                if (msg.what == 0) {
                    String message = (String) msg.obj;
                    ArrayList<FormItem> list = new ArrayList<FormItem>();

                    String result = MyCarSettingConnector.getInstance().receiveGetMyCarGSecurity(message, list);
                    // Code "011000" shows the settings. The four listed codes get their own
                    // message from DialogFactory and any other code gets the default error, and
                    // both close the screen through handleError.
                    if (result.equals("011000")) {
                        LinearLayoutSecurityNoticeSetup.setVisibility(View.VISIBLE);
                        setSeruciryNoticeSetup(list);
                    } else if (result.equals("211000") || result.equals("211001") || result.equals("211002") || result.equals("211003")) {
                        int msgId = DialogFactory.getErrMeg(result);
                        handleError(msgId);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                } else {
                    MyCarSettingGSecurityActivity.this.finish();
                }
            }
        };

        AsyncTaskManager oAsyncTaskManager = new AsyncTaskManager(this, "11002", h);
        oAsyncTaskManager.execute();
    }

    /**
     * Shows an error dialog and gives it a handler that finishes the activity once it receives a
     * message, so every error path ends this screen.
     */
    private void handleError(int msgId) {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MyCarSettingGSecurityActivity.this.finish();
            }
        };

        DialogFactory.show(MyCarSettingGSecurityActivity.this, DialogFactory.DialogType.ERROR, msgId, h);
    }

    private void setSeruciryNoticeSetup(ArrayList<FormItem> list) {
        ArrayList<FormItem> oItems = new ArrayList<FormItem>();
        optionItems = new ArrayList<FormItem>();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Row heights scale with scaledDensity. At 2.0, a base row is 144 px and each extra text
        // line adds 20 px.
        int defaultHeight = (int) (72 * metrics.scaledDensity);
        int rowsHeight = (int) (10 * metrics.scaledDensity);

        FormItem engineRadio = null;
        FormItem optionRadio = null;

        // These are declared outside the loop, so a row lacking typecode, typevalue or datetime
        // reuses the previous row's value. Only the first row falls back to an empty string.
        String typecode = "";
        String typevalue = "";
        String datetime = "";
        int height = 0;

        for (FormItem item : list) {
            String title = item.getValue();

            GBookUser gbookUser = AppMain.getGBookUser();

            if (title != null) {
                // When the user's DCM type is set and is not "0", the SMS wording in the title is
                // replaced with 消息推送. SMS is checked first, so a title containing both words keeps
                // 短信.
                if ((title.contains("SMS") || title.contains("短信")) && gbookUser != null && gbookUser.getDcmType() != null && !gbookUser.getDcmType().equals("") && !"0".equals(gbookUser.getDcmType())) {
                    if (title.contains("SMS")) {
                        title = title.replace("SMS", "消息推送");
                    } else if (title.contains("短信")) {
                        title = title.replace("短信", "消息推送");
                    }
                }
            }

            Object typeObj = item.map.get("typecode");
            if (typeObj != null) {
                typecode = typeObj.toString();
            }

            Object typeobj = item.map.get("typevalue");
            if (typeobj != null) {
                typevalue = typeobj.toString();
            }

            Object dtObj = item.map.get("datetime");
            if (dtObj != null) {
                datetime = dtObj.toString();
            }

            FormItem ditem = new FormItem(14, typecode, title, "", "", false, true);
            ditem.map.put("typecode", typecode);
            ditem.map.put("typevalue", typevalue);
            ditem.map.put("datetime", datetime);

            if (typecode.equals(TYPECODE.CARELESSLY_NOTICE_STOP)) {
                typevalue.equals("ON");
            }

            // Both ON and SUSPEND show the row checked. Any other value, including an empty one,
            // shows it off.
            if (typevalue.equals("ON") || typevalue.equals("SUSPEND")) {
                ditem.setRadioOn("radioCheckOn");
            } else {
                ditem.setRadioOn("radioCheckOff");
            }

            // Option
            if (typecode.equals("option_accoff")) {
                // option_accoff rows go to engineRadio and option_tenminutes rows go to
                // optionRadio. If several rows share a type, only the last one is kept.
                engineRadio = ditem;
            } else if (typecode.equals(TYPECODE.ENGINECOUNTDOWNSTANDBY)) {
                optionRadio = ditem;
            } else {
                // Every other row goes to the main list and adds to its height.
                oItems.add(ditem);
                int wLen = 0;

                if (title != null) {
                    try {
                        // The line count is estimated from the title's byte length in SJIS. An
                        // encoding failure leaves the length at 0.
                        byte[] text = title.getBytes("SJIS");
                        wLen = text.length;
                    } catch (UnsupportedEncodingException e) {
                        Log4z.fatal(e, "MyCarSettingGSecurityActivity.setSeruciryNoticeSetup");
                    }
                }
                // Adding 19 before the integer division by 20 rounds up to whole lines, and one
                // line is already in defaultHeight. 10 bytes gives 29/20 = 1 and no extra line,
                // while 30 bytes gives 49/20 = 2 and one extra line, so at scaledDensity 2.0 that
                // row adds 144 + 20 + 1 = 165 px.
                wLen += 19;
                height += defaultHeight + rowsHeight * (wLen / 20 - 1) + 1;
            }
        }

        // The main list's height is fixed to the summed row heights rather than measured.
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = height;
        mListView.setFooterDividersEnabled(false);
        mListView.requestLayout();

        // The option section is shown only when at least one of the two option rows came back.
        // engineRadio is added before optionRadio.
        if (engineRadio != null || optionRadio != null) {
            LinearLayout mLayout = (LinearLayout) findViewById(R.id.LinearLayoutNoticeOptionEngine);
            mLayout.setVisibility(View.VISIBLE);
            int heightOption = 0;
            if (engineRadio != null) {
                optionItems.add(engineRadio);

                int wLen = 0;
                try {
                    byte[] text = engineRadio.getValue().getBytes("SJIS");
                    wLen = text.length;
                } catch (UnsupportedEncodingException e) {
                    Log4z.fatal(e, "MyCarSettingGSecurityActivity.setSeruciryNoticeSetup");
                }
                wLen += 19;
                heightOption += defaultHeight + rowsHeight * (wLen / 20 - 1) + 1;
            }
            if (optionRadio != null) {
                optionItems.add(optionRadio);
                // The engine hint text appears only when an option_tenminutes row is present.
                textViewEngineHint.setVisibility(View.VISIBLE);

                int wLen = 0;
                try {
                    byte[] text = optionRadio.getValue().getBytes("SJIS");
                    wLen = text.length;
                } catch (UnsupportedEncodingException e) {
                    Log4z.fatal(e, "MyCarSettingGSecurityActivity.setSeruciryNoticeSetup");
                }
                wLen += 19;
                // Same estimate as above, but without the extra pixel per row.
                heightOption += defaultHeight + rowsHeight * (wLen / 20 - 1);
            }
            params = mListViewEngineOption.getLayoutParams();
            params.height = heightOption;
            mListViewEngineOption.setFooterDividersEnabled(false);
            mListViewEngineOption.requestLayout();
        }

        // formData receives only the main rows. The option rows reach their adapter through
        // optionItems in updateData.
        this.formData = oItems;
        updateData();
    }

    /**
     * G安全更新
     */
    private void updateGSecurity(ArrayList<FormItem> list) {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // On what 0, the reply text is parsed for a result code. Any other what closes the
                // screen.
                if (msg.what == 0) {
                    String message = (String) msg.obj;
                    String result = MyCarSettingConnector.getInstance().receiveUpdateGSecurity(message);
                    // Code "011000" shows dialog "165840" and closes the screen on OK. "111001"
                    // moves to the completion form with a message. "111002", the four shared codes
                    // and any unlisted code show error dialogs that close the screen.
                    if (result.equals("011000")) {
                        DialogHint.showDialogMVNoTitle(MyCarSettingGSecurityActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                MyCarSettingGSecurityActivity.this.finish();
                            }
                        }, "165840");
                    } else if (result.equals("111001")) {
                        FormItem nextForm = new FormItem("mycar-gsecurity-complete");
                        nextForm.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV001));
                        gotoNextForm(nextForm);
                    } else if (result.equals("111002")) {
                        handleError(R.string.dlg_msg_error_result_code_1VV002);
                    } else if (result.equals("211000") || result.equals("211001") || result.equals("211002") || result.equals("211003")) {
                        int msgId = DialogFactory.getErrMeg(result);
                        handleError(msgId);
                    } else {
                        handleError(R.string.dlg_msg_error_result_code_1VV002);
                    }
                } else {
                    MyCarSettingGSecurityActivity.this.finish();
                }
            }
        };

        // The rows, with typevalue already set in onClick, are attached to the request before it
        // runs.
        MyCarSettingAsyncTaskManager oAsyncTaskManager = new MyCarSettingAsyncTaskManager(this, "11003", h);
        oAsyncTaskManager.setGSecurityInfo(list);
        oAsyncTaskManager.execute();
    }
}
