/*
 * Builds a vehicle detail screen from the history bundle that arrives with the intent. onCreate
 * reads the bundle, puts two header rows (registration number and car name) into carInfoListView,
 * then builds the driving-monitor rows into the base class list, and only then shows the detail
 * panel. resetControls looks up the views, keeps the detail panel invisible and installs the empty
 * FormAdapter that mycarInfo_updateData later fills. Both update methods read the shared formData
 * field, so formData must be assigned just before each call.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;

import java.util.ArrayList;

public class MyCarInfoDetailActivity  extends BaseFormActivity {
	// レイアウトビュー
	private LinearLayout	drivingMonitorInfoLinearLayout = null;	// ドライビングモニタ情報用リニアレイアウト
	private TextView		detectionTimeTmt2TextView = null;		// 車両情報検知日時用テキスト
	private LinearLayout	detailedInfoLinearLayout = null;		// 詳細情報用リニアレイアウト

	// レスポンスデータ
	private String		strDetectionTime = "";					// 履歴情報検知日時
	// 車両情報
	private String[]	arrType = null;							// 車両情報種別
	private String[]	arrTypeName = null;						// 車両情報種別文字列
	private String[]	arrData = null;							// 車両情報データ

	static final String			STR_RAGE = "RAGE";				// 航続可能距離の種別
	static final String			STR_FUGAGE = "FUGAGE";			// 燃料消費率の種別
	/**
	 * A RAGE row whose data equals this value is shown with the refuel message instead of the raw
	 * number.
	 */
	static final String			STR_RAGE_65535 = "65535";		// 航続可能距離の給油時データ

	// ドライビングモニタ情報
	private int drivingMonitorInfoLineCount = 0;				// ドライビングモニタ情報エリア内の明細数

	// 車両情報ListView
	protected	ListView		carInfoListView = null;
	// 車両情報
	private int carInfoLineCount = 0;							// 車両情報エリア内の明細数

	private ImageView		page_back;
	private String			mRegNo = "";							// 車両登録番号用

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a restore from saved state, onCreate stops here, so no rows are built and the detail
		// panel is not made visible by this method.
		if (savedInstanceState != null) {
			return;
		}

		// 契約状態画面の情報を再取得する
		if ((contractStatus == null) || contractStatus.equals("")) {
			contractStatus	= AppMain.getContractForm();
		}

		// タブメニュー設定
		setTabMenuBar(contractStatus);

		// BUNDLEオブジェクトから情報を取得してフィールドに設定
		Intent	intentReceived	= getIntent();
		// The launching intent must carry extras, because bundleReceived is used without a check;
		// if formParams is absent, every field keeps its default and the driving-monitor panel
		// ends up hidden.
		Bundle	bundleReceived	= intentReceived.getExtras();
		Bundle	formParams		= bundleReceived.getBundle("formParams");
		if (formParams != null) {
			strDetectionTime	= formParams.getString("DATETIME");
			arrType				= formParams.getStringArray("TYPE");
			arrTypeName			= formParams.getStringArray("TYPE_NAME");
			arrData				= formParams.getStringArray("DATA");
			mRegNo				= formParams.getString("REG_NO");
			// A missing registration number is shown as "-" so the first row always has a value.
			if (mRegNo == null) {
				mRegNo = "-";
			}
		}

		// 車両情報リスト項目設定
		FormItem listItem2;
		ArrayList<FormItem> mycarInfo = new ArrayList<FormItem>();
		// Both header rows use form type 24, with ids "id1" and "id2", and take their caption from
		// the "header" map entry.
		FormItem listItem1 = new FormItem(24, "id" + 1, mRegNo);
		// 登録番号ヘッダ取得
		listItem1.map.put("header", getString(R.string.form_msg_reg_no));
		mycarInfo.add(listItem1);
		carInfoLineCount++;

		String carName = AppMain.getcarName();
		listItem2 = new FormItem(24, "id" + 2, carName);
		// メーカー・車種・車名のヘッダ取得
		listItem2.map.put("header", getString(R.string.form_msg_scl_type));
		mycarInfo.add(listItem2);
		carInfoLineCount++;
		// formData is the base class field that mycarInfo_updateData reads. setDrivingMonitorInfo
		// overwrites it later, so this assignment has to come before the update call.
		formData = mycarInfo;
		// フォームレイアウト情報作成・設定
		mycarInfo_updateData();

		// ドライビングモニタ情報（履歴情報）の生成
		setDrivingMonitorInfo();

		// 上記の情報設定後、パネルを表示
		if (detailedInfoLinearLayout != null) {
			// The panel hidden in resetControls is revealed only after both lists have been
			// filled.
			detailedInfoLinearLayout.setVisibility(View.VISIBLE);
		}
}

	@Override
	protected void resetControls() {
		super.resetControls();
		// レイアウトを取得する
		detailedInfoLinearLayout = (LinearLayout)findViewById(R.id.LinearLayoutMyCarInfo);
		page_back = (ImageView)findViewById(R.id.page_back);

		if (detailedInfoLinearLayout != null) {
			detailedInfoLinearLayout.setVisibility(View.INVISIBLE);
		}

		drivingMonitorInfoLinearLayout	= (LinearLayout)findViewById(R.id.LinearLayoutDrivingMonitorInfo2);
		detectionTimeTmt2TextView		= (TextView)findViewById(R.id.TextViewDetectionTimeTmt);

		// 車両情報
		carInfoListView = (FormView)findViewById(R.id.formBodyCarInfo);
		if (carInfoListView != null) {
			// 空のアダプタを設定
			FormAdapter adapter = new FormAdapter(this, new ArrayList<FormItem>() {});
			carInfoListView.setAdapter(adapter);
		}
		page_back.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		drivingMonitorInfoLinearLayout	= null;
		detectionTimeTmt2TextView		= null;
		detailedInfoLinearLayout		= null;
		carInfoListView					= null;
	}

	/**
	 * 車両情報更新
	 *
	 */
	private void mycarInfo_updateData() {
		// フォームリスト
		if (carInfoListView != null) {
			if (formData != null) {
				FormAdapter adapter = (FormAdapter)carInfoListView.getAdapter();
				adapter.updateItems(formData);
				carInfoListView.setFooterDividersEnabled(false);
			}
		}

		// 高さを調整
		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
		String attribute = TypedValue.coerceToString(tv.type, tv.data);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float dptopx = tv.getDimension(metrics);
		float px = metrics.density;
	}

	/**
	 * iライフリンク / ドライビングモニタ項目情報を設定
	 */
	private void setDrivingMonitorInfo() {
		// ドライビングモニタ（履歴情報）リスト項目設定
		FormItem listItem;
		ArrayList<FormItem> drivingMonitorInfo = new ArrayList<FormItem>();
		// 車両情報データが無い場合
		if ((arrTypeName == null) && (arrType == null) && (arrData == null)) {
			if (drivingMonitorInfoLinearLayout != null) {
				drivingMonitorInfoLinearLayout.setVisibility(View.GONE);
			}
			return;
		}
		// 検知日時が無い場合、ドライビングモニタパネルは非表示にする
		if (strDetectionTime == null || strDetectionTime.equals("")) {
			if (drivingMonitorInfoLinearLayout != null) {
				drivingMonitorInfoLinearLayout.setVisibility(View.GONE);
			}
			return;
		}
		// iライフリンク契約が無い場合、ドライビングモニタパネルは非表示にする
		if (!AppMain.hasGLinkContract()) {
			if (drivingMonitorInfoLinearLayout != null) {
				drivingMonitorInfoLinearLayout.setVisibility(View.GONE);
			}
			return;
		}

		// レスポンスからデータ取得
		int itemNum = 0;
		// itemNum stays 0 unless all three arrays exist and have equal length. For example,
		// lengths 3, 3 and 2 return here with no rows.
		if (    arrType != null
			 && arrTypeName		!= null
			 && arrData				!= null) {
			 if ((arrType.length == arrTypeName.length)
			 &&  (arrTypeName.length == arrData.length)) {
				itemNum = arrType.length;
			 }
		}
		if (itemNum == 0) {
			return;
		}

		// リストビューアイテムの生成
		String	strType		= "";		// 車両情報種別
		String	strTypeName	= "";		// 車両情報種別文字列
		String	strData		= "";		// 車両情報データ
		FormItem item;						// リストビューアイテムOBJ
		String notAbleToDetectString = String.valueOf(getResources().getText(R.string.form_msg_not_able_to_detect));			// iライフリンク / ドライビングモニタ / 非対応車種の文字列
		for (int idx = 0; idx < itemNum; idx++) {
			strType		= arrType[idx];
			strTypeName	= arrTypeName[idx];
			strData		= arrData[idx];
			// Empty data, or data that already equals the not-detectable text, is displayed as the
			// not-detectable resource string.
			if (		strData.equals(notAbleToDetectString)
				 ||  "".equals(strData)) {
				String notDetectableText=(String)getResources().getText(R.string.form_msg_not_able_to_detect);
				item = new FormItem(24, "id" + idx, notDetectableText);
			} else if (    strType.equals(STR_RAGE)						// 種別が航続可能距離
						&& strData.equals(STR_RAGE_65535)) {			// 給油時データ
				String refuelText=getString(R.string.form_msg_supply_with_oil);
				item = new FormItem(24, "id" + idx, refuelText);
			} else if (    strType.equals(STR_FUGAGE)) {				// 種別が燃料消費率
				item = new FormItem(23, "id" + idx, strData);
			} else {
				item = new FormItem(24, "id" + idx, strData);
			}
			// Each row's caption comes from the type name at the same index, so the three arrays
			// must stay aligned.
			item.map.put("header", strTypeName);
			drivingMonitorInfo.add(item);
			drivingMonitorInfoLineCount++;
		}

		// 車両情報の検知日時情報設定
		if (detectionTimeTmt2TextView != null) {
			String strFmt		= getResources().getString(R.string.form_msg_detection_time_fmt1);
			// The detection time string is appended unchanged after the format prefix; it is not
			// parsed.
			String strMessage	= strFmt + strDetectionTime;
			detectionTimeTmt2TextView.setText(strMessage);
		}

		// ドライビングモニタ情報の生成・表示
		if (drivingMonitorInfoLinearLayout != null) {
			if (drivingMonitorInfoLineCount > 0) {
				drivingMonitorInfoLinearLayout.setVisibility(View.VISIBLE);
			}
		}

		// 車両情報設定
		formData = drivingMonitorInfo;
		// フォームレイアウト情報作成・設定
		drivingMonitorInfo_updateData();

	}

	/**
	 * ドライビングモニタ情報更新
	 *
	 */
	private void drivingMonitorInfo_updateData() {
		// フォームリスト
		if (mListView != null) {
			if (formData != null) {
				// The cast assumes the base class gave mListView a FormAdapter.
				FormAdapter adapter = (FormAdapter)mListView.getAdapter();
				adapter.updateItems(formData);
				mListView.setFooterDividersEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.page_back) {
			finish();
		}
	}
}
