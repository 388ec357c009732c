/*
 * Shows renewal information and two actions. On layout reset it starts request G1011 through
 * AsyncTaskManager, and a main-looper handler decodes the returned renewal message into GroupUser
 * rows shown in the scrolling list through UserTextAdapter. One button looks up a service number
 * by the user's service flag and offers a dial dialog. The other stores its caption in
 * AppMain.applyTitle and opens the apply form. Non-success result codes end in prompt or error
 * dialogs, and clicks are dropped while isProcessing is set.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ListViewToScrollView;
import cn.renletor.starlink.form.UserTextAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.net.SettingConnector;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingGBookContinuedUseActivity extends BaseFormActivity {

	private ListViewToScrollView lexus_user_info_list;
	private UserTextAdapter adapter;
	private Button buttonOwnersDesk;
	private Button continuedBtn;
	/**
	 * Last number fetched by getCallNum; it is kept in a field so the dial dialog's OK callback
	 * reads the value current when it fires.
	 */
	String callNum = "";
	/**
	 * Replaced with a new bean on each what-0 response, so it holds only the latest parsed
	 * contract.
	 */
	private Gbook17ContractBean contractBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		lexus_user_info_list = (ListViewToScrollView) findViewById(R.id.lexus_user_info_list);
		// 返回
		ImageView page_back = (ImageView) findViewById(R.id.page_back);
		page_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.buttonOwnersDesk = (Button) findViewById(R.id.start_navigation);
		this.continuedBtn = (Button)findViewById(R.id.start_navigation_continued);
		this.buttonOwnersDesk.setOnClickListener(this);
		this.continuedBtn.setOnClickListener(this);
		// The owners-desk button is shown here whatever the contract result turns out to be.
		buttonOwnersDesk.setVisibility(View.VISIBLE);

		getGBOOKContract();
	}

	/**
	 * G-LINK契約一覧リスト
	 */
	private void getGBOOKContract() {
		// Bound to the main looper so the adapter and dialogs are touched on the UI thread when
		// the task posts its result.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				switch (message.what) {
					// A what of 0 carries the raw response in obj; any other value is ignored
					// here, while getContinueText finishes the screen in that case.
					case 0:
						HashMap<String, String> response = new HashMap<String, String>();
						contractBean =new Gbook17ContractBean();
						// receive17GetContract fills both the map and contractBean and returns a
						// result code; only "0G1000" leads to the list being built.
						String text = MyCarInfoConnector.getInstance().receive17GetContract(
								(String) message.obj, response,contractBean);
						if ("0G1000".equals(text)) {
							// A null or empty renewal message leaves the list untouched and shows
							// no dialog.
							if(contractBean!=null && contractBean.getRENEWCONTRACT_MSG()!=null && !contractBean.getRENEWCONTRACT_MSG().equals("")) {

								// The message is decoded with Utility.decode, then
								// receiveSetTextUser splits it into GroupUser rows added to the
								// given list.
								String ret = Utility.decode(contractBean.getRENEWCONTRACT_MSG());
								ArrayList<GroupUser> list = new ArrayList<GroupUser>();
								ToolBoxConnector.getInstance().receiveSetTextUser(ret, list);

								// A new adapter in mode 2 replaces any earlier one on each
								// response.
								adapter = new UserTextAdapter(SettingGBookContinuedUseActivity.this, 2);
								adapter.setList(list);
								lexus_user_info_list.setAdapter(adapter);
							}
						} else {

							//アラート表示
							if(text == null || "".equals(text)){
								// A null or empty code becomes "E99999", so the prompt dialog
								// receives a non-empty code.
								text = "E99999";
							}
							DialogHint
									.showPromptDialog(SettingGBookContinuedUseActivity.this, null, text);
						}
						break;

					default:
						break;
				}
			}
		};
		// Request G1011 is started with the extra true flag, which the three-argument form in
		// getContinueText does not pass.
		new AsyncTaskManager(this, "G1011", mHandler, true).execute();
	}

	//-----------------------------------------------------
	// 継続利用テキスト取得
	//-----------------------------------------------------
	private void getContinueText() {
		// Handles request 01015. Result 001000 fills the list the same way as getGBOOKContract;
		// 201110, 201401 and 201999 each get their own message through DialogFactory.getErrMeg;
		// any other code gets the default error.
		Handler mHandlerword = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msgWord) {
				switch (msgWord.what) {
					case 0:
						StringBuilder responseGetCouldNotContinue=new StringBuilder();

						// receiveGetContinueText appends the text to the builder and returns the
						// result code.
						String result = SettingConnector.getInstance().receiveGetContinueText((String)msgWord.obj, responseGetCouldNotContinue);

						if (result.equals("001000")) {
							if(!responseGetCouldNotContinue.toString().equals("")){

								String ret = Utility.decode(responseGetCouldNotContinue.toString());
                                ArrayList<GroupUser> list = new ArrayList<GroupUser>();
                                ToolBoxConnector.getInstance().receiveSetTextUser(ret, list);

                                adapter = new UserTextAdapter(SettingGBookContinuedUseActivity.this, 2);
                                adapter.setList(list);
                                lexus_user_info_list.setAdapter(adapter);
                            }
							
						} else if(result.equals("201110") || result.equals("201401") || result.equals("201999")){

							int resid = DialogFactory.getErrMeg(result);
							handleError(resid);

						} else {
							handleError(R.string.dlg_msg_error_default);
						}

						// Made visible after every what-0 response, successful or not.
						buttonOwnersDesk.setVisibility(View.VISIBLE);

						break;

					// Any message other than 0 closes the screen.
					default:
						finish();
						break;
				}

			}
		};

		AsyncTaskManager task = new AsyncTaskManager(this,"01015",mHandlerword);
		task.execute();

	}


	
	@Override
	public void onClick(View v) {
		// Returns early while isProcessing is set; otherwise the base class handles the click
		// first, then the ids below are checked.
		if(isProcessing){
			return;
		} else {
			super.onClick(v);
		}

		final int id = v.getId();
		// Both buttons act only when Utils.isFastClick() returns true.
		if(Utils.isFastClick()){
			if (id == R.id.start_navigation) {
				if (PermissionHelp.checkPermission(this, 7)) {
					// Service flag "1" picks the T0002 number; any other flag, or no user, picks
					// T0001. The flag is compared with equals, so it must be non-null when a user
					// exists.
					if (AppMain.getGBookUser() != null
							&& AppMain.getGBookUser().getServiceFlg().equals("1")) {
						getCallNum("T0002");
					} else {
						getCallNum("T0001");
					}
				} else {
					// Without permission 7, that permission is requested and no number is looked
					// up.
					PermissionHelp.requestPermission(this, 7,"打电话权限",null);
				}

			} else if (id == R.id.start_navigation_continued) {
			    FormItem item = new FormItem("G-BOOK_apply_info");
			    // The caption is kept in the shared AppMain.applyTitle for the next form to read.
			    AppMain.applyTitle = continuedBtn.getText().toString();
				gotoNextForm(item);
			}
		}
	}


	/**
	 * Fetches the service number for the given flag, then shows either an error dialog for an
	 * empty result or a confirmation dialog whose OK opens a "dial" form item carrying callNum.
	 */
	private void getCallNum(String buttonFlag) {
		
		// refresh call num 
		callNum = HttpConnector.getInstance().getServiceTel(buttonFlag);

		if (callNum == null || callNum.equals("")) {
			handleError(DialogFactory.getErrMeg("0"));

		} else {
			// Permission 7 is checked again here before the dialog is offered.
			if (PermissionHelp.checkPermission(this, 7)) {
				DialogHint.showCustomService(this, this.getResources().getString(R.string.service_renewal_1),
						callNum, 60, new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
								FormItem item = new FormItem(3, "id2", callNum, "dial", true, true);
								gotoNextForm(item);
							}
						});
				// isProcessing is cleared only on the dialog path; the error and permission paths
				// leave it as it was.
				isProcessing = false;
			} else {
				PermissionHelp.requestPermission(this, 7, "打电话权限", null);
			}
		}

		// The blocking overlay, if it is in the layout, is removed on every path through this
		// method.
		RelativeLayout blockLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayoutForm);
		if (blockLayout != null) {
			removeBlockLayout(blockLayout);
		}
	}
	
    //-----------------------------------------------------
    // エラー表示
    //-----------------------------------------------------
	private void handleError(int resId) {
		// The handler does nothing, so closing the error dialog leaves this screen open, whereas
		// the handleError methods of the security-code and pause screens finish their screen.
		Handler dialogHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resId, dialogHandler);
	}



}
