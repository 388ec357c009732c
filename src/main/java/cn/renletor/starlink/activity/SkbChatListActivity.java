/*
 * Shows the signed-in user's friend and family list and lets the user either open a contact's
 * details or, in picker mode, return one contact as an activity result. onCreate reads the "state"
 * and "ActivitySr" form parameters, toggles sections and wires the add-friend popup and QR scan
 * entry; onStart calls GetCharList, which draws any list cached in shared preferences, sends
 * request "0202" and starts an SKBRecord repeating the same request, and onStop shuts that
 * recorder down. List data comes back as a CharList, either passed to SetCharListView directly or
 * posted to handler with what 0, and SetCharListView rebuilds both containers from it.
 * ClickHashMap links each row's background view to its contact so the shared click logic can find
 * it.
 */
package cn.renletor.starlink.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.camera.CameraCheck;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.CharList;
import cn.renletor.starlink.moudle.RefreshHttp;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.SKBRecord;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;
import cn.renletor.starlink.view.RoundImageView;

import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

public class SkbChatListActivity extends BaseFormActivity {
	private ImageView mBackButton,mMoreOperationsIcon;
	//新的朋友
	private ImageView mNewFriendImage,mRedDotIcon,mNewFriendIcon,mAddFriendRiangle;
	private TextView mNewFriendTitleText,mMyFamilyText;
	private LinearLayout mMyFamilyLL,mMyGoodFriendLL,mAddLL;
    private ImageView mAddImageBg;
    private RelativeLayout mAddFriendLL,mScanLL;
    /**
     * Maps each row's ChatBg view to its contact; rebuilt on every SetCharListView call so click
     * lookups only see rows currently shown.
     */
    HashMap<View, CharList.CharOne> ClickHashMap;
    /**
     * Repeating refresh created in GetCharList; replaced on each onStart and shut down in onStop.
     */
    SKBRecord skbRecord;
    /**
     * "0" means picker mode: a row tap returns the chosen contact with result code 10 instead of
     * opening details.
     */
    public String UpActivitySr="";
	/**
	 * Sent as the "status" value of every "0202" request body; defaults to "3" when the form
	 * parameters omit it.
	 */
	String state = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state, nothing below runs, so extras are not
		// reread and no click listeners are attached.
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = getIntent();
		Bundle bdl = intent.getExtras();
		// Parameters arrive nested in a "formParams" bundle inside the intent extras; these view
		// fields are used right after super.onCreate, so resetControls must have found them by
		// then.
		Bundle b = bdl.getBundle("formParams");
		state = b.getString("state","3");
		UpActivitySr = b.getString("ActivitySr","");
		// Picker mode hides the more-operations button, the new-friend entry and the whole family
		// section, leaving only the friend list to choose from.
		if(UpActivitySr.equals("0")){
			mMoreOperationsIcon.setVisibility(View.GONE);
			mNewFriendImage.setVisibility(View.GONE);
            //屏蔽新的朋友
            mNewFriendIcon.setVisibility(View.GONE);
            mNewFriendTitleText.setVisibility(View.GONE);
            mRedDotIcon.setVisibility(View.GONE);
            mAddFriendRiangle.setVisibility(View.GONE);
            mMyFamilyText.setVisibility(View.GONE);
            mMyFamilyLL.setVisibility(View.GONE);
		}else{
			mMoreOperationsIcon.setVisibility(View.VISIBLE);
			mNewFriendImage.setVisibility(View.VISIBLE);
            mNewFriendIcon.setVisibility(View.VISIBLE);
            mNewFriendTitleText.setVisibility(View.VISIBLE);
            // The red dot starts hidden in both modes; SetCharListView shows it once the server
            // reports new friends.
            mRedDotIcon.setVisibility(View.GONE);
            mAddFriendRiangle.setVisibility(View.VISIBLE);
            mMyFamilyText.setVisibility(View.VISIBLE);
            mMyFamilyLL.setVisibility(View.VISIBLE);
		}
		
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SkbChatListActivity.this.finish();
			}
		});
		
		mMoreOperationsIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the add-friend popup together with its full-screen background; tapping
				// that background closes both again.
				mAddLL.setVisibility(View.VISIBLE);
				mAddImageBg.setVisibility(View.VISIBLE);
			}
		});
		//添加朋友背景点击
		mAddImageBg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAddLL.setVisibility(View.GONE);
				mAddImageBg.setVisibility(View.GONE);
			}
		});
		//新的朋友
		mNewFriendImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Analytics screen views are only sent while AppMain.onOff is "1"; the same gate
				// wraps every tracking call here.
				if(AppMain.onOff.equals("1")){
					TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/xindehaoyou")).title("xindehaoyou").dimension(2,"xindehaoyou").with(getTracker());
				}
				
				FormItem item = new FormItem("SkbChatNewFriends");
				gotoNextForm(item);
			}
		});
		//添加好友
		mAddFriendLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppMain.onOff.equals("1")){
					TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/tianjiahaoyou")).title("tianjiahaoyou").dimension(2,"tianjiahaoyou").with(getTracker());
				}
				mAddLL.setVisibility(View.GONE);
				FormItem item = new FormItem("SkbChatFindFriends");
				gotoNextForm(item);
			}
		});
		//扫一扫
		mScanLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppMain.onOff.equals("1")){
					TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/tianjiahaoyousaoyisao")).title("tianjiahaoyousaoyisao").dimension(2,"tianjiahaoyousaoyisao").with(getTracker());
				}
				// From API 23 on the camera needs a runtime permission; request code 2 is the one
				// onRequestPermissionsResult handles to continue into the scanner.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(SkbChatListActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(SkbChatListActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
					} else {
						FormItem item = new FormItem("qrcode_capture");
				        Bundle bundle = prepareNextFormParams(item);
				        bundle.putInt("ScanType", 3);
				        
				        // 切换到下一页面
				  	  	ActivityFactory.getInstance().gotoNextForm(SkbChatListActivity.this, bundle);
					}
				}else{
					// Below API 23 the camera check is done by CameraCheck and a missing
					// permission goes through PermissionHelp instead of the system request.
					if (!CameraCheck.isHaveCameraPermission()) {
						PermissionHelp.requestPermission(SkbChatListActivity.this,0, "相机权限", null);
					}else{
						FormItem item = new FormItem("qrcode_capture");
				        Bundle bundle = prepareNextFormParams(item);
				        bundle.putInt("ScanType", 3);
				        
				        // 切换到下一页面
				  	  	ActivityFactory.getInstance().gotoNextForm(SkbChatListActivity.this, bundle);
					}
				}
                
			}
		});
		// Records the list screen view once per fresh creation, after all listeners are set.
		if(AppMain.onOff.equals("1")){
			TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/haoyou")).title("haoyou").dimension(1,"haoyou").with(getTracker());
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		mBackButton = (ImageView) findViewById(R.id.BackButton);
		mMoreOperationsIcon = (ImageView) findViewById(R.id.MoreOperationsIcon);
		mNewFriendImage = (ImageView) findViewById(R.id.NewFriendImage);
		mRedDotIcon = (ImageView) findViewById(R.id.RedDotIcon);
		mMyFamilyLL = (LinearLayout) findViewById(R.id.MyFamilyLL);
		mMyGoodFriendLL = (LinearLayout) findViewById(R.id.MyGoodFriendLL);
        mAddLL = (LinearLayout) findViewById(R.id.AddLL);
        mAddImageBg  = (ImageView) findViewById(R.id.AddImageBg);
        mAddFriendLL  = (RelativeLayout) findViewById(R.id.AddFriendLL);
        mScanLL = (RelativeLayout) findViewById(R.id.ScanLL);
        mNewFriendIcon = (ImageView) findViewById(R.id.NewFriendIcon);
        mNewFriendTitleText = (TextView) findViewById(R.id.NewFriendTitleText);
        mAddFriendRiangle = (ImageView) findViewById(R.id.AddFriendRiangle);
        mMyFamilyText = (TextView) findViewById(R.id.MyFamilyText);
        
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The list is only requested when a user is signed in; otherwise the containers keep
		// whatever they showed before.
		if(AppMain.getGBookUser()!=null){
			GetCharList();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTabMenuBarSKB();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops the repeating refresh started in GetCharList so no requests run while the activity
		// is not visible; null only if onStart skipped GetCharList.
		if(skbRecord!=null)
			skbRecord.shutdown();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 2 (the camera request from the scan button) is handled; a grant opens
		// the QR scanner with ScanType 3, exactly as the scan button does.
		if (requestCode == 2) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				FormItem itemCurrent = new FormItem("qrcode_capture");
				Bundle bundle = prepareNextFormParams(itemCurrent);
				bundle.putInt("ScanType", 3);
				// 切换到下一页面
		  	  	ActivityFactory.getInstance().gotoNextForm(SkbChatListActivity.this, bundle);
			} else {
				// User refused to grant permission.
				Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
			}
		}
	}
	//获取借车列表
	public void GetCharList(){
		// The cache is keyed by the user's phone number, so each account reads only its own saved
		// list.
		String list = SharedPreferencesSKB.ReadSharedPreferences(this, SKBMyAccounts.mPhone+"CharList", SKBMyAccounts.mPhone+"CharList1");
		// A non-empty cached list is drawn first so the screen is filled before the network reply
		// arrives.
		if(list!=null&&!list.equals("")){
			CharList.GetCharListView(this, list);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// With the default state "3" the body is {"status":3}; state is concatenated unquoted, so
		// it is sent as a JSON number.
		String body = "{\"status\":"+state+"}";
		// Sends request "0202" in the background; its reply is handled by the callback built by
		// CharList.GetCharList for this activity.
		new AsyncTaskManagerSKB(SkbChatListActivity.this, "0202",params, body,true,CharList.GetCharList(this)).execute();
		// The recorder repeats the same request with a fresh AsyncTaskManagerSKB, hands the
		// response body to CharList.CarListRecord, and skips the update when Refresh returns null.
		skbRecord = new SKBRecord(new Runnable(){
			public void run(){
				HashMap<String, String> params = new HashMap<String, String>();
				String body = "{\"status\":"+state+"}";
				AsyncTaskManagerSKB task = new AsyncTaskManagerSKB();
				RefreshHttp refresh = task.Refresh("0202",params,body);
				
				if(refresh != null){
					CharList.CarListRecord(SkbChatListActivity.this, refresh.mBackBody);
				}
			}
		});
		// Starts the recorder; a new one is built on every GetCharList call, and onStop shuts down
		// the latest one.
		skbRecord.Record();
	}
	
	public void SetCharListView(CharList chart){
		// Only state "10000" with code 200 rebuilds the list; any other code shows the server's
		// mData text, any other state shows a generic service-busy message.
		if(chart.mState.equals("10000")){
			if (chart.mCode == 200) {
				// Both containers are emptied first because every row is inflated anew, so
				// repeated replies do not duplicate contacts.
				mMyFamilyLL.removeAllViews();
				mMyGoodFriendLL.removeAllViews();
				ClickHashMap = new HashMap<View, CharList.CharOne>();
				// The red dot is hidden with INVISIBLE, not GONE, so the new-friend row keeps its
				// layout either way.
				if(chart.mHaveNewFriend.equals("0")){
					mRedDotIcon.setVisibility(View.INVISIBLE);
				} else {
					mRedDotIcon.setVisibility(View.VISIBLE);
				}
				
				// Rows from mFriendList are placed by mIsFamily, not by which list they came from:
				// 0 goes to the friend container, any other value to the family one.
				for (CharList.CharOne one : chart.mFriendList) {
					LayoutInflater ifLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflated with no parent, so the row has no layout params until the ones
					// below are set.
					View view = ifLayout.inflate(R.layout.activity_skb_chat, null);
					// Each row is 50dp tall with a 1dp bottom gap between rows.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(this, 50));
					params.setMargins(0,0,0,DisplayUtil.dip2px(this, 1));
					view.setLayoutParams(params);
					

					// The click listener reads the contact from ClickHashMap by the tapped view,
					// so the put after it must run for each row.
					ImageView chatBg = (ImageView)view.findViewById(R.id.ChatBg);
					chatBg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// In picker mode a confirm dialog names the contact; on OK, realName,
							// borrowPhone, GUID (the friend id) and nickName go back with result
							// code 10 and the activity closes.
							if(UpActivitySr.equals("0")){
								final String realName = ClickHashMap.get(v).mRealName;
								final String borrowPhone = ClickHashMap.get(v).mPhone;
								final String friendId = ClickHashMap.get(v).mFriendId;
								final String nickName = ClickHashMap.get(v).mNickName;
								DialogHint.showPromptDialogSKBTowBtn(SkbChatListActivity.this, "请确认选择的借车人"+" "
										+"借车人："+realName, 0, new DialogHint.OnClickOKListener() {

											@Override
											public void onClickOK() {
												Intent intent = new Intent();   
												intent.putExtra("realName", realName);   
												intent.putExtra("borrowPhone", borrowPhone);   
												intent.putExtra("GUID", friendId);   
												intent.putExtra("nickName", nickName);   
												setResult(10, intent);   
												SkbChatListActivity.this.finish();
											}
											
										},null);
							}else{
								// Outside picker mode the row opens the details screen with the
								// contact's friend id and State "0".
								String friendId = ClickHashMap.get(v).mFriendId;
								FormItem item = new FormItem("SkbChatDetails");
								Bundle bundle = prepareNextFormParams(item);
								bundle.putString("FriendId", friendId);
								bundle.putString("State", "0");
								// 切换到下一页面
								ActivityFactory.getInstance().gotoNextForm(SkbChatListActivity.this, bundle);
							}
						}
					});
					ClickHashMap.put(chatBg, one);
					
					RoundImageView roundImageView = (RoundImageView)view.findViewById(R.id.ChatIcon);
					// With OpenImage set the head image is decoded from a Base64 string; otherwise
					// mHeadImg is handed to the downloader to load into the view.
					if(SKBMyAccounts.OpenImage){
						roundImageView.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(one.mHeadImg));
					}else{
						//显示网络图片
						httpClientUtils.getInstance().httpClientDownImage(this, one.mHeadImg, roundImageView);
					}
					TextView chatNameText = (TextView)view.findViewById(R.id.ChatNameText);
					// A non-empty note name wins over the nickname; for example note "" and
					// nickname "Li" shows "Li".
					if(!one.mNameNote.equals("")){
						chatNameText.setText(one.mNameNote);
					}else{
						chatNameText.setText(one.mNickName);
					}
					
					
					ConstraintLayout chatStateCL = (ConstraintLayout)view.findViewById(R.id.ChatStateCL);
					ImageView chatStateImage = (ImageView)view.findViewById(R.id.ChatStateImage);
					TextView chatStateText = (TextView)view.findViewById(R.id.ChatStateText);
					
					// An empty car status hides the status badge with INVISIBLE, so the row layout
					// stays the same width.
					if("".equals(one.mCarStatus)){
						chatStateCL.setVisibility(View.INVISIBLE);
					}else{
						chatStateCL.setVisibility(View.VISIBLE);
						chatStateText.setText(one.mCarStatus);
						// Only the exact status text 空闲 (idle) gets the green background; every
						// other non-empty status uses the default one.
						if("空闲".equals(one.mCarStatus)){
							chatStateImage.setImageResource(R.drawable.cheliangbg_green);
						}else{
							chatStateImage.setImageResource(R.drawable.cheliangbg);
						}
					}
					
					if(one.mIsFamily == 0){
						//添加好友
						mMyGoodFriendLL.addView(view);
					}else{
						//添加家人
						mMyFamilyLL.addView(view);
					}
				}
				
				//家人
				for (CharList.CharOne one : chart.mFamilyList) {
					// Family rows are built the same way as friend rows, and their placement also
					// follows mIsFamily rather than this list.
					LayoutInflater ifLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = ifLayout.inflate(R.layout.activity_skb_chat, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(this, 50));
					params.setMargins(0,0,0,DisplayUtil.dip2px(this, 1));
					view.setLayoutParams(params);

					
					ImageView chatBg = (ImageView)view.findViewById(R.id.ChatBg);
					chatBg.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if(UpActivitySr.equals("0")){
												final String realName = ClickHashMap.get(v).mRealName;
												final String borrowPhone = ClickHashMap.get(v).mPhone;
												final String friendId = ClickHashMap.get(v).mFriendId;
												final String nickName = ClickHashMap.get(v).mNickName;
												DialogHint.showPromptDialogSKBTowBtn(SkbChatListActivity.this, "请确认选择的借车人"+" "
														+"借车人："+realName, 0, new DialogHint.OnClickOKListener() {

													@Override
													public void onClickOK() {
														Intent intent = new Intent();   
														intent.putExtra("realName", realName);   
														intent.putExtra("borrowPhone", borrowPhone);   
														intent.putExtra("GUID", friendId);   
														intent.putExtra("nickName", nickName);   
														setResult(10, intent);   
														SkbChatListActivity.this.finish();
													}
													
												},null);
											}else{
												String friendId = ClickHashMap.get(v).mFriendId;
												FormItem item = new FormItem("SkbChatDetails");
												Bundle bundle = prepareNextFormParams(item);
												bundle.putString("FriendId", friendId);
												bundle.putString("State", "0");
												// 切换到下一页面
												ActivityFactory.getInstance().gotoNextForm(SkbChatListActivity.this, bundle);
											}
										}
					});
					// Registers the row for click lookup, same as for friend rows.
					ClickHashMap.put(chatBg, one);
					
					RoundImageView roundImageView = (RoundImageView)view.findViewById(R.id.ChatIcon);
					if(SKBMyAccounts.OpenImage){
						roundImageView.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(one.mHeadImg));
					}else{
						//显示网络图片
						httpClientUtils.getInstance().httpClientDownImage(this, one.mHeadImg, roundImageView);
					}
					TextView chatNameText = (TextView)view.findViewById(R.id.ChatNameText);
					if(!one.mNameNote.equals("")){
						chatNameText.setText(one.mNameNote);
					}else{
						chatNameText.setText(one.mNickName);
					}
					
					ConstraintLayout chatStateCL = (ConstraintLayout)view.findViewById(R.id.ChatStateCL);
					ImageView chatStateImage = (ImageView)view.findViewById(R.id.ChatStateImage);
					TextView chatStateText = (TextView)view.findViewById(R.id.ChatStateText);
					
					if("".equals(one.mCarStatus)){
						chatStateCL.setVisibility(View.INVISIBLE);
					}else{
						chatStateCL.setVisibility(View.VISIBLE);
						if("空闲".equals(one.mCarStatus)){
							chatStateImage.setImageResource(R.drawable.cheliangbg_green);
						}else{
							chatStateImage.setImageResource(R.drawable.cheliangbg);
						}
						chatStateText.setText(one.mCarStatus);
					}
					

					// A family-list entry whose mIsFamily is 0 still lands in the friend
					// container.
					if(one.mIsFamily == 0){
						//添加好友
						mMyGoodFriendLL.addView(view);
					}else{
						//添加家人
						mMyFamilyLL.addView(view);
					}
				}
			}else{
				// Shows the server-supplied mData as the message when the request succeeded in
				// transport but returned a code other than 200.
				DialogHint.showPromptDialogSKB(SkbChatListActivity.this, null, chart.mData);
			}
		}else{
			DialogHint.showPromptDialogSKB(SkbChatListActivity.this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
		}
		
	}
	/**
	 * Bound to the main looper, so list updates posted from background work are drawn on the UI
	 * thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled, and its obj must be a CharList; other message codes are
			// ignored.
			switch (msg.what) {
			case 0:
				SetCharListView((CharList)msg.obj);
				break;
			}
		}

	};

	
}
