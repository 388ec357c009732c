/*
 * Fetches and shows the explanation of one present-setting group. onCreate takes the groupId from
 * the previous screen's formItem before super.onCreate, and starts request "11016" only when the
 * activity is not being restored. The response handler parses the same response twice: once into a
 * user list and a list of item explanations, and once into a map of group users that also yields
 * the result code. On success it fills the user list, the group name header and one heading and
 * text pair per item. Error dialogs close the screen when dismissed.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.UserTextAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GCustomizeConnector;
import cn.renletor.starlink.util.GroupUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GCustomPresentSettingExplanationActivity extends BaseFormActivity {

	/**
	 * List view for the group's users, filled through adapter when the request succeeds.
	 */
	private ListView lexus_user_info_list;

	private UserTextAdapter adapter;

	/**
	 * グループID
	 */
	private String groupId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// インテントが存在する場合は前画面のデータを取得
		Intent receiveIntent = getIntent();

		// 前画面から送信されてきた情報を取得
		Bundle extras = receiveIntent.getExtras();
		// Only groupId is taken from the passed formItem; it is used to parse the response.
		if (receiveIntent != null) {
			Bundle formParams = extras.getBundle("formParams");
			if (formParams != null) {
				FormItem paramFormItem = (FormItem) formParams
						.getSerializable("formItem");
				groupId = (String) paramFormItem.map.get("groupId");
			}
		}

		super.onCreate(savedInstanceState);
		// On recreation from saved state no request is sent and the list view reference is not
		// looked up.
		if (savedInstanceState != null) {
			return;
		}
		lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);

		// グループ説明取得
		getGroupExplainText();
	}

	/**
	 * グループ説明取得
	 */
	private void getGroupExplainText() {

		// what == 0 means the response string is in msg.obj; any other value closes the screen.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// 返却値
				if (msg.what == 0) {

					// ユーザリスト
					ArrayList<String> userList = new ArrayList<String>();
					// グループ説明
					ArrayList<Map<String, String>> groutTextList = new ArrayList<Map<String, String>>();
					Map<String, List<GroupUser>> map = new HashMap<String, List<GroupUser>>();
					// グループ説明取得API
					GCustomizeConnector.getInstance().receiveGetGroupExplainText((String)msg.obj,
							groupId, userList, groutTextList);
					// ユーザー取得API
					String resultCode = GCustomizeConnector.getInstance().receiveGetGroupExplainText((String)msg.obj,
							groupId, map);
					if (resultCode.equals("011000")) {	// 正常
					if (userList.size() != 0) {
						
						// The users are looked up in map under userList's second entry, the same
						// string that is shown as the group name.
						List<GroupUser> list = map.get(userList.get(1));
						adapter = new UserTextAdapter(GCustomPresentSettingExplanationActivity.this,2);
						adapter.setList(list);
						lexus_user_info_list.setAdapter(adapter);
						String groupNameText = userList.get(1);
						TextView groupNameTextView = (TextView) findViewById(R.id.TextViewGroupNameText);
						groupNameTextView.setText(groupNameText);
						groupNameTextView.setPadding(0, 0, 0, 10);
					}
					// An empty explanation list gets the same "no detail" text as result code
					// "111018".
					if (groutTextList.size() != 0) {
						// プレゼント説明
						setExplainMessage(groutTextList);
					} else {
						// ﾌﾟﾚｾﾞﾝﾄ設定-説明がない場合
						LinearLayout linerLayout = (LinearLayout) findViewById(R.id.LinearLayoutItemExplain);
						// テキスト設定
						TextView textView = new TextView(GCustomPresentSettingExplanationActivity.this);
						textView.setText(getString(R.string.form_msg_no_detail_data));
						textView.setTextAppearance(GCustomPresentSettingExplanationActivity.this,
								android.R.style.TextAppearance_Small_Inverse);
						textView.setPadding(0, 0, 0, 5);
						textView.setTextColor(Color.BLACK);
						linerLayout.addView(textView);
					}
					} else if (resultCode.equals("111018")) {	// ﾌﾟﾚｾﾞﾝﾄ設定-説明なし

					LinearLayout linerLayout = (LinearLayout) findViewById(R.id.LinearLayoutItemExplain);
					// テキスト設定
					TextView textView = new TextView(GCustomPresentSettingExplanationActivity.this);
					textView.setText(getString(R.string.form_msg_no_detail_data));
					textView.setTextAppearance(GCustomPresentSettingExplanationActivity.this,
							android.R.style.TextAppearance_Small_Inverse);
					textView.setPadding(0, 0, 0, 5);
					textView.setTextColor(Color.BLACK);
					linerLayout.addView(textView);
					} else if (resultCode.equals("211000") || resultCode.equals("211003")) {
						int mssgID = DialogFactory.getErrMeg(resultCode);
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
		AsyncTaskManager task = 
				new AsyncTaskManager(this, 
						"11016", mHandler);
		// The request is sent with no parameters; groupId is used only when parsing the response.
		task.execute(new String[]{});
	}

	/**
	 * エラーダイアログを表示し、閉じたら画面を終了する
	 * 
	 * @param errorCode メッセージリソースID
	 */
	private void handleError(int errorCode) {
		// Closing the error dialog finishes the screen, since no explanation could be shown.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				finish();
			}
		};

		DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorCode, mHandler);
	}

	/**
	 * プレゼント説明
	 * @param groutTextList　グループ説明
	 */
	private void setExplainMessage(ArrayList<Map<String, String>> groutTextList) {

		// レイアウト取得
		LinearLayout linerLayout = (LinearLayout) findViewById(R.id.LinearLayoutItemExplain);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scaleDensity = dm.scaledDensity;

		// Paddings of 3, 7 and 18 scaled by scaledDensity and cut to int: at 2.0 they become 6, 14
		// and 36 pixels.
		float paddingTop = scaleDensity 	* 3;		
		float paddingBottom = scaleDensity 	* 7;
		float paddingLeft = scaleDensity 	* 18;
		int intpaddingTop = (int)paddingTop;
		int intpaddingBottom = (int)paddingBottom;
		int intpaddingLeft = (int)paddingLeft;
		int paddingTextColor =getResources().getColor(R.color.text_gray);

		// 項目説明文
		for (Iterator<Map<String, String>> iterator = groutTextList.iterator(); iterator.hasNext();) {
			Map<String, String> map = iterator.next();
			// Each item's heading puts the form_msg_towa string and itemNm between 【 and ？】.
			final String itemName = "【" + getString(R.string.form_msg_towa) + map.get("itemNm") + "？】";
			final String explanationText = map.get("explainText");

			// テキスト設定  プレゼント説明- 項目名
			TextView textView = new TextView(GCustomPresentSettingExplanationActivity.this);
			textView.setText(itemName);
			textView.setTextAppearance(GCustomPresentSettingExplanationActivity.this,
					android.R.style.TextAppearance_Medium_Inverse);
			// The heading's bottom padding is the small top gap that sits above its explanation
			// text.
			textView.setPadding(0, 0, 0, intpaddingTop);
			textView.setTextColor(Color.BLACK);
			linerLayout.addView(textView);

			// テキスト設定  プレゼント説明- 説明文
			textView = new TextView(GCustomPresentSettingExplanationActivity.this);
			textView.setText(explanationText);
			textView.setTextAppearance(GCustomPresentSettingExplanationActivity.this,
					android.R.style.TextAppearance_Medium_Inverse);
			// The explanation is indented by the left padding, set in the text_gray colour, and
			// followed by the larger bottom gap before the next item.
			textView.setPadding(intpaddingLeft, 0, 0, intpaddingBottom);
			textView.setTextColor(paddingTextColor);
			linerLayout.addView(textView);
		}
	}

	@Override
	public void onDestroy() {
		// groupId is cleared after the base teardown.
		super.onDestroy();
		// インスタンス解放
		groupId = null;
	}
}
