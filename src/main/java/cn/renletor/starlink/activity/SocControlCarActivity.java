/*
 * Picks one of three fragments from fields of the signed-in user and adds it to the container,
 * then starts two background requests. The first fetches a message version number and compares it
 * with the one saved in SharedPreferences. When the server copy is newer it downloads the message
 * XML; otherwise it loads the stored file, or the bundled asset when that fails. The second
 * request runs only when SocUtil.isGetConnectPrivacy() holds and reads the agreement status; an
 * unsigned status reveals an overlay with a WebView and agree/refuse buttons, and agreeing sends
 * another request that hides the overlay on success. Each response arrives on a main-looper
 * Handler, so view and dialog work runs on the UI thread.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.Util.GetConnectPrivaryStatusBean;
import cn.renletor.starlink.activity_soc.Util.SocUtil;
import cn.renletor.starlink.activity_soc.fragment.SocControlCarFragment;
import cn.renletor.starlink.activity_soc.fragment.SocControlCarNoCarFragment;
import cn.renletor.starlink.activity_soc.fragment.SocControlCarNotOpenFragment;
import cn.renletor.starlink.lib.EconnectMessageHelp;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MsgVerBean;
import cn.renletor.starlink.util.Utility;

import org.piwik.sdk.extra.TrackHelper;

public class SocControlCarActivity extends BaseFragmentActivity {

    /**
     * Server message version parsed in getEconnectMsgVerInfo; it is compared with the locally
     * stored version and not read anywhere else in this class.
     */
    private float newVer;

    /**
     * Set only in initConnectPrivacyView; the agree handler hides it, and the agree button is
     * reachable only after that method has shown the overlay.
     */
    private RelativeLayout privacyRelative;//车互联开通协议总布局
    //等待区
    private MvDialogHelp dialogHelp = new MvDialogHelp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation with saved state the fragment manager restores the fragment added earlier,
        // so returning here keeps a second one out of the container; tracking and both requests
        // are not repeated either.
        if (null != savedInstanceState) {
            return;
        }
        setTabMenuBar(AppMain.getContractForm());

        // Piwik埋点
        if(AppMain.onOff.equals("1") && this.getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongcheshouye")).title("kongcheshouye")
                    .dimension(1, "kongcheshouye").with(this.getTracker());
        }

        GBookUser gBookUser = AppMain.getGBookUser();
        // Order matters: identity "5" is tested first and wins even if the navi fields would
        // qualify. Otherwise NaviStatus "1" and AuthNaviPlan "0" are both needed for the full
        // control fragment. For example, status "1" with plan "1", or a null user, falls through
        // to the not-open fragment.
        if (gBookUser != null && "5".equals(gBookUser.getUserIdentity())) {
            SocControlCarNoCarFragment noCarFragment = new SocControlCarNoCarFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_controlcar_container, noCarFragment).commit();
        } else if (gBookUser != null && "1".equals(gBookUser.getNaviStatus()) && "0".equals(gBookUser.getAuthNaviPlan())) {
            SocControlCarFragment controlCarFragment = new SocControlCarFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_controlcar_container, controlCarFragment).commit();
        } else {
            SocControlCarNotOpenFragment notOpenFragment = new SocControlCarNotOpenFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_controlcar_container, notOpenFragment).commit();
        }

        // Runs on every fresh create, whichever fragment was chosen.
        getEconnectMsgVerInfo();//获取车互联消息版本号

        if (SocUtil.isGetConnectPrivacy()) {//判断车互联协议版本是否更新（重要变更通知）
            getConnectPrivaryStatus();//获取车互联协议状态
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

    }

    /*车互联协议变更通知***********************************************************************************/

    /**
     * 获取车互联协议状态
     */
    private
    void getConnectPrivaryStatus() {
        // The loading dialog stays up until the handler runs; because it is dismissed before the
        // switch, a message with any what value still clears it.
        dialogHelp.showLoadDialog(this);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                switch (msg.what) {
                    case 0:
                        // The connector fills this bean while parsing msg.obj; its fields are read
                        // only when the returned code is "0F6000".
                        GetConnectPrivaryStatusBean connectPrivaryStatusBean = new GetConnectPrivaryStatusBean();
                        try {
                            String result = AfterMvConnector.getInstance().receiveConnectPrivacyStatus(
                                    (String) msg.obj, connectPrivaryStatusBean);
                            if ("0F6000".equals(result)) {
                                // Any value other than "0", including null, sets the app-wide flag
                                // instead of showing the overlay.
                                if ("0".equals(connectPrivaryStatusBean.getConnectSignedStatus())) {//0为未签署。1为已签署
                                    initConnectPrivacyView(MvUtils.nullSafe(connectPrivaryStatusBean.getConnectDescription()));//初始化协议内容
                                } else {
                                    AppMain.getInstance().isShowConnectPrivary = true;//设置协议已签署
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        };
        // "F6002" selects the status query that the handler above parses.
        AfterMvAsyncTaskManager asyncTaskManager = new AfterMvAsyncTaskManager(this, "F6002", handler);
        asyncTaskManager.execute();
    }

    /**
     * 初始化协议内容
     *
     * @param privacy 协议
     */
    private
    void initConnectPrivacyView(String privacy) {
        //更改状态栏显示颜色
        changeStatusColor(R.color.color_soc_titlebar);
        // This is the only place the field is assigned; the overlay lives in the activity layout
        // and starts hidden.
        privacyRelative = (RelativeLayout) findViewById(R.id.relative_connect_privacy);
        privacyRelative.setVisibility(View.VISIBLE);
        Button button_agree = (Button) findViewById(R.id.btn_privacy_connect_agree);
        Button button_refuse = (Button) findViewById(R.id.btn_privacy_connect_refuse);
        button_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays visible until the F6003 request returns success.
                AgreeConnectPrivaryStatus();//同意
            }
        });
        button_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing only shows a tips dialog keyed "REFUSE_MSG"; the overlay and the signed
                // flag are left unchanged.
                DialogHint.showTipsDialog(SocControlCarActivity.this, null, "REFUSE_MSG", "");
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_privacy_connect);
        // JavaScript is enabled so scripts in the agreement HTML can run; the content is decoded
        // first and loaded as utf-8 text/html with a null base URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, Utility.decode(privacy), "text/html", "utf-8", null);
    }

    /**
     * 同意协议
     */
    private
    void AgreeConnectPrivaryStatus() {
        // Same dialog pattern as the status query: shown here, then dismissed at the top of the
        // handler.
        dialogHelp.showLoadDialog(this);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                switch (msg.what) {
                    case 0:
                        GetConnectPrivaryStatusBean connectPrivaryStatusBean = new GetConnectPrivaryStatusBean();
                        try {
                            String result = AfterMvConnector.getInstance().receiveConnectPrivacyStatus(
                                    (String) msg.obj, connectPrivaryStatusBean);
                            // On success the status bar switches to the other color, the flag is
                            // set, and the overlay is hidden.
                            if ("0F6000".equals(result)) {
                                changeStatusColor(R.color.color_soc_b4b8c7);
                                AppMain.getInstance().isShowConnectPrivary = true;//设置协议已签署
                                privacyRelative.setVisibility(View.GONE);
                            } else if (result != null && !result.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(SocControlCarActivity.this, null, result);
                            } else {
                                DialogHint.showPromptDialogBlueBtn(SocControlCarActivity.this, null, "E99999");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogHint.showPromptDialogBlueBtn(SocControlCarActivity.this, null, "E99999");
                        }
                        break;
                }
            }
        };
        // "F6003" selects the agree request; execute() is called without arguments.
        AfterMvAsyncTaskManager asyncTaskManager = new AfterMvAsyncTaskManager(this, "F6003", handler);
        asyncTaskManager.execute();
    }

    /**
     * 车互联url更新版本号*******************************************************************************************
     */
    private
    void getEconnectMsgVerInfo() {
        // No loading dialog is used here, and failures show nothing; the handler falls back to
        // local XML silently.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MsgVerBean bean = new MsgVerBean();
                        String Error = InsurancePointConnector.getInstance().receiveMsgVerInfo((String) msg.obj, bean);
                        // Only "0E8000" leads to the version comparison; every other code goes to
                        // the local-file branch below.
                        if (Error.equals("0E8000")) {//请求成功
                            newVer = Float.parseFloat(bean.getMsgVer());
                            SharedPreferences verPreferences = getSharedPreferences("msgVer", Context.MODE_PRIVATE);
                            // The stored value defaults to "0.00", and "0.00", empty or null leave
                            // localVer at 0. Example: server "1.05" against stored "1.02" gives
                            // 1.05 > 1.02, so a download follows; stored "1.05" is equal, so local
                            // data is used.
                            String msgVerNo = verPreferences.getString("ecMsgVer", "0.00");
                            float localVer = 0;
                            if (!"0.00".equals(msgVerNo) && !"".equals(msgVerNo) && msgVerNo != null) {
                                localVer = Float.parseFloat(msgVerNo);
                            }
                            // The comparison is strict: an equal or older server version never
                            // triggers a download.
                            if (newVer > localVer) {//请求新版本的xml
                                getEconnectMsgInfo();
                            } else { //从手机读取/我们自己已有的数据
                                try {
                                    // The file in the app's private files directory is tried
                                    // first, and the asset only when loadXML returns false. Both
                                    // loads share one try, so an exception in the first one skips
                                    // the asset load.
                                    boolean loadXML = EconnectMessageHelp.loadXML(getFileStreamPath("EconnectMessageList.xml"));
                                    if (!loadXML) {
                                        EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {//从手机读取/我们自己已有的数据
                            try {
                                boolean loadXML = EconnectMessageHelp.loadXML(getFileStreamPath("EconnectMessageList.xml"));
                                if (!loadXML) {
                                    EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        };
        // "E8998" selects the version request.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E8998", handler, true);
        asyncTaskManager.execute();
    }

    /**
     * 车联网请求新版xml数据**************************************************************************************
     */
    private
    void getEconnectMsgInfo() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        //返回数据

                        try {
                            // The downloaded string is loaded first. Only a load that succeeds is
                            // passed to saveMessageXML; otherwise the bundled asset is loaded
                            // instead.
                            boolean loadXML = EconnectMessageHelp.loadXML((String) msg.obj);
                            if (loadXML) {
                                EconnectMessageHelp.saveMessageXML(SocControlCarActivity.this, (String) msg.obj);
                            } else {
                                EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        };
        // "E8999" selects the download of the message XML; it is started only from the
        // newer-version branch above.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E8999", handler, true);
        asyncTaskManager.execute();

    }

    /**
     * 沉浸式状态栏改变状态栏颜色
     */
    private void changeStatusColor(int id) {
        // Called with the titlebar color when the overlay appears and with the other color after
        // agreeing. The fullscreen layout flag plus the light-status-bar flag give dark status
        // icons over the chosen color.
        Window w = getWindow();//get the window from context
        w.setBackgroundDrawableResource(android.R.color.transparent);//set __transparent__ background;
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//set status text  dark
        // 5.0以上修改状态栏
        w.setStatusBarColor(getResources().getColor(id, null));
        // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        ViewGroup contentView = w.findViewById(Window.ID_ANDROID_CONTENT);
        // Setting fitsSystemWindows on the first child of the content root pads it below the
        // status bar; requestApplyInsets dispatches the insets again so the padding applies at
        // once.
        View mChildView = contentView.getChildAt(0);
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
            //注意不是都加fitsSystemWindows,只需在ContentView的最顶层布局加，如果加在了子layout里，不会达到预期效果
            mChildView.requestApplyInsets();
        }
    }
}
