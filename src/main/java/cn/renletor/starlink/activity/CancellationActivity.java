/*
 * Runs the account-cancellation screen. Its text is an HTML document fetched per status, and it
 * drives a check-then-apply request through the view model. The starting status comes from the
 * "signoutStatus" extra. showViews sets which controls are visible, and getMsgInfo fetches the
 * matching document into the WebView, or into a dialog for the notice. Tapping confirm with the
 * box checked opens the shared load dialog and sends the check request. The check observer sends
 * the apply request on code 0F7000, and the apply observer switches to the progress layout on that
 * same code.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.lifecycle.Observer;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityCancellationBinding;
import cn.renletor.starlink.multiplevehicles.MvBaseActivity;
import cn.renletor.starlink.multiplevehicles.bean.CancellationCheckBean;
import cn.renletor.starlink.multiplevehicles.model.CancellationModel;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 账号注销界面
 */
public class CancellationActivity extends MvBaseActivity<CancellationModel, ActivityCancellationBinding> {
    /** 注销说明内容状态 */
    private static final String TYPE_CANCELLATION_EXPLAIN = "0";
    /** 注销进度说明内容状态 */
    private static final String TYPE_CANCELLATION_PROGRESS = "1";
    /** 注销失败说明内容状态 */
    private static final String TYPE_CANCELLATION_FAIL = "2";

    /** 重要提醒状态 */
    private static final String TYPE_CANCELLATION_NOTICE = "3";

    /** 注销状态获取完毕后的数据 */
    private String signoutStatus = TYPE_CANCELLATION_EXPLAIN;

    /** dialog帮助类 */
    private final MvDialogHelp dialogHelp = new MvDialogHelp();

    @Override
    protected void afterCreate() {
        // 接收到页面跳转参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle keeps "0". A value outside "0"–"3" matches no case in showViews, so
            // the layout defaults stay, and getMsgInfo then sends an empty FILE_NAME.
            signoutStatus = bundle.getString("signoutStatus", TYPE_CANCELLATION_EXPLAIN);
        }

        // Layout and content are driven by the same status, so the visible controls match the
        // document that is fetched.
        showViews(signoutStatus);
        getMsgInfo(signoutStatus);

        viewDataBind.imgCancellationBack.setOnClickListener(v -> finish());

        //点击确定
        viewDataBind.btnCancellationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tracking needs both a tracker and AppMain.onOff equal to "1". It runs before the
                // checkbox test, so taps with the box unchecked are counted too.
                if (getTracker()!=null){
                    if (AppMain.onOff.equals("1")){
                        if (getTracker()!=null) {
                            //追踪标记
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/zhanghaozhuxiaoqueding")).title("zhanghaozhuxiaoqueding").dimension(1, "zhanghaozhuxiaoqueding").with(getTracker());
                        }
                    }
                }

                // The load dialog opened here stays up through both the check and the apply
                // requests. Only the observers below dismiss it.
                if (viewDataBind.checkCancellation.isChecked()) {
                    dialogHelp.showLoadDialog(CancellationActivity.this);
                    //请求注销检查
                    viewModel.requestCancellationCheck();
                } else {
                    // Nothing is sent while the box is unchecked; only a confirm-only tip is
                    // shown.
                    DialogHint.showTipsDialogConfirmBtn(CancellationActivity.this, null, "IMPORTANTREMINDER_NOTCHECKED_MSG", "注销前请您阅读并同意《重要提醒》的内容");
                }
            }
        });
        //查看注销进度..
        viewDataBind.btnCancellationGoto.setOnClickListener(v -> {
            // Restores the explain controls directly rather than through showViews. It leaves
            // relativeCancellation and signoutStatus as they were before loading the explain
            // document.
            viewDataBind.btnCancellationConfirm.setVisibility(View.VISIBLE);
            viewDataBind.btnCancellationGoto.setVisibility(View.GONE);
            viewDataBind.checkCancellation.setVisibility(View.VISIBLE);
            viewDataBind.textCancellation.setVisibility(View.VISIBLE);
            getMsgInfo(TYPE_CANCELLATION_EXPLAIN);
        });
        //点击重要提醒
        viewDataBind.textCancellation.setOnClickListener(v -> {
            // The notice is fetched like the other documents, but getMsgInfo opens it in a dialog
            // and leaves the WebView unchanged.
            getMsgInfo(TYPE_CANCELLATION_NOTICE);
        });
        //启用webView的JavaScript
        viewDataBind.webCancellation.getSettings().setJavaScriptEnabled(true);

        //监听注销检查返回数据
        viewModel.getCancellationCheck().observe(this, new Observer<CancellationCheckBean>() {
            @Override
            public void onChanged(CancellationCheckBean bean) {
                // Only 0F7000 continues to the apply request, and the load dialog stays open for
                // it. Any other non-empty code becomes the dialog's message key. A null bean or a
                // null or empty code falls back to E99999.
                if (bean != null && bean.getCode() != null && "0F7000".equals(bean.getCode())) {
                    //code为0F7000时，请求进行注销申请
                    viewModel.requestCancellationApply();
                } else if (bean != null && bean.getCode() != null && !"".equals(bean.getCode())) {
                    dialogHelp.dismissLoadDialog();
                    // 失败时停留在原页面，并弹dialog，显示错误信息
                    DialogHint.showPromptDialogBlueBtn(CancellationActivity.this, null, bean.getCode());
                } else {
                    dialogHelp.dismissLoadDialog();
                    // 失败时停留在原页面，并弹dialog，显示错误信息
                    DialogHint.showPromptDialogBlueBtn(CancellationActivity.this, null, "E99999");
                }
            }
        });

        //监听注销申请返回数据
        viewModel.getCancellationApply().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // Apply is the last step of the chain, so the dialog is closed whatever the
                // result.
                dialogHelp.dismissLoadDialog();
                // On success the views and the document change, but the signoutStatus field keeps
                // its old value.
                if ("0F7000".equals(result)) {
                    //code为0F7000时，显示注销进度界面及其说明内容
                    showViews(TYPE_CANCELLATION_PROGRESS);
                    getMsgInfo(TYPE_CANCELLATION_PROGRESS);
                } else if (result != null && !"".equals(result)) {
                    // 失败时停留在原页面，并弹dialog，显示错误信息
                    DialogHint.showPromptDialogBlueBtn(CancellationActivity.this, null, result);
                } else {
                    // 失败时停留在原页面，并弹dialog，显示错误信息
                    DialogHint.showPromptDialogBlueBtn(CancellationActivity.this, null, "E99999");
                }
            }
        });
    }

    /**
     * 根据loadFlg状态来更新页面UI(注销状态：0注销说明 1注销进度说明 2注销失败说明)
     * @param loadFlg 说明内容类型
     */
    private void showViews(String loadFlg) {
        // Progress hides all five controls handled here. Explain shows all but the goto button.
        // Fail swaps the checkbox, the notice text and confirm for the goto button.
        switch (loadFlg) {
            case TYPE_CANCELLATION_PROGRESS:
                viewDataBind.relativeCancellation.setVisibility(View.GONE);
                viewDataBind.checkCancellation.setVisibility(View.GONE);
                viewDataBind.textCancellation.setVisibility(View.GONE);
                viewDataBind.btnCancellationConfirm.setVisibility(View.GONE);
                viewDataBind.btnCancellationGoto.setVisibility(View.GONE);
                break;
            case TYPE_CANCELLATION_EXPLAIN:
                viewDataBind.relativeCancellation.setVisibility(View.VISIBLE);
                viewDataBind.checkCancellation.setVisibility(View.VISIBLE);
                viewDataBind.textCancellation.setVisibility(View.VISIBLE);
                viewDataBind.btnCancellationConfirm.setVisibility(View.VISIBLE);
                viewDataBind.btnCancellationGoto.setVisibility(View.GONE);
                break;
            case TYPE_CANCELLATION_FAIL:
                viewDataBind.checkCancellation.setVisibility(View.GONE);
                viewDataBind.textCancellation.setVisibility(View.GONE);
                viewDataBind.btnCancellationConfirm.setVisibility(View.GONE);
                viewDataBind.btnCancellationGoto.setVisibility(View.VISIBLE);
                viewDataBind.relativeCancellation.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 根据type类型，拼装内容，并请求对应的说明内容
     * @param type 说明内容类型 (0 - 注销说明，1 - 注销进度说明，2 - 注销失败说明，3 - 重要提醒)
     */
    private void getMsgInfo(String type) {
        // Each call opens the load dialog, and the handler closes it first, whatever the result.
        dialogHelp.showLoadDialog(this);
        // The handler is bound to the main looper, so the view and dialog calls in handleMessage
        // run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                // Any non-zero what closes the whole screen, unless only the notice popup was
                // requested.
                if (msg.what != 0) {
                    if (!TYPE_CANCELLATION_NOTICE.equals(type)) {
                        finish();
                    }
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // The parser fills sb with the document text and returns a result code. Only code
                // 031000 together with non-empty text leads to content being shown.
                String curType = ToolBoxConnector.getInstance().receiveGetCommonQuestionText((String) msg.obj, sb);
                if (curType.equals("031000")) {
                    if (!sb.toString().equals("")) {
                        String content = Utility.decode(sb.toString());

                        switch (type) {
                            case TYPE_CANCELLATION_EXPLAIN:
                            case TYPE_CANCELLATION_PROGRESS:
                            case TYPE_CANCELLATION_FAIL:
                                // The decoded text is loaded as UTF-8 HTML with no base URL and no
                                // history URL.
                                viewDataBind.webCancellation.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                break;

                            case TYPE_CANCELLATION_NOTICE:
                                DialogHint.showCancellationDialog(CancellationActivity.this, null, content);
                                break;
                        }
                    }
                    else {
                        // For the three page types, empty text, an error code or an empty code
                        // each opens a dialog whose OK closes the screen. For the notice these
                        // cases do nothing, and the page stays open.
                        if (!TYPE_CANCELLATION_NOTICE.equals(type)) {
                            DialogHint.showPromptDialogBlueBtn(CancellationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, "E99999");
                        }
                    }
                } else if (!curType.equals("")) {
                    if (!TYPE_CANCELLATION_NOTICE.equals(type)) {
                        DialogHint.showPromptDialogBlueBtn(CancellationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, curType);
                    }
                } else {
                    if (!TYPE_CANCELLATION_NOTICE.equals(type)) {
                        DialogHint.showPromptDialogBlueBtn(CancellationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, "E99999");
                    }
                }
            }
        };
        // The body is an SPML envelope with an empty COMMON element and a FILE_NAME naming the
        // document. For example, type "1" gives <FILE_NAME>LogoffProgress</FILE_NAME>.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("<FILE_NAME>");

        switch (type) {
            case TYPE_CANCELLATION_EXPLAIN:
                sb.append("CancellationVerificationConditions");
                break;
            case TYPE_CANCELLATION_PROGRESS:
                sb.append("LogoffProgress");
                break;
            case TYPE_CANCELLATION_FAIL:
                sb.append("ProcessingFailed");
                break;
            case TYPE_CANCELLATION_NOTICE:
                sb.append("ImportantReminder");
                break;
        }

        sb.append("</FILE_NAME>");
        sb.append("</SPML>");
        // Task "31001" carries this body. Its outcome reaches the handler above as msg.what and
        // msg.obj.
        new AsyncTaskManager(this, "31001", handler, sb.toString()).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation;
    }
}
