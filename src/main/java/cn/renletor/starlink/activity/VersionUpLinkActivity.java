/*
 * Lists update links fetched from the server and opens a chosen one in an outside viewer. onCreate
 * styles the window, inflates the layout named by the formParams bundle and starts getUplinkInfo.
 * That method's main-thread handler turns the "F6001" reply either into an UpLinkAdapter or into a
 * prompt. onClick handles the back and link buttons and always ends the screen.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.UpLinkAdapter;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.UpLinkBean;

public class VersionUpLinkActivity extends Activity implements View.OnClickListener {

    /**
     * Bundle taken from the launching intent's "formParams" extra; it must carry the layout id
     * under "resId" and may carry "formTitle".
     */
    protected Bundle formParams = null;
    private RecyclerView uplinkRecycler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When re-created from saved state the screen is not rebuilt: it restarts the task at
        // LoginSplashActivity, clearing earlier activities, and finishes. The setup below runs
        // only if starting that activity throws.
        if (savedInstanceState != null) {
            try {
                Intent intent = new Intent(this, LoginSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(getResources().getColor(R.color.color_soc_titlebar, null));

        // 适配小白条
        View mChildView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        // The null check covers a content view that has no child yet; when a child is present it
        // is padded for the system bars, since the window lays out fullscreen.
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
            mChildView.requestApplyInsets();
        }

        /// 取得参数对应的表单
        Intent intent = getIntent();
        // The intent must carry extras with a "formParams" bundle holding "resId"; without them
        // this line throws a NullPointerException.
        formParams = intent.getExtras().getBundle("formParams");
        setContentView(formParams.getInt("resId"));
        String title = formParams.getString("formTitle");
        if (title == null) {
            title = "";
        }
        setTitle(title);
        this.findViewById(R.id.page_back).setOnClickListener(this);

        uplinkRecycler = findViewById(R.id.recycler_uplink);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        uplinkRecycler.setLayoutManager(mLinearLayoutManager);

        // 请求后台数据
        getUplinkInfo();
    }

    /**
     * 获得uplink信息
     */
    private void getUplinkInfo() {
        final MvDialogHelp dialog = new MvDialogHelp();

        dialog.showLoadDialog(this);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every reply, success or failure, first closes the loading dialog shown before
                // the request.
                dialog.dismissLoadDialog();
                if (msg.what == 0) {
                    UpLinkBean upLinkBean = new UpLinkBean();
                    // receiverUplinkInfo fills upLinkBean from the reply text and returns the
                    // result code. With "0F6000", a non-empty list fills the recycler, while a
                    // null or empty list hides it.
                    String respCode = AfterMvConnector.getInstance().receiverUplinkInfo(msg.obj.toString(), upLinkBean);
                    if ("0F6000".equals(respCode)) {      // 一步成功

                        if (upLinkBean.getList() != null && upLinkBean.getList().size() > 0) {
                            UpLinkAdapter homeLinkAdapter = new UpLinkAdapter(VersionUpLinkActivity.this, upLinkBean.getList(), new UpLinkAdapter.UplinktItemListener() {
                                @Override
                                public void onItemListener(String link) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(link));
                                    startActivity(intent);
                                }
                            });
                            uplinkRecycler.setAdapter(homeLinkAdapter);
                        } else {
                            showPreviewView();
                        }
                    } else if (respCode != null && !"".equals(respCode)) {
                        DialogHint.showPromptDialogBlueBtn(VersionUpLinkActivity.this, null, respCode);
                    } else {
                        DialogHint.showPromptDialog(VersionUpLinkActivity.this, null, "E99999");
                    }
                } else {
                    // Any message other than 0 closes the screen without a prompt.
                    finish();
                }
            }
        };

        // The request body is a minimal SPML document with an empty COMMON element; the connector
        // sends it for service "F6001" and reports back through handler.
        AfterMvAsyncTaskManager connector = new AfterMvAsyncTaskManager(this, "F6001", handler,
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<SPML>" + "<COMMON>" + "</COMMON>"
                        + "</SPML>");
        connector.execute();
    }

    private void showPreviewView() {
        uplinkRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int buttonID = v.getId();
        String url = null;

        if (buttonID == R.id.ButtonLink1) {
            url = HttpConnector.getInstance().getServiceUrl("05011");
            // A non-empty static URL in AppMain takes precedence over the "05011" service URL.
            if (AppMain.LEXUS_CLUB_URL != null && !AppMain.LEXUS_CLUB_URL.equals("")) {
                url = AppMain.LEXUS_CLUB_URL;
            }
        } else if (buttonID == R.id.page_back) {
            finish();
        }

        if (url != null && !url.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }

        // Every click, including ids matched by neither branch, ends by enabling termination in
        // AppMain and finishing the screen.
        AppMain.setTerminateEnabled(true);
        finish();
    }
}
