/*
 * Base activity for form screens that host a map. onCreate reads a parameter bundle and a FormItem
 * list from the launching intent, sets the layout named there, and feeds the rows to a FormView
 * list whose taps go through gotoNextForm to ActivityFactory. Tab-bar clicks in onClick lay a
 * click-blocking view over the static form container; removeBlockLayout or removeProcessing takes
 * it off and clears the static isProcessing flag. Helper methods open the dialer, place calls,
 * browse, send mail, and pass one destination or a whole route to an external navigation app by
 * intent. Lifecycle hooks register the activity with AppMain and finish it when authorization info
 * is missing.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.piwik.sdk.Tracker;

/**
 * Apart from onClick, every listener callback declared here either does nothing or only checks the
 * loading guard.
 */
public class BaseMapCenMapActivity extends FragmentActivity implements View.OnClickListener,
           CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
         OnGetGeoCoderResultListener {
	 // Map define
    protected BaiduMap mBaiduMap;
	protected LatLng latLng;
	/**
	 * Measured height in pixels of the tab-menu layout. Only setTabMenuBar sets it, and only when
	 * a GBook user exists, so otherwise it stays 0.
	 */
	int menuHeigth=0;
	
    /**
     * Keys into the formParams bundle passed between forms. PARAM_RESID holds the layout resource
     * id that launchForm sets as content, and PARAM_FORMID holds the id that onClick compares
     * against each tab target.
     */
    protected static final String PARAM_FROM_SPLASH = "fromSplash";
    public static final String PARAM_FORMTITLE = "formTitle";
    protected static final String PARAM_FORMID = "formId";
    protected static final String PARAM_LAST_ACTION = "lastAction";
    protected static final String PARAM_RESID = "resId";
    protected static final String PARAM_FORMBUTTONTEXT = "formButtonText";
    protected static final String PARAM_URL = "url";
    protected static final String PARAM_RAWHTML = "rawHtml";
    protected static final String PARAM_HIDE_TAB_MENU = "hideTabMenu";
    protected static final String PARAM_NEED_AGREEMENT = "needAgreement";
    protected static final String PARAM_FORMITEM = "formItem";
    protected static final String PARAM_FORMITEM_LIST = "formItemList";
    protected static final String PARAM_FORMITEM_CHILD_LIST = "formItemChildList";
    protected static final String PARAM_FORMITEM_OPTION_LIST = "formItemOptionList";
    protected static final String PARAM_G_BOOK_USER = "gBookUser";
    protected static final String PARAM_ZENRYOKU_USER = "zenryokuUser";
    protected static final String PARAM_GAZOO_USER = "gazooUser";
    
    /**
     * Intent extra names under which launchForm expects the parameter bundle and the serialized
     * FormItem list.
     */
    protected static final String FORM_PARAMS = "formParams";
    protected static final String FORM_DATA = "formData";
    protected static final String KEY_BEFORE_ACTIVITY = "beforeActivity";
    /**
     * Static so removeProcessing can reset it without an instance. onClick sets it to true, and
     * onCreate, onResume and both block-removal methods set it back to false.
     */
    public static boolean isProcessing = false;
    /**
     * Static reference to the most recent form container, used by removeProcessing to drop the
     * block overlay. onDestroy nulls it only while it is still this activity's container, so a
     * newer activity's reference survives.
     */
    public static  RelativeLayout relativeForm =null;
    /**
     * Loop condition for WatchDogMap. Only the watchdog itself clears it, after its timeout, and
     * waitMap sets it back to true before starting another one.
     */
    private boolean nowWaitingMap = true;

    //SPOT
    protected static final String KEY_REQUEST_STATUS = "requestStatus";
    protected static final String KEY_MESSAGE = "message";
    protected static final String KEY_RECEIVES = "receives";
    protected static final String KEY_CUSTOMIZE_ID = "customizeId";
    protected static final String KEY_LOCATION = "location";
    protected static final String KEY_GROUP_ID = "groupId";
    protected static final String KEY_GROUP_NAME = "groupName";
    protected static final String KEY_ITEM_ID = "itemId";
    protected static final String KEY_ITEM_NAME = "itemName";
    
    protected static final String KEY_SET_ITEM_ID = "setItemId";
    protected static final String KEY_SET_ITEM_NAME = "setItemName";
    protected static final String KEY_SPOT_NAME = "spotName";
    protected static final String KEY_ITEMS_SET_KIND = "itemsSetKind";
    protected static final String KEY_SET_ITEM_EDITABLE = "itemEditable";
    protected static final String KEY_TYPE_TYPECODE = "typecode";
    protected static final String KEY_TYPE_VALUE = "typevalue";
    protected static final String KEY_DATETIME= "datetime";
    protected static final String KEY_TELNO= "telno";
    protected static final String KEY_REMOTE_INFO = "remoteInfo";
    
    /**
     * Traffic-way key names for subclasses; none of them is read in this class.
     */
    protected static final String TRAFFIC_WAY_PREICTEND_INPUTBOX = "traffic_way_preictend_inputbox";
    protected static final String TRAFFIC_WAY_PREICTEND_START = "traffic_way_preintend_start";
    protected static final String TRAFFIC_WAY_PREICTEND_STOP = "traffic_way_preictend_stop";
    protected static final String TRAFFIC_WAY_PREICTEND_START_TIME = "traffic_way_preictend_start_time";
    
    /**
     * Set by launchForm from the intent. onClick and setTabMenuBar read it without a null check,
     * so both need launchForm to have found the bundle.
     */
    protected Bundle formParams = null;
    /**
     * Rows shown in mListView. When the intent carried none it is null, and updateData then leaves
     * the list empty.
     */
    protected ArrayList<FormItem> formData = null;
    protected ListView mListView = null;
    
    
    /**
     * None of these is assigned in this class; onDestroy only clears them.
     */
    protected Button buttonMenu = null;
    protected Button buttonSpot = null;
    protected Button buttonOPS = null;
    protected Button buttonHelpNet = null;
    protected Button buttonZenryoku = null;
    
    /**
     * Tab-bar buttons that setTabMenuBar looks up. Each one found is wired to onClick.
     */
    protected Button buttonLMenu = null;      // メニュー
    protected Button buttonMCInfo = null;      // MyCar情報
    protected Button buttonMCSet = null;      // マイカー設定
    protected Button buttonMyDealer = null;      // ディーラー連携
    protected Button buttonLod = null;      // LOD
    protected Button buttonSetting = null;      // 個人設定
    
    protected String contractStatus = null;
    /**
     * While true, onBackPressed swallows the back key.
     */
    protected boolean isBackButtonOFF = false;
    /**
     * While true, onClick, list-row taps and both check-change callbacks return at once.
     */
    protected boolean loading = false;
    /**
     * onClick sets this pair when the my-car-settings tab needs a login check first.
     * prepareNextFormParams then writes tempLastAction into the login-check bundle and resets both
     * fields.
     */
    protected boolean tabActionFlg = false;
    protected String tempLastAction = "";
    /**
     * Ignores taps while loading and rows whose action is null or empty. Any other row hides the
     * keyboard and then navigates through gotoNextForm.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (loading) return;
            hideKeyboard();
            // The cast holds because resetControls installs a FormAdapter on the list.
            FormAdapter adapter = (FormAdapter)parent.getAdapter();
            FormItem formItem = (FormItem)adapter.getItem(position);
            if (formItem == null || formItem.getAction() == null || formItem.getAction().equals("")) {
                return;
            }
            else {
                gotoNextForm(formItem);
            }
        }
    };
    
	/**
	 * Builds the form from the intent before registering with AppMain. If no authorization info
	 * exists it closes through closeActivities. The container found here becomes the static
	 * relativeForm, with any leftover block overlay removed.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        Log4z.trace("##### onCreate: " + this);

        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
        {
        	// restart from the splash screen when the activity is being recreated
        	try
        	{
	        	Intent intent = new Intent(BaseMapCenMapActivity.this, LoginSplashActivity.class);
				// NEW_TASK together with CLEAR_TASK empties the current task, so no old form stays
				// beneath the splash screen.
				intent.setFlags(
				        Intent.FLAG_ACTIVITY_NEW_TASK |
				        Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				return;
        	}catch (Exception ex) {
        		// If starting the splash screen throws, execution falls through and the form is
        		// built from the intent as usual.
        		ex.printStackTrace();
			}
        }
        // launchForm calls setContentView, so the findViewById lookups below work only after this
        // line.
        launchForm(getIntent());
        
        AppMain.setActivity(this);
        
        if (hasAuthorizedInfo() == false) {
        	Log4z.trace("### No authorization information was found. " + this);
            // closeActivities sets the terminate flag and finishes, but the rest of onCreate still
            // runs on the finishing activity.
            closeActivities();
            
        }
        
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if (relativeLayout != null) {
        	relativeForm=relativeLayout;
        	removeBlockLayout(relativeLayout);
        }
        isProcessing=false;
         
    }
    
    /**
     * Starts a watchdog thread. Once TIMEOUT has passed it posts to a main-looper handler, which
     * hides the loading layout if the window is active. Nothing else in this class clears
     * nowWaitingMap, so the loading view is hidden after the timeout. Calling this again starts
     * one more thread.
     */
    protected   void  waitMap(){
    	Handler mainhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
		        // This runs on the main thread because the handler is bound to the main looper, so
		        // touching views here is allowed.
		        LinearLayout linearLayoutLoading = (LinearLayout)findViewById(R.id.LinearLayoutLoading);
		        if (linearLayoutLoading != null && getWindow().isActive()==true ) {
		        	linearLayoutLoading.setVisibility(View.GONE);
		        }
			}
		};
		nowWaitingMap = true;
	    new WatchDogMap(mainhandler).start();
    }
    
    // hides the loading view once the map has been waited for TIMEOUT ms
    private class WatchDogMap extends Thread{
		private Handler handler = null;
		private long startTime = 0;
		/**
		 * 1000 × 60 gives 60,000 ms, a one-minute wait.
		 */
		private static final long TIMEOUT = 1000*60;
		WatchDogMap(Handler hr){
			handler = hr;
			startTime = System.currentTimeMillis();
		}
		public void run(){
			// The flag is shared, so a watchdog that finds it already cleared by another one exits
			// without sending a message.
			while(nowWaitingMap){
				if(System.currentTimeMillis() - startTime > TIMEOUT){
					// Message.obtain() carries no data; the handler only needs the signal.
					handler.sendMessage(Message.obtain());
					nowWaitingMap = false;
					break;
				}
				try{
	        		// An interrupt is ignored, and the loop simply checks the clock again.
	        		Thread.sleep(100);
				}catch(InterruptedException  e){
	        		//do nothing
	        	}
			}
		}
	}


    /**
     * A due compulsory update dialog takes precedence. The optional one is shown only when no
     * compulsory one is due, and after it is shown AppMain is told so.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (AppMain.needsToShowComUpdateDialog()) {
            showComUpdateDialog();
        } else {
            if (AppMain.needsToShowUpdateDialog()) {
                if (showUpdateDialog()) {
                    AppMain.updateDialogShowed();
                }
            }
        }
    }

    /**
     * Re-registers with AppMain on every return. It finishes when authorization info is gone or
     * the terminate flag is set, for example by closeActivities. It also clears any block overlay
     * left by a click whose navigation did not finish this screen.
     */
    @Override
    public void onResume() {
        Log4z.trace("##### onResume: " + this);

        super.onResume();

        AppMain.setActivity(this);

        if (hasAuthorizedInfo() == false) {
        	AppMain.setTerminateEnabled(true);
        }
        if (AppMain.isTerminateEnabled() == true) {
        	// finish() does not return early, so the overlay is still removed below.
        	finish();
        }
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if (relativeLayout != null) {
        	
        	removeBlockLayout(relativeLayout);
        }
        isProcessing=false;
         
    }
    
    @Override
    public void onPause() {
        Log4z.trace("##### onPause: " + this);
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log4z.trace("##### onNewIntent: " + this);

        super.onNewIntent(intent);
    }

    
    @Override
    public void onDestroy() {
        Log4z.trace("##### onDestroy: " + this);

        super.onDestroy();

        // Drops the form data and view references once the activity is gone; the static form
        // layout is cleared too when it still belongs to this activity.
        formParams = null;
        if (formData != null) {
            formData.clear();
            formData = null;
        }
        
        mListView = null;
        buttonMenu = null;
        buttonSpot = null;
        buttonOPS = null;
        buttonHelpNet = null;
        buttonZenryoku = null;
        
        buttonLMenu = null;      // メニュー
        buttonMCInfo = null;      // MyCar情報
        buttonMCSet = null;      // マイカー設定
        buttonMyDealer = null;      // ディーラー連携
        buttonLod = null;      // LOD
        buttonSetting = null;      // 個人設定
        
        contractStatus = null;
        isBackButtonOFF = false;
        
        if (relativeForm != null && relativeForm == findViewById(R.id.RelativeLayoutForm)) {
        	relativeForm=null;
        }
        
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log4z.trace("##### onRestoreInstanceState: " + this);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log4z.trace("##### onSaveInstanceState: " + this);

        super.onSaveInstanceState(outState);
    }

    /**
     * The hardware menu key opens the menu form. It returns false, reporting the key as unhandled,
     * even though navigation has started.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
        	FormItem formItem = new FormItem("menu");
            gotoNextForm(formItem);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log4z.trace("##### onConfigurationChanged: " + this);

        super.onConfigurationChanged(newConfig);
    }
    


    /**
     * The three prepare hooks have empty defaults and are not called anywhere in this class.
     */
    protected Bundle prepareFormParams() {
        return null;
    }
    
    protected ArrayList<FormItem> prepareFormData() {
        return null;
    }
    
    protected void prepareNextFormData(FormItem formItem, Bundle formParams, Handler handler) {
    }

    /**
     * Falls back to an empty title when the bundle or its title entry is missing, so setTitle
     * never receives null.
     */
    protected void updateFormTitle() {

        String formTitle = "";
        if (formParams != null) {
            String s = formParams.getString(PARAM_FORMTITLE);
            if (s != null) {
            	formTitle = s;
            }
        }
        setTitle(formTitle);
    }
    
    /**
     * The order matters: the layout must be set before resetControls looks up views, and the
     * adapter must exist before updateData fills it. The intent must carry the formParams bundle
     * holding a layout id.
     */
    private void launchForm(Intent intent) {
        
        // 画面表示情報取得
        Bundle extras = intent.getExtras();
        formParams = extras.getBundle(FORM_PARAMS);
        // Unchecked cast of the serialized list; a null result just leaves the list empty.
        formData = (ArrayList<FormItem>)extras.getSerializable(FORM_DATA);
        
        setContentView(formParams.getInt(PARAM_RESID));
        resetControls();
        updateData();
    }

    /**
     * The "dial" action calls the item's value directly once permission code 7 is granted. Without
     * that permission it only requests it, and the user must tap again. Every other action becomes
     * a parameter bundle that ActivityFactory uses to start the next form.
     */
    protected void gotoNextForm(FormItem formItem) {
        if (formItem.getAction().equals("dial")) {
        	if (PermissionHelp.checkPermission(this, 7)) {
        		call(formItem.getValue());
        	} else {
        		PermissionHelp.requestPermission(this, 7, "\u6253\u7535\u8bdd\u6743\u9650", null);
        	}
        }
        else {
        	Bundle formParams = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, formParams);
        }
    }
    
    /**
     * Worked case: tapping the my-car-settings tab without authorization sets tempLastAction to
     * "mycar-setting" and sends a "login-check" item. Here that value is stored under
     * PARAM_LAST_ACTION and both fields are reset, so a later login-check carries no stale action.
     */
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(formItem);
        if (tabActionFlg && formItem.getAction().equals("login-check")) {
    		formParams.putString(PARAM_LAST_ACTION, tempLastAction);
    		tabActionFlg = false;
    		tempLastAction = "";
    	}
        return formParams;
    }

    /**
     * Starts the list with an empty FormAdapter, which updateData fills afterwards. Because of the
     * cast, R.id.formBody must be a FormView whenever it is present.
     */
    protected void resetControls() {

        updateFormTitle();

        mListView = (FormView)findViewById(R.id.formBody);
        if (mListView != null) {
        	mListView.setOnItemClickListener(itemClickListener);
        	FormAdapter adapter = new FormAdapter(this, new ArrayList<FormItem>());
        	mListView.setAdapter(adapter);
        }
    }
    
    /**
     * Does nothing when either the list or formData is null.
     */
    protected void updateData() {
        if (mListView != null && formData != null) {
            FormAdapter adapter = (FormAdapter)mListView.getAdapter();
            adapter.updateItems(formData);
        }
    }
    
    /**
     * Ignores clicks while loading, or while an overlay already covers the form container, which
     * stops a second tap from starting a second navigation. Otherwise it adds the overlay and
     * picks a target from the tapped id and the current form id. Tapping the current form's tab or
     * an unlisted id removes the overlay again. For button3 and the E-Lexus buttons the overlay
     * stays and nothing navigates here.
     */
    public void onClick(View view) {
        if (loading) return;
        int id = view.getId();
        // This is set before the overlay check, so it stays true even when the click is rejected
        // because an overlay already exists.
        isProcessing=true;
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if (relativeLayout != null) {
        	
        	relativeForm=relativeLayout;
        	if(checkBlockLayout(relativeLayout)){ return;}
        	else{
        		addBlockLayout(relativeLayout);
        	}
        }
        FormItem formItem = null;
        hideKeyboard();
        // 画面IDを取得
        String formId = formParams.getString(PARAM_FORMID); 
            if (id == R.id.GLink_ButtonMenu && formId.equals("menu") == false) {	// メニュー
                formItem = new FormItem("menu");               
            } else if (id == R.id.GLink_ButtonMyCarInfo && formId.equals("mycar-info-Top") == false) {	// マイカー情報
                formItem = new FormItem("mycar-info-Top");               
            } else if (id == R.id.GLink_ButtonMyCarSet && formId.equals("mycar-setting") == false) {	// マイカー設定
        	    // Without prior authorization for this action, a login check is sent instead, and
        	    // the requested action is remembered for prepareNextFormParams.
        	    if (AppMain.isAuthorizationChecked("mycar-setting") == true) {
        	        formItem = new FormItem("mycar-setting");               
        	    } else {
        	        formItem = new FormItem("login-check");
        	        tabActionFlg = true;
        	        tempLastAction = "mycar-setting";
        	    }
            } else if (id == R.id.GLink_ButtonMyDealer && formId.equals("mydeal-Top") == false) {	// ディーラー連携
            	formItem = new FormItem("mydeal-Top");               
            } else if (id == R.id.GLink_ButtonLod && formId.equals("owners-desk") == false) {	// LOD
                formItem = new FormItem("owners-desk");
		    } else if (id == R.id.button3 && formId.equals("owners-desk") == true) {	// LOD
		        // the block layout is kept
		    } else if (id == R.id.GLink_ButtonSetting && formId.equals("setting-top") == false) {	// 個人設定
		        formItem = new FormItem("setting-top");
		    } else if ((id == R.id.Button_elexusclub_check	// E-Lexus連携チェック
		            && (formId.equals("e-lexus-vehicle-link") == true
		                || formId.equals("setting-vehicle-link") == true
		                || formId.equals("setting-vehicle-link-release") == true))
		        || (id == R.id.ButtonElexusclubEnter	// E-Lexus連携
		            && (formId.equals("setting-e-lexus-id-change") == true
		                || formId.equals("setting-e-lexus-pw-change") == true))) {
		        // the block layout is kept
		    }else{
			 
		    	// Stores the same container again, which is null here if the layout had none.
		    	relativeForm=relativeLayout;
				if(checkBlockLayout(relativeLayout)){removeBlockLayout(relativeLayout); }     
        }
         // The overlay added above stays in place while the next form starts. onCreate, onResume
         // or removeProcessing take it off later.
         if(formItem != null){gotoNextForm(formItem);}
        
    }
    
    /**
     * Sets the app-wide terminate flag, so any activity of this class that reaches onResume also
     * finishes, then finishes this one.
     */
    protected void closeActivities() {
        
    	 AppMain.setTerminateEnabled(true);
    	 finish();
    }
    
    /**
     * Both check-change callbacks do nothing beyond the loading guard.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (loading) return;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (loading) return;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    	
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /**
     * True while auto login runs, or once both the GBook user and the Zenryoku user are stored.
     * onCreate and onResume use it to decide whether to close.
     */
    protected boolean hasAuthorizedInfo() {
        return AppMain.isNowUnderAutoLogin() ||
               (AppMain.getGBookUser() != null && AppMain.getZenryokuUser() != null);
    }
    
    /**
     * Only forms with a visible R.id.EditTextSearch field hide the keyboard; all other forms skip
     * this.
     */
    protected void hideKeyboard() {
        View contentView = findViewById(R.id.EditTextSearch);
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
        	AppMain.hideKeyboard(contentView.getWindowToken());
        }
    }

    /**
     * Accepts a bare number or one already prefixed with "tel:"; for example "0123" becomes the
     * URI "tel:0123". A null or empty number shows the default error and returns false, and so
     * does a device with no dialer. With forResult set, the result comes back under
     * ActivityFactory.REQUEST_DIAL.
     */
    protected boolean dial(String telno) {
    	return dial(telno, false);
    }
    
    protected boolean dial(String telno, boolean forResult) {
        if (telno == null || telno.equals("")) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        }
        else {
            Uri dialUri = null;
            if (telno.startsWith("tel:")) {
                dialUri = Uri.parse(telno);
            }
            else {
                dialUri = Uri.parse("tel:" + telno);
            }
            // ACTION_DIAL only opens the dialer with the number filled in.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, dialUri);
            try {
                if (forResult) {
                    startActivityForResult(dialIntent, ActivityFactory.REQUEST_DIAL);
                }
                else {
                    startActivity(dialIntent);
                }
            }
            catch (ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.dial");
                return false;
            }

            return true;
        }
    }

    protected boolean call(String telno) {
    	return call(telno, false);
    }
    
    /**
     * Handles the number the same way as dial: null or empty shows the default error and returns
     * false, and "tel:" is added only when missing. It also returns false when no activity handles
     * the call intent. With forResult set, the result comes back under
     * ActivityFactory.REQUEST_CALL.
     */
    protected boolean call(String telno, boolean forResult) {
        if (telno == null || telno.equals("")) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        }
        else {
            Uri callUri = null;
            if (telno.startsWith("tel:")) {
                callUri = Uri.parse(telno);
            }
            else {
                callUri = Uri.parse("tel:" + telno);
            }
            // ACTION_CALL is started only when permission 7 is granted.
            Intent callIntent = new Intent(Intent.ACTION_CALL, callUri);
            try {
                if(PermissionHelp.checkPermission(this, 7)){
	            	if (forResult) {
	                    startActivityForResult(callIntent, ActivityFactory.REQUEST_CALL);
	                }
	                else {
	                    startActivity(callIntent);
	                }
                }
            }
            catch (ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.call");
                return false;
            }

            return true;
        }
    }

    /**
     * A null or empty URL only shows the default error. With confirmation, the browser opens only
     * when the dialog's handler receives a message whose what is 1; any other value leaves it
     * closed.
     */
    protected void browse(String url, boolean showConfirmationDialog) {
        if (url == null || url.equals("")) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
        }
        else if (showConfirmationDialog) {
        	Handler handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                	if (msg.what == 1) {
            			Uri u = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, u);
                        try {
                        	startActivity(i);
                        }
                        catch (ActivityNotFoundException e) {
                            // The error is shown on AppMain's registered activity rather than on
                            // this one.
                            DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                            Log4z.fatal(e, "BaseFormActivity.browse");
                        }
            		}
                }
            };
            DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, R.string.dlg_msg_run_browser, handler);
        }
        else {
        	Uri u = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, u);
            try {
            	startActivity(i);
            }
            catch (ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.browse");
            }
        }
    }

    protected void browse(String url) {
        browse(url, false); 
    }

    /**
     * The string is parsed as given and no scheme is added, so the caller must supply the full
     * URI, for example one starting with "mailto:".
     */
    protected void sendMail(String email) {
        if (email == null || email.equals("")) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
        }
        else {
        	Uri u = Uri.parse(email);
            Intent i = new Intent(Intent.ACTION_SENDTO, u);
            try {
            	startActivity(i);
            }
            catch (ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.sendMail");
            }
        }
    }

    /**
     * Starts the external navigation app by a custom intent action with a single destination. Name
     * and address go as UTF-8 byte arrays, while coordinates and phone go as strings, together
     * with a fixed "wgs" datum, the CPU id and a caller tag. An empty name, address or phone is
     * left out. An encoding error shows the default error, and a missing app shows the
     * no-navigation-app message.
     */
    protected boolean runZenryoku(String dname, String dlat, String dlon, String daddr, String dtel) {
    	Log4z.trace("### BaseFormActivity.runZenryoku dname: " + dname +
    			        " dlat: " + dlat +
    			        " dlon: " + dlon +
    			        " daddr: " + daddr +
    			        " dtel: " + dtel);
    	
    	try {
    		Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");
	        // This dtel value marks walking mode and is then cleared, so it is not sent as a phone
	        // number.
	        if (dtel.equals("CarPositionDetailActivity")) {	// 歩行者ナビ
	            intent.putExtra("mode", "walk");
	            dtel = "";
	        } else {
	        	intent.putExtra("mode", "car");
	        }
	        if (dname != null && dname.equals("") == false) {
	            byte[] buf  = dname.getBytes("UTF-8");
	            intent.putExtra("dname", buf);
	        }
	        intent.putExtra("dlat", dlat);
	        intent.putExtra("dlon", dlon);
	        if (daddr != null && daddr.equals("") == false) {
	        	byte[] buf  = daddr.getBytes("UTF-8");
	            intent.putExtra("daddr", buf);
	        }
	        if (dtel != null && dtel.equals("") == false) {
	            intent.putExtra("dtel", dtel);
	        }
	        intent.putExtra("datum", "wgs");
	        intent.putExtra("cpuid", Utility.getCpuId(this));
	        intent.putExtra("cpapp", "glink");
	        // NEW_TASK and CLEAR_TOP start the app outside this task and clear anything above an
	        // existing instance of it.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	    }
	    catch (UnsupportedEncodingException e) {
	    	DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
	    	Log4z.fatal(e, "BaseFormActivity.runZenryoku");
	    	return false;
	    }
	    catch (ActivityNotFoundException e) {
	        DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
	        
	        Log4z.fatal(e, "BaseFormActivity.runZenryoku");
	        
	        return false;
	    }
    	
	    return true;
    }

    /**
     * Sends a whole route: the last item becomes the destination, with name, coordinates, address
     * and phone. Each earlier item i becomes waypoint v(i+1), with name and coordinates only. For
     * example, three items produce waypoints v1 and v2 plus the destination. A null or empty list
     * returns false without starting anything.
     */
    protected boolean runZenryoku(ArrayList<FormItem> routeData) {
    	if (routeData == null || routeData.size() < 1) return false;
	    try {
	        Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");
	        intent.putExtra("mode", "car");
	        int dataCount = routeData.size();
	        for (int i = 0; i < dataCount; i++) {
	            FormItem data = routeData.get(i);
	            String summary = data.getValue();
	            String[] datas = ((String)data.map.get("location")).split(",");
	            String lat = "";
	            String lon = "";
	            // The "location" entry must split into exactly two parts at the comma; any other
	            // shape sends empty coordinates.
	            if (datas != null && datas.length == 2) {
	            	lat = MyLocation.getLatitudeStr(datas[0], true, 3);
	                lon = MyLocation.getLongitudeStr(datas[1], true, 3);
	            }
	            String addr = data.getExtra();
	            String tel = (String)data.map.get("telno");
	            if (i == (dataCount - 1)) {
	                // the last item is the destination, the others are waypoints
	                if (summary != null && summary.equals("") == false) {
	                    byte[] buf  = summary.getBytes("UTF-8");
	                    intent.putExtra("dname", buf);
	                }
	                intent.putExtra("dlat", lat);
	                intent.putExtra("dlon", lon);
	                if (addr != null && addr.equals("") == false) {
	                    byte[] buf  = addr.getBytes("UTF-8");
	                    intent.putExtra("daddr", buf);
	                }
	                if (tel != null && tel.equals("") == false) {
	                    intent.putExtra("dtel", tel);
	                }
	            } else {
	                // Waypoint numbers start at 1, so item 0 produces the keys v1name, v1lat and
	                // v1lon.
	                String noStr = String.valueOf(i + 1);
	                                
	                if (summary != null && summary.equals("") == false) {
	                	byte[] buf  = summary.getBytes("UTF-8");
	                    intent.putExtra("v" + noStr + "name", buf);
	                }
	                intent.putExtra("v" + noStr + "lat", lat);
	                intent.putExtra("v" + noStr + "lon", lon);
	            }
	        }
	        intent.putExtra("datum", "wgs");
	        intent.putExtra("cpuid", Utility.getCpuId(this));
	        intent.putExtra("cpapp", "glink");
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	    }
	    catch (UnsupportedEncodingException e) {
	        DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
	        Log4z.fatal(e, "BaseFormActivity.runZenryoku");
	        return false;
	    }
	    catch (ActivityNotFoundException e) {
	    	DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
	        Log4z.fatal(e, "BaseFormActivity.runZenryoku");
	        return false;
	    }

	    return true;
    }

    /**
     * Needs permission code 6; without it the permission is requested and the action is dropped.
     * When the stored status is "1" or "3" and the listed package is installed, the user is
     * fetched again in the background and the handler stores the result before acting. In every
     * other case it acts on the stored status right away.
     */
    protected void recheckZenryokuUser(final String action, final String optionalPrameter) {
    	if (PermissionHelp.checkPermission(this, 6)) {
    		Handler handler = new Handler(Looper.getMainLooper()) {
	        	public void handleMessage(Message msg) {
	        		
	            	// A new user is built for every reply. what 0 parses the returned text into
	            	// it, what 3 forces an empty id with status "1", and any other value stores it
	            	// without setting any fields here.
	            	ZenryokuUser zenryokuUser = new ZenryokuUser();
	                switch(msg.what) {
	                    case 0:
	                        String gook_user_zenryoku = (String)msg.obj;
	                        AuthConnector.getInstance().receiveGetZenryokuUser(gook_user_zenryoku, zenryokuUser);
	                        break;
                    case 3:
                        zenryokuUser.setGBookId("");
                        zenryokuUser.setStatus("1");
                		break;

	                default:
	                    break;
	                }
	                Log4z.trace("### recheckZenryokuUser zenryokuStatus(updated): " + zenryokuUser.getStatusOriginal());
	                
	                // Stored in AppMain and saved through AuthConnector before
	                // doWithZenryokuStatus reads it back from AppMain, so the decision uses the
	                // refreshed status.
	                AppMain.setZenryokuUser(zenryokuUser);
	                
	                AuthConnector.getInstance().saveZenryokuUser(AppMain.getActivity(), zenryokuUser);
	                doWithZenryokuStatus(action, optionalPrameter);
	        	}
	        };

	        String zenryokuStatus = AppMain.getZenryokuUser().getStatus();
	        Log4z.trace("### recheckZenryokuUser zenryokuStatus: " + zenryokuStatus);
	        
	    	// zenryokuStatus が "1" または "3" の場合のみG-BOOKの情報を確認する
	        if (zenryokuStatus.equals("1")
			|| zenryokuStatus.equals("3")) {
	        	String packageName = "jp.co.ubiqlink.gbnaviPackfree";
	        	
	        	if (AppMain.isAppInstalled(packageName) == true) {
	        		// The handler above is passed to the task for its reply.
	        		new AsyncTaskManager(this, "serviceGetZenryokuUser", handler, true, false).execute();
	        	}
	        	else {
	        		doWithZenryokuStatus(action, optionalPrameter);
	        	}
	        }
	        else {
	        	doWithZenryokuStatus(action, optionalPrameter);
	        }
    	}
	    else {
	    	PermissionHelp.requestPermission(this, 6, "\u624b\u673a\u72b6\u6001\u6743\u9650", null);
	    }
    }

    /**
     * For "navi", the app starts through ActivityFactory only when the status is "0"; otherwise
     * the guide form opens. For "operator-service", a phone number is needed from AppMain. With
     * one, ActivityFactory picks the OPS form from the GBook navi flag, the Zenryoku status and
     * whether the phone number is disabled. Other actions do nothing.
     */
    protected void doWithZenryokuStatus(String action, String optionalPrameter) {
    	if (action.equals("navi")) {
    		String finalZenryokuStatus = AppMain.getZenryokuUser().getStatus();
            if (finalZenryokuStatus.equals("0")) {
            	ActivityFactory.getInstance().runZenryoku(this);
            }
            else {
                FormItem formItem = new FormItem("zenryoku-guide");
                gotoNextForm(formItem);
            }
    	}
        else if (action.equals("operator-service")) { // オペレータサービス
            if (AppMain.getTelephoneNumber().equals("")) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_sim_not_found);
            }
            else {
            	GBookUser gBookUser = AppMain.getGBookUser();
            	ZenryokuUser zenryokuUser = AppMain.getZenryokuUser();
                FormItem formItem = ActivityFactory.getInstance().getFormItemOPS(
                        gBookUser.getOpsNaviFlag(), zenryokuUser.getStatus(), gBookUser.isTelNoDisabled());
                gotoNextForm(formItem);
            }
        }
    }

    /**
     * Queries nothing: it stores and saves a user with an empty id and status "1", then signals
     * the handler immediately. The activity is used only for saving, and checkPermission is not
     * read.
     */
    protected void getZenryokuUserInfo(final Activity activity, boolean checkPermission, Handler handler) {
    	ZenryokuUser zenryokuUser = new ZenryokuUser();
        zenryokuUser.setGBookId("");
        zenryokuUser.setStatus("1");
        
        //---------------------------------------------------
        // G-BOOK ID(空)
        // 全緑契約ステータス："1"
        //---------------------------------------------------
        AppMain.setZenryokuUser(zenryokuUser);
        
        AuthConnector.getInstance().saveZenryokuUser(activity, zenryokuUser);
        handler.sendMessage(Message.obtain());
    }
        
    /**
     * Inflates a tab bar into the form container only when a GBook user exists. It uses the G-LINK
     * variant when navi status is "1" and the auth navi plan is "0", and the plain one otherwise.
     * The buttons are then looked up in whichever layout was added, and ActivityFactory marks the
     * tab for the form id stored in formParams.
     */
    protected void setTabMenuBar(String formId) {
    	RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
    	
    	// G-LINK Start
    	if(AppMain.getGBookUser() != null){
    		
    		if("1".equals(AppMain.getGBookUser().getNaviStatus())
    			&& "0".equals(AppMain.getGBookUser().getAuthNaviPlan())){
    			getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, relativeLayout);
    			LayoutInflater fop = this.getLayoutInflater();
    			// A second, detached copy with a null parent is measured with UNSPECIFIED specs to
    			// get its natural height, without touching the attached copy.
    			View ddd = fop.inflate(R.layout.formitem_tab_button_lexusowner_glink, null);
    			ddd.measure(View.MeasureSpec.makeMeasureSpec(0, 
    					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
    							View.MeasureSpec.UNSPECIFIED));
    			menuHeigth = ddd.getMeasuredHeight();
    		}else{
                
    			getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner, relativeLayout);
    			LayoutInflater fop = this.getLayoutInflater();
    			View ddd = fop.inflate(R.layout.formitem_tab_button_lexusowner, null);
    			ddd.measure(View.MeasureSpec.makeMeasureSpec(0, 
    					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
    							View.MeasureSpec.UNSPECIFIED));
    			menuHeigth = ddd.getMeasuredHeight();
    		}
    		
    	}
        // G-LINK End
    	
    	// G-LINK Start
        buttonLMenu = (Button)findViewById(R.id.GLink_ButtonMenu);
        if (buttonLMenu != null) {
        	buttonLMenu.setOnClickListener(this);
        }

        buttonMCInfo = (Button)findViewById(R.id.GLink_ButtonMyCarInfo);
        if (buttonMCInfo != null) {
        	buttonMCInfo.setOnClickListener(this);
        }

        buttonMCSet = (Button)findViewById(R.id.GLink_ButtonMyCarSet);
        if (buttonMCSet != null) {
        	buttonMCSet.setOnClickListener(this);
        }
        
        buttonMyDealer = (Button)findViewById(R.id.GLink_ButtonMyDealer);
        if (buttonMyDealer != null) {
        	buttonMyDealer.setOnClickListener(this);
        }
        
        buttonLod = (Button)findViewById(R.id.GLink_ButtonLod);
        if (buttonLod != null) {
        	buttonLod.setOnClickListener(this);
        }

        buttonSetting = (Button)findViewById(R.id.GLink_ButtonSetting);
        if (buttonSetting != null) {
        	buttonSetting.setOnClickListener(this);
        }
        // G-LINK End
 
        ActivityFactory.getInstance().setTabMenuSelected(this, formParams.getString(PARAM_FORMID));
        
    }
    
    /**
     * Clears the bottom margin of the view named by layout_id, treated as a RelativeLayout for
     * type 0 or a FrameLayout for type 1; any other type skips this step. The view's layout params
     * must be RelativeLayout params. Afterwards the G-LINK tab bar is removed from the form
     * container.
     */
    protected void removeTabMenuBar(int layout_id, int layout_type) {
    	if (layout_type == 0) {
    		RelativeLayout frameLayout = (RelativeLayout) findViewById(layout_id);
            if (frameLayout != null) {
            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            	lp.bottomMargin = 0;
            	frameLayout.setLayoutParams(lp);
            }
    	}
    	else if (layout_type == 1){
    		FrameLayout frameLayout = (FrameLayout) findViewById(layout_id);
            if (frameLayout != null) {
            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            	lp.bottomMargin = 0;
            	frameLayout.setLayoutParams(lp);
            }
    	}
    	RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (relativeLayout != null) {
        	LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.LinearLayoutMenuBtnGLink);
        	if(linearLayout != null){
                relativeLayout.removeView(linearLayout);
        	}
        }
    }
    
    @Override 
    public void onBackPressed() 
    {
    	if (isBackButtonOFF != true) {
            super.onBackPressed(); 
    	}
    } 
    
    /**
     * It cannot be cancelled and has only the update button, so the only way out is the version-up
     * link form.
     */
    Dialog createComUpdateDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.form_msg_upgrade2))
    	       .setCancelable(false)
    	       .setPositiveButton(getString(R.string.form_btn_var_up_execute), new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   FormItem formItem = new FormItem("version-up-link");
    	        	   gotoNextForm(formItem);
    	           }
    	       });
    	return builder.create();
    }
    
    /**
     * Same as the compulsory dialog, except for a cancel button that just closes it.
     */
    Dialog createUpdateDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.form_msg_upgrade1))
    	       .setCancelable(false)
    	       .setPositiveButton(getString(R.string.form_btn_var_up_execute), new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   FormItem formItem = new FormItem("version-up-link");
    	        	   gotoNextForm(formItem);
    	           }
    	       })
    	       .setNegativeButton(getString(R.string.form_btn_var_up_cancel), new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	return builder.create();
    }
    
    protected void showComUpdateDialog() {
    	Dialog dialog = createComUpdateDialog();
    	dialog.show();
    }
    
    /**
     * Always returns true, so onStart always records the optional dialog as shown.
     */
    protected boolean showUpdateDialog() {
    	Dialog dialog = createUpdateDialog();
    	dialog.show();
    	return true;
    }
    
    protected void gotoSmartGBOOKDownloadSite() {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_DOWN_LOAD_SMART_GBOOK));
    	startActivity(intent);
    }
    
    /**
     * Adds the overlay as a new child of v; the other block methods find it by
     * R.id.relativeLayoutClickBlock.
     */
    protected void addBlockLayout(ViewGroup v) {
    	if (v != null) {
    		getLayoutInflater().inflate(R.layout.formitem_click_block_layout, v);
    	}
    }
    
    /**
     * Removes one overlay found by its id, and clears isProcessing even when v is null or has no
     * overlay.
     */
    protected void removeBlockLayout(ViewGroup v) {

    	if (v != null) {
    		View view = v.findViewById(R.id.relativeLayoutClickBlock);

    		if (view != null) {
    			v.removeView(view);
    		}
    	}
    	isProcessing=false;
    }
    
    protected boolean checkBlockLayout(ViewGroup v){
    	if(v != null){
    		View view = v.findViewById(R.id.relativeLayoutClickBlock);
    		if (view != null) {
    			
    			return true;
    		}else{
    			return false;
    		}
    	}else{
    		return false;
    	}
    }
    
    /**
     * Static version of removeBlockLayout for callers with no activity reference. It acts on
     * whichever container was last stored in relativeForm.
     */
    public static void removeProcessing(){
    		if (relativeForm!= null) {
    		View view = relativeForm.findViewById(R.id.relativeLayoutClickBlock);
    		if (view != null) {
    			relativeForm.removeView(view);
    		}
    	}
    	isProcessing=false;
    }
    
  
    
	/**
	 * The cast holds only when the app's application class is AppMain.
	 */
	public Tracker getTracker(){
	    AppMain application = (AppMain) getApplication();
	    return application.getTracker();
	  }
	

	/**
	 * Both geocoder callbacks are empty, so a subclass that issues geocode requests must override
	 * them to get results.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}

	
}
