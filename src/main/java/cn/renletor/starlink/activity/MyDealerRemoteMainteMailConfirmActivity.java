/*
 * Shows the remote-maintenance mail request as read-only text and submits it when the reservation
 * button is tapped. onCreate reads two serialized maps from the "formParams" bundle. The
 * maintenance map fills the customer and reservation text views through setMaintenaceInfo. The
 * reservation map supplies the ten values that sendRequest passes to AsyncTaskManager. The handler
 * runs on the main looper: a success code moves on to the success form, listed error codes show a
 * dialog that finishes the activity, and any other code shows a warning that leaves the screen
 * open.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程维修申请 信息确认画面
 */
public class MyDealerRemoteMainteMailConfirmActivity extends BaseFormActivity {

	/** 保留对象 各主要点检记录信息 */
    private Map<String, Object> maintenanceMap;
    /**
     * Holds the request values sent by sendRequest; it is only set in onCreate, so it must be
     * filled before the reservation button is tapped.
     */
    private Map<String, Object> detailMap;
    
    /** 预约点检内容 */
    private String reservation_description = "";
    /** 预约车辆 */
    private String reserved_car_name = "";
    /** 希望预约日期 */
    private String preferable_reservation_date = "";
    /** 经销商名 */
    private String dealerName = "";
    
    /** 识别编号 */
    private String card_id = "";
    /** お名前 */
    private String customer_name = "";
    /** 生年月日*/
    private String date_of_birth = "";
    /** お客様連絡先（TEL ） */
    private String phone_number = "";
    /** 郵便番号 */
    private String postal_code = "";
    /** ご住所 */
    private String address = "";
    
    /** 开始履行点检的种类 */
    private TextView textViewKindOfCheck = null;
    /** 开始履行点检的车辆 */
    private TextView textViewCheckCar = null;
    /** 开始履行点检的希望日期 */
    private TextView textViewDayOfChoice = null;
    /** 开始履行点检的经销 */
    private TextView textViewDealerChoice = null;
    
    /** 识别编号 */
    private TextView textViewCardId = null;
    /** お名前 */
    private TextView textViewName = null;
    /** 生年月日*/
    private TextView textViewBirthday = null;
    /** お客様連絡先（TEL ） */
    private TextView textViewHomePhone = null;
    /** 郵便番号 */
    private TextView textViewZip = null;
    /** ご住所 */
    private TextView textViewAddress = null;
    
    
    /** 提交按钮 */
    private Button buttonReservation = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance returns here, so neither map is read, no view is filled and
        // setTabMenuBar is not reached either.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	// 获取画面参数
        	bundle = bundle.getBundle("formParams");
        	// 各主要点检记录信息
        	maintenanceMap = (HashMap<String, Object>)bundle.getSerializable("check_of_maintenance_info");
        	// 预约信息
            detailMap = (Map<String, Object>)bundle.getSerializable("reserve_info");
        	
        	// An empty maintenance map is treated as an error, and the dialog it opens is given a
        	// handler that finishes the activity.
        	if (!maintenanceMap.isEmpty()) {
        		// 点检记录数据的画面设置
	    		setMaintenaceInfo();
	    	} else {
	    		handleError(R.string.dlg_msg_error_default);
	    	}
        	
        }
        
        // contractStatus falls back to AppMain.getContractForm() when it is null or empty, so the
        // tab bar always gets a value from one of the two sources.
        if (contractStatus == null || contractStatus.equals("")) {
            contractStatus = AppMain.getContractForm();
        }
        setTabMenuBar(contractStatus);
    }
    
    @Override
    protected void resetControls() {
    	// The base reset runs first, then both the reservation button and the back image send
    	// their clicks to this activity's onClick.
    	super.resetControls();
    	
    	// 提交按钮
    	buttonReservation = (Button)findViewById(R.id.ButtonReservation);
    	buttonReservation.setOnClickListener(this);
    	
    	// 返回按钮
        ImageView imageViewBack = (ImageView)findViewById(R.id.page_back);
        imageViewBack.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    	
        // 各点检记录信息
    	this.maintenanceMap = null;
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	int id = v.getId();
    	// Only the reservation button sends a request; the back image finishes the activity
    	// without sending.
    	if(id == R.id.ButtonReservation) {
    		// 提交按钮发送远程维修的e-mail申请请求
    		this.sendRequest();
    	}
    	else if(id == R.id.page_back) {
    		this.finish();
    	}
    }

    /**
     * 发送邮箱申请请求
     */ 
    private void sendRequest() {
    	
		// Built on the main looper so its callbacks can show dialogs and start forms. When
		// msg.what is 0, msg.obj holds the raw response string; 1 and 3 finish the screen; any
		// other value is ignored.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
	                case 0:
						// 从服务器获取结果
	    			 	String ret = MyDealerRemoteMainteMailConnector.getInstance().receiveGetMailSend((String)msg.obj);
	    			 	
	    			 	// "015000" goes to the success form. The four listed codes are mapped to
	    			 	// message resources by DialogFactory.getErrMeg and close the screen
	    			 	// through handleError. Any other code uses handleWarning, which passes no
	    			 	// handler, so the user stays on this screen.
	    			 	if (ret.equals("015000")) {
	    			 		// 邮箱申请成功 跳转邮箱申请完了页面
    			 			FormItem item = new FormItem("mydealer-remore-mainte-mail-success");
    			 			gotoNextForm(item);
	    			 	} else if (ret.equals("215110") ||
	    			 			ret.equals("215122") ||
	    			 			ret.equals("215501") ||
	    			 			ret.equals("215999")) {
	    			 		// 错误码，表示异常
	    			        int msgResId = DialogFactory.getErrMeg(ret);
	    			 		handleError(msgResId);
	    			 	} else {
	    			 		handleWarning(R.string.dlg_msg_error_default);
	    			 	}
					break;
	                case 1:
	                case 3:
	                 	finish();
	                  break;
				}
			}
		};

		// The ten values go in this fixed order. hope_day is sent as null when the key is absent;
		// every other value is cast from detailMap as it is stored.
		new AsyncTaskManager(this, "12002", handler).execute((String)detailMap.get("dealer_code"),
				(String)detailMap.get("branch_code"),
				(String)detailMap.get("mal_id"),
				(String)detailMap.get("mal_dvs"),
				(String)detailMap.get("pre_mal_id"),
				(String)detailMap.get("ini_mal_id"),
				(String)detailMap.get("type_flg"),
				(detailMap.containsKey("hope_day") == true) ? (String)detailMap.get("hope_day") : null,
				(String)detailMap.get("vin"),
				(String)detailMap.get("crb_mal_id")
				);
	}

	/**
	 * 点检记录数据的画面设置
	 */
	private void setMaintenaceInfo()
	{
		// maintenanceMap is a HashMap, so a missing key returns null and the toString() call
		// throws. The catch below turns that into the default error dialog, which finishes the
		// activity; fields set before the failure keep their values.
		try {
			// 识别编号
	        this.card_id = maintenanceMap.get("card_id").toString();
	        // Each lookup is null-checked, so a layout without that view skips only the setText;
	        // the field value is still stored.
	        this.textViewCardId = (TextView)findViewById(R.id.TextViewCardId);
	    	if (this.textViewCardId != null) {

	    		this.textViewCardId.setText(this.card_id);
	    	}
	    	
			// お名前
	        this.customer_name = maintenanceMap.get("customer_name1").toString();
	        this.textViewName = (TextView)findViewById(R.id.TextViewName);
	    	if (this.textViewName != null) {

	    		this.textViewName.setText(this.customer_name);
	    	}
	    	
			// 生年月日
	        this.date_of_birth = maintenanceMap.get("date_of_birth").toString();
	        this.textViewBirthday = (TextView)findViewById(R.id.TextViewBirthday);
	    	if (this.textViewBirthday != null) {

	    		this.textViewBirthday.setText(this.date_of_birth);
	    	}
	    	
	    	// お客様連絡先
	        this.phone_number = maintenanceMap.get("phone_number1").toString();
	        this.textViewHomePhone = (TextView)findViewById(R.id.TextViewHomePhone);
	    	if (this.textViewHomePhone != null) {

	    		this.textViewHomePhone.setText(this.phone_number);
	    	}
	    	
	    	// 郵便番号
	        this.postal_code = maintenanceMap.get("postal_code").toString();
	        this.textViewZip = (TextView)findViewById(R.id.TextViewZip);
	    	if (this.textViewZip != null) {

	    		this.textViewZip.setText(this.postal_code);
	    	}
	    	
	    	// ご住所
	        this.address = maintenanceMap.get("address").toString();
	        this.textViewAddress = (TextView)findViewById(R.id.TextViewAddress);
	    	if (this.textViewAddress != null) {

	    		this.textViewAddress.setText(this.address);
	    	}

			// 预约种类
	        this.reservation_description = maintenanceMap.get("reservation_description").toString();
			this.textViewKindOfCheck = (TextView)findViewById(R.id.TextViewKindOfCheck);
			if (this.textViewKindOfCheck != null) {
				
				this.textViewKindOfCheck.setText(this.reservation_description);
			}
			
			// 预约车辆
			this.reserved_car_name = maintenanceMap.get("reserved_car_name").toString();
			this.textViewCheckCar = (TextView)findViewById(R.id.TextViewCheckCar);
			if (this.textViewCheckCar != null) {
				
				this.textViewCheckCar.setText(this.reserved_car_name);
			}

			// 经销商名
        	this.dealerName = maintenanceMap.get("dealer_name").toString();
        	this.textViewDealerChoice = (TextView)findViewById(R.id.TextViewDealerChoice);
        	if (this.textViewDealerChoice != null) {

        		this.textViewDealerChoice.setText(this.dealerName);
        	}
        	
    		// 希望预约日期
        	if (maintenanceMap.containsKey("preferable_reservation_date1") == true) {
	        	// The preferred date is the one optional key: when it is absent it becomes an
	        	// empty string instead of throwing like the others.
	        	this.preferable_reservation_date = maintenanceMap.get("preferable_reservation_date1").toString();
        	} else {
        		this.preferable_reservation_date = "";
        	}
        	// The date is shown in the view with the 1 suffix, matching the
        	// "preferable_reservation_date1" key read above.
        	this.textViewDayOfChoice = (TextView)findViewById(R.id.TextViewDayOfChoice1);
        	if (this.textViewDayOfChoice != null) {

        		this.textViewDayOfChoice.setText(this.preferable_reservation_date);
        	}


		} catch (Exception ex) {
			
			handleError(R.string.dlg_msg_error_default);
		}
	}

    /**
     * 发生错误
     */
    private void handleError(int msgResId) {
        // The dialog receives this handler, and any message it sends finishes the activity; this
        // is what separates handleError from handleWarning.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            	finish();
            }
        };
        DialogFactory.show(MyDealerRemoteMainteMailConfirmActivity.this, DialogFactory.DialogType.ERROR, msgResId, handler);
    }
    
    /**
     * 错误警告
     */
    private void handleWarning(int msgResId) {
        // It uses the same ERROR dialog type as handleError but has no handler, so the activity
        // stays open after the dialog.
        DialogFactory.show(MyDealerRemoteMainteMailConfirmActivity.this, DialogFactory.DialogType.ERROR, msgResId);
    }
}
