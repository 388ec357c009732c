/*
 * Fetches a remote health check report in the background and renders it. getHealthCheckReport
 * starts an AsyncTaskManager whose main-looper handler parses the response into warning items
 * (kept in arrWarnin) and report items. On success, setWarning fills the base list and setReport
 * inflates one row per report item, and only then is the top panel shown. updateData sizes the
 * list from warningLineCount and opens warning details on item click. The question buttons on
 * report rows go through onClick, which depends on mapKbnName being filled by setReport. Network
 * failure codes, or a parse result other than success, close the screen.
 */
package cn.renletor.starlink.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MyCarInfoHealthCheckReportActivity extends BaseFormActivity {
	// レイアウトビュー
	private LinearLayout		healthCheckReportLinearLayout = null;	// 遠隔ヘルスチェック情報最上位リニアレイアウト
	private TextView			warningTextView = null;					// ワーンニング名テキスト
	private LinearLayout		reportLinearLayout = null;				// レポートリニアレイアウト
	private TextView			reportTextView = null;					// コメントテキスト

	// 注意表示の対象となる判定結果
	private static final String DECISION_RESULT = "1,2,A,B,C,D";
	private static final String WARNING_NAME = "WARNING_NAME";
	private static final String	UPDATE_DATE = "UPDATE_DATE";
	private static final String	WARNING_ADVICE = "WARNING_ADVICE";

	// リストビューアイテム関連情報
	ArrayList<FormItem> arrWarnin = null;						// 警告情報データOBJレスポンス用
	/**
	 * Row count that updateData multiplies by the preferred item height to size the list.
	 */
	private int warningLineCount = 0;							// 警告情報エリア内の明細数

	// 遠隔チェックListView
	protected	ListView		remoteCheckListView = null;
	/**
	 * Maps each report category id to its type name. setReport rebuilds it, onClick reads it and
	 * onDestroy clears it.
	 */
	private Map<String, String>	mapKbnName	= null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance does not send the request again, so the panel stays invisible.
		if (savedInstanceState != null) {
			return;
		}

		if ((contractStatus == null) || contractStatus.equals("")) {
			// 契約状態画面の情報を再取得する
			contractStatus	= AppMain.getContractForm();
		}

		// タブメニュー設定
		setTabMenuBar(contractStatus);

		// 遠隔ヘルスチェックレポート情報取得
		getHealthCheckReport();
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// レイアウトを取得する
		healthCheckReportLinearLayout	= (LinearLayout)findViewById(R.id.LinearLayoutHealthCheckReport);
		if (healthCheckReportLinearLayout != null) {
			// Kept invisible until the handler has parsed a successful response.
			healthCheckReportLinearLayout.setVisibility(View.INVISIBLE);
		}

		warningTextView		= (TextView)findViewById(R.id.TextViewWarning);
		reportLinearLayout	= (LinearLayout)findViewById(R.id.LinearLayoutReport);
		reportTextView		= (TextView)findViewById(R.id.TextViewReport);

		// 遠隔チェックListView設定
		remoteCheckListView = (FormView)findViewById(R.id.formBodyRemoteCheck);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		healthCheckReportLinearLayout	= null;
		reportLinearLayout				= null;
		warningTextView					= null;
		reportTextView					= null;
		mapKbnName						= null;
	}

	/**
	 * 選択したリスト項目に対して、処理を行う
	 */
	@Override
	protected Bundle prepareNextFormParams(FormItem clickedItem){
		// 遷移先情報を設定する
		Bundle bundle = super.prepareNextFormParams(clickedItem);
		// Only the synthetic items made in onClick use this action, so only they are serialized
		// into the next screen's parameters.
		if (clickedItem.getAction().equals("mycar-health-check-explain")) {
			// クリックされたFormItemを遷移先パラメータに設定する
			bundle.putSerializable("formItem", clickedItem);
		}
		return bundle;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// 選択した項目を取得
		FormItem clickedItem	= null;
		if (view.getId() == R.id.ButtonQuestion) {
			// The tag holds the category id stored by setReport. An id without a map entry gives a
			// null groupName.
			String key = (String)view.getTag();

			String value	= mapKbnName.get(key);
			clickedItem = new FormItem("mycar-health-check-explain");
			clickedItem.map.put("groupId", key);
			clickedItem.map.put("groupName", value);
		}
		if (clickedItem != null) {
			gotoNextForm(clickedItem);
		}
	}

	/////////////////////////////////////////////////////////////////
	// private method
	/**
	 * 遠隔ヘルスチェック情報取得
	 *
	 */
	private void getHealthCheckReport() {
		// ハンドラー設定
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				String ptn = "";
				// what 0 carries the response body in msg.obj; 1 and 3 close the screen; any other
				// value is ignored.
				switch (msg.what) {
					// リクエスト送信成功
					case 0:
						arrWarnin = new ArrayList<FormItem>();
						ArrayList<FormItem> arrReport = new ArrayList<FormItem>();
						// The connector fills the two lists passed in and returns a result
						// pattern. Only "010000" is treated as success; anything else shows the
						// default error dialog.
						ptn = MyCarInfoConnector.getInstance().receiveGetHealthCheckReport((String)msg.obj, arrWarnin, arrReport);
						if (ptn.equals("010000")) {
							// 警告情報・レポート項目設定
							setWarning();
							setReport(arrReport);

							if (healthCheckReportLinearLayout != null) {
								healthCheckReportLinearLayout.setVisibility(View.VISIBLE);
							}
						} else {
							// エラーメッセージ表示
							handleError(R.string.dlg_msg_error_default);
						}
						break;
					// エラー時は画面を閉じる
					case 1:
					case 3:
						finish();
						break;
				}
			}
		};
		// スレッド開始
		AsyncTaskManager task = new AsyncTaskManager(this, "10004", mHandler);
		task.execute();
	}

	/**
	 * サーバ通信時のエラーハンドリング.
	 * 
	 * @param messageId メッセージID
	 */
	private void handleError(int messageId) {
		//メッセージ表示後の処理(画面遷移)を追加
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		// リクエストエラーの場合
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, mHandler);
	}

	/**
	 * 警告情報リスト項目設定
	 */
	private void setWarning() {
		ArrayList<FormItem> drivingMonitorInfo = new ArrayList<FormItem>();
		int itemNum = 0;
		// With no warnings, one type 15 "no warning" row is shown instead, and it has no icon
		// lookup.
		if (arrWarnin != null && arrWarnin.size() > 0) {
			itemNum = arrWarnin.size();

			// Icon ids are looked up in lower case. An empty id becomes "noimage", and an id that
			// is not in the map also falls back to the noimage drawable.
			HashMap<String,Integer> mapPic = new HashMap<String,Integer>();
			mapPic.put("noimage", R.drawable.lx_icon_warning_noimage);
			mapPic.put("wbera001", R.drawable.lx_icon_warning_wbera001);
			mapPic.put("wbera002", R.drawable.lx_icon_warning_wbera002);
			mapPic.put("wbera003", R.drawable.lx_icon_warning_wbera003);
			mapPic.put("wbera004", R.drawable.lx_icon_warning_wbera004);
			mapPic.put("wbera005", R.drawable.lx_icon_warning_wbera005);
			mapPic.put("wbera006", R.drawable.lx_icon_warning_wbera006);
			mapPic.put("wbera007", R.drawable.lx_icon_warning_wbera007);
			mapPic.put("wbera008", R.drawable.lx_icon_warning_wbera008);
			mapPic.put("wbera009", R.drawable.lx_icon_warning_wbera009);
			mapPic.put("wbera010", R.drawable.lx_icon_warning_wbera010);
			mapPic.put("wbera011", R.drawable.lx_icon_warning_wbera011);
			mapPic.put("wbera012", R.drawable.lx_icon_warning_wbera012);
			mapPic.put("wbera013", R.drawable.lx_icon_warning_wbera013);
			mapPic.put("wbera014", R.drawable.lx_icon_warning_wbera014);
			mapPic.put("wbera015", R.drawable.lx_icon_warning_wbera015);
			mapPic.put("wbera016", R.drawable.lx_icon_warning_wbera016);

			// 検知日で降順をかける
			for (int i = 0; i < itemNum - 1; i++) {
				for (int j = 1; j < itemNum - i; j++) {
					FormItem p = arrWarnin.get(j - 1);
					if (arrWarnin.get(j - 1).getMyCarInfoDate().compareTo(arrWarnin.get(j - 0).getMyCarInfoDate()) < 0) {
						FormItem temp = arrWarnin.get(j - 1);
						arrWarnin.set(j - 1, arrWarnin.get(j - 0)) ;
						arrWarnin.set(j - 0, temp) ;
					}
				}
			}

			// リストビューアイテムの生成
			for (int idx = 0; idx < itemNum; idx++) {
				FormItem warningInfo = arrWarnin.get(idx);
				String strId = warningInfo.getMyCarInfoIconId();
				String strName = warningInfo.getMyCarInfoTypeName();
				String strDate = getString(R.string.form_msg_detection_time_fmt1) + Utility.formatDateGLink(warningInfo.getMyCarInfoDate());
				// Type 26 row with the warning name as title and the prefixed, formatted detection
				// date as the second line.
				FormItem item = new FormItem(26, "id" + idx, strName, strDate, "mycar-warning-info", true, false);
				if (strId == null || strId.equals("")) {
					strId = "noimage";
				}
				if (mapPic.get(strId.toLowerCase()) != null) {
					item.map.put("ICON_ID", mapPic.get(strId.toLowerCase()));
				} else {
					item.map.put("ICON_ID", R.drawable.lx_icon_warning_noimage);
				}
				drivingMonitorInfo.add(item);
				warningLineCount++;
			}
			// フォームレイアウト情報設定・更新
			formData = drivingMonitorInfo;
			updateData();
		} else {
			// 表示対象なし
			FormItem item = new FormItem(15, "id", getString(R.string.form_msg_no_warning), "", "mycar-warning-info",false,false);
			drivingMonitorInfo.add(item);
			warningLineCount++;
			formData = drivingMonitorInfo;
			// フォームレイアウト情報設定・更新
			updateData();
		}
	}

	/**
	 * フォームレイアウト情報設定・更新
	 */
	@Override
	protected void updateData() {
		// スーパークラスの処理実行
		super.updateData();
		// 区切り線無し
		mListView.setFooterDividersEnabled(false);
		// 高さを調整
		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
		String attribute = TypedValue.coerceToString(tv.type, tv.data);
		// 標準の項目の高さ取得
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float dptopx = tv.getDimension(metrics);
		float px = metrics.density;
		// The list is sized to show every row without scrolling, plus one pixel per row. For
		// example, a 72.0 px item height and 3 rows give lineH 216 and a height of 219.
		int lineH = (int)(dptopx * warningLineCount);
		mListView.getLayoutParams().height = lineH + warningLineCount;
		mListView.requestLayout();

		// ListViewのイベントリスナー設定
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 選択したリスト項目を取得
				FormItem clickedItem	= null;
				// 警告情報
				if (arrWarnin != null && position < arrWarnin.size()) {
					clickedItem			= arrWarnin.get(position);
					// 警告名を取得
					String warningName = clickedItem.getMyCarInfoTypeName();
					// 検知日を取得
					String updateDate = clickedItem.getMyCarInfoDate();
					// アドバイスを取得
					String warningAdvice = clickedItem.getMyCarInfoAdvice();
					// Only warnings that have both a name and advice open the detail screen.
					// Otherwise the item stays non-null and is handed to gotoNextForm below.
					if (warningName != null && !warningName.equals("") && warningAdvice != null && !warningAdvice.equals("")) {
						// フォーム遷移に必要なパラメータとイベント情報を設定する
						Bundle nextFormParams	= ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mycar-warning-info"));
						nextFormParams.putString(WARNING_NAME, warningName);
						nextFormParams.putString(UPDATE_DATE, updateDate);
						nextFormParams.putString(WARNING_ADVICE, warningAdvice);
						ActivityFactory.getInstance().gotoNextForm(MyCarInfoHealthCheckReportActivity.this, nextFormParams);
						// Cleared so the generic gotoNextForm below does not navigate a second
						// time.
						clickedItem = null;
					}
				}
				if (clickedItem != null) {
					// ListViewから取得した場合の遷移先情報を設定する
					gotoNextForm(clickedItem);
				}
			}
		});
	}

	/**
	 * レポート項目設定
	 *
	 */
	private void setReport(ArrayList<FormItem> arrReport) {
		View linearLayout = null;
		LayoutInflater inflater;
		Button button;
		// Rebuilt on every call, so it holds only the categories of the latest report.
		mapKbnName = new HashMap<String,String>();
		if (arrReport != null && arrReport.size() > 0) {
			int itemNum = arrReport.size();
			// 表示順で昇順をかける
			for (int i = 0; i < itemNum - 1; i++) {
				for (int j = 1; j < itemNum - i; j++) {
					if (arrReport.get(j - 1).getMyCarInfoDispSeq() > arrReport.get(j - 0).getMyCarInfoDispSeq()) {
						FormItem temp = arrReport.get(j - 1);
						arrReport.set(j - 1, arrReport.get(j - 0)) ;
						arrReport.set(j - 0, temp) ;
					}
				}
			}
			for (int idx = 0; idx < itemNum; idx++) {
				inflater = LayoutInflater.from(this);
				// Each report item gets its own inflated row, appended to reportLinearLayout in
				// sorted order.
				linearLayout = inflater.inflate(R.layout.formitem_mycar_health_check_report_row, null);
				if (linearLayout != null) {
					FormItem reportInfo = arrReport.get(idx);
					ImageView imageView = (ImageView)linearLayout.findViewById(R.id.imageViewCaution);
					if (imageView != null) {
						boolean caution = false;
						// The same code-list test decides both the caution icon here and the red
						// advice text below.
						if (Arrays.asList(DECISION_RESULT.split(",")).contains(reportInfo.getMyCarInfoDecisionResult())) {
							caution = true;
						}
						Bitmap image = null;
						if (caution) {
							image = BitmapFactory.decodeResource(this.getResources(), R.drawable.lx_warning_yellow);
						} else {
							image = BitmapFactory.decodeResource(this.getResources(), R.drawable.lx_warning_none);
						}
						if (image != null) {
							imageView.setImageBitmap(image);
						}
					}
					TextView textView = (TextView)linearLayout.findViewById(R.id.TextViewKbName);
					if (textView != null) {
						String str = reportInfo.getMyCarInfoTypeName();
						textView.setText(str);
					}
					button = (Button)linearLayout.findViewById(R.id.ButtonQuestion);
					button.setOnClickListener(this);
					button.setVisibility(View.VISIBLE);
					if (button != null) {
						// The category id tag is what onClick reads back to look up the group
						// name.
						String str = reportInfo.getMyCarInfoKbnId();
						button.setTag(str);
					}
					// If two report items share a category id, the later one's name overwrites the
					// earlier one.
					mapKbnName.put(reportInfo.getMyCarInfoKbnId(), reportInfo.getMyCarInfoTypeName());
					textView = (TextView)linearLayout.findViewById(R.id.TextViewDecisionDate);
					if (textView != null) {
						String str = Utility.formatDateDateGLink(reportInfo.getMyCarInfoDate());
						textView.setText(str);
					}
					textView = (TextView)linearLayout.findViewById(R.id.TextViewAdvice);
					if (textView != null) {
						String str = reportInfo.getMyCarInfoAdvice();
						textView.setText(str);
						if (Arrays.asList(DECISION_RESULT.split(",")).contains(reportInfo.getMyCarInfoDecisionResult())) {
							textView.setTextColor(Color.RED);
						}
					}
					if (reportLinearLayout != null) {
						reportLinearLayout.addView(linearLayout);
					}
				}
			}
		} else {
			// With an empty report, one row is added that hides the icon and name, keeps the date
			// area's space but makes it invisible, and shows the no-report message in the advice
			// text.
			inflater = LayoutInflater.from(this);
			linearLayout = inflater.inflate(R.layout.formitem_mycar_health_check_report_row, null);
			if (linearLayout != null) {
				ImageView imageView = (ImageView)linearLayout.findViewById(R.id.imageViewCaution);
				if (imageView != null) {
					imageView.setVisibility(View.GONE);
				}
				TextView textView = (TextView)linearLayout.findViewById(R.id.TextViewKbName);
				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
				textView = (TextView)linearLayout.findViewById(R.id.TextViewDecisionDateTitle);
				if (textView != null) {
					textView.setVisibility(View.INVISIBLE);
				}
				textView = (TextView)linearLayout.findViewById(R.id.TextViewDecisionDate);
				if (textView != null) {
					textView.setVisibility(View.INVISIBLE);
				}
				textView = (TextView)linearLayout.findViewById(R.id.TextViewAdvice);
				if (textView != null) {
					String str = getString(R.string.form_msg_no_report);
					textView.setText(str);
				}
				if (reportLinearLayout != null) {
					reportLinearLayout.addView(linearLayout);
				}
			}
		}
	}

}
