/*
 * Lets the user see and edit up to three phone numbers held on the server. onCreate fetches the
 * stored numbers, and the main-thread handler copies them into the three inputs that resetControls
 * collects into editTexts. The register button validates the inputs and sends all three through
 * MyCarSettingSupportAsyncTaskManager. Success shows a confirmation dialog that closes the screen.
 * Failures go to handleError, which shows an error dialog and finishes the activity when the
 * dialog replies.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarSettingSupportAsyncTaskManager;
import cn.renletor.starlink.net.MyCarSettingSupportConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class MyCarSettingSupportAddressActivity extends BaseFormActivity {

	// ------------------------------------------------------------
	// Viewコントロール
	// ------------------------------------------------------------

	private Button buttonSupportAddressRegister = null; // 「電話番号登録」ボタン
    /**
     * These are the phone inputs in display order. Entry i of the fetched list goes into slot i,
     * which fits a list of at most three entries.
     */
    private EditText[] editTexts = new EditText[3];

    // ------------------------------------------------------------
	// フォーム主要イベント
	// ------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance sends no request, so the fields are not refilled from the server.
		if (savedInstanceState != null) {
			return;
		}

        getSupportAddress();
	}

    private void getSupportAddress() {

        // The handler runs on the main looper so it can write to the inputs. A what other than 0
        // closes the screen without reading a response.
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String response = (String) msg.obj;
                    ArrayList<String> strArray = new ArrayList<String>();
                    // The call parses the response into strArray and returns a result code. The
                    // fields are filled only for "001000", in list order. A list shorter than
                    // three leaves the later fields as they were.
                    String ret = MyCarSettingSupportConnector.getInstance().receiveGetSupportAddress(response, strArray);
                    if (ret.equals("001000")) {
                        EditText tel1EditText = (EditText)findViewById(R.id.EditTextTel1);
                        EditText tel2EditText = (EditText)findViewById(R.id.EditTextTel2);
                        EditText tel3EditText = (EditText)findViewById(R.id.EditTextTel3);

                        // This writes through editTexts, which resetControls must have filled
                        // before the response is handled.
                        for(int i=0; i<strArray.size(); i++) {
                            editTexts[i].setText(strArray.get(i));
                        }

                    } else if (ret.equals("201110")
                            || ret.equals("201122")
                            || ret.equals("201201")
                            || ret.equals("201202")) {
                        // These four codes get a specific message from getErrMeg. Every other code
                        // shows the default error text.
                        int errMsgId = DialogFactory.getErrMeg(ret);
                        handleError(errMsgId);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                }else{
                    finish();
                }

            }
        };
        new AsyncTaskManager(this, "01012",handler).execute();
    }

	@Override
	protected void resetControls() {
		super.resetControls();

		TextView text_temp  = (TextView)findViewById(R.id.form_title);

		// 「電話番号登録」ボタン
		buttonSupportAddressRegister = (Button) findViewById(R.id.ButtonSupportAddressRegister);
		buttonSupportAddressRegister.setOnClickListener(this);

		// TYPE_NAME is read from the nested formParams bundle of the launching intent. A null or
		// empty value keeps the title from the layout.
		Bundle bundle = getIntent().getExtras();
		String typeName = null;
		typeName = bundle.getBundle("formParams").getString("TYPE_NAME");

		if(typeName != null && !"".equals(typeName)){
			text_temp.setText(typeName);
		}

        //电话编辑框
        editTexts[0] = (EditText)findViewById(R.id.EditTextTel1);
        // This fills the same array that the fetch handler writes into, so these lookups must
        // happen before the stored numbers arrive.
        editTexts[1] = (EditText)findViewById(R.id.EditTextTel2);
        editTexts[2] = (EditText)findViewById(R.id.EditTextTel3);
	}

	@Override
	public void onClick(View v) {
		// While the inherited isProcessing flag is true, taps are ignored before the base class
		// sees them.
		if (isProcessing == true) {
			return;
		}
		super.onClick(v);
		
		int id = v.getId();
		if (id == R.id.ButtonSupportAddressRegister) {
			// 「電話番号登録」ボタン

			EditText tel1Edit = (EditText)findViewById(R.id.EditTextTel1);
			EditText tel2Edit = (EditText)findViewById(R.id.EditTextTel2);
			EditText tel3Edit = (EditText)findViewById(R.id.EditTextTel3);

			String tel1 = tel1Edit.getText().toString();
			String tel2 = tel2Edit.getText().toString();
			String tel3 = tel3Edit.getText().toString();

            //全部未输入判断
            if ("".equals(tel1) && "".equals(tel2) && "".equals(tel3)) {
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_mycar_tel_none);
                return;

            } else if(!Utility.isNum(tel1)){

                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel1);
                return;

            } else if(!Utility.isNum(tel2)){

                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel2);
                return;

            } else if(!Utility.isNum(tel3)){

                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel3);
                return;

            } else if (tel1.length() > 0 && (tel1.length() < 7 || tel1.length() > 17)) {
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input,R.string.form_msg_mycar_tel1);
                return;

            } else if (tel2.length() > 0 && (tel2.length() < 7 || tel2.length() > 17)) {
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input,R.string.form_msg_mycar_tel2);
                return;

            } else if (tel3.length() > 0 && (tel3.length() < 7 || tel3.length() > 17)) {
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input,R.string.form_msg_mycar_tel3);
                return;

            }else{

                // All three values are sent in tel1, tel2, tel3 order with empty ones kept, so the
                // list always has exactly three entries.
                ArrayList<String> strArray = new ArrayList<>();
                strArray.add(tel1);
                strArray.add(tel2);
                strArray.add(tel3);

                updateSupportAddress(strArray);
            }
        }
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle bundle = super.prepareNextFormParams(formItem);
		
		// Only for the completion action is the FormItem itself put into the bundle. Every other
		// action returns just the base parameters.
		if (formItem.getAction().equals("mycar-setting-supportAddress-completion")) {
			bundle.putSerializable("formItem", formItem);
		}

		return bundle;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		buttonSupportAddressRegister = null;
	}

    private void updateSupportAddress(ArrayList<String> strArray) {

        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0){

                    String response = (String) msg.obj;
                    // This call returns only a result code. On "001000" the confirmation dialog's
                    // OK callback finishes the activity, so a successful save closes the screen.
                    String ret = MyCarSettingSupportConnector.getInstance().receiveSetSupportAddress(response);

                    if (ret.equals("001000")) {
                           DialogHint.showDialogMVNoTitle(MyCarSettingSupportAddressActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            },"165840");
                        return;
                    } else if (ret.equals("101002")
                            || ret.equals("201110")
                            || ret.equals("201122")
                            || ret.equals("201201")
                            || ret.equals("201202")) {
                        // The update accepts "101002" besides the four codes handled by the fetch.
                        // Any other code shows the default message.
                        int errMsgId = DialogFactory.getErrMeg(ret);
                        handleError(errMsgId);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                }else{
                    finish();
                }
            }
        };
        // The numbers are set on the task before execute, so they are in place when the "01013"
        // request runs.
        MyCarSettingSupportAsyncTaskManager asyncTaskManager = new MyCarSettingSupportAsyncTaskManager(this,"01013",handler);
        asyncTaskManager.setSupporAdressInfo(strArray);
        asyncTaskManager.execute();
    }

    /**
     * エラーを処理する。
     *
     * @param errMsg
     */
    private void handleError(int errMsg) {
        // Whatever message the error dialog sends here finishes the activity.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(MyCarSettingSupportAddressActivity.this, DialogFactory.DialogType.ERROR, errMsg,
                handler);
    }
}
