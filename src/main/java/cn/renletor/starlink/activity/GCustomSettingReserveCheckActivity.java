/*
 * Fetches the vehicle's reserved settings with request "11014" on a fresh launch. It then shows
 * the setter name, the set date and the entries grouped by "groupId", with one non-clickable list
 * per group. The fetch handler stores customizeId and timeStamp in fields, and the cancel button
 * later sends exactly that pair with request "11015", so a cancel made before a successful fetch
 * sends empty strings. The update button appears only when the fetched setter code equals
 * SETTER_OWNER. Failures show a dialog whose dismissal finishes the activity.
 */
package cn.renletor.starlink.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.GCustomizeAsyncTaskManager;
import cn.renletor.starlink.net.GCustomizeConnector;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * @desc  远程车辆 设定预约画面处理类
 *
 */
public class GCustomSettingReserveCheckActivity extends BaseFormActivity{
	// 设定预约一览信息列表
	private ArrayList<ArrayList<Map<String, String>>> reserveSettingList = new ArrayList<ArrayList<Map<String,String>>>();
	
	// 设定预约的识别ID和时间戳
	private String customizeId = "";
	/**
	 * Second entry of the fetch response's id list. Together with customizeId it forms the
	 * argument pair of the cancel request. Both start empty and are reset before each successful
	 * fetch is read.
	 */
	private String timeStamp = "";
	
	/**
	 * Kept as a field so the asynchronous fetch handler can reveal the button that resetControls
	 * hides.
	 */
	private Button buttonUpdateSettingExecute = null;
	
	/**
	 * Compared with the third id entry of the fetch response. Only an exact match makes the update
	 * button visible.
	 */
	private final String SETTER_OWNER = "01"; 
	
	/**
	 * 画面初回表示处理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 父类的初期化处理
		super.onCreate(savedInstanceState);
		// A restored instance returns here, so updatePresentSetting is not called and no fetch is
		// sent.
		if(savedInstanceState != null){
			return ;
		}
		
		updatePresentSetting();
	}
	
	/**
	 * 控制重置处理
	 */
	@Override
	protected void resetControls(){
		super.resetControls();
		
		// 设定预约取消执行按钮点击监听
		((Button) this.findViewById(R.id.ButtonReserveCancelExecute)).setOnClickListener(this);
		
		// 设定设定预约变更执行按钮点击监听
		buttonUpdateSettingExecute = (Button) this.findViewById(R.id.ButtonUpdateSettingExecute);
		buttonUpdateSettingExecute.setOnClickListener(this);
		// Hidden here. Only the setter-owner check in the fetch handler makes it visible again.
		buttonUpdateSettingExecute.setVisibility(View.GONE);
	}
	
	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onClick(View view) {
		// Clicks are dropped while isProcessing is set, before the base class sees them.
		if (isProcessing){
			return;
		}
		super.onClick(view);
		
		int id = view.getId();
		if (id == R.id.ButtonReserveCancelExecute){
			// 设定预約取消
			// 点击取消按钮 执行远程车辆 取消设定处理
			reserveCancelExecute();
		}else if (id == R.id.ButtonUpdateSettingExecute){
			// 设定预約変更
			// 点击更新按钮 执行远程车辆 变更设定处理
			FormItem item = new  FormItem("g-custom-present-setting");
			// The id from the last successful fetch goes to the present-setting screen.
			// beforeActivity names this screen as the origin. prepareNextFormParams passes the
			// item on under "formItem".
			item.map.put("customizeId", customizeId);
			item.map.put("beforeActivity", "g-custom-setting-reserve-check");
			gotoNextForm(item);
		}
	}
	
	/**
	 * 更新当前设定（获取设定预约信息）
	 */
	private void updatePresentSetting(){
		// 设定UI线程，处理网络请求后接口返回的信息 
		Handler handler = new Handler(Looper.getMainLooper()) {
			// 处理接口返回的信息HandleMessage(Message msg) 
			public void handleMessage(Message msg) {
				/* 判断主线程的msg.what的结果是否是0
				 * 0：正常
				 * 其它：异常
				 */
				if (msg.what != 0) {
					// Any non-zero what ends the screen without a dialog. Only when what is 0 is
					// msg.obj read as the response string.
					GCustomSettingReserveCheckActivity.this.finish();
					return;
				}
				
				// 远程车辆连接器
				GCustomizeConnector gcc = GCustomizeConnector.getInstance();
				// 接收设定预约信息
				// id:设定预约的基本信息（识别ID、时间戳、设定者记号、设定者名称、设定日期）
				ArrayList<String> id = new ArrayList<String>();
				// settingList:设定预约一览信息列表
				ArrayList<Map<String,String>> settingList = new ArrayList<Map<String,String>>();
				// 返回电文中的resultCode
				String resultCode = gcc.receiveGetReserveSettingInfo((String)msg.obj,  id,  settingList);
				
				// 取得正常
				if (resultCode.equals("011000")){
					// Cleared first, so an empty id list leaves both values empty instead of
					// keeping those of an earlier fetch.
					customizeId = "";
					timeStamp = "";
					
					// 设定者记号
					String setterOwner = "";
					// 设定者名称
					String setterName = "";
					// 设定日期
					String setDate = "";
					
					// ID不为0
					if (id.size() != 0){
						// A non-empty id list is read by position, so it must hold at least five
						// entries: id, timestamp, setter code, setter name and set date. A shorter
						// list would throw here.
						customizeId = id.get(0);
						timeStamp = id.get(1);
						setterOwner = id.get(2);
						setterName = id.get(3);
						setDate = id.get(4);
					}
					
					// 设定设定日期文本内容
					TextView textViewSetDate = ((TextView) GCustomSettingReserveCheckActivity.this.findViewById(R.id.TextViewSetDate));
					// 设定日期不为空
					if (setDate != null && !setDate.equals("")){
						// 设定文本内容为格式化后的日期
						textViewSetDate.setText(Utility.formatDateDateGLink(setDate));
					}else{
						// A null or empty date clears the text instead of being passed to the
						// formatter.
						textViewSetDate.setText("");
					}
					
					// 设定设定者名称内容
					((TextView) GCustomSettingReserveCheckActivity.this.findViewById(R.id.TextViewSetterName)).setText(setterName);
					
					// The field is set to null in onDestroy, hence the check before making the
					// button visible.
					if (buttonUpdateSettingExecute != null && setterOwner.equals(SETTER_OWNER)){						
						buttonUpdateSettingExecute.setVisibility(View.VISIBLE);
					}
					
					// 设定设定预约相关列表
					setReserveSettingList(settingList);
					// 设定显示
					setView();
				}else if (resultCode.equals("111019")){
					// 显示没有申请中的设定画面
					FormItem formItem = new FormItem("g-custom-error");
					// This result leads to the error screen with a fixed message rather than a
					// dialog. The "message" entry is what that screen displays.
					formItem.map.put("message", getString(R.string.form_msg_no_requesting_now));
					gotoNextForm(formItem);
				}else if (resultCode.equals("111011")){
					// 获取返回电文的resultCode对应的错误信息
					int errMeg = DialogFactory.getErrMeg(resultCode);
					// This branch and the next both resolve the dialog text through
					// DialogFactory.getErrMeg. Every other code falls back to the default message.
					// In each case the dialog's dismissal finishes the activity.
					handleError(errMeg);
				}else if (resultCode.equals("211000") || resultCode.equals("211003")){
					// 获取返回电文的resultCode对应的错误信息
					int errMeg = DialogFactory.getErrMeg(resultCode);
					// 显示错误信息对话框
					handleError(errMeg);
				}else{
					// 其他错误
					handleError(R.string.dlg_msg_error_default);
				}
			}
		};
		
		// 远程获取设定预约信息
		GCustomizeAsyncTaskManager gasyncTaskManager = new GCustomizeAsyncTaskManager(this, "11014", handler);
		// The handler is bound to the main looper, so whatever the task posts to it is processed
		// on the main thread, where the views can be touched.
		gasyncTaskManager.execute();
	}
	
	/**
	 * 远程车辆 设定预約取消执行处理
	 */
	private void reserveCancelExecute(){
		// 设定UI线程，处理网络请求后接口返回的信息 
		Handler handler = new Handler(Looper.getMainLooper()) {
			// 处理接口返回的信息HandleMessage(Message msg) 
			public void handleMessage(Message msg) {
				/* 判断主线程的msg.what的结果是否是0
				 * 0：正常
				 * 其它：异常
				 */
				if (msg.what != 0) {
					// As with the fetch, a non-zero what ends the screen without showing any
					// message.
					GCustomSettingReserveCheckActivity.this.finish();
					return;
				}
				
				// 远程车辆连接器
				GCustomizeConnector gcc = GCustomizeConnector.getInstance();
				// 设定表单项
				FormItem formItem = null;
				// 接收执行设定预约取消的信息
				String resultCode = gcc.receiveExecuteReserveCancel((String)msg.obj);
				
				// 取得成功
				if (resultCode.equals("011000")){
					// 设定预約取消完成画面
					formItem = new FormItem("g-custom-setting-reserve-cancel-complete");
					// Success and the three listed codes all open the cancel-complete screen and
					// differ only in the "message" entry, which that screen puts into its text
					// view.
					formItem.map.put("message", getString(R.string.form_msg_reservation_was_canceled));
				}else if(resultCode.equals("111015")){
					// 设定预約取消完成画面，显示对应的错误提示
					formItem = new FormItem("g-custom-setting-reserve-cancel-complete");
					formItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV015));
				}else if(resultCode.equals("111016")){
					// 设定预約取消完成画面，显示对应的错误提示
					formItem = new FormItem("g-custom-setting-reserve-cancel-complete");
					formItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV016));
				}else if(resultCode.equals("111017")){
					// 设定预約取消完成画面，显示对应的错误提示
					formItem = new FormItem("g-custom-setting-reserve-cancel-complete");
					formItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV017));
				}else{
					// 其他错误，显示错误提示
					handleError(R.string.dlg_msg_error_default);
				}
				
				// formItem stays null only in the default-error branch, where the dialog's
				// dismissal finishes the screen instead.
				if (formItem != null){
					gotoNextForm(formItem);
				}
			}
		};
		
		// 远程车辆  设定预約取消执行处理
		GCustomizeAsyncTaskManager gasyncTaskManager = new GCustomizeAsyncTaskManager(this, "11015", handler);
		// 执行远程车辆  设定预約取消执行处理，传递识别ID和时间戳参数
		gasyncTaskManager.execute(new String[] {customizeId, timeStamp});
	}
	
	/**
	 * 显示错误提示对话框，关闭后结束当前画面
	 * @param messageId
	 */
	private void handleError(int messageId){
		// 设定UI线程，处理对话框关闭后的信息 
		Handler h = new Handler(Looper.getMainLooper()) {
			// 处理对话框关闭后的信息HandleMessage(Message msg) 
			public void handleMessage(Message msg) {
				// Runs when the dialog reports closing through this handler, so the activity ends
				// only after the user dismisses the error.
				GCustomSettingReserveCheckActivity.this.finish();
			}
		};
		
		// 显示错误提示对话框
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, h);
	}
	
	/**
	 * 设定预约列表（按groupId分组）
	 */
	private void setReserveSettingList(ArrayList<Map<String,String>> settingList){
		// 设定预约列表初始化
		this.reserveSettingList = new ArrayList<ArrayList<Map<String,String>>>();
		
		boolean isAdd = true;
		// Groups entries by groupId, keeping the order of first appearance. Each entry is matched
		// by a linear scan over the groups, using the key of each group's first entry. For
		// example, groupIds A, B, A give [[A1, A2], [B1]].
		for(Map<String, String> item: settingList){
			// 如果设定预约列表为空，则直接添加当前信息至列表
			if(this.reserveSettingList.size() == 0){
				ArrayList<Map<String, String>> resList = new ArrayList<Map<String, String>>();
				resList.add(item);
				// 当前信息添加至设定预约列表
				this.reserveSettingList.add(resList);
			}else{
				isAdd = false;
				for(ArrayList<Map<String, String>> reserveSetting : this.reserveSettingList){
					// 比较当前信息groupId与设定预约列表的groupId信息是否相同
					if(reserveSetting.get(0).get("groupId").equals(item.get("groupId"))){
						reserveSetting.add(item);
						isAdd = true;
						break;
					}
				}
				// 如果当前groupId与设定预约列表的groupId都不同，则作为新的分组添加至设定预约列表
				if(!isAdd){
					// No existing group matched, so the entry opens a new group at the end of the
					// list.
					ArrayList<Map<String, String>> resList = new ArrayList<Map<String, String>>();
					resList.add(item);
					this.reserveSettingList.add(resList);
				}
			}
		}
	}
	
	/**
	 * 设置显示
	 */
	private void setView(){
		// 父布局
		LinearLayout viewGroup = (LinearLayout) this.findViewById(R.id.LinearLayoutReserveSetting);
		
		final DisplayMetrics metrics = new DisplayMetrics(); 
		// 获取显示信息
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float minTextSize = metrics.scaledDensity;
		float maxTextSize = metrics.scaledDensity;
		float defSize = metrics.scaledDensity;
		
		int longest;
		
		// Each group adds two children to the parent: a heading with the first entry's groupNm,
		// then a white vertical container holding a top line, the list and a bottom line.
		for(ArrayList<Map<String, String>> reserveSetting: reserveSettingList){
			// 添加组名
			TextView groupNm = new TextView(this);
			groupNm.setText(reserveSetting.get(0).get("groupNm"));
			groupNm.setTextAppearance(android.R.style.TextAppearance_Medium_Inverse);
			groupNm.setTextColor(ResourcesCompat.getColor(getResources(), R.color.car_service_line_backgroud, null));
			groupNm.setTextSize(14);
			// Padding is converted from dp to pixels: 14 dp on the left, top and right, and 5 dp
			// at the bottom.
			groupNm.setPadding(Util.dip2px(this.getApplicationContext(), 14), Util.dip2px(this.getApplicationContext(), 14), Util.dip2px(this.getApplicationContext(), 14), Util.dip2px(this.getApplicationContext(), 5));
			viewGroup.addView(groupNm);
			
			LinearLayout linerLayout = new LinearLayout(this);  
			linerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
			linerLayout.setOrientation(LinearLayout.VERTICAL); // 垂直方向
		    // 设置线性布局的背景颜色
			linerLayout.setBackgroundColor(Color.WHITE);
			
		   // inner ListView
		    ListView listView = new ListView(this);
		    
		    int allheight = 0;
		    
			// 添加明细
			for(Map<String, String> item : reserveSetting){
				longest = 0;
				
				// 需要获取长度的String 最长的长度// item : [{itemNm:},{setNm:}]
				try {
					longest = item.get("itemNm").getBytes("SJIS").length;
					
					int setNmlen = item.get("setNm").getBytes("SJIS").length;
					longest += 27;
					// 获取应该显示的行数
					int longestline = longest / 28;
					// 设定预約添加行数
					setNmlen += 35;
					// 获取应该显示的行数
					int setNmLine = setNmlen / 36;
				} catch (UnsupportedEncodingException e) {
					// An unsupported encoding is only logged. The entry still counts toward the
					// list height below.
					Log4z.fatal(e, "GCustomSettingReserveCheckActivity.setView");
				}
				
				// 每个明细按一行计算高度
				allheight++;
			}
			// The height is fixed from the entry count instead of being measured. For example,
			// three entries give 3 × dip2px(42), so each row is expected to fit in 42 dp.
			listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, allheight*DisplayUtil.dip2px(this, 42)));
			listView.setBackgroundColor(Color.WHITE);
			
			// listView Adapter 设定
			SimpleAdapter mAdapter = new SimpleAdapter(this, reserveSetting, R.layout.form_list_row5_layout, new String[]{"itemNm", "setNm"}, new int[]{R.id.row_textview1, R.id.row_textview2});
			// SimpleAdapter binds each entry's "itemNm" and "setNm" values to the two text views
			// of the row layout, in that order.
			listView.setAdapter(mAdapter);
			// 不可点击
			listView.setEnabled(false);
			listView.setFooterDividersEnabled(false);
			
			View divisionLineTop = new View(this);
			// The height is a raw pixel value, so the separators are one pixel tall on any
			// density.
			divisionLineTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			divisionLineTop.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.wheel_timebtn_pre, null));
			
			View divisionLineBottom = new View(this);
			divisionLineBottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			divisionLineBottom.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.wheel_timebtn_pre, null));
			
			linerLayout.addView(divisionLineTop);
			linerLayout.addView(listView);
			linerLayout.addView(divisionLineBottom);
			
			viewGroup.addView(linerLayout);
		}
	}
	
	@Override
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle formParams = super.prepareNextFormParams(item);
		// All three actions attach the item under "formItem". The cancel-complete screen reads its
		// "message" from there. Other actions get only the base parameters.
		if (item.getAction().equals("g-custom-setting-reserve-cancel-complete")){
			// 远程车辆 设定预約取消完了附加表单项目
			formParams.putSerializable("formItem", item);
		}else if (item.getAction().equals("g-custom-error")){
			// 远程车辆 错误附加表单项目
			formParams.putSerializable("formItem", item);
		}else if (item.getAction().equals("g-custom-present-setting")){
			// 远程车辆 车辆现在设定编辑附加表单项目
			formParams.putSerializable("formItem", item);
		}
		return formParams;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cleared after the base teardown. The fetch handler null-checks
		// buttonUpdateSettingExecute before using it.
		this.reserveSettingList = null;
		this.customizeId = null;
		this.timeStamp = null;
		this.buttonUpdateSettingExecute = null;
	}
}
