/*
 * Registers a vehicle link. The user enters a link id and password, which are checked and then
 * sent as a "01020" request together with the VIN from the incoming form parameters. The
 * main-thread handler passes a what 0 reply to handleResponse. On success, handleResponse stores
 * the returned GBookUser, reapplies the saved auto-login choice, and moves to the menu or
 * menu-table form with the incoming link flag as its message. registFlg is true only while the
 * handler runs, and prepareNextFormParams uses it to forward the form item to those menu forms.
 * Error codes show an error dialog and leave the user on this screen.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.ELexusLoginConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Utility;

/**
 * G-BOOKVIN登録画面
 *
 */

public class SettingVehicleLinkActivity extends BaseFormActivity {

    private static final String PREFERENCES_AUTO_LOGIN = "settingsAutoLogin";

    /**
     * Matches the value stored under the same key when auto login is switched off; handleResponse
     * compares the saved value against it.
     */
    private static final int AUTO_LOGIN_OFF = R.id.Button01;

    /**
     * VIN and link flag are read from the "formItem" parameter in resetControls; on success the
     * link flag becomes the message of the menu form.
     */
    private String vin = null;

    private String LinkFlg = null;

    /**
     * リンクID
     */
    private String ownersId = null;

    /**
     * リンクPW
     */
    private String ownersPw = null;

    /**
     * 登録応答処理中フラグ
     */
    private boolean registFlg = false;

    /*
     * (非 Javadoc)
     *
     * @see
     * cn.renletor.starlink.activity.BaseFormActivity#onCreate(android.os
     * .Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ホームボタンをセットする。
        setTabMenuBar(AppMain.getContractForm());
    }

    /**
     * コントロール更新
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        // 登録ボタン
        Button buttonSubmit = (Button) findViewById(R.id.Button_elexusclub_check);
        buttonSubmit.setOnClickListener(this);

        // 引数取得
        FormItem params = (FormItem) formParams.getSerializable("formItem");

        // The incoming parameters must hold a FormItem under "formItem"; a key missing from its
        // map leaves the field null.
        vin = (String) params.map.get("eLexusvin");
        LinkFlg = (String) params.map.get("eLexuslink");
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        // リクエスト中の場合
        if (isProcessing == true) {
            // Clicks are dropped while a request is in progress, before the base handler or
            // keyboard hiding runs.
            return;
        }

        super.onClick(v);

        // キーボードを非表示にします。
        AppMain.hideKeyboard(v.getWindowToken());
        int id = v.getId();
        if (id == R.id.Button_elexusclub_check) {
            // 入力内容をチェックします。
            if (checkInputValue() == false) {
                return;
            }

            // 登録処理を実施します。
            vehicleLink();
        }
    }

    /**
     * 次画面のパラメータを準備します。
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle bundle = super.prepareNextFormParams(formItem);

        // registFlg is true only inside the reply handler, so the form item is forwarded only for
        // menu navigation made while a server reply is being handled.
        if (registFlg && (formItem.getAction().equals("menu") || formItem.getAction().equals("menu-table"))) {
            bundle.putSerializable("formItem", formItem);
        }
        return bundle;
    }

    /**
     * 入力内容チェック処理
     *
     * @return 入力結果
     */
    private boolean checkInputValue() {
        // リンクIDを取得します。
        ownersId = ((EditText) findViewById(R.id.EditTextPin)).getText().toString();
        // リンクPWを取得します。
        ownersPw = ((EditText) findViewById(R.id.EditTextPassword)).getText().toString();

        // リンクID必須チェック
        if (ownersId == null) {
            handleError(R.string.dlg_msg_owners_id_required);
            return false;
        } else if ("".equals(Utility.trim(this, ownersId))) {
            // An id made only of characters that Utility.trim removes counts as missing.
            handleError(R.string.dlg_msg_owners_id_required);
            return false;
        }

        // リンクID半角チェック
        if (Utility.isZenkakuIncluded(ownersId)) {
            // An id that Utility.isZenkakuIncluded flags is rejected; the password gets no such
            // check.
            handleError(R.string.dlg_msg_owners_id_incorrect);
            return false;
        }

        // リンクPW必須チェック
        if (ownersPw == null) {
            handleError(R.string.dlg_msg_owners_pw_required);
            return false;
        } else if ("".equals(Utility.trim(this, ownersPw))) {
            handleError(R.string.dlg_msg_owners_pw_required);
            return false;
        }


        return true;
    }

    /**
     * 登録処理を実施します。
     */
    private void vehicleLink() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // RelativeLayoutを取得します。
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);

                // This is set before the reply is handled, so the prepareNextFormParams override
                // sees it during any navigation done in handleResponse.
                registFlg = true;
                switch (msg.what) {
                    case 0: {
                        // サーバからの返信を処理します。
                        handleResponse((String) msg.obj);
                        break;
                    }
                    // what 1 does nothing here apart from the unblocking and flag reset below.
                    case 1:
                        // エラーの場合
                        break;
                    default: {
                        // エラーメッセージアラートを表示する。
                        handleError(R.string.dlg_msg_error_default);
                        break;
                    }
                }

                // The unblock and flag resets run after every switch branch, so the screen accepts
                // input again whatever the outcome.
                if (relativeLayout != null) {
                    // ブロックを解除する。
                    removeBlockLayout(relativeLayout);
                }

                // リクエスト処理終了
                isProcessing = false;
                registFlg = false;

            }
        };

        // サーバへリクエストを送信する。
        AsyncTaskManager manager = new AsyncTaskManager(this, "01020", handler);

        // The link id is sent upper-cased, so ids that differ only in letter case are sent the
        // same way; the password is sent as typed.
        String id = ownersId.toUpperCase();

        // Arguments go in the order VIN, link id, password.
        manager.execute(this.vin, id, ownersPw);
    }

    /**
     * サーバの返信データを処理します｡
     *
     * @param response
     *            サーバからの返信
     */
    private void handleResponse(String response) {
        GBookUser gbookUser = new GBookUser();

        // 返信電文内容を解析します。
        String errorCode = ELexusLoginConnector.getInstance().receiveRegistCar(response, gbookUser);

        // 正常の場合
        if (errorCode.equals("001000")) {
            // 取得情報を保存します。
            AppMain.setGBookUser(gbookUser);
            AuthConnector.getInstance().saveGBookUser(this, gbookUser);

            SharedPreferences preferences = getSharedPreferences("PrefSettings", MODE_PRIVATE);
            // 自動ログインの有効設定
            int selected = preferences.getInt(PREFERENCES_AUTO_LOGIN, 0);
            String auto_login = "1";
            // A missing key reads as 0, which is not AUTO_LOGIN_OFF, so auto login ends up enabled
            // unless off was saved.
            if (selected == AUTO_LOGIN_OFF) {
                auto_login = "0";
            }

            AppMain.getLoginStatus().setAutoLoginEnabled(auto_login.equals("1") ? true : false);
            // 自動ログインのリクエストを送信する。
            AuthConnector.getInstance().updateLoginStatus(this, AppMain.getLoginStatus().getStatus());

            // 表示すべき画面のキーを設定
            FormItem item = null;
            // The target form follows AppMain's menu mode: "menu-table" picks the table menu, and
            // any other value picks the plain menu.
            if ("menu-table".equals(AppMain.getMenuMode())) {
                item = new FormItem("menu-table");
            } else {
                item = new FormItem("menu");
            }
            item.map.put("message", LinkFlg);
            gotoNextForm(item);

        } else if (errorCode.equals("101002")) {
            // Codes "101002" and "201122" both show the wrong-id message; any other code shows the
            // default error.
            handleError(R.string.dlg_msg_error_wrong_id);
        } else if (errorCode.equals("201122")) {
            handleError(R.string.dlg_msg_error_wrong_id);
        } else {
            // エラーメッセージアラートを表示する。
            handleError(R.string.dlg_msg_error_default);
        }
    }

    /**
     * エラーダイアログを表示します。
     *
     * @param resourceId
     *            メッセージ
     *
     */
    private void handleError(int resourceId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceId);
    }

    @Override
    protected boolean showUpdateDialog() {
        // This screen answers false to the update-dialog hook and leaves the common update-dialog
        // hook empty.
        return false;
    }

    @Override
    protected void showComUpdateDialog() {

    }

}
