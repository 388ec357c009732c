/*
 * Shows the common-questions screen: the question text is requested in the background with task id
 * "14001", and a handler decodes and parses the reply into groups for an expandable list. Each
 * group has one title and one content row. Two phone labels show service numbers and, once the
 * call permission is present and the user confirms, dial them. Any error shows a dialog whose
 * handler finishes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.CommonQuestionAdapter;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题画面
 */
public class ToolBoxCommonQuestionActivity extends BaseFormActivity {

	private ExpandableListView expandableListView; 
	private CommonQuestionAdapter questionAdapter; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A restored instance skips loading the question text.
		if (savedInstanceState != null) {
			return;
		}
		
		setTabMenuBar(AppMain.getContractForm());

		// 获取常见问题文本
		getQuestionText();
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		expandableListView = (ExpandableListView)findViewById(R.id.expandlist_service);
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			// 点击子项时收起分组
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Tapping an answer collapses its group, and returning true consumes the click.
				parent.collapseGroup(groupPosition);
				return true;
			}
		});
		
		ImageView perImageView = (ImageView)findViewById(R.id.page_back);
		perImageView.setOnClickListener(this);
		
		// The number is looked up by service id, and nullSafe keeps a missing number from reaching
		// the label.
		String servicePhone = HttpConnector.getInstance().getServiceTel("04102");
		
		TextView serviceTextView = (TextView)findViewById(R.id.text_service_phone);
		serviceTextView.setText(MvUtils.nullSafe(servicePhone));
		serviceTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCallNum("04102",false,"是否拨打话务员电话");
			}
		});
		
		String centerPhone = HttpConnector.getInstance().getServiceTel("04105");
		
		TextView centerTextView = (TextView)findViewById(R.id.text_center_phone);
		centerTextView.setText(MvUtils.nullSafe(centerPhone));
		
		centerTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCallNum("04105",false,"是否拨打话务员电话");
			}
		});
	}
	
	/**
	 * Reads the number again at tap time, and a null or empty number shows the error dialog, which
	 * then closes the screen. If the call permission is missing, it is only requested and nothing
	 * is dialled, so the user has to tap again. Both callers pass hasresult false, so the action
	 * is "dial".
	 */
	private void getCallNum(final String serviceID, final boolean hasresult, String hint) {
		final String callnum = HttpConnector.getInstance().getServiceTel(serviceID);
		if (callnum != null && !callnum.equals("")) {
			if(PermissionHelp.checkPermission(this, 7)) {
				DialogHint.showCustomService(this, hint, callnum, 65, new DialogHint.OnClickOKListener() {
					
					@Override
					public void onClickOK() {
						FormItem formItem = new FormItem(3, "id2", callnum,
								hasresult ? "dial-need-result" : "dial", true, true);
						gotoNextForm(formItem);
					}
				});
			}else {
				PermissionHelp.requestPermission(this, 7, "打电话权限", null);
			}
		} else {
			handleError( R.string.dlg_msg_error_default );
		}
	}

	// 获取常见问题文本
	private void getQuestionText() {
		Handler handler = new Handler(Looper.getMainLooper()) {
		    @Override
		    public void handleMessage(Message msg) {
		    	// Any non-zero what closes the screen without a message.
		    	if (msg.what != 0) {
		    		finish();
		    		return;
		    	}
	    		StringBuilder info = new StringBuilder(); 
	    		String result = ToolBoxConnector.getInstance().receiveGetCommonQuestionText((String)msg.obj,info);
	    		// The code treats "014000" as success, maps two specific codes to messages through
	    		// getErrMeg, and shows the default error for any other code.
	    		if (result.equals("014000")) {// 成功
	    			// An empty reply sets no adapter, so the list stays blank.
	    			if(info.toString() != null && !info.toString().equals("")) {
	    				String text = Utility.decode(info.toString());
	    				List<GroupUser> list = new ArrayList<GroupUser>();
	    				ToolBoxConnector.getInstance().receiveSetTextUser(text,list);
	    				ArrayList<String> titleData = new ArrayList<String>();
	    				ArrayList<ArrayList<String>> contentData = new ArrayList<ArrayList<String>>();
	    				// Each parsed group adds one title and a one-element child list, so every
	    				// group expands to exactly one row.
	    				for (int i = 0; i < list.size(); i++) {
	    					ArrayList<String> childlist = new ArrayList<String>();
	    					titleData.add(MvUtils.nullSafe(list.get(i).getSUB_TITLE()));
	    					childlist.add(MvUtils.nullSafe(list.get(i).getS_CONTENT()));
	    					contentData.add(childlist);
						}
	    				questionAdapter = new CommonQuestionAdapter(ToolBoxCommonQuestionActivity.this,titleData, contentData);
	    				expandableListView.setAdapter(questionAdapter);
	    			}
	    		} else if (result.equals("214110")
	    				|| result.equals("214401")) {
	    			int res = DialogFactory.getErrMeg(result);
	    			handleError(res);
				} else{
					handleError( R.string.dlg_msg_error_default );
				}
		    }

		};
		AsyncTaskManager taskManager = new AsyncTaskManager( this,
				"14001", handler );
		// The task is started with no arguments, and its reply reaches the handler above.
		taskManager.execute(new String[0]); 
	}
	
	/**
	 * 错误信息显示
	 * @param msgid 错误消息体对应的字符串ID
	 */
	private void handleError(int msgid){
		// The dialog is given this handler, and the screen closes when it fires.
		Handler handler = new Handler(Looper.getMainLooper()) {
		    @Override
		    public void handleMessage(Message msg) {
		       finish();
		    }
		};
		DialogFactory.show(ToolBoxCommonQuestionActivity.this,DialogFactory.DialogType.ERROR, 
				msgid, handler);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back image is handled, and the base class click handling is not called.
		if (v.getId() == R.id.page_back) {
			finish();
		}
		
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		// The screen needs no login data, so authorization always passes.
		return true;
	}
	
}
