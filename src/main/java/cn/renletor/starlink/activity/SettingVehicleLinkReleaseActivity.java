/*
 * Lets the user pick one linked vehicle and release its link. onCreate sends a "01019" request.
 * The reply puts the default vehicle's name in a text view and every other vehicle into a
 * single-choice list, with the first of them preselected as checkItem. updateData sizes the list
 * to its row count; when the list is empty, it shows a no-vehicle message and a settings button
 * instead. The submit button sends the checked vehicle's id as a "01023" request, and on success
 * moves to a completion form that receives its form item through prepareNextFormParams. Clicks are
 * ignored while isProcessing is set, and the release handler clears it.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.form.MyCarFormAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ELexusLoginConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 車両連携解除画面
 *
 */

public class SettingVehicleLinkReleaseActivity extends BaseFormActivity {

    // 表示行数
    private int lineCount = 0;

    // チェック項目
    private FormItem checkItem = null;

    /**
     * Both constants are "1": DEFALT marks the default vehicle in each entry's defFlg, and LINK is
     * the single argument of the car list request.
     */
    private final String DEFALT = "1";
    private final String LINK = "1";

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

        // On a state restore the car list is not fetched and the tab menu bar is not set.
        if (savedInstanceState != null) {

            return;
        }

        // 車両情報を取得
        getVehicleInfo();

        // ホーム画面
        setTabMenuBar(AppMain.getContractForm());
    }

    /**
     * コントロール更新
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        // 車両解除ボタン
        Button buttonSubmit = (Button) findViewById(R.id.Button_elexusclub_check);
        buttonSubmit.setOnClickListener(this);

        // 下部の設定タブへのボタン
        Button buttonTab = (Button) findViewById(R.id.ButtonSettingTop);
        buttonTab.setOnClickListener(this);
        
        // フォーム
        mListView = (FormView) findViewById(R.id.formBodyVehicleSelect);

        // リストビューに属性をセットする。
        if (mListView != null) {
            // ボタンが押下された時の処理を追加する。
            mListView.setOnItemClickListener(checkBoxItemClickListener);
            // 空の車両リストを作成
            ArrayList<FormItem> vehicle = new ArrayList<FormItem>();
            // 空の車両リストを登録
            MyCarFormAdapter adapter = new MyCarFormAdapter(this, vehicle);
            mListView.setAdapter(adapter);
        }
        // This runs outside the null check above, so it needs the formBodyVehicleSelect view to
        // exist.
        mListView.setItemsCanFocus(false);
    }

    /**
     * OnItemClickイベントを処理します。
     */
    private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {

        // Single-choice behaviour is done by hand: every visible row's checkbox is cleared, then
        // the clicked row's item becomes checkItem and its checkbox is checked. Each row must be a
        // LinearLayout whose first child is the CheckBox, and clicks while loading are ignored.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ローディング中の場合は無視する。
            if (loading) {
                return;
            }

            // キーボードを隠す。
            hideKeyboard();

            // データを取得し、編集フラグを更新する。
            MyCarFormAdapter adapter = (MyCarFormAdapter) mListView.getAdapter();

            // チェックボックスをクリアする
            for (int i = 0; i < mListView.getCount(); i++) {

                // getChildAt covers only the rows currently laid out, so indexes without a row
                // view return null and are skipped.
                LinearLayout layout = (LinearLayout) mListView.getChildAt(i);
                if (layout == null) {
                    continue;
                }
                CheckBox checkBox = (CheckBox) layout.getChildAt(0);
                if (checkBox.isChecked()) {
                    checkBox.toggle();
                }
            }

            // The adapter item, not the row view, is what vehicleLinkRelease later sends.
            checkItem = (FormItem) adapter.getItem(position);

            CheckBox checkBox = (CheckBox) ((LinearLayout) view).getChildAt(0);
            // チェックボックス処理
            if (!checkBox.isChecked()) {
                checkBox.toggle();
            }
        }
    };

    /**
     * ボタンクリック時処理
     */
    @Override
    public void onClick(View v) {
        // リクエスト中の場合
        if (isProcessing == true) {
            return;
        }

        super.onClick(v);
        // キーボードを非表示にします。
        AppMain.hideKeyboard(v.getWindowToken());
        int id = v.getId();
        if (id == R.id.Button_elexusclub_check) {
            // Release uses whatever checkItem holds: the first non-default vehicle after loading,
            // or the last row clicked.
            vehicleLinkRelease();
        } else if (id == R.id.ButtonSettingTop) {
            // This button is shown only when the list is empty; it opens the customer info
            // settings form.
            gotoNextForm(new FormItem("setting-customer-info"));
        }

    }

    /**
     * 戻るボタン機能
     *
     * @param keyCode
     *            キーコード
     * @param event
     *            キーアクション
     *
     * @return 処理有無
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the screen was opened with formId "login", back calls closeActivities and
                // consumes the key; otherwise back gets the default handling. The menu key is
                // always consumed.
                if (formParams.getString("formId").equals("login")) {
                    closeActivities();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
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

    /**
     * エラーダイアログを表示します。画面を終了
     *
     * @param resourceId
     *            メッセージ
     *
     */
    private void handleError2(int resourceId) {
        // アラーとの表示用ハンドラ
        Handler hand = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message msg) {
                finish();
            }
        };

        // The handler given with the dialog finishes the screen on any message it receives, so
        // this variant leaves the screen after the error, while handleError keeps it open.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceId, hand);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * cn.renletor.starlink.activity.BaseFormActivity#prepareNextFormParams
     * (cn.renletor.starlink.form.FormItem)
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle bundle = super.prepareNextFormParams(formItem);

        // 完了画面の場合
        if (formItem.getAction().equals("setting-e-lexus-change-complete")) {
            // Only the completion form receives the whole form item, which carries the message and
            // beforeActivity texts set in vehicleLinkRelease.
            bundle.putSerializable("formItem", formItem);
        }
        return bundle;
    }

    /**
     * 車両情報を取得
     */
    private void getVehicleInfo() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // what 0 carries the reply in msg.obj, and what 3 closes the screen; any other
                // value is ignored.
                switch (msg.what) {
                    case 0: {
                        // 車両リストの取得
                        List<Map<String, String>> carInfo = new ArrayList<Map<String, String>>();
                        // 車情報取得
                        String errorCode = ELexusLoginConnector.getInstance().receiveGetCarList((String) msg.obj,
                                carInfo);
                        // コードチェック
                        if (errorCode.equals("001000") == true) {
                            // 解析したデータをListにセットする。
                            ArrayList<FormItem> vehicle = new ArrayList<FormItem>();

                            boolean firstFlg = true;
                            // Each entry needs a defFlg value. An entry with "1" fills the
                            // default-vehicle text, so with several such entries the last one
                            // wins; the other entries become list rows.
                            for (Map<String, String> readm : carInfo) {
                                String vin = readm.get("vin");
                                String carName = readm.get("carName");

                                // デフォルトの車種か判定
                                String defaltCar = readm.get("defFlg");
                                if (defaltCar.equals(DEFALT)) {
                                    // デフォルト車種について
                                    // テキストビューにラベルとメッセージを設定する。
                                    TextView tv = (TextView) findViewById(R.id.defvehicle);
                                    tv.setText(carName);
                                } else {
                                    // 車種リスト
                                    FormItem item = new FormItem(6, vin, carName, "", "", true, true);

                                    // Only the first non-default vehicle is preselected and stored
                                    // as checkItem, so submitting without touching the list
                                    // releases that one. For example, entries A (default), B and C
                                    // give rows B and C, with B checked.
                                    if (firstFlg) {
                                        // 初回
                                        item.setChecked(true);
                                        firstFlg = false;
                                        checkItem = item;
                                    }
                                    vehicle.add(item);
                                }
                            }

                            // lineCount drives the list height and the empty-state switch in
                            // updateData.
                            lineCount = vehicle.size();
                            formData = vehicle;

                            // 画面項目を更新する。
                            updateData();

                        } else {
                            // Any non-success code shows the default error and then closes the
                            // screen.
                            handleError2(R.string.dlg_msg_error_default);
                        }

                        break;
                    }
                    case 3: {
                        // エラーの場合
                        finish();
                        break;
                    }
                }

            }
        };
        // サーバへリクエストを送信する。
        new AsyncTaskManager(this, "01019", handler).execute(LINK);
    }

    /**
     * 車種リストを更新する。
     */
    @Override
    protected void updateData() {

        // リストビューに属性をセットする。
        if (mListView == null || formData == null) {
            // Nothing happens until both the list view and the loaded data exist.
            return;
        }

        // データを取得し、画面に更新する。
        MyCarFormAdapter adapter = (MyCarFormAdapter) mListView.getAdapter();
        adapter.updateItems(formData);

        // フッタを非表示に設定する。（改行線を表示しない）
        mListView.setFooterDividersEnabled(false);

        // 1行のリストの高さを取得
        TypedValue typedValue = new TypedValue();
        // Each row is counted as the theme's preferred item height in pixels minus 15. For
        // example, a 64 px item height and 3 vehicles give (64 - 15) * 3 = 147 px, and an empty
        // list gives 0.
        getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        TypedValue.coerceToString(typedValue.type, typedValue.data);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // リストの高さを算出
        int listHeight = (int) ((typedValue.getDimension(metrics) - 15f) * lineCount);

        // リスト内容に合わせて表示サイズを設定する。
        mListView.getLayoutParams().height = listHeight;
        mListView.requestLayout();

        // テキストを取得します。
        TextView noVehicleText = (TextView) findViewById(R.id.novehicle);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
        Button btnSubmit = (Button) findViewById(R.id.Button_elexusclub_check);

        // TOPへボタン
        Button buttonTab = (Button) findViewById(R.id.ButtonSettingTop);

        // 車両情報が無い場合
        if (lineCount == 0) {
            // With no selectable vehicle, the form area and submit button are hidden and the
            // no-vehicle text and settings button are shown; otherwise the reverse.
            linearLayout.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            noVehicleText.setVisibility(View.VISIBLE);
            buttonTab.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            noVehicleText.setVisibility(View.GONE);
            buttonTab.setVisibility(View.GONE);
        }

    }

    /**
     * 車両解除処理
     */
    private void vehicleLinkRelease() {
        // what 0 parses the release reply, and success goes to the completion form with a hint
        // message and this screen's title as beforeActivity. what 1 does nothing and any other
        // value finishes the screen; in every case the form is unblocked and isProcessing cleared
        // afterwards.
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // RelativeLayoutを取得します。
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
                switch (msg.what) {
                    case 0: {
                        // サーバーからの返信結果を返却し、データを解析する。
                        String errorCode = ELexusLoginConnector.getInstance().receiveVehicleLinkRelease(
                                (String) msg.obj);
                        // コードチェック
                        if (errorCode.equals("001000")) {
                            // 完了画面へ遷移
                            FormItem item = new FormItem("setting-e-lexus-change-complete");
                            item.map.put("message", getString(R.string.form_msg_elexusclub_completion_hint5));
                            item.map.put("beforeActivity", getString(R.string.form_title_setting_vehicle_link_release));
                            gotoNextForm(item);
                        } else {
                            // エラーメッセージアラートを表示する。
                            handleError(R.string.dlg_msg_error_default);
                        }

                        break;
                    }
                    case 1:
                        break;
                    default: {
                        // エラーの場合
                        finish();
                        break;
                    }
                }

                if (relativeLayout != null) {
                    // ブロックを解除する。
                    removeBlockLayout(relativeLayout);
                }

                // 接続終了
                isProcessing = false;
            }
        };
        // With no checked vehicle no request is sent, so the handler built above is never used.
        if (checkItem == null) {

            return;
        }
        // サーバへリクエストを送信する。
        new AsyncTaskManager(this, "01023", handler).execute(checkItem.getId());
    }

    /**
     * This screen answers false to the update-dialog hook, and the common update-dialog hook does
     * nothing here.
     */
    @Override
    protected boolean showUpdateDialog() {
        return false;
    }

    @Override
    protected void showComUpdateDialog() {

    }
}
