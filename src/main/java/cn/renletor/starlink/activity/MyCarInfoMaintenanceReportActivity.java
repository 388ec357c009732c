/*
 * Builds the maintenance status menu as a list whose rows depend on the contract and the user. For
 * a GLINK contract, request "10003" runs asynchronously and supplies a mail count and a report
 * flag that decide the rows. Otherwise the list is built at once and holds only the reservation
 * row, and only for owners. hmpItemID maps each row position to the string resource of its label,
 * and the item click listener uses that id to pick the next form. The reservation row sets
 * activityActionFlg, which gotoNextForm and prepareNextFormParams both read to skip or configure
 * the login-check step.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的车主保养消耗品状态画面类。
 * 
 */
public class MyCarInfoMaintenanceReportActivity extends BaseFormActivity {
    /**
     * This is a literal token replaced with String.replace, not a format pattern. For example, if
     * the label contains "%s" and the count is "3", that token becomes "3".
     */
    private static final String MAINTENANCE_MAIL_COUNT = "%s";
    private static final String HEALTH_CHECK_REPORT_FLG_ENABLE = "1";
    /**
     * These are list positions used as keys in hmpItemID; the positions must match the order in
     * which rows are added to arrMaintenanceReport.
     */
    private static final int SELECT_NUM_0 = 0;
    private static final int SELECT_NUM_1 = 1;
    private static final int SELECT_NUM_2 = 2;
    // 各ボタンADAPTERデータ
    private ArrayList<String> arrMaintenanceReport = null;
    // 表示リスト
    private ListView listview = null;
    // 選択制御
    private HashMap<Integer, Integer> hmpItemID = null;

    // 点検予約区分
    protected boolean activityActionFlg = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        // The list view must be found before getMaintenanceReport, because both branches set its
        // adapter.
        this.listview = (ListView) findViewById(R.id.list_view);
        // タブ設定
        setTabMenuBar(AppMain.getContractForm());
        // 保守サービス総合状況取得＆リスト表示
        getMaintenanceReport();

        // リストの選択に対するイベントリスナ設定
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hmpItemID is null only after onDestroy, so a late click does nothing.
                if (hmpItemID == null) {
                    return;
                }
                FormItem item = null;
                // コードに応じて、次の画面を決定
                int id_button = hmpItemID.get(position);
                // 「保守サービス送信状況」ボタンが押下された場合
                if (id_button == R.string.form_btn_maintenance_mail) {
                    item = new FormItem("remote_maintenance_mail");
                }
                // 「予告警告書」ボタンが押下された場合
                else if (id_button == R.string.form_btn_notice_of_warning) {
                    item = new FormItem("warning_notice");
                }
                // 「はかり表」ボタンが押下された場合
                else if (id_button == R.string.form_btn_health_check_report) {
                    item = new FormItem("mycar-health-check-report");
                }
                // 「点検予約状況」ボタンが押下された場合
                else if (id_button == R.string.form_btn_reservation_of_check) {
                    item = new FormItem("login-check");
                    // The flag is raised before gotoNextForm so the override can route through or
                    // around login-check.
                    activityActionFlg = true;
                }
                if (item != null) {
                    gotoNextForm(item);
                }
            }
        });
    }

    /**
     * 保守サービス総合状況取得
     */
    private void getMaintenanceReport() {

        // 予約制御リスト表示
        arrMaintenanceReport = new ArrayList<String>();
        // Both collections are recreated on each call, so rows never pile up across calls.
        hmpItemID = new HashMap<Integer, Integer>();

        // GLINKの場合
        if (AppMain.hasGLinkContract()) {

            // Handlerを実行
            Handler handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                    case 0:
                        HashMap<String, String> messageMap = new HashMap<String, String>();
                        // The connector fills messageMap with keys such as
                        // "REMOTE_MAINTENANCE_MAIL_COUNT" and "HEALTH_CHECK_REPORT_FLG" and
                        // returns the result code.
                        String ret = MyCarInfoConnector.getInstance().receiveGetMaintenanceReport(
                                (String) msg.obj, messageMap);

                        // 取得成功の場合
                        if (ret.equals("010000")) {
                            // リモートメンテナンスメール不通メール受信総数
                            String count = messageMap.get("REMOTE_MAINTENANCE_MAIL_COUNT");
                            // １．保守サービス送信状況
                            String button_text = getString(R.string.form_btn_maintenance_mail);
                            // A missing or empty count shows "-" in place of the token, so the row
                            // is always present with either a number or a dash.
                            if (button_text == null || button_text.isEmpty() || count == null
                                    || count.isEmpty()) {

                                button_text = button_text.replace(MAINTENANCE_MAIL_COUNT, "-");
                            } else {
                                button_text = button_text.replace(MAINTENANCE_MAIL_COUNT, count);
                            }
                            arrMaintenanceReport.add(button_text);
                            hmpItemID.put(SELECT_NUM_0, R.string.form_btn_maintenance_mail);

                            // はかり表フラグ
                            String flg = messageMap.get("HEALTH_CHECK_REPORT_FLG");
                            // Only the exact value "1" selects the health check report for row 1.
                            // Any other value, or a missing key, selects the warning notice.
                            if (flg != null && flg.equals(HEALTH_CHECK_REPORT_FLG_ENABLE)) {
                                // ２．はかり表
                                arrMaintenanceReport.add(getString(R.string.form_btn_health_check_report));
                                hmpItemID.put(SELECT_NUM_1, R.string.form_btn_health_check_report);
                            } else {
                                // ２．予告警告書
                                arrMaintenanceReport.add(getString(R.string.form_btn_notice_of_warning));
                                hmpItemID.put(SELECT_NUM_1, R.string.form_btn_notice_of_warning);
                            }
                            // The reservation row is added only for owners, so non-owners see two
                            // rows.
                            if (AppMain.isOwners()) {
                                // ３．点検予約状況
                                arrMaintenanceReport.add(getString(R.string.form_btn_reservation_of_check));
                                hmpItemID.put(SELECT_NUM_2, R.string.form_btn_reservation_of_check);
                            }

                            // アダプターの作成
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    MyCarInfoMaintenanceReportActivity.this,
                                    R.layout.form_list_row7_layout, R.id.row_textview1,
                                    arrMaintenanceReport);
                            listview.setAdapter(adapter);
                            // The adapter wraps the same list object, so rows added later to
                            // arrMaintenanceReport would show only after the adapter is notified.
                            listview.setScrollingCacheEnabled(false);

                        } else {

                            // ２．error発生時
                            handleError(R.string.dlg_msg_error_default);

                        }
                        break;
                    // Values 1 and 3 close the screen; any other non-zero value is ignored and the
                    // list stays empty.
                    case 1:
                    case 3:

                        // 中断した場合、画面を閉じる
                        finish();
                        break;

                    default:
                        break;
                    }
                }
            };

            // サーバーにリクエスト送信：非同期にJSONを送信して戻り値を取得
            AsyncTaskManager task = new AsyncTaskManager(this, "10003", handler);
            // タスク実行
            task.execute();
        }

        // 非GLINKの場合
        else {

            // 車主の場合
            if (AppMain.isOwners()) {
                // ３．点検予約状況だけ表示
                arrMaintenanceReport.add(getString(R.string.form_btn_reservation_of_check));
                // Without GLINK no request is sent. Owners get a single reservation row at
                // position 0, and non-owners get an empty list.
                hmpItemID.put(0, R.string.form_btn_reservation_of_check);
            }

            // リストの表示
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.form_list_row7_layout, R.id.row_textview1, arrMaintenanceReport);
            listview.setAdapter(adapter);
            listview.setScrollingCacheEnabled(false);
        }
    }

    /**
     * Error発生時の処理
     * 
     * @param msgId
     *            メッセージID
     */
    private void handleError(int msgId) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 画面を閉じる
                finish();
                return;
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, handler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        this.arrMaintenanceReport = null;
        this.listview = null;
        this.hmpItemID = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem nextForm) {
        // The base params are extended only for the two actions below. The flag is then cleared
        // whatever the action is.
        Bundle params = super.prepareNextFormParams(nextForm);
        // 点検予約状況ボタンから遷移の場合
        if (activityActionFlg && nextForm.getAction().equals("login-check")) {
            // ログイン成功後に戻る画面
            params.putString("lastAction", "mydeal-maintenace-input");
            // 点検予約の遷移元
            params.putSerializable("check_reservation",
                    "return_to_maintenance_report");
        }
        // 点検予約画面へ遷移の場合
        else if (nextForm.getAction().equals("mydeal-maintenace-input")) {
            // A direct move to the reservation input form still records this screen as the origin.
            params.putSerializable("check_reservation", "return_to_maintenance_report");
        }
        activityActionFlg = false;
        return params;
    }

    @Override
    protected void gotoNextForm(FormItem item) {

        // 点検予約状況ボタンから遷移の場合
        if (!tabActionFlg && activityActionFlg
                && item.getAction().equals("login-check")) {

            // 認証済みの場合は点検予約画面へ直接遷移
            if (AppMain.isAuthorizationChecked("mydeal-maintenace-input")) {
                // If the reservation input is already authorized, the login-check form is skipped
                // and the input form opens directly.
                super.gotoNextForm(new FormItem("mydeal-maintenace-input"));
            } else {
                super.gotoNextForm(item);
            }
        } else {
            super.gotoNextForm(item);
        }
    }
}
