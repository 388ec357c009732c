/*
 * Shows one charging record passed in as a serialized ChargingRecordDetailBean under
 * formParams/orderDetail, filling the views that resetControls looks up. onCreate maps code
 * strings for connector type and order status to Chinese labels, and shows the appraise row only
 * for status "6". Tapping the appraise label builds extras in prepareNextFormParams and opens the
 * charging_appraise form. A successful result that comes back through onActivityResult marks the
 * record as appraised in both the label and the bean.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.ChargingRecordDetailBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 充电记录详细画面
 */
public class ChargingRecordDetailActivity extends BaseFormActivity {
    /* 充电记录详细 */
	public ChargingRecordDetailBean recordDetailBean;
	//时间
	private TextView dateText;
	//充电订单号
	private TextView orderIdText;
	//电站名称
	private TextView stationText;
	//是否已评价
	private TextView appraiseText;
	//充电方式
	private TextView powerTypeText;
	//充电状态
	private TextView costStatusText;
	//充电时间
	private TextView startText;
	/**
	 * End time of the charge; startText holds the start time.
	 */
	private TextView endText;
	//充电容量
	private TextView capacityText;
	//充电金额
	private TextView costText;
	//去评价布局
	private RelativeLayout toAppraiseRelative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 活动控件重置 */
        if (savedInstanceState != null) {
            // When the activity is rebuilt from saved state, nothing is read or shown again and
            // the screen is not tracked.
            return;
        }
        Bundle recordDetail = getIntent().getExtras();
        if (recordDetail != null) {
        	// The record is expected two levels deep: the extras hold a "formParams" bundle, which
        	// holds the "orderDetail" serializable.
        	Bundle param = recordDetail.getBundle("formParams");
        	if (param != null) {
        		recordDetailBean = (ChargingRecordDetailBean) param.getSerializable("orderDetail");
        	} else {
        		// The dialog does not stop this method. recordDetailBean stays null, so the
        		// filling below is skipped, and the activity closes only when OK is pressed.
        		DialogHint.showRemindingDialog(ChargingRecordDetailActivity.this,
        				getResources().getString(R.string.text_dialog_default), "OK", 0,
        				new DialogHint.OnClickOKListener() {
            		@Override
            		public void onClickOK() {
            			ChargingRecordDetailActivity.this.finish();
            		}
        		});
        	}
        } else {
        	DialogHint.showRemindingDialog(ChargingRecordDetailActivity.this,
        			getResources().getString(R.string.text_dialog_default), "OK", 0,
        			new DialogHint.OnClickOKListener() {
        		@Override
        		public void onClickOK() {
        			ChargingRecordDetailActivity.this.finish();
        		}
    		});
        }
        // The views used here are assigned in resetControls, which must already have run by this
        // point.
        if (null != recordDetailBean) {
        	// append adds the end time after any text the view already holds instead of replacing
        	// it; the same end time is also shown in endText.
        	dateText.append(recordDetailBean.getEndChargeTime());
        	orderIdText.setText(recordDetailBean.getStartChargeSeq());
        	String connType = recordDetailBean.getConncetorType();
        	if (null != connType) {
        		// "0" is shown as AC and "1" as DC; any other code, or null, leaves the label as
        		// laid out.
        		switch (connType) {
        		case "0":
        			powerTypeText.setText("交流");
        			break;
        		case "1":
        			powerTypeText.setText("直流");
        			break;
        		}
        	}
        	startText.setText(recordDetailBean.getStartChargeTime());
        	endText.setText(recordDetailBean.getEndChargeTime());
        	// Double.valueOf throws on null or non-numeric text. An electricity value of "3.5"
        	// becomes "3.50度", and the fee is formatted the same way with 元.
        	String capacity = String.format("%.2f",Double.valueOf(recordDetailBean.getElectricity())) + "度";
        	capacityText.setText(capacity);
        	String cost = String.format("%.2f",Double.valueOf(recordDetailBean.getTotalFee())) + "元";
        	costText.setText(cost);
			String stationStatus = recordDetailBean.getStatus();
			if (null != stationStatus) {
				// Codes 1 to 5 only set a label and hide the appraise row, and only "6" (paid)
				// shows it. Unknown codes hide the row without touching the label, and a null
				// status changes neither.
				switch (stationStatus) {
				case "1":
					costStatusText.setText("启动中");
					toAppraiseRelative.setVisibility(View.GONE);
					break;
				case "2":
					costStatusText.setText("充电中");
					toAppraiseRelative.setVisibility(View.GONE);
					break;
				case "3":
					costStatusText.setText("停止中");
					toAppraiseRelative.setVisibility(View.GONE);
					break;
				case "4":
					costStatusText.setText("已结束");
					toAppraiseRelative.setVisibility(View.GONE);
					break;
				case "5":
					costStatusText.setText("待支付");
					toAppraiseRelative.setVisibility(View.GONE);
					break;
				case "6":
					costStatusText.setText("已支付");
					toAppraiseRelative.setVisibility(View.VISIBLE);
					break;
				default:
					toAppraiseRelative.setVisibility(View.GONE);
					break;
				}
			}
        	// Province, city and station name are joined with no separator, and a null part is
        	// appended as the text "null".
        	stationText.append(recordDetailBean.getStationProvince()+recordDetailBean.getStationCity()
        			+recordDetailBean.getStationName());
        	// An evaluate value of "0" means the record is already appraised, matching what
        	// onActivityResult stores; null or any other value counts as not appraised.
        	if (null != recordDetailBean.getEvaluate() && recordDetailBean.getEvaluate().equals("0")) {
        		appraiseText.setText(R.string.charging_record_detail_info10);
        	} else {
        		appraiseText.setText(R.string.charging_record_detail_info11);
        	}
        }
		// Tracking runs only when AppMain.onOff is "1", and it also runs when no record could be
		// read.
		if (AppMain.onOff.equals("1")) {
			TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianxiangqing"))
					.title("chongdianxiangqing")
					.dimension(1,"chongdianxiangqing")
					.with(getTracker());
		}
    }

    /**
     * 初始化布局
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView back = (ImageView) findViewById(R.id.img_chargingdetail_back);
        back.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.text_chargingdetail_date);
        orderIdText = (TextView) findViewById(R.id.text_chargingdetail_orderid);
        startText = (TextView) findViewById(R.id.text_chargingdetail_start);
        endText = (TextView) findViewById(R.id.text_chargingdetail_end);
        capacityText = (TextView) findViewById(R.id.text_chargingdetail_capacity);
        stationText = (TextView) findViewById(R.id.text_chargingdetail_station);
        appraiseText = (TextView) findViewById(R.id.text_chargingdetail_appraise);
        powerTypeText = (TextView) findViewById(R.id.text_chargingdetail_powertype);
        costText = (TextView) findViewById(R.id.text_chargingdetail_cost);
        costStatusText = (TextView) findViewById(R.id.text_chargingdetail_coststatus);
        // The appraise label itself is the click target, not the layout around it.
        appraiseText.setOnClickListener(this);
        toAppraiseRelative = (RelativeLayout) findViewById(R.id.relative_chargingdetail_toappraise);
    }

    /**
     * 画面按钮事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are dropped whenever Utils.isFastClick() returns false.
        if (!Utils.isFastClick()) {
			return;
		}
        switch (v.getId()) {
        case R.id.img_chargingdetail_back:
            this.finish();
            break;
        case R.id.text_chargingdetail_appraise:
        	// Opens the charging_appraise form with the extras built by prepareNextFormParams
        	// below.
        	FormItem sItem = new FormItem("charging_appraise");
            Bundle sParam = this.prepareNextFormParams(sItem);
            ActivityFactory.getInstance().gotoNextForm(ChargingRecordDetailActivity.this,
            		sParam, true, false);
            break;
        }
    }

    /**
     * 准备要传给下一个画面的参数
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem currentItem) {
        Bundle nextParams = super.prepareNextFormParams(currentItem);
        // Requires recordDetailBean to be set. Adds a fixed fromWhere of "0", the order sequence,
        // the station id and whether the record is appraised.
        nextParams.putString("fromWhere", "0");
        nextParams.putString("startChargeSeq", recordDetailBean.getStartChargeSeq());
        nextParams.putString("stationId", recordDetailBean.getStationId());
        if (null != recordDetailBean.getEvaluate() && recordDetailBean.getEvaluate().equals("0")) {
        	nextParams.putBoolean("isAppraised", true);
        } else {
        	nextParams.putBoolean("isAppraised", false);
        }
        return nextParams;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the key, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChargingRecordDetailActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 1 with an "appraise" extra of "success" switches the record to appraised, and
		// data must be non-null for this code. Storing "0" in the bean means a later tap passes
		// isAppraised true.
		if (resultCode == 1) {
			String result = data.getStringExtra("appraise");
			if (result.equals("success")) {
				appraiseText.setText(R.string.charging_record_detail_info10);
				recordDetailBean.setEvaluate("0");
			}
		}
	}
}
