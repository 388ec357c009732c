/*
 * Shows the maintenance home page: the car name and photo, plus a wheel of maintenance items whose
 * chosen entry opens that item's picture page. resetControls binds the views and starts the
 * "230011" request. The main-thread handler parses the reply into the shared FreeInformation free
 * and, on the expected codes, fills the header and builds the wheel. The wheel's listener stores
 * the picked index in num, which onClick uses to index the same details list. Both the back arrow
 * and the hardware back key open the "carservice_active_top" form and then close this one.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.FreeDetails;
import cn.renletor.starlink.util.FreeInformation;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.view.LoopListener;
import cn.renletor.starlink.view.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的保养中活动信息页面
 */
public class MyCarMaintenanceActivity extends BaseFormActivity {

	private ImageView backImg;// 后退按钮
	private TextView skipText,text_sub,text_car_number;// 跳转按钮上一项
	private RelativeLayout rootview;// 获取根布局，添加转轮用
	private RelativeLayout.LayoutParams layoutParams;// 设置转轮布局用

	private ImageView iv_car_photo;// 车辆图片
	private FreeInformation free;
	/**
	 * Index into the details list of free. It stays 0 until the wheel reports a selection, so
	 * without a selection the sub button uses the first item.
	 */
	private int num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		// 绑定返回活动上一级页面，跳转按钮
		backImg = (ImageView) findViewById(R.id.page_back);
		backImg.setOnClickListener(this);
		skipText = (TextView) findViewById(R.id.text_newmaintenance_skip);
		skipText.setOnClickListener(this);
		text_sub=(TextView)findViewById(R.id.text_sub);
		text_sub.setOnClickListener(this);

		rootview = (RelativeLayout) findViewById(R.id.rootview);

		//适配
		iv_car_photo=(ImageView)findViewById(R.id.iv_car_photo);
		DisplayUtil.setAdaptationView680(this, iv_car_photo);
		text_car_number=(TextView)findViewById(R.id.text_car_number);
		// The data load starts from resetControls, so it runs whenever the base class calls
		// resetControls.
		getDataListFrist();
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		int curId = view.getId();

		if( curId == R.id.page_back ){
			gotoNextForm(new FormItem("carservice_active_top"));
			finish();// 关闭当前画面
		} else if (curId == R.id.text_newmaintenance_skip){
			this.gotoNextForm(new FormItem("action_maintenance_record_top"));
		}else if(curId == R.id.text_sub) {
			// Requires a loaded, non-empty details list before reading the entry at num.
			if(free != null && free.getFreeinfo() != null && free.getFreeinfo().getFreeDetailsList() != null &&free.getFreeinfo().getFreeDetailsList().size() > 0) {
				FormItem item = new FormItem("active_active_free_info");
				// Navigation goes through ActivityFactory directly so the URL extra can be added
				// to the bundle before the next form starts.
				Bundle extras = ActivityFactory.getInstance().prepareNextFormParams(item);
				extras.putString("URL",free.getFreeinfo().getFreeDetailsList().get(num).getMTN_PIC_URL());
				ActivityFactory.getInstance().gotoNextForm(this,extras);
			}
		}
	}

	/**
	 * 获取保养首页数据
	 */
	private void getDataListFrist() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {

					free = new FreeInformation();
					String responseXML = (String) msg.obj;

					// A null reply leaves the screen as it is, with no wheel and no error.
					if (responseXML != null) {
						String rslt = InsurancePointConnector.getInstance()
								.receiveSetMaintenanceHome(responseXML, free);

						// The header is filled only when the code in free's image data equals
						// "010000". An empty or null car name hides the label.
						if (free.getFreeinfo() != null && "010000".equals(free.getFreeamage().getCODE())) {
							//车辆号
							if(free.getFreeinfo().getCAR_NAME() != null && !"".equals(free.getFreeinfo().getCAR_NAME())){
								text_car_number.setVisibility(View.VISIBLE);
								text_car_number.setText(free.getFreeinfo().getCAR_NAME());
							}else{
								text_car_number.setVisibility(View.GONE);
							}
							httpClientUtils.getInstance().httpClientDownImage(MyCarMaintenanceActivity.this,free.getFreeamage().getIMAGE_URL(),iv_car_photo);
						}
						if (rslt.equals("0E2000") && free.getFreeinfo() != null) {
							settingWheelView();

						}
					}
				} else {
					finish();
				}
			}
		};

		// 调用异步接口：链接后台
		new AsyncTaskManager(this, "230011", handler, false).execute();
	}

	/**
	 * 转轮初期化
	 */
	private void settingWheelView() {
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 设置居中
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		LoopView loop = new LoopView(this);
		ArrayList<String> strList = new ArrayList<String>();
		List<FreeDetails> listfree = free.getFreeinfo()
				.getFreeDetailsList();// 职服务项目list
		// Wheel entries follow the details list order, so the index the wheel reports maps
		// straight back to a FreeDetails entry.
		for (int i = 0; i < listfree.size(); i++) {
			strList.add(listfree.get(i).getMTN_MILEAGE_NAME());// 服务项目
		}
			loop.setNotLoop();
		loop.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// 选择时间触发事件
				num = item;

			}
		});
		loop.setArrayList(strList);
		//动态适配文字大小
		WindowManager wm = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int widthPixels= dm.widthPixels;
		// Example: a 1080-pixel-wide screen gets size 22, and a 1440-pixel one gets 24.
		if(widthPixels > 1080) {
			loop.setTextSize(24);
		}else {
			loop.setTextSize(22);
		}
		// The wheel is centered in the root layout by the CENTER_IN_PARENT rule set above.
		rootview.addView(loop, layoutParams);
	}

	/**
	 * 重写onKeyDown()，监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back arrow and returns true, so the default back
		// handling in super does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			gotoNextForm(new FormItem("carservice_active_top"));
			finish();
			return true;

		}
		//屏蔽菜单键
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true swallows the menu key, so no menu opens.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
