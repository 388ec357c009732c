/*
 * Shows a web page of details for one flagged maintenance item, chosen by the "formTitle" string
 * inside the intent's "formParams" bundle. It also offers two buttons: a service appointment and a
 * one-key help call. onCreate reads the title, records a tracking point for the known titles,
 * keeps the title in mTitle for the click handlers, and asks the server for the page through
 * GetWeb. GetWeb and GetPhone each build a small SPML XML body and run it through an
 * AsyncTaskManager, with a service code and a handler that HealthHander returns for this activity.
 * onResume and the click handlers use the views that resetControls assigns, so resetControls must
 * have run before them.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.TG.TGUtils;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.health_hander.HealthHander;
import cn.renletor.starlink.moudle.HealthHanderReportMoudle;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.BuriedPoint;
import cn.renletor.starlink.util.DialogHint;

public class MaintenanceDetailsActivity extends BaseFormActivity {

    WebView mErroeWebView;
    TextView mTitleTextView;
    ImageButton mServiceAppointment;
    ImageButton mAKeyHelp;
    ImageView mBackButton;
    /**
     * Holds this activity, set in onCreate. GetPhone and GetWeb pass it to AsyncTaskManager, so
     * neither should run before onCreate assigns it.
     */
    MaintenanceDetailsActivity mMaintenanceDetailsActivity;
    /**
     * Never null after onCreate's fresh path. The click handlers switch on it, and a switch on a
     * null String throws NullPointerException.
     */
    String mTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore, everything below is skipped: the title text, the tracking point, mTitle
        // (stays "") and the page request.
        if (null != savedInstanceState) {
            return;
        }
        // Needs the intent to carry extras with a "formParams" bundle; otherwise this chain throws
        // NullPointerException.
        String title = getIntent().getExtras().getBundle("formParams").getString("formTitle");
        mMaintenanceDetailsActivity = this;
        mTitleTextView = (TextView) findViewById(R.id.Title);
        mTitleTextView.setText(title);
        // Guard needed because switching on a null String throws.
        if (null != title) {
            switch (title) {
                case "制动液液位":
                    BuriedPoint.CreatBuriedPoint("/zhidongyeyewei（yichang）xiangqingye", "zhidongyeyewei（yichang）xiangqingye", 2, "zhidongyeyewei（yichang）xiangqingye", this);
                    break;
                case "轮胎气压":
                    BuriedPoint.CreatBuriedPoint("/luntaiqiya（yichang）xiangqingye", "luntaiqiya（yichang）xiangqingye", 2, "luntaiqiya（yichang）xiangqingye", this);
                    break;
                case "机油油位":
                    BuriedPoint.CreatBuriedPoint("/jiyoujiwei(yichang)xiangqingye", "jiyoujiwei(yichang)xiangqingye", 2, "jiyoujiwei(yichang)xiangqingye", this);
                    break;
                case "玻璃清洗液":
                    BuriedPoint.CreatBuriedPoint("/boliqingxiye（yichang）xiangqingye", "boliqingxiye（yichang）xiangqingye", 2, "boliqingxiye（yichang）xiangqingye", this);
                    break;
                default:
                    break;
            }
        }

        mTitle = null != title ? title : "";

        // GetWeb switches on its argument, so the value passed here must not be null.
        GetWeb(TGUtils.strValueWith(title));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the disabling done on an appointment tap, so the button works again after
        // returning from the reservation form.
        mServiceAppointment.setEnabled(true);
        HealthHander.getInstance().Dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void resetControls() {
        super.resetControls();
        mErroeWebView = (WebView) findViewById(R.id.ErrorWebView);

        int[] ScreenIntArray = GetScreen();
        ViewGroup.LayoutParams lps = mErroeWebView.getLayoutParams();
        // Sets the web view to the screen height minus 150 dp. Example: a 1920 px screen at
        // density 3.0 gives Px2Dp 640, minus 150 is 490 dp, and Dp2Px gives 1470 px.
        lps.height = Dp2Px(this, Px2Dp(this, ScreenIntArray[1]) - 150);
        mErroeWebView.setLayoutParams(lps);

        mBackButton = (ImageView) findViewById(R.id.BackButton);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mServiceAppointment = (ImageButton) findViewById(R.id.ServiceAppointment);
        mServiceAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only three titles have a case here; the oil-level title falls to default and
                // records nothing.
                switch (mTitle) {
                    case "制动液液位":
                        BuriedPoint.CreatBuriedPoint("/zhidongyeyewei（yichang）fuwuyuyue", "zhidongyeyewei（yichang）fuwuyuyue", 2, "zhidongyeyewei（yichang）fuwuyuyue", MaintenanceDetailsActivity.this);
                        break;
                    case "轮胎气压":
                        BuriedPoint.CreatBuriedPoint("/luntaiqiya（yichang）fuwuyuyue", "luntaiqiya（yichang）fuwuyuyue", 2, "luntaiqiya（yichang）fuwuyuyue", MaintenanceDetailsActivity.this);
                        break;
                    case "玻璃清洗液":
                        BuriedPoint.CreatBuriedPoint("/boliqingxiye（yichang）fuwuyuyue", "boliqingxiye（yichang）fuwuyuyue", 2, "boliqingxiye（yichang）fuwuyuyue", MaintenanceDetailsActivity.this);
                        break;
                    default:
                        break;
                }

                // Disabled so repeated taps don't open the reservation form twice; onResume turns
                // it back on.
                mServiceAppointment.setEnabled(false);
                FormItem form = new FormItem("carservice_active_servicereservation");
                gotoNextForm(form);
            }
        });

        mAKeyHelp = (ImageButton) findViewById(R.id.AKeyHelp);
        mAKeyHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until SetstateKeyHelp is called; onResume does not re-enable this
                // button.
                mAKeyHelp.setEnabled(false);
                switch (mTitle) {
                    case "制动液液位":
                        BuriedPoint.CreatBuriedPoint("/zhidongyeyewei（yichang）yijianbangzhu", "zhidongyeyewei（yichang）yijianbangzhu", 2, "zhidongyeyewei（yichang）yijianbangzhu", MaintenanceDetailsActivity.this);
                        break;
                    case "轮胎气压":
                        BuriedPoint.CreatBuriedPoint("/luntaiqiya（yichang）yijianbangzhu", "luntaiqiya（yichang）yijianbangzhu", 2, "luntaiqiya（yichang）yijianbangzhu", MaintenanceDetailsActivity.this);
                        break;
                    case "玻璃清洗液":
                        BuriedPoint.CreatBuriedPoint("/boliqingxiye（yichang）yijianbangzhu", "boliqingxiye（yichang）yijianbangzhu", 2, "boliqingxiye（yichang）yijianbangzhu", MaintenanceDetailsActivity.this);
                        break;
                    default:
                        break;
                }
                GetPhone(v);
            }
        });

    }//resetControls


    public void LoadingWebView(final String data) {
        // A null page shows the default reminder dialog with an "OK" button instead of loading
        // anything.
        if (data == null) {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, null);
        } else {
            Log.e("dataWeb", data);
            WebSettings settings = null;
            settings = mErroeWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // With a plain WebViewClient set, link clicks load inside this view rather than being
            // handed to another app.
            mErroeWebView.setWebViewClient(new WebViewClient());

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            // A null base URL means the page loads as about:blank, so relative links in the HTML
            // have nothing to resolve against.
            mErroeWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        }
    }


    public int[] GetScreen() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int[] ScreenIntArray = {width, height};
        return ScreenIntArray;
    }

    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 10
        // dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * scale + 0.5f);
    }

    public int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    //获取一键帮助电话号码
    public void GetPhone(View v) {
        // The help-number request carries only an empty COMMON element, sent under service code
        // "50001".
        StringBuffer SendXml = new StringBuffer();
        SendXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        SendXml.append("<SPML>");
        SendXml.append("<COMMON>");
        SendXml.append("</COMMON>");
        SendXml.append("</SPML>");
        AsyncTaskManager AsyneTask = new AsyncTaskManager(
                mMaintenanceDetailsActivity, "50001", HealthHander.getInstance().GetPhone(mMaintenanceDetailsActivity, v), SendXml.toString(), true);
        // Stays empty when no GBookUser is logged in; the VIN is the only argument handed to
        // execute.
        String vin = "";
        GBookUser guser = AppMain.getGBookUser();
        if (null != guser) {
            vin = guser.getVIN();
        }
        AsyneTask.execute(vin);
    }// GetPhone


    //按保养项目请求详情网页
    public void GetWeb(String ErrorTitle) {
        // The array index depends on the title: oil 0, brake fluid 1, washer fluid 2, tyre
        // pressure 3. This needs HealthHanderReportMoudle's static report already loaded. An
        // unknown title leaves the code "" and still sends the request.
        String MAINTAIN_CODE = "";
        switch (ErrorTitle) {
            case "机油油位":
                MAINTAIN_CODE = HealthHanderReportMoudle.healthHanderReportMoudle.mMaintainData[0].mMAINTAIN_CODE;
                break;
            case "制动液液位":
                MAINTAIN_CODE = HealthHanderReportMoudle.healthHanderReportMoudle.mMaintainData[1].mMAINTAIN_CODE;
                break;
            case "玻璃清洗液":
                MAINTAIN_CODE = HealthHanderReportMoudle.healthHanderReportMoudle.mMaintainData[2].mMAINTAIN_CODE;
                break;
            case "轮胎气压":
                MAINTAIN_CODE = HealthHanderReportMoudle.healthHanderReportMoudle.mMaintainData[3].mMAINTAIN_CODE;
                break;
            default:
                Log.e("title错误", ErrorTitle);
                break;
        }
        StringBuffer SendXml = new StringBuffer();
        SendXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");//utf-8
        SendXml.append("<SPML>");
        SendXml.append("<COMMON>");
        SendXml.append("</COMMON>");
        // The code is appended as-is, with no XML escaping.
        SendXml.append("<MAINTAIN_ITEM>" + MAINTAIN_CODE + "</MAINTAIN_ITEM>");
        SendXml.append("</SPML>");
        AsyncTaskManager AsyneTask = new AsyncTaskManager(
                mMaintenanceDetailsActivity, "E7004", HealthHander.getInstance().GetWeb(MaintenanceDetailsActivity.this), SendXml.toString(), true);
        // Unlike GetPhone, no VIN is passed to execute here.
        AsyneTask.execute();


    }

    /**
     * The only place in this class that re-enables the help button after a tap disables it.
     */
    public void SetstateKeyHelp() {
        mAKeyHelp.setEnabled(true);
    }


}//MaintenanceDetailsActivity
