/*
 * Lets the user change the assigned salesperson name and contact for a dealer branch. onCreate
 * takes the FormItem from formParams. It shows branch name, phone and address in disabled fields,
 * fills the two editable fields, and keeps the invoker flag and dealer and branch codes. Tapping
 * register sends the two edited values with those codes. A success code forwards to one of two
 * success forms chosen by the invoker flag, and prepareNextFormParams attaches the item carrying
 * the completion message. Error dialogs here leave the screen open for a retry.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;

import java.util.Map;

/**
 * 营业担当人更改画面
 */
public class MyDealerSalespersonEditActivity extends BaseFormActivity {
	
    private Map<String, Object> salespersonMap;
    
	/**
	 * Bound in resetControls and released in onDestroy.
	 */
	private Button buttonRegister = null;
	
	/** 同じ画面からの遷移を判別するフラグ */
	private String invokerFlg = "";
	
	/**
	 * Both codes are sent to the server and never displayed. They stay empty until
	 * setSalespersonInfo reads them, and become null if the item map lacks the key.
	 */
	String dealerCode = "";
	String branchCode = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            return;
        }
        setTabMenuBar(AppMain.getContractForm());
        setSalespersonInfo();
    }

    private void setSalespersonInfo() {
		// Any exception here, such as a missing formItem, shows the default error. handleError
		// does not finish, so the screen stays open and fields after the failure point keep their
		// defaults; for example, invokerFlg stays "", which later picks the search success form.
		try {
	            
		    // 从上个画面获取Item相关信息
		    FormItem item = (FormItem)formParams.getSerializable("formItem");
		    // 设置各营业担当人到画面上
			String branchName = "";
			String dealerAddress = "";
			String phoneNumber = "";
			String salesperson = "";
			String salespersonContact = "";

		    // 营业据点名
		    branchName = (String)item.map.get("branch_name");
		    EditText editTextPersonInfo1 = (EditText)findViewById(R.id.EditTextPersonInfo1);
		    // The first three fields are disabled and non-focusable, so only the salesperson name
		    // and contact can be edited and sent.
		    editTextPersonInfo1.setEnabled(false);
		    // 不可获取焦点
		    editTextPersonInfo1.setFocusable(false);
		    if (editTextPersonInfo1 != null) {
		    	editTextPersonInfo1.setText(branchName);
		    }

		    // 电话号码
		    phoneNumber = (String)item.map.get("phone_number");
		    EditText editTextPersonInfo2 = (EditText)findViewById(R.id.EditTextPersonInfo2);
		    editTextPersonInfo2.setEnabled(false);
		    // 不可获取焦点
		    editTextPersonInfo2.setFocusable(false);
		    if (editTextPersonInfo2 != null) {
		    	editTextPersonInfo2.setText(phoneNumber);
		    }
		    
		    // 地址
		    dealerAddress = (String)item.map.get("address");
		    EditText editTextPersonInfo3 = (EditText)findViewById(R.id.EditTextPersonInfo3);
		    editTextPersonInfo3.setEnabled(false);
		    // 不可获取焦点
		    editTextPersonInfo3.setFocusable(false);
		    if (editTextPersonInfo3 != null) {
		    	editTextPersonInfo3.setText(dealerAddress);
		    }
		    
		    // 专任营业担当人名
		    salesperson = (String)item.map.get("staff_name");
		    EditText editTextPersonInfo4 = (EditText)findViewById(R.id.EditTextPersonInfo4);
		    if (editTextPersonInfo4 != null) {
		    	editTextPersonInfo4.setText(salesperson);
		    }
		    
		    // 联系方式
		    salespersonContact = (String)item.map.get("staff_tel");
		    EditText editTextPersonInfo5 = (EditText)findViewById(R.id.EditTextPersonInfo5);
		    if (editTextPersonInfo5 != null) {
		    	editTextPersonInfo5.setText(salespersonContact);
		    }
		    
		    // 同じ画面からの遷移を判別するフラグ
		    // 未设置标志表示是从detail画面转移过来的  此标志设置为return_to_my_dealer才是从自己营业据点点击转移过来
			invokerFlg = (String)item.map.get("invoker_flg");
			
			// 经销商code
			// 与服务器交互才使用的区分，不是画面要显示的。
			dealerCode = (String)item.map.get("dealer_code");
			
			// 分店code
			// 与服务器交互才使用的区分，不是画面要显示的。
			branchCode = (String)item.map.get("branch_code");
		    
	        
		} catch (Exception ex) {
			handleError(R.string.dlg_msg_error_default);
		}
	}
    
    @Override
    protected void resetControls() {
    	super.resetControls();
        
	    // 登记按钮
		buttonRegister = (Button)findViewById(R.id.ButtonRegister);
		buttonRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ButtonRegister) {
        	// 按登记发送专任营业担当人更改的HTTP报文
        	
        	// 专任营业担当人名
    	    EditText editTextPersonInfo4 = (EditText)findViewById(R.id.EditTextPersonInfo4);
    	    // 联系方式
    	    EditText editTextPersonInfo5 = (EditText)findViewById(R.id.EditTextPersonInfo5);
        	
        	// Both fields are read at tap time, so the user's current edits are sent, not the
        	// values loaded in setSalespersonInfo.
        	this.updateSalespersonInfo(editTextPersonInfo4.getText().toString(),
        			editTextPersonInfo5.getText().toString());
        }
    }
    
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
    	Bundle bundle = super.prepareNextFormParams(item);
    	// Only the two success actions receive the FormItem; the success screen reads its
    	// "message" entry, which the handler puts in before navigating.
    	if (item.getAction().equals("mydealer-salesperson-edit-success") ||
    			item.getAction().equals("der-search-salesperson-edit-success")) {
    		bundle.putSerializable("formItem", item);
    	}
    	return bundle;
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The button is dropped after the base teardown; no other view reference is kept.
        buttonRegister = null;
    }

    /**
     * 发送专任营业担当人更改
     */ 
    private void updateSalespersonInfo(String staff_name, String staff_tel) {
    	
		// When msg.what is 0, msg.obj carries the response string; any other value finishes the
		// activity.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
	                case 0:
    			 		FormItem item = null;

						// 从服务器获取结果
	    			 	String ret = MyDealerRemoteMainteMailConnector.getInstance().receiveGetDealerInfoChange((String)msg.obj);

	    			 	if (ret.equals("015000")) {
	    			 		
	    			 		// Only "return_to_my_dealer" chooses the own-dealer success screen; any other flag chooses the search one.
	    			 		if (invokerFlg == null || !invokerFlg.equals("return_to_my_dealer")) {
	    			 			// 切换到专任营业担当人更改完了画面
	    			 			item = new FormItem("der-search-salesperson-edit-success");
	    			 			
	    			 		} else if (invokerFlg.equals("return_to_my_dealer")) {
	    			 			// 切换到专任营业担当人更改完了画面
	    			 			item = new FormItem("mydealer-salesperson-edit-success");
	    			 			
	    			 		}
	    					// item is never null here because the two branches above cover every
	    					// value of invokerFlg. The message is stored in the item so the
	    					// success screen can display it.
	    					item.map.put("message", getString(R.string.form_msg_mydealer_salesperson_success));
	    					gotoNextForm(item);
	    			 	} else if (ret.equals("215110") ||
	    			 			ret.equals("215122") ||
	    			 			ret.equals("215201") ||
	    			 			ret.equals("215202") ||
	    			 			ret.equals("215601") ||
	    			 			ret.equals("215999")) {
	    			 		// 错误码，表示异常
	    			        int msgResId = DialogFactory.getErrMeg(ret);
	    			 		handleError(msgResId);
	    			 	} else {
 			 				// 其他情况，发生错误
	    			 		handleError(R.string.dlg_msg_error_default);
		    		 	}
					break;
	                default:
	                	finish();
                	 break;
				}
			}
		};

		// The values go in the order name, tel, dealer code, branch code.
		new AsyncTaskManager(this, "12008", handler).execute(staff_name, staff_tel, dealerCode, branchCode);

	}

    /**
     * 报错
     */
    private void handleError(int msgResId) {
        // The handler ignores its message, so closing the dialog leaves the user on this screen to
        // correct the values and retry.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        DialogFactory.show(MyDealerSalespersonEditActivity.this, DialogFactory.DialogType.ERROR, msgResId, handler);
    }

}
