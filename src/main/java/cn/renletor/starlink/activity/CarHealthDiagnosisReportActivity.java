/*
 * Hosts two fragments from the layout, a diagnosis report and a behaviour report, with a radio
 * group switching between them. onCreate picks the first tab from "HealthType" in the formParams
 * extras (0 diagnosis, 1 behaviour). Any other value, or missing extras, shows a dialog that
 * closes the screen. onCreate uses the radio buttons and the pending transaction set up in
 * resetControls, so that method has to have run first. The behaviour tab opens only when service
 * value "HCR2ONOFF" is "1". The back button and the back key share the same routing: back to the
 * caller when opened from the reservation end screen, otherwise to a control or main form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.health_hander.HealthHander;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

/*
 * 车辆健康行为诊断报告
 */
public class CarHealthDiagnosisReportActivity extends BaseForFragmentActivity {

	/**
	 * mFragments[0] is the diagnosis fragment and mFragments[1] the behaviour fragment.
	 * mTransaction hides both, is rebuilt on every tab change, and is committed only when a
	 * fragment is shown.
	 */
	private FragmentManager mManager;
	private RadioButton diagnosisText,behaviorText;
	private FragmentTransaction mTransaction;
	private Fragment[] mFragments;
	/**
	 * Origin screen from "CarHealthFrom", defaulting to empty; it decides where back navigation
	 * goes.
	 */
	private String from;
	/**
	 * Set when the behaviour tab is refused, so the programmatic switch back to diagnosis only
	 * restyles the tabs and commits nothing.
	 */
	private boolean isShowTipsDialog=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			return;
		}
		setTabMenuBar(AppMain.getContractForm());

		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			Bundle bundleFormParams = bundle.getBundle("formParams");
			if(bundleFormParams != null){
				// A missing key defaults to 0, so the diagnosis tab is shown.
				int HealthType = bundleFormParams.getInt("HealthType",0);
				from = bundleFormParams.getString("CarHealthFrom","");
				if (HealthType == 0) {
					diagnosisText.setBackgroundResource(R.drawable.bg_blue_top);
					behaviorText.setBackgroundResource(0);
					// Commits the transaction built in resetControls, which hid both fragments,
					// after adding the show of the chosen one.
					mTransaction.show(mFragments[0]).commit();
				} else if (HealthType == 1) {
					diagnosisText.setBackgroundResource(0);
					behaviorText.setBackgroundResource(R.drawable.bg_blue_top);
					mTransaction.show(mFragments[1]).commit();
				} else {
					DialogHint.showRemindingDialog(CarHealthDiagnosisReportActivity.this, getResources().getString(R.string.text_dialog_default), "OK",
							0, new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
									CarHealthDiagnosisReportActivity.this.finish();
								}
							});
				}
			}else {
				DialogHint.showRemindingDialog(CarHealthDiagnosisReportActivity.this, getResources().getString(R.string.text_dialog_default), "OK",
						0, new DialogHint.OnClickOKListener() {

							@Override
							public void onClickOK() {
								CarHealthDiagnosisReportActivity.this.finish();
							}
						});
			}
		}else {
			DialogHint.showRemindingDialog(CarHealthDiagnosisReportActivity.this, getResources().getString(R.string.text_dialog_default), "OK",
					0, new DialogHint.OnClickOKListener() {

						@Override
						public void onClickOK() {
							CarHealthDiagnosisReportActivity.this.finish();
						}
					});
		}
		//健康月报滚轮位置
		AppMain.healthMonthListPosition=0;
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		
		RadioGroup condition = (RadioGroup) findViewById(R.id.rg_health_topmenu);
		diagnosisText=(RadioButton)findViewById(R.id.radio_health_diagnosis);
		behaviorText=(RadioButton)findViewById(R.id.radio_health_behavior);
		//返回键
		ImageView backBtn = (ImageView)findViewById(R.id.BackButton);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened from MyCarReservationEndActivity: simply finish and return there.
				if("MyCarReservationEndActivity".equals(from)){
					finish();
				}else {
					GBookUser gbookInfo = AppMain.getGBookUser();
					if (gbookInfo != null && ("1".equals(gbookInfo.getDcmType()) || "2".equals(gbookInfo.getDcmType())) && ConversionTools.compareResult(gbookInfo.getDcmModelYear())) {

						// For a user with DCM type "1" or "2" whose model year passes
						// compareResult, navi status "1" with plan "0" leads to
						// "action_soc_control_car"; every other case goes to "g-book". In each
						// case this screen finishes after navigating.
						if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
							FormItem formItem = new FormItem("action_soc_control_car");
							gotoNextForm(formItem);
							finish();
						} else {
							FormItem formItem = new FormItem("g-book");
							gotoNextForm(formItem);
							finish();
						}
					} else {
						FormItem formItem = new FormItem("g-book");
						gotoNextForm(formItem);
						finish();
					}
				}
			}
		});
		
		mFragments = new Fragment[2];
		mManager = getSupportFragmentManager();
		mFragments[0] = mManager.findFragmentById(R.id.fragment_health_diagnosis);
		mFragments[1] = mManager.findFragmentById(R.id.fragment_health_count);
		
		// Both fragments are hidden in a pending transaction that onCreate commits together with
		// the first show.
		mTransaction = mManager.beginTransaction()
				.hide(mFragments[0])
				.hide(mFragments[1]);
		
		condition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// A fresh transaction is needed each time, because a committed FragmentTransaction
				// cannot be reused.
				mTransaction = mManager.beginTransaction()
						.hide(mFragments[0])
						.hide(mFragments[1]);
				
				switch (checkedId) {
				case R.id.radio_health_diagnosis:
					// Reached through the setChecked call in the refused-behaviour branch. The
					// diagnosis fragment is still showing, so only the backgrounds change and the
					// new transaction is dropped uncommitted.
					if (isShowTipsDialog) {
						diagnosisText.setBackgroundResource(R.drawable.bg_blue_top);
						behaviorText.setBackgroundResource(0);
					} else {
						diagnosisText.setBackgroundResource(R.drawable.bg_blue_top);
						behaviorText.setBackgroundResource(0);
						mTransaction.hide(mFragments[1]).show(mFragments[0]).commit();
					}
					break;
				case R.id.radio_health_behavior:
					// The behaviour tab is shown only when this service value is exactly "1";
					// anything else, including null, takes the refusal branch.
					if ("1".equals(GbmoInterface.getServiceVal("HCR2ONOFF"))) {
						isShowTipsDialog = false;
						diagnosisText.setBackgroundResource(0);
						behaviorText.setBackgroundResource(R.drawable.bg_blue_top);
						mTransaction.hide(mFragments[0]).show(mFragments[1]).commit();
					} else {
						isShowTipsDialog = true;//服务暂停时切回诊断选项，且不提交碎片切换
						diagnosisText.setChecked(true);
						DialogHint.showTipsDialog(CarHealthDiagnosisReportActivity.this,null,"HCR2WARNMSG","自2021年10月29日起，我们将对健康诊断报告服务、智能驾驶评分服务、能耗履历服务进行平台技术调整，调整期间上述服务将暂停提供，后续更新信息还请随时关注。如有其他疑问请致电智行互联服务中心。");
					}
					break;
				default:
					break;
				}
				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if(AppMain.getGBookUser() != null){
			// When a user is present, any dialog held by HealthHander is dismissed each time the
			// screen comes to the front.
			HealthHander.getInstance().Dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same routing as the back button in resetControls.
			if("MyCarReservationEndActivity".equals(from)){
				finish();
			}else {
				GBookUser gbookInfo = AppMain.getGBookUser();
				if(gbookInfo != null && ("1".equals(gbookInfo.getDcmType())||"2".equals(gbookInfo.getDcmType()))&&ConversionTools.compareResult(gbookInfo.getDcmModelYear())){

					if("1".equals(AppMain.getGBookUser().getNaviStatus())&&"0".equals(AppMain.getGBookUser().getAuthNaviPlan())){
						FormItem formItem = new FormItem("action_soc_control_car");
						gotoNextForm(formItem);
						finish();
					}else {
						FormItem formItem = new FormItem("g-book");
						gotoNextForm(formItem);
						finish();
					}
				}else {
					FormItem formItem = new FormItem("g-book");
					gotoNextForm(formItem);
					finish();
				}
			}
		}
		// Returns true for the back key only; other key events reach the base class.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
