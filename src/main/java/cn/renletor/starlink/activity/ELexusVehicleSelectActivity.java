/*
 * Lists the vehicles from the formItem's eLexuscarlist entry as single-choice checkbox rows, with
 * the first vehicle preselected, and passes the chosen VIN on to the vehicle link form.
 * resetControls builds one FormItem per car, stores them in formData and sizes the list through
 * updateData. The item click listener keeps checkItem and the checkboxes in step so that one row
 * is checked. onClickLoginAuto reuses the incoming FormItem, changing its action and adding
 * eLexusvin, and prepareNextFormParams forwards it. The back key closes all screens when formId is
 * login.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.form.MyCarFormAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * E-LexusID 車両選択
 */
public class ELexusVehicleSelectActivity extends BaseFormActivity {

	/** 車両一覧行数 */
	private int lineCount = 0;

	/** FormItemを保持 */
	private FormItem item = null;

	/** FormItem(Check) */
	private FormItem checkItem = null;

	/*
	 * onCreate
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * リソースを再設定
	 * @see cn.renletor.starlink.activity.BaseFormActivity#resetControls()
	 */
	@Override
	protected void resetControls() {
		super.resetControls();

		// item keeps the incoming FormItem, with its ID, passwords and identification number, so
		// the same map reaches the link screen.
		item = (FormItem) formParams.getSerializable("formItem");
		List<Map<String, String>> carlist = (List<Map<String, String>>) item.map.get("eLexuscarlist");
		ArrayList<FormItem> formDataT = new ArrayList<>();
		// defstatus is true only for the first car, which becomes checked and the initial
		// checkItem. An empty list leaves checkItem null, so the button then does nothing.
		boolean defstatus = true;
		for (Map<String, String> car : carlist) {
			String vin    = car.get("vin");			// 車台番号
			String carName = car.get("carName");		// 車種
			// vin is passed as this row's second constructor argument; onClickLoginAuto later
			// sends checkItem.getId() as the VIN.
			FormItem formItemT = new FormItem(6, vin,
										carName, "","",true, true);
			if (defstatus) {
				formItemT.setChecked(true);
				defstatus = false;
				checkItem = formItemT;
			}
			formDataT.add(formItemT);
		}
		// lineCount drives the list height computed in updateData.
		lineCount = formDataT.size();
		formData = formDataT;
		updateData();

		// E-LexusID車両選択ボタン
		Button button = (Button) findViewById(R.id.Button_elexusclub_Login);
		button.setOnClickListener(this);

		mListView = (FormView) findViewById(R.id.formBodyVehicleSelect);
		if (mListView != null) {
			mListView.setOnItemClickListener(checkBoxItemClickListener);

			// リスト用アダプタを設定
			MyCarFormAdapter adapter = new MyCarFormAdapter(this, new ArrayList<FormItem>());
			mListView.setAdapter(adapter);
		}
		mListView.setItemsCanFocus(false);
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(isProcessing)
			return;
		super.onClick(v);
		AppMain.hideKeyboard(v.getWindowToken());

		if (v.getId() == R.id.Button_elexusclub_Login) {
			onClickLoginAuto();
		}
	}

	/**
	 * 「Login」ボタンが押下時の処理：ログインボタンの処理
	 */
	private void onClickLoginAuto() {
		// 何も選択されていない場合
		if(checkItem == null) {
			return;
		}

		// The incoming FormItem is reused, so its existing entries travel with eLexusvin to the
		// link screen, whose onCreate reads them.
		item.setAction("e-lexus-vehicle-link");
		item.map.put("eLexusvin", checkItem.getId());

		// 次のフォームを起動
		gotoNextForm(item);
	}

	private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps are ignored while loading is set.
			if (loading)
				return;
			// キーボードが表示されている場合、キーボードを隠す処理
			hideKeyboard();
			// チェックした情報を取得表示
			MyCarFormAdapter adapter = (MyCarFormAdapter) mListView.getAdapter();

			// getChildAt indexes the row views currently laid out, and each row's first child is
			// its checkbox; any checked one is unchecked first.
			for (int i = 0; i < mListView.getCount(); i++) {
				LinearLayout frame = (LinearLayout) mListView
						.getChildAt(i);
				if (frame != null) {
					CheckBox checkBox = (CheckBox) frame.getChildAt(0);
					// 選択されているチェックボックスがあった場合、選択を外す
					if (checkBox.isChecked())
						checkBox.toggle();
				}
			}
			// 今回選択したチェックボックスを選択状態にする
			checkItem = ((FormItem) adapter.getItem(position));
			// The tapped row's checkbox is checked last, so after a tap only that row is checked
			// among the shown rows.
			LinearLayout frame = (LinearLayout) view;
			CheckBox checkBox = (CheckBox) frame.getChildAt(0);
			if (!checkBox.isChecked())

				checkBox.toggle();
		}
	};

	/*
	 * onKeyUp イベント処理
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// MENUキーは無効
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning false leaves the menu key unhandled.
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/* (非 Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// formId comes from the Bundle the previous screen built; for any other value, back
			// falls through to the base handling.
			if (formParams.getString("formId").equals("login")) {
				// ログイン画面から来た場合は画面をすべて閉じる
				closeActivities();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// MENUキーは無効
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* (非 Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#updateData()
	 */
	@Override
	protected void updateData() {

		// Does nothing until both the list view and formData exist.
		if (mListView == null || formData == null)
			return;

		MyCarFormAdapter car = (MyCarFormAdapter) mListView.getAdapter();
		car.updateItems(formData);

		mListView.setFooterDividersEnabled(false);

		TypedValue outValue = new TypedValue();
		this.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, outValue, true);
		@SuppressWarnings("unused")
		CharSequence str = TypedValue.coerceToString(outValue.type, outValue.data);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Converts the theme's preferred list item height to pixels for this display.
		float height = outValue.getDimension(metrics);
		// 行の高さから15を引き、行数分の高さを算出
		int	allHeight = (int) ((height - 15) * lineCount );
		mListView.getLayoutParams().height = allHeight;
		mListView.requestLayout();
	}

	/* (非 Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#prepareNextFormParams(cn.renletor.starlink.form.FormItem)
	 */
	@Override
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle formParams = super.prepareNextFormParams(formItem);
		// Only the link action carries the FormItem under formItem.
		if (formItem.getAction().equals("e-lexus-vehicle-link")) {
			formParams.putSerializable("formItem", formItem);
		}
		return formParams;
	}

	/**
     * 常時TRUEを返す
     * @see cn.renletor.starlink.activity.BaseFormActivity#hasAuthorizedInfo()
     */
    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

}
