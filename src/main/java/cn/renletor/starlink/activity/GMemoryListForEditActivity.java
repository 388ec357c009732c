/*
 * Turns the item list passed in the intent's "formParams" into a list of checkbox rows, lets the
 * user tick rows, and on Delete sends the ids of the ticked rows through AsyncTaskManager.
 * onCreate stores the built rows as "formData" in the intent extras before super.onCreate runs, so
 * the data is already there when the base screen is created. Taps on rows flip each FormItem's
 * checked flag, and deleteGMemory later reads that flag. The reply is parsed by GMemoryConnector,
 * and a dialog reports the result and then closes the screen. The inherited flags loading and
 * isProcessing block input while a request is running.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GMemoryConnector;

import java.util.ArrayList;

public class GMemoryListForEditActivity extends BaseFormActivity {


    /**
     * Footer bar holding the back and delete buttons; it is made visible in resetControls and
     * released in onDestroy.
     */
    private LinearLayout linearLayoutFooter = null;

    // チェックボックスリスト項目選択イベントリスナ
    private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {

        // Ignores taps while an async load runs. Rows whose FormItem has a null or empty action
        // are read-only. For any other row it flips the row's CheckBox and copies the new state
        // into the FormItem, because deleteGMemory reads the items and not the views.
        @Override
        public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {

            // 非同期実行中
            if (loading) {
                return;
            }

            // キーボード非表示
            hideKeyboard();

            // 項目取得(フォームアダプタ上のフォーム項目)
            FormAdapter adapter = (FormAdapter) listView.getAdapter();
            FormItem formItem = (FormItem) adapter.getItem(position);

            // アクションが設定されていない場合は、動作なし(読込のみの項目)
            if ((formItem == null) || (formItem.getAction() == null) || (formItem.getAction().equals(""))) {
                // 何もしない
            } else {
                // チェックボックスを取得
                LinearLayout layout = (LinearLayout) itemLayout;
                // Expects each row view to be a LinearLayout whose first child is the CheckBox;
                // any other row layout makes this cast throw ClassCastException.
                CheckBox checkBox = (CheckBox) layout.getChildAt(0);

                // チェックをトグル(☐⇔☑)
                checkBox.toggle();

                // チェック状態をフォーム項目に保存
                formItem.setChecked(checkBox.isChecked());
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 送信データを設定する
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // With no extras at all, no "formData" is stored and the intent is left unchanged.
        if (bundle != null) {
            bundle.putSerializable("formData", prepareFormData());
            intent.putExtras(bundle);
        }

        // 画面生成
        super.onCreate(savedInstanceState);

        // メニュー設定
        setTabMenuBar(AppMain.getContractForm());
    }

    /**
     * Keeps every incoming item except the footer (type 13), rebuilds each one as a type-6 row
     * that keeps its id, value, extra, action and "telno" map entry, then adds a fresh footer at
     * the end. Example: items [A, B, footer] give [A', B', idfooter]; with no "formParams" the
     * result is only the footer.
     */
    @Override
    protected ArrayList<FormItem> prepareFormData() {

        ArrayList<FormItem> formItemList = new ArrayList<>();
        ArrayList<FormItem> formItemList2 = new ArrayList<>();

        // 初期フォームパラメータ取得(表示項目を取得)
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras().getBundle("formParams");
            if (bundle != null) {
                formItemList = (ArrayList<FormItem>) bundle.getSerializable("formItemList");
            }
        }

        for (int i = 0,size = formItemList.size(); i < size; i++) {
            FormItem formItem = formItemList.get(i);

            // フッター以外をチェックボックス行として追加
            if (formItem.getType() != 13) {
                // Only these fields and "telno" are carried over; anything else in the source
                // item's map is dropped.
                FormItem formItem2 = new FormItem(6, formItem.getId(), formItem.getValue(), formItem.getExtra(),
                    formItem.getAction(), true, true);
                formItem2.map.put("telno",formItem.map.get("telno"));
                formItemList2.add(formItem2);
            }

        }
        // The footer is always appended last, so the returned list holds at least one item even
        // when the input is empty.
        formItemList2.add(new FormItem(13, "idfooter", ""));

        return formItemList2;
    }

    /**
     * Adds the whole tapped FormItem under "formItem" so the next screen gets the row itself, not
     * just the base parameters.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem parentFormItem) {

        Bundle bundle = super.prepareNextFormParams(parentFormItem);

        // フォーム項目をBUNDLEに退避
        bundle.putSerializable("formItem", parentFormItem);

        return bundle;
    }

    /**
     * Binds the list to an empty FormAdapter with multiple-choice mode. Rows are not focusable so
     * that taps reach checkBoxItemClickListener instead of being taken by the row's CheckBox.
     */
    @Override
    protected void resetControls() {
    	
    	// フォームタイトルを表示
    	updateFormTitle();
    	
        // スクロールビューを設定
        mListView = (FormView)findViewById(R.id.formBody);
        if (mListView != null) {
            mListView.setOnItemClickListener(checkBoxItemClickListener);

            FormAdapter adapter = new FormAdapter(this, new ArrayList<FormItem>());
            mListView.setAdapter(adapter);
        }
        mListView.setItemsCanFocus(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        // The layout's edit button is reused as the back button, relabelled with the "no" string;
        // this activity handles its click in onClick.
        Button btnBack = (Button)findViewById(R.id.ButtonEdit);
        btnBack.setText(R.string.dlg_common_no);
        linearLayoutFooter = (LinearLayout)findViewById(R.id.LinearLayoutFooter);
        linearLayoutFooter.setVisibility(View.VISIBLE);
        
        // ボタンにリスナを設定
        btnBack.setOnClickListener(this);	// 前画面
        ((Button) findViewById(R.id.ButtonDelete)).setOnClickListener(this);	// 削除
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.linearLayoutFooter = null;
    }
    
    /**
     * Clicks are dropped while a delete is in flight. Delete first checks through the adapter that
     * at least one row is ticked and shows an error dialog otherwise, so no request is sent with
     * an empty id list.
     */
    @Override
    public void onClick(View v) {

        if (isProcessing) return;

        super.onClick(v);

        switch (v.getId()) {
        case R.id.ButtonEdit:	// 前画面
            finish();				
        	break;
        case R.id.ButtonDelete:	// 削除
            // チェック有無を確認
            if (!((FormAdapter) mListView.getAdapter()).isChecked()) {
            	DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_not_selected);
            	return;
            }
            deleteGMemory();
            break;
        }
    }
    
    /**
     * G-Memoryを削除します。
     */
    private void deleteGMemory() {
    	
    	// 非同期ハンドラー生成
        Handler handler = new Handler(Looper.getMainLooper()) {
            // what 0 means the request was sent: the reply is parsed, and only the id "016000"
            // counts as success. what 3 means the send failed. Both paths remove the blocking
            // overlay and clear isProcessing; any other what value is ignored.
            @Override
            public void handleMessage(Message message) {
            	
                RelativeLayout blockLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
                
                switch (message.what) {
                case 0: // 送信成功
                    // 電文を解析
                    String telegramId = GMemoryConnector.getInstance().receiveDelete((String)message.obj);

                    if (telegramId.equals("016000")) {// 正常レスポンス
                    	// Sets the reload result before the dialog finishes the screen, so the
                    	// calling screen receives it.
                    	setResult(ActivityFactory.RESULT_RELOAD_LIST);
                    	handleSuccess(R.string.dlg_msg_delete_selected_g_memories_completed); 
                    } else { // 異常レスポンス
                    	handleError(R.string.dlg_msg_error_default);
                    }
                    
                	// ブロックレイアウトを解除
                	if (blockLayout != null) {
	                    removeBlockLayout(blockLayout);
                	}
                    
                    // 処理終了
                    isProcessing = false;
                    
                    break;
                case 3: // 送信エラー

                	// ブロックレイアウトを解除
                	if (blockLayout != null) {
	                    removeBlockLayout(blockLayout);
                	}
                    
                    // 処理終了
                    isProcessing = false;
                    
                    break;
                }                
            }
        };
        
		// 非同期タスクマネージャ生成
		AsyncTaskManager taskManager = new AsyncTaskManager(this, "02004", handler, true, false);
		
		// Joins the ids of the ticked items with a trailing comma each. For example, ticked ids 7
		// and 9 give "7,9,".
		FormAdapter mFormAdapter = (FormAdapter)mListView.getAdapter();
		int mItemCount = mFormAdapter.getCount();
        StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < mItemCount; i++){
			FormItem formItem = (FormItem) mFormAdapter.getItem(i);
			if (formItem.isChecked()) {
                buffer.append(formItem.getId()).append(",");
            }
		}
		
		// 非同期タスクにより送信を行う
		taskManager.execute(buffer.toString());
	}
    
    /**
     * エラーを処理します。
     * 
     * @param resourceId メッセージ文字列リソースID
     */
    private void handleError(int resourceId) {
    	
    	// エラー通知(確認ダイアログ)
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
            	// Runs when the error dialog is dismissed and closes the screen, whatever the
            	// failure was.
            	finish();
            }
        };
        
        DialogFactory.show(this, DialogFactory.DialogType.ERROR,
        		resourceId, handler);
    }
    
    /**
     * 成功を処理します。
     * 
     * @param resourceId メッセージ文字列リソースID
     */
    private void handleSuccess(int resourceId) {
    	
    	// 完了通知(確認ダイアログ)
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
            	// Runs after the completion dialog is acknowledged and closes the screen; the
            	// reload result was already set by the caller.
            	finish();
            }
        };
        
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION,
        		resourceId, handler);
    }
}
