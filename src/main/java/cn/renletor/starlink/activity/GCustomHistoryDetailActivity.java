/*
 * Shows the detail of one customization history entry. onCreate fills the header texts from the
 * "historyDetail" map in formParams, then requests that entry's items through AsyncTaskManager
 * with request code "11018". The main-looper handler parses the reply into item maps and groups
 * them by groupId into historyDetailList. setView then builds one titled, bordered, non-clickable
 * list per group. Error replies show a dialog whose handler closes the screen; handler results 1
 * and 3 close it directly.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.ListViewToScrollView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GCustomizeConnector;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * G-Linkカスタマイズ履歴詳細画面を表します。
 *
 */
public class GCustomHistoryDetailActivity extends BaseFormActivity {

    /**
     * Same key the list screen uses when it stores the formatted date in the detail map.
     */
    private String KEY_DISP_DATE = "dispDate";
    /**
     * One inner list per groupId, in the order each group first appears in the reply;
     * setHistoryDetailList fills it and setView reads it.
     */
    private List<List<Map<String, String>>> historyDetailList = new ArrayList<List<Map<String, String>>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(null != savedInstanceState) return;

        setContentView(R.layout.form_g_custom_history_detail_layout);

        Intent i = getIntent();
        // Extras, formParams and historyDetail are all assumed present; if one is missing, the
        // next calls throw.
        Bundle myBundle = i.getExtras();
        myBundle = myBundle.getBundle("formParams");
        HashMap<String, String> myhistoryDetail = (HashMap<String, String>)myBundle.getSerializable("historyDetail");

        TextView tv01 = (TextView) findViewById(R.id.my_appraise_interdealer);
        // Only the exact string "OK" selects the first hint; any other value, including null,
        // selects the second.
        if ("OK".equals(myhistoryDetail.get("resultDateVal"))) {
            tv01.setText(getString(R.string.form_msg_update_history_hint2));
        } else {
            tv01.setText(getString(R.string.form_msg_update_history_hint3));
        }

        tv01 = (TextView) findViewById(R.id.address_item_phone);
        tv01.setText(myhistoryDetail.get(KEY_DISP_DATE));
        tv01 = (TextView) findViewById(R.id.textView3);
        tv01.setText(getString(R.string.form_msg_setter)+myhistoryDetail.get("setterVal"));

        // Starts the request; the group lists are built only when its reply reaches the handler.
        getHistoryDetail(myhistoryDetail.get("coustomizeId"));

    }

    /**
     * カスタマイズ履歴詳細情報を取得する
     *
     * @param coustomizeId カスタマイズ履歴詳細情報
     */
    private void getHistoryDetail(final String coustomizeId) {
        // Bound to the main looper, so the view building in setView and the dialog in handleError
        // run on the UI thread.
        Handler getHistoryDetailHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String errCode= "";
                int errId = 0;
                switch (msg.what) {
                    case 0: // 成功
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        // The connector fills list in place and returns a result code; only
                        // "011000" leads to building the screen.
                        errCode = GCustomizeConnector.getInstance().receiveGetReqHistoryDetail((String) msg.obj, list);
                        if (errCode.equals("011000")) {
                            // A successful but empty reply calls setView(false), which adds only
                            // an empty text view.
                            if (0 != list.size()) {
                                //０件以上の場合
                                setHistoryDetailList(list);
                                setView(true);
                            } else {
                                //０件の場合
                                setView(false);
                            }
                        } else if (errCode.equals("211000") || errCode.equals("211003")) {
                            errId = DialogFactory.getErrMeg(errCode);
                            handleError(errId);
                        } else {
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                    // Cases 1 and 3 close the screen without a dialog; any other what value is
                    // ignored.
                    case 1:
                    case 3:
                        finish();
                        break;
                }
            }
        };

        AsyncTaskManager task = new AsyncTaskManager(this, "11018", getHistoryDetailHandler);
        task.execute(coustomizeId);
    }

    /**
     * Shows an error dialog and finishes the activity once the dialog sends any message to
     * errorHandler.
     */
    private void handleError(int id) {
        // エラーハンドラー
        Handler errorHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };

        // エラーメッセージを表示
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, id, errorHandler);
    }

    /**
     * カスタマイズ履歴詳細情報をグループを格納
     * @param detail
     */
    private void setHistoryDetailList(List<Map<String, String>> detail) {
        // Each item is compared with the first entry of every existing group. Items with groupIds
        // A, B, A become [[A, A], [B]], keeping first-seen group order and reply order within a
        // group. A group whose first entry has a null groupId makes the comparison throw.
        for(Map<String, String> tmp: detail){
            if (historyDetailList.size() == 0) {
                List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
                tmpList.add(tmp);
                historyDetailList.add(tmpList);
            } else {
                boolean isMatchFlg = false;
                for (List<Map<String, String>> tmpList : historyDetailList) {
                    if(tmpList.get(0).get("groupId").equals(tmp.get("groupId"))){
                        tmpList.add(tmp);
                        isMatchFlg =  true;
                        break;
                    }
                }
                if (!isMatchFlg) {
                    List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
                    tmpList.add(tmp);
                    historyDetailList.add(tmpList);
                }
            }
        }
    }

    /**
     * 画面のレイアウトを動的に生成する
     *
     * @param isExist 項目情報データの有無
     */
    private void setView(boolean isExist) {

        // The starting values are multiplied by the display's scaledDensity and truncated back to
        // int; at a density of 2.0, txtHGap becomes 20 and txtSize 28.
        int txtHGap = 10;
        int txtSize = 14;

        LinearLayout main = (LinearLayout) findViewById(R.id.LinearLayoutForm);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float dx = 0;
        float dy = 0;
        float outerBorder = 0;
        dx = dm.scaledDensity;
        dy = dm.scaledDensity;
        txtHGap *= dx;
        txtSize *= dy;
        outerBorder *= dx;

        if (isExist) {
            // Each group adds a header text view named from its first entry. Below it goes a white
            // vertical container holding a one-pixel top line, the item list and a one-pixel
            // bottom line.
            for(List<Map<String, String>> historyDetailCell : historyDetailList) {
                TextView tv = new TextView(this);
                tv.setText(historyDetailCell.get(0).get("groupNm"));
                tv.setTextAppearance(this, android.R.style.TextAppearance_Medium_Inverse);
                tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.car_service_line_backgroud, null));
                tv.setTextSize(14);
                tv.setPadding(Util.dip2px(getApplicationContext(), 14), Util.dip2px(getApplicationContext(), 14), Util.dip2px(getApplicationContext(), 14), Util.dip2px(getApplicationContext(), 5));
                main.addView(tv);

                LinearLayout layout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutParams);
                layout.setBackgroundColor(Color.WHITE);
                layout.setOrientation(LinearLayout.VERTICAL);

                ListViewToScrollView lv = new ListViewToScrollView(this);

                // Bytes per line for the item name and setting columns; height and height2 each
                // start at one line.
                int width = 28;
                int width2 = 36;
                int height = 1;
                int height2 = 1;//履歴明細
                for (Map<String, String> tmp : historyDetailCell) {

                    int sjisLen = 0;
                    int sjisLen2 = 0;
                    try {
                        // Lengths are counted in Shift_JIS bytes, so full-width characters count
                        // as two. An encoding failure is logged and leaves the length at zero.
                        sjisLen = tmp.get("itemNm").getBytes("SJIS").length;
                        sjisLen2 = tmp.get("setNm").getBytes("SJIS").length;
                    } catch (UnsupportedEncodingException e) {
                        Log4z.fatal(e, "GCustomHistoryDetailActivity.setView");
                    }

                    int lines;
                    // Adding width minus one before the integer division rounds up. A 30-byte name
                    // gives (30 + 27) / 28 = 2 lines, and an empty one gives 0.
                    lines = (sjisLen + 27) / width;
                    height += lines;

                    lines = (sjisLen2 + 35) / width2;
                    height2 += lines;
                }

                lv.setBackgroundColor(Color.WHITE);
                // Binds each map's itemNm and setNm to the two text views of one row.
                SimpleAdapter adapter = new SimpleAdapter(this,
                        historyDetailCell, R.layout.form_list_row5_layout,
                        new String[]{"itemNm", "setNm"},
                        new int[]{R.id.row_textview1, R.id.row_textview2});
                lv.setAdapter(adapter);
                // Disabling the list keeps its rows from reacting to taps.
                lv.setEnabled(false);
                lv.setFooterDividersEnabled(false);

                View topLine = new View(this);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                topLine.setLayoutParams(lineParams);
                topLine.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.wheel_timebtn_pre, null));
                View bottomLine = new View(this);
                bottomLine.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                bottomLine.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.wheel_timebtn_pre, null));

                layout.addView(topLine);
                layout.addView(lv);
                layout.addView(bottomLine);
                main.addView(layout);
            }
        } else {
            // With no items, only an empty text view is added to the container.
            TextView tv = new TextView(this);
            main.addView(tv);
        }
    }

}
