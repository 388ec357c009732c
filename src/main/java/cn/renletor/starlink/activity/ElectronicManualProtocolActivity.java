/*
 * Shows a protocol document in a WebView and sends the user's agree or refuse choice to the
 * server. On a fresh open it wires the agree button, refuse button and back icon to onClick. It
 * sends an E6002 request whose reply is decoded and loaded as HTML, then an E6004 request with
 * IS_REFUSE 0. Agreeing sends E6003 at once. The refuse button, the back icon and the back key
 * first show an EWMSG1 confirm dialog, then send E6004 with IS_REFUSE 1. Each request builds a
 * small SPML XML body and passes a main-looper Handler to AsyncTaskManager, and the shared AppMain
 * flag isShowEmDialog is cleared on agree, on refuse and again in onDestroy.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

public class ElectronicManualProtocolActivity extends BaseFormActivity {
	
	/**
	 * Assigned in onCreate and later used by the E6002 reply handler; it stays null when the
	 * activity is re-created from saved state.
	 */
	private WebView emProtocolWeb = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // When restoring from saved state the method returns here, so no listeners are set and
        // none of the requests are sent again.
        if (savedInstanceState != null) {
            return;
        }
        
    	emProtocolWeb = (WebView) this.findViewById(R.id.web_emprotocol);
    	Button agree = (Button) this.findViewById(R.id.btn_emprotocol_agree);
    	Button refuse = (Button) this.findViewById(R.id.btn_emprotocol_refuse);
    	ImageView mBackIcon =  (ImageView)this.findViewById(R.id.image_emprotocol_back);
    	agree.setOnClickListener(this);
    	refuse.setOnClickListener(this);
    	mBackIcon.setOnClickListener(this);
    	
        // Request comm service.
        getDataList();
        // The reply handler is bound to the main looper, so it cannot run until onCreate returns;
        // by then JavaScript, file access and zoom controls are already enabled.
        WebSettings webSettings = emProtocolWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        
        // Sent on every fresh open, before any button is pressed, with the same request code the
        // refuse path uses.
        updateSecrecy();
		
	}
	
	/**
	 * get info from server
	 */
	private void getDataList() {
		// Bound to the main looper, so the reply is handled on the UI thread where the WebView is
		// touched; a non-zero what closes the screen without a dialog.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    finish();
                    return;
                }
                StringBuilder fileName = new StringBuilder();
                // The builder is handed to the connector and read back afterwards, so the
                // connector fills it with the text that is then passed through Utility.decode,
                // besides returning a status code.
                String ret = ToolBoxConnector.getInstance().receiveGetCommonQuestionText((String) msg.obj, fileName);
                // Only 0E6000 loads content; any other non-empty code is shown as is in a
                // blue-button dialog, and an empty code falls back to E99999.
                if (ret.equals("0E6000")) {
                    if (fileName.toString() != null && !fileName.toString().equals("")) {
                        String result = Utility.decode(fileName.toString());
                        // The decoded text is loaded as inline HTML in UTF-8, with null base and
                        // history URLs.
                        emProtocolWeb.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                    }
                } else if (ret != null && !ret.equals("")) {
                    DialogHint.showPromptDialogBlueBtn(ElectronicManualProtocolActivity.this, null, ret);
                } else {
                    DialogHint.showPromptDialog(ElectronicManualProtocolActivity.this, null, "E99999");
                }
			}
		};
		
		// The body names the document to fetch in FILE_NAME; COMMON is sent empty here, as in the
		// other requests.
		StringBuffer parameters = new StringBuffer();
		parameters.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		parameters.append("<SPML>");
		parameters.append("<COMMON></COMMON>");
		parameters.append("<FILE_NAME>");
		parameters.append("ElectronicWarrantyDescription");
		parameters.append("</FILE_NAME>");
		parameters.append("</SPML>");
		new AsyncTaskManager(this, "E6002", handler, parameters.toString()).execute();
	}
	
	/**
	 * Sends E6003 with only an empty COMMON element and, on success, hands off to the
	 * electronic_manual_menu form.
	 */
	private void agreeSecrecy() {
		Handler handler = new Handler(Looper.getMainLooper()) {
	    	public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    finish();
                    return;
                }
                String ret = InsurancePointConnector.getInstance().receiveElectronicManualProtocolAgree((String) msg.obj);
                // Success accepts 0E6000 or any code ending in 979, so for example 2E6979 passes;
                // any other non-empty code is shown in a dialog.
                if ("0E6000".equals(ret) || "2E6979".equals(ret) || ret.endsWith("979")) {
					// 同意以后，重置显示标识，停止Service，进入具体Activity
					AppMain.getInstance().isShowEmDialog = false;
					// Stopping the service, opening the menu form and finishing happen only on the
					// success branch; the error branches leave this screen open.
					ActivityFactory.getInstance().stopEMService(ElectronicManualProtocolActivity.this);
                    FormItem formItem = new FormItem("electronic_manual_menu");
                    gotoNextForm(formItem);
                    finish();
                } else if (ret != null && !ret.equals("")) {
                    DialogHint.showPromptDialogBlueBtn(ElectronicManualProtocolActivity.this, null, ret);
                } else {
                    DialogHint.showPromptDialog(ElectronicManualProtocolActivity.this,null,"E99999");    
                }
	    	}
		};
		
    	StringBuffer parameters = new StringBuffer();
    	parameters.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    	parameters.append("<SPML>");
    	parameters.append("<COMMON></COMMON>");
    	parameters.append("</SPML>");
    	new AsyncTaskManager(this, "E6003", handler, parameters.toString(), true).execute();
	}
	
	/**
	 * Runs only after the user confirms the EWMSG1 dialog; unlike agree, only exactly 0E6000
	 * counts as success here.
	 */
	private void refuseSecrecy() {
		Handler handler = new Handler(Looper.getMainLooper()) {
	    	public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    finish();
                    return;
                }
                String ret = InsurancePointConnector.getInstance().receiveElectronicManualProtocolRefuse((String) msg.obj);
                if ("0E6000".equals(ret)) {
                    // 拒绝以后，重置显示标识，退出当前Activity
					AppMain.getInstance().isShowEmDialog = false;
                    finish();
                } else if (ret != null && !ret.equals("")) {
                    DialogHint.showPromptDialogBlueBtn(ElectronicManualProtocolActivity.this, null, ret);
                } else {
                    DialogHint.showPromptDialog(ElectronicManualProtocolActivity.this, null, "E99999");    
                }
	    	}
		};
		
    	StringBuffer parameters = new StringBuffer();
    	parameters.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    	parameters.append("<SPML>");
    	parameters.append("<COMMON></COMMON>");
    	// IS_REFUSE 1 marks this E6004 request as a refusal; updateSecrecy sends the same request
    	// code with 0.
    	parameters.append("<IS_REFUSE>");
    	parameters.append("1");
    	parameters.append("</IS_REFUSE>");
    	parameters.append("</SPML>");
    	new AsyncTaskManager(this, "E6004", handler, parameters.toString(), true).execute();
	}
	
	/**
	 * Its handler has an empty body, so even a non-zero what leaves the screen open, unlike the
	 * other three handlers.
	 */
	private void updateSecrecy() {
		Handler handler = new Handler(Looper.getMainLooper()) {
	    	public void handleMessage(Message msg) {
				// The result of this request is not used.
	    	}
		};
		
    	StringBuffer parameters = new StringBuffer();
    	parameters.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    	parameters.append("<SPML>");
    	parameters.append("<COMMON></COMMON>");
    	parameters.append("<IS_REFUSE>");
    	parameters.append("0");
    	parameters.append("</IS_REFUSE>");
    	parameters.append("</SPML>");
    	new AsyncTaskManager(this, "E6004", handler, parameters.toString(), true).execute();
	}
	
	/**
	 * On Click.
	 */
	@Override
	public void onClick(View v) {
		// Agree sends its request at once; refuse and the back icon share the same EWMSG1
		// confirmation, whose OK callback calls refuseSecrecy.
		switch (v.getId()) {
		case R.id.btn_emprotocol_agree:
			agreeSecrecy();
			break;
		case R.id.btn_emprotocol_refuse:
            DialogHint.showPromptDialogTwoBlueBtn(this, new DialogHint.OnClickOKListener(){
                @Override
                public void onClickOK() {
					refuseSecrecy();
                }
            }, null, "EWMSG1");
			break;
		case R.id.image_emprotocol_back:
            DialogHint.showPromptDialogTwoBlueBtn(this, new DialogHint.OnClickOKListener(){
                @Override
                public void onClickOK() {
					refuseSecrecy();
                }
            }, null, "EWMSG1");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Because this is empty, the default back action never finishes the activity; onKeyDown turns
	 * the back key into the refuse confirmation.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}
	
    /**
     * On KeyDown. 
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after showing the same confirmation the refuse
		// button uses; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
            DialogHint.showPromptDialogTwoBlueBtn(this, new DialogHint.OnClickOKListener(){
                @Override
                public void onClickOK() {
					refuseSecrecy();
                }
            }, null, "EWMSG1");
            
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
    /**
     * On KeyUp. 
     */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning false reports the menu key as not handled and skips the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cleared here as well, so the flag is reset however the screen ends, including after a
		// non-zero what.
		AppMain.getInstance().isShowEmDialog = false;
	}
	
	
	
}
