/*
 * Shows, read-only, four values taken from the incoming form item's map. The check button forwards
 * that same item with its action changed to the vehicle-select step. prepareNextFormParams
 * attaches the item only for that action, so setting the action in onClick is what makes the item
 * travel on. The back key closes all activities when the current form id is "login", and the menu
 * key is swallowed.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

/**
 * 	e-LEXUS Club Confirmation Form
 */
public class ELexusConfirmActivity extends BaseFormActivity {

	/**
	 * Holds the form item read in resetControls; onClick changes its action and sends this same
	 * object on.
	 */
	private FormItem item = null;


    /** 
     * Called when the activity is first created. 
 	 * @see android.app.Activity#onCreate(android.os.Bundle)
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void resetControls() {
        super.resetControls();

        // Each map value is cast to String, so a non-String value under these keys throws
        // ClassCastException.
        item = (FormItem) formParams.getSerializable("formItem");

        String strLoginId = (String) item.map.get("eLexusId");
        String strPassword1 = (String) item.map.get("eLexusPass1");
        String strPassword2 = (String) item.map.get("eLexusPass2");
        String strIdentification = (String) item.map.get("eLexusIdentify");

        TextView txtViewLoginId = (TextView) findViewById(R.id.TextViewLoginId);
        txtViewLoginId.setText(strLoginId);
        TextView txtViewPassword1 = (TextView) findViewById(R.id.TextViewPassword1);
        txtViewPassword1.setText(strPassword1);
        TextView txtViewPassword2 = (TextView) findViewById(R.id.TextViewPassword2);
        txtViewPassword2.setText(strPassword2);
        TextView txtViewIdentification = (TextView) findViewById(R.id.TextViewIdentification);
        txtViewIdentification.setText(strIdentification);

        Button btnCheck = (Button) findViewById(R.id.Button_elexusclub_check);
        btnCheck.setOnClickListener(this);
         
    }
    
    @Override
	public void onClick(View v) {
		
		if (isProcessing) return;
		
		super.onClick(v);
		
		/* Hide keyboard */
		AppMain.hideKeyboard(v.getWindowToken());

		switch (v.getId()) {
		  case R.id.Button_elexusclub_check:
			  // The action has to be set before gotoNextForm, because prepareNextFormParams checks
			  // it to decide whether to add the item.
			  item.setAction("e-lexus-vehicle-select");
			  gotoNextForm(item);
			  break;
			  
		  default:
		    break;
		}
	}
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	// Returns false so the menu key release is not passed to the default handling.
    	case KeyEvent.KEYCODE_MENU: /* disable the topmost function button */
    		return false;
    	default:
    		return super.onKeyUp(keyCode, event);
    	}
    }	
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode)
    {
      case KeyEvent.KEYCODE_BACK:
    	  // getString returns null when "formId" is absent, which makes equals throw; otherwise
    	  // "login" closes the activities and consumes the key.
    	  if (formParams.getString("formId").equals("login")) {
    	    closeActivities();
    	    return true;
    	  } else {
		    return super.onKeyDown(keyCode, event);
    	  }
        	
      // Consuming the menu key press stops any default menu action.
      case KeyEvent.KEYCODE_MENU: /* disable the topmost function button */
        return true;
        
      default:
        return super.onKeyDown(keyCode, event);
    } 
	}
	
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle formParams = super.prepareNextFormParams(formItem);

        String nextAction = formItem.getAction();

        // Other actions get the base bundle with no formItem attached.
        if (nextAction.equals("e-lexus-vehicle-select")) {
	        formParams.putSerializable("formItem", formItem);
	    }

        return formParams;
    }
    
	@Override
	protected boolean hasAuthorizedInfo() {
		// Fixed overrides: this form always reports authorized info and never shows the update
		// dialog.
		return true;
	}
	
	@Override
	protected boolean showUpdateDialog() {
		return false;
	}

	/**
	 * Left empty, so no common update dialog appears on this form.
	 */
	@Override
	protected void showComUpdateDialog() {
		
	}
}
