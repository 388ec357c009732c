/*
 * Lets the user pick one set option for a single present-setting item and returns the choice to
 * the calling screen. onCreate builds formData through prepareFormData before super.onCreate and
 * puts it into the intent extras as "formData". prepareFormData also estimates the list's pixel
 * height from the Shift_JIS length of each option name. updateData fills the adapter and applies
 * that estimate, and onWindowFocusChanged replaces it with the measured row heights. A row tap
 * checks only that row, then finishes with RESULT_OK and the groupId, itemId, setItemId and
 * setItemName extras.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.form.MyCarFormAdapter;
import cn.renletor.starlink.util.Log4z;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class GCustomPresentSettingDetailActivity extends BaseFormActivity {

	/**
	 * グループID
	 */
	private String groupId = "";

	/**
	 * 設定項目ID
	 */
	private String itemId = "";

	/**
	 * グループ名
	 */
	private String groupName = "";

	/**
	 * アイテム名
	 */
	private String itemName = "";

	/**
	 * Estimated list height in pixels, set by prepareFormData and applied by updateData.
	 */
	private int listHeight = 0;

	/**
	 * データ選択時の処理を行う際に必要な {@link AdapterView.OnItemClickListener}のインスタンスを生成する
	 */
	private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			// 連続タップ防止
			if (loading) { 
				// While loading is set, row taps are ignored.
				return;
			}

			 //入力中の場合は、ソフトキーボードを消す
			hideKeyboard();

			MyCarFormAdapter mAdapter = (MyCarFormAdapter) mListView.getAdapter();

			// 全てチェックを外す
			for (int i = 0; i < mListView.getCount(); i++) {
				LinearLayout item = (LinearLayout) mListView.getChildAt(i);
				if (item != null) {
					CheckBox checkBox = (CheckBox) item.getChildAt(1);
					if (checkBox.isChecked()) {
						checkBox.toggle();
					}
				}
			}

			// The tapped FormItem supplies the returned id and display value.
			FormItem formItem = (FormItem) mAdapter.getItem(position);
			LinearLayout item = (LinearLayout) v;
			CheckBox checkBox = (CheckBox) item.getChildAt(1);
			if (!checkBox.isChecked()) {
				checkBox.toggle();
			}
			Intent intent = new Intent();
			intent.putExtra("groupId", groupId);
			intent.putExtra("itemId", itemId);
			intent.putExtra("setItemId", formItem.getId());
			intent.putExtra("setItemName", formItem.getValue());
			// The chosen option goes back to the caller through setResult, and finish closes the
			// picker at once.
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// インテントが存在する場合は前画面のデータを取得
		Intent receiveIntent = getIntent();

		// 前画面から送信されてきた情報を取得
		Bundle extras = receiveIntent.getExtras();

		// データを取得して詳細として表示する。
		if (extras != null) {
			// getExtras returns a copy of the intent's extras, so putExtras is needed to write
			// formData back into the intent before super.onCreate.
			ArrayList<FormItem> formData = prepareFormData();

			extras.putSerializable("formData", formData);
			receiveIntent.putExtras(extras);
		}		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<FormItem> prepareFormData() {

		ArrayList<FormItem> formData = new ArrayList<FormItem>();
		ArrayList<Map<String, String>> setKindList = null;

		groupName = "";
		itemName = "";

		FormItem paramFormItem = null;

		Bundle receiveExtras = getIntent().getExtras();
		if (receiveExtras != null) {
			Bundle formParams = getIntent().getExtras().getBundle("formParams");
			if (formParams != null) {
				paramFormItem = (FormItem)formParams.getSerializable("formItem");
				setKindList = (ArrayList<Map<String, String>>)
					formParams.getSerializable("formItemList");
			}
		}
		// With no formItem the list stays empty and no ids, names or height are set.
		if (paramFormItem == null) {
			return formData;
		}

		// データの準備
		groupId = (String) paramFormItem.map.get("groupId");
		itemId = (String) paramFormItem.map.get("itemId");
		groupName = (String) paramFormItem.map.get("groupName");
		itemName = (String) paramFormItem.map.get("itemName");

		// データ作成
		String setId;
		String setItemId = (String) paramFormItem.map.get("setItemId");
		boolean itemEditable = (Boolean) paramFormItem.map.get("itemEditable");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scaleDensity = dm.scaledDensity;
		// Base row height is 52 and each extra text line adds 10, both scaled by scaledDensity: at
		// 2.0 they are 104 and 20 pixels.
		float formHight = scaleDensity * 52;
		float formHightLine = scaleDensity * 10;
		int intformHight = (int)formHight;
		int intformHightLine = (int)formHightLine;
		int firstLine = 0;

		for(Iterator<Map<String, String>> mapI = setKindList.iterator(); mapI.hasNext();) {
			Map<String, String> map = mapI.next();
			setId = map.get("setKinId");
			// Each option becomes a type-6 FormItem with setKinId as its id and setKinName as its
			// value; the option whose id equals setItemId starts checked.
			FormItem formItem = new FormItem(
					6, setId,
					map.get("setKinName"),
					"", "",
					itemEditable, itemEditable);
			if (setId.equals(setItemId)) {
				formItem.setChecked(true);
			}
			formData.add(formItem);

			// 次のセル位置　ListView作成
			int byteLengthSet = 0;
			try {
				// Length in Shift_JIS bytes; if the encoding is missing the error is logged and
				// the length stays 0.
				byteLengthSet = map.get("setKinName").getBytes("SJIS").length;
			} catch (UnsupportedEncodingException e) {
				Log4z.fatal(e, "MyCarSettingGSecurityActivity.setSeruciryNoticeSetup");
			}
			// Extra lines are ceil(bytes / 44) - 1 at 44 half-width characters per line: 44 bytes
			// gives 0, 45 gives 1, 88 gives 1, 89 gives 2, and 0 bytes gives -1.
			int noteCountSet =byteLengthSet/44;	//44半角数
			if( byteLengthSet%44==0){
				noteCountSet = noteCountSet - 1;
			}
			float noteContlengSet =  (float) (noteCountSet*intformHightLine);
			int addInService = 1;
			// Each row adds its base height, its extra lines and 1 pixel of divider: at density
			// 2.0 a 50-byte name adds 104 + 20 + 1 = 125.
			firstLine += (intformHight + noteContlengSet) + addInService;
		}
		// An 8-pixel bottom margin, the same allowance onWindowFocusChanged adds.
		int addBottom = 8;
		firstLine += addBottom;
		listHeight = firstLine;

		return formData;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void resetControls() {

		// Sets the title and the group and item names, attaches the click listener and installs an
		// empty adapter; updateData fills that adapter later from formData.
		updateFormTitle();

		// グループ名設定
		TextView textview = (TextView)findViewById(R.id.TextViewGroupName);
		textview.setText("【" + groupName + "】");

		// アイテム名設定
		textview = (TextView)findViewById(R.id.TextViewItemName);
		textview.setText(itemName);

		mListView = (FormView) findViewById(R.id.formBody);

		if (mListView != null) {
			mListView.setOnItemClickListener(checkBoxItemClickListener);
			MyCarFormAdapter mAdapter = new MyCarFormAdapter(this, new ArrayList<FormItem>());
			mListView.setAdapter(mAdapter);
		}
		mListView.setItemsCanFocus(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// リスト内にある項目数を取得
			int count = mListView.getChildCount();
			int height = 0;

			for ( int i = 0 ; i < count ; i++ ) {
				
				View rowitem = mListView.getChildAt(i);
				// 各行の高さ(区切り線含む)
				height += (rowitem.getHeight()) + 1;
			}

			// 取得した値を設定
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			layoutParams.height = height + 8;
			mListView.requestLayout();

			// スクロールを一番上に持って行く
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollviewDetail);
			scrollView.scrollTo(0, 0);
		}
	}

	@Override
	protected void updateData() {

		if ((mListView != null) && (formData != null)) {

			// Loads formData into the adapter and applies the estimated listHeight until the
			// measured height replaces it.
			MyCarFormAdapter mAdapter = (MyCarFormAdapter)mListView.getAdapter();
			mAdapter.updateItems(formData);
			mListView.setFooterDividersEnabled(false);

			// Divider 分を補正
			{
				ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
				layoutParams.height = listHeight;
				mListView.requestLayout();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Fields are cleared after the base teardown.
		super.onDestroy();
		// インスタンス解放
		groupId = null;
		itemId = null;
		groupName = null;
		itemName = null;
	}
}
