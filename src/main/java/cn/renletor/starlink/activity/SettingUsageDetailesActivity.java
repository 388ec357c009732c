/*
 * Fetches two contract message texts from the server and shows them, and offers a button that
 * opens a continued-use form. onCreate looks up the two text views and starts a "G1011" request
 * through AsyncTaskManager. The main-thread handler parses the reply into contractBean and then
 * either fills the texts through getUsageDetailesText or shows an error prompt. resetControls
 * wires the back image and the register button to onClick, which either opens the next form or
 * finishes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Gbook17ContractBean;

import java.util.HashMap;

public class SettingUsageDetailesActivity extends BaseFormActivity {
    // ロゴ（戻るボタン）
    ImageView page_back;
    TextView text_time;// 説明
    TextView text_kind;// 注意

    // ボタン
    Button buttonRegister;

    // GBOOK17
    // コンテクラクト
    private Gbook17ContractBean contractBean = null;

    /**
     * オンクリエイト
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状態復元時
        if (savedInstanceState != null) {
            // On a state restore the method stops here, so the text views are not looked up and no
            // contract request is sent.
            return;
        }

        text_time = (TextView) findViewById(R.id.kindTime);
        text_kind = (TextView) findViewById(R.id.KindText);
        getGBOOKContract();
    }

    /**
     * GBOOK17
     *
     */
    private void getGBOOKContract() {
        // The handler is built on the main looper, so the reply handling below, which touches
        // views and shows dialogs, runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 0 is handled, with the reply string in msg.obj; any other what value
                // is ignored.
                if (msg.what == 0) {
                    HashMap<String, String> rspData = new HashMap<String, String>();
                    // GBOOK契約情報
                    contractBean = new Gbook17ContractBean();
                    String errorCode = MyCarInfoConnector.getInstance().receive17GetContract((String) msg.obj, rspData, contractBean);

                    if ("0G1000".equals(errorCode)) { // 正常

                        String contractMsg1 = contractBean.getCONTRACT_MSG1();
                        String contractMsg2 = contractBean.getCONTRACT_MSG2();
                        // 改行コード変換
                        if (contractMsg1 != null && (!contractMsg1.equals(""))) {
                            // Each literal backslash-n pair from the server becomes a real line
                            // break, so "A\nB" as sent shows as two lines; null and empty messages
                            // pass through unchanged.
                            contractMsg1 = contractMsg1.replace("\\n", "\n");
                        }
                        if (contractMsg2 != null && (!contractMsg2.equals(""))) {
                            contractMsg2 = contractMsg2.replace("\\n", "\n");
                        }
                        getUsageDetailesText(contractMsg1, contractMsg2);
                    } else if (errorCode != null && !"".equals(errorCode)) {
                        // A non-empty code other than "0G1000" is shown as it is, while a null or
                        // empty code falls through to the fixed "E99999" prompt below.
                        DialogHint.showPromptDialog(SettingUsageDetailesActivity.this, null, errorCode);
                    } else {
                        DialogHint.showPromptDialog(SettingUsageDetailesActivity.this, null, "E99999");
                    }
                }
            }
        };
        new AsyncTaskManager(this, "G1011", handler, true).execute();

    }

    /**
     * サービス詳細テキストの設定
     * @param konban
     * @param kind
     */
    private void getUsageDetailesText(String konban, String kind) {
        // konban goes to the kindTime view and kind to the KindText view.
        text_time.setText(konban);
        text_kind.setText(kind);
    }

    /**
     * コントロール
     */
    protected void resetControls() {
        super.resetControls();

        // ロゴ（戻るボタン）
        page_back = (ImageView) findViewById(R.id.page_back);
        page_back.setOnClickListener(this);

        // ボタン
        // サービス新規加入ボタン
        buttonRegister = (Button) findViewById(R.id.ButtonRegister);
        buttonRegister.setOnClickListener(this);
        buttonRegister.setVisibility(View.VISIBLE);

    }

    /**
     * オンクリック
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // リクエスト中の場合
        if(isProcessing == true){
            // While a request is in progress every click, including back, is dropped before the
            // base handler sees it.
            return;
        }

        super.onClick(v);

        // クリックイベント
        int id = v.getId();
        // サービス新規加入ボタン
        if (id == R.id.ButtonRegister) {
            // gbook17イベントのみ
            // パラメータ設定
            Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("setting-gbook-continued_use"));
            // 次画面
            ActivityFactory.getInstance().gotoNextForm(this, bundle);

        } else if (id == R.id.page_back) {
            finish();
        }
    }

}
