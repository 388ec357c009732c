/*
 * Shows the chosen present settings for confirmation, grouped under group headings, and sends them
 * to the server when the execute button is pressed. onCreate reads the datetime and customizeId
 * values and the settings list from the previous screen's formParams, then
 * setPresentSettingCheckList groups the rows by groupId and setView draws one heading and one
 * display-only list per group. onClick flattens the groups back into groupId/itemId/setId maps for
 * updatePresentSetting, which runs request "11013" with customizeId and timeStamp. Its handler
 * either goes to the completion screen with a message or shows an error dialog that leaves this
 * screen open.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ListViewToScrollView;
import cn.renletor.starlink.net.GCustomizeAsyncTaskManager;
import cn.renletor.starlink.net.GCustomizeConnector;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GCustomPresentSettingCheckActivity extends BaseFormActivity {

	/**
	 * プレゼント設定確認リスト
	 */
	private ArrayList<ArrayList<Map<String, String>>> presentSettingList = new ArrayList<ArrayList<Map<String, String>>>();

	/**
	 * カスタマイズID
	 */
	private String customizeId = "";

	/**
	 * タイムスタンプ
	 */
	private String timeStamp = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// インテントが存在する場合は前画面のデータを取得
		Intent receiveIntent = getIntent();

		// 前画面から送信されてきた情報を取得
		Bundle extras = receiveIntent.getExtras();
		// formItem supplies datetime and customizeId; formItemList holds one map per setting row,
		// read here by the keys groupId, groupNm, itemId, itemNm, setId and setNm.
		FormItem paramFormItem = null;
		ArrayList<Map<String, String>> paramFormItemList = null;
		if (receiveIntent != null) {
			Bundle formParams = extras.getBundle("formParams");
			if (formParams != null) {
				paramFormItem = (FormItem) formParams
						.getSerializable("formItem");
				paramFormItemList = (ArrayList<Map<String, String>>) formParams
						.getSerializable("formItemList");
			}
		}

		// データの準備
		timeStamp = (String) paramFormItem.map.get("datetime");
		// timeStamp and customizeId are filled before super.onCreate and are later passed, in that
		// order, to the server request.
		customizeId = (String) paramFormItem.map.get("customizeId");

		super.onCreate(savedInstanceState);
		// On recreation from saved state the method returns before grouping and view building, so
		// presentSettingList keeps its empty initial value and no group views are added.
		if (savedInstanceState != null) {
			return;
		}

		// プレゼント設定確認リスト作成
		setPresentSettingCheckList(paramFormItemList);

		// ビュー作成
		setView();
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// Binds the execute button after the base reset, so its taps reach this activity's
		// onClick.
		Button mExplanationButton = (Button) findViewById(R.id.ButtonPresentSettingExecute);
		mExplanationButton.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {

			// スクロールを一番上に持って行く
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewCheck);
			// Runs each time the window regains focus, so the confirmation list is always shown
			// from the top.
			scrollView.scrollTo(0, 0);
		}
	}

	@Override
	public void onClick(View view) {

		// Taps are ignored while the inherited isProcessing flag is set.
		if (isProcessing == true) {
			return;
		}

		super.onClick(view);

		if (view.getId() == R.id.ButtonPresentSettingExecute) {

			// This local list shadows the field and becomes the flat request body.
			ArrayList<Map<String, String>> presentSettingList = new ArrayList<Map<String, String>>();
			Map<String, String> dataMap;
			Map<String, String> dataMap2;
			// Groups are walked in order, so groups [[A1, A2], [B1]] give three maps in the order
			// A1, A2, B1.
			for (ArrayList<Map<String, String>> list : this.presentSettingList) {
				for (Map<String, String> map : list) {
					dataMap = new HashMap<String, String>();
					// groupId comes from the group's first entry; grouping put only rows with the
					// same groupId into one list, so it equals the current row's groupId.
					dataMap2 = list.get(0);
					dataMap.put("groupId", dataMap2.get("groupId"));
					dataMap.put("itemId", map.get("itemId"));
					dataMap.put("setId", map.get("setId"));
					presentSettingList.add(dataMap);
				}
			}
			updatePresentSetting(presentSettingList);
		} 
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem selectedItem) {
		Bundle params = super.prepareNextFormParams(selectedItem);
		// The selected FormItem, which carries the result message, is added as "formItem" only for
		// the completion action; the completion screen reads it from there.
		if (selectedItem.getAction().equals("g-custom-present-setting-complete")){
			params.putSerializable("formItem", selectedItem);
		}
		return params;
	}

	/**
	 * プレゼント設定
	 * @param presentSettingList 設定リスト
	 */
	private void updatePresentSetting(final ArrayList<Map<String,String>> presentSettingList) {

		// what == 0 means the response string is in msg.obj; any other value closes this screen.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String result = GCustomizeConnector.getInstance().receiveUpdatePresentSetting((String) msg.obj);
					// "011000" and the four codes "111011" to "111014" all lead to the completion
					// screen, each with its own message; only the message text differs.
					if (result.equals("011000")) {	// 正常
						FormItem resultFormItem = new FormItem("g-custom-present-setting-complete");
						resultFormItem.map.put("message", getString(R.string.form_msg_completion_setting));
						gotoNextForm(resultFormItem);
					} else if (result.equals("111011")) {
						FormItem resultFormItem = new FormItem("g-custom-present-setting-complete");
						resultFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV011));
						gotoNextForm(resultFormItem);
					} else if (result.equals("111012")) {
						FormItem resultFormItem = new FormItem("g-custom-present-setting-complete");
						resultFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV012));
						gotoNextForm(resultFormItem);
					} else if (result.equals("111013")){
						FormItem resultFormItem = new FormItem("g-custom-present-setting-complete");
						resultFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV013));
						gotoNextForm(resultFormItem);
					} else if (result.equals("111014")){
						FormItem resultFormItem = new FormItem("g-custom-present-setting-complete");
						resultFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV014));
						gotoNextForm(resultFormItem);
					} else if (result.equals("211000") || result.equals("211003")) {
						int mssgID = DialogFactory.getErrMeg(result);
						handleError(mssgID);
					} else {
						// 異常
						handleError(R.string.dlg_msg_error_default);
					}
				} else {
					finish();
				}				
			}
		};
		// 非同期でサーバとの通信を行う
		GCustomizeAsyncTaskManager task = 
				new GCustomizeAsyncTaskManager(this, "11013", mHandler);
		// The flat list is handed to the task before execute, which sends it with customizeId and
		// timeStamp.
		task.setGCustomizeInfo(presentSettingList);				// プレゼント設定
		task.execute(customizeId, timeStamp);		// カスタマイズID、タイムスタンプ
	}

	/**
	 * エラーダイアログを表示する
	 * 
	 * @param errorCode メッセージリソースID
	 */
	private void handleError(int errorCode) {
		// The dialog's handler does nothing, so closing the error leaves the confirmation screen
		// open and the button can be pressed again.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// 何もしない。画面を表示したままにしておく。
			}
		};

		DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorCode, mHandler);
	}

	/**
	 * プレゼント設定確認リスト作成
	 * @param paramFormItemList 設定項目のリスト
	 */
	private void setPresentSettingCheckList(ArrayList<Map<String, String>> paramFormItemList) {

		// Rebuilds the grouping from scratch: each row goes into the first group whose first entry
		// has the same groupId, or starts a new group. Groups keep the order in which their
		// groupId first appears and rows keep input order; A1, B1, A2 becomes [[A1, A2], [B1]].
		presentSettingList = new ArrayList<ArrayList<Map<String, String>>>();
		// added is reset to false by each group that does not match and set true only by the
		// matching group, followed by a break, so after the inner loop it tells whether a match
		// was found.
		boolean added = false;
		ArrayList<Map<String, String>> eachList;

		Map<String, String> formItemMap;

		for (Iterator<Map<String, String>> formItemI = paramFormItemList.iterator(); formItemI.hasNext();) {
			formItemMap = formItemI.next();
			// The first row always opens the first group, because there is nothing to compare it
			// with.
			if (presentSettingList.size() == 0) {
				eachList = new ArrayList<Map<String,String>>();
				eachList.add(formItemMap);
				presentSettingList.add(eachList);
			} else {
				for (Iterator<ArrayList<Map<String, String>>> listI = 
						this.presentSettingList.iterator(); listI.hasNext();) {
					eachList = listI.next();
					if (eachList.get(0).get("groupId").equals(formItemMap.get("groupId"))) {
						// 既にプレゼント設定リスト有り
						eachList.add(formItemMap);
						added = true;
						break;
					} else {
						// まだプレゼント設定リストなし
						added = false;
					}
				}
				// No existing group matched, so this row opens a new group at the end.
				if (added == false) {
					eachList = new ArrayList<Map<String,String>>();
					eachList.add(formItemMap);
					presentSettingList.add(eachList);
				}
			}
		}
	}

	/**
	 * ビュー作成
	 */
	private void setView() {
		Map<String, String> map = null;

		// レイアウト取得
		LinearLayout linerLayout = (LinearLayout) findViewById(R.id.LinearLayoutSettingCheck);
		// Each group gets a heading TextView with its first row's groupNm, then a white
		// LinearLayout wrapping a ListViewToScrollView that shows itemNm and setNm in the two text
		// views of form_list_row5_layout.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scaleDensity = dm.scaledDensity;

		ListViewToScrollView listView = null;
		for (ArrayList<Map<String, String>> list : this.presentSettingList) {
			// テキスト設定
			TextView textView = new TextView(GCustomPresentSettingCheckActivity.this);
			String groupNm = list.get(0).get("groupNm");
			textView.setText(groupNm);
			textView.setTextAppearance(android.R.style.TextAppearance_Medium_Inverse);
			// Colour and size are set after setTextAppearance so the appearance style does not
			// replace them; setTextSize(14) is in scaled pixels.
			textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.car_service_line_backgroud, null));
			textView.setTextSize(14);
			// 14 dp padding on all four sides, converted to pixels by Util.dip2px.
			textView.setPadding(Util.dip2px(getApplicationContext(), 14),
					Util.dip2px(getApplicationContext(), 14),
					Util.dip2px(getApplicationContext(), 14),
					Util.dip2px(getApplicationContext(), 14));
			linerLayout.addView(textView);

			// レイアウト作成
			LinearLayout space = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			space.setLayoutParams(layoutParams);
			space.setBackgroundColor(Color.WHITE);

			
			listView = new ListViewToScrollView(GCustomPresentSettingCheckActivity.this);
			for (Iterator<Map<String, String>> mapI = list.iterator(); mapI.hasNext();) {
				map = mapI.next();
				int byteLengthItem = 0;
				int byteLengthSet = 0;
				try {
					// Lengths are counted in Shift_JIS bytes; if the encoding is missing the error
					// is logged and both lengths stay 0.
					byteLengthItem = map.get("itemNm").getBytes("SJIS").length;
					byteLengthSet = map.get("setNm").getBytes("SJIS").length;
				} catch (UnsupportedEncodingException e) {
					Log4z.fatal(e, "GCustomPresentSettingCheckActivity.setView");
				}
				// 行数（切り上げ）
				int rowCountItem = (byteLengthItem + 27) / 28;
				int rowCountSet = (byteLengthSet + 35) / 36;
			}
			listView.setBackgroundColor(Color.WHITE);
			// 表示の為アダプター登録
			{
				SimpleAdapter mAdapter = new SimpleAdapter(
						GCustomPresentSettingCheckActivity.this,
						list, R.layout.form_list_row5_layout, 
						new String[]{"itemNm", "setNm"},
						new int[]{R.id.row_textview1,R.id.row_textview2});
			listView.setAdapter(mAdapter);
			}
			// Disabling the list makes each group's rows display-only; the execute button is the
			// only action on the screen.
			listView.setEnabled(false);
			listView.setFooterDividersEnabled(false);
			space.addView(listView);
			linerLayout.addView(space);
		}
	}

	@Override
	public void onDestroy() {
		// References are cleared after the base teardown.
		super.onDestroy();
		// インスタンス解放
		presentSettingList = null;
		customizeId = null;
		timeStamp = null;
	}
}
