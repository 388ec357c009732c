/*
 * Loads and lists the appraisals of one charging station, whose id arrives in formParams under
 * stationId. onCreate sends an XML request with code E8030 through AsyncTaskManager. A main-looper
 * Handler parses the reply into a StationAppraiseListBean and, on result code 0E8000, hands the
 * list to ChargingStationAdapter. The adapter draws the date, comment and star score for each row.
 * The back button and the back key both close the screen.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.StationAppraiseBean;
import cn.renletor.starlink.util.StationAppraiseListBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.CustomRatingBar;

import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 查看充电站评价
 */

public class ChargingStationAppraiseActivity extends BaseFormActivity {
	//充电站id
	private String stationId = "";
	//评价列表布局
	private ListView appraiseList;
	//电站评论列表
	private List<StationAppraiseBean> beanList;
	//评价列表bean
	private StationAppraiseListBean appraiseBean;
	//自定义适配器
	private ChargingStationAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 活动控件重置 */
		if (savedInstanceState != null) {
			// A rebuilt instance skips both the request and the tracking.
			return;
		}
		Bundle bundle = getIntent().getExtras();
		// getExtras() must be non-null here. Without formParams, stationId stays the empty string
		// and the request goes out with an empty STATIONID.
		Bundle param = bundle.getBundle("formParams");
		if (param != null) {
			stationId = param.getString("stationId");
		}
		getStationList();
		if (AppMain.onOff.equals("1")) {
			TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanpingjialiebiao"))
					.title("chongdianzhanpingjialiebiao")
					.dimension(1,"chongdianzhanpingjialiebiao")
					.with(getTracker());
		}
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void resetControls() {
		super.resetControls();
		ImageView back = (ImageView) findViewById(R.id.img_chargingstation_back);
		back.setOnClickListener(this);
		appraiseList = (ListView) findViewById(R.id.list_chargingstation);
	}

	//获取电站评论列表内容
    private void getStationList() {
        // Bound to the main looper, so the list and the dialogs are touched on the UI thread.
        final Handler stationHandler = new Handler(Looper.getMainLooper()) {
        	public void handleMessage(Message msg) {
        		// Any what value other than 0 closes the screen without a message.
        		if (msg.what != 0) {
        			ChargingStationAppraiseActivity.this.finish();
        		} else {
        			appraiseBean = new StationAppraiseListBean();
        			// A null reply body leaves the screen as it is.
        			if (msg.obj != null) {
        				String result = InsurancePointConnector.getInstance()
        						.receiveStationAppraiseList((String) msg.obj, appraiseBean);
        				// 0E8000 is the success code. Any other code is shown in an error dialog
        				// whose buttons do nothing.
        				if (result.equals("0E8000")) {
        					beanList = appraiseBean.getBeans();
        					// A null or empty list hides the ListView instead of setting an
        					// adapter.
        					if (beanList != null && beanList.size() > 0) {
        						adapter = new ChargingStationAdapter();
        						adapter.setList(beanList);
        						appraiseList.setAdapter(adapter);
        					} else {
        						appraiseList.setVisibility(View.GONE);
        					}
        				} else {
        					DialogHint.showEConnectMessageDialog(ChargingStationAppraiseActivity.this,
        							new DialogHint.EConnectOnClickListener() {
										
										@Override
										public void onConfirm() {
											
										}
										
										@Override
										public void onCancel() {
											
										}
									}, result,
									"请求发送失败。请稍后重试。§确定");
        					return;
        				}
        			}
        		}
        	};
        };
        // The body inserts stationId as is inside STATIONID, with a fixed SEQ of 0001.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
        .append("<SPML>")
        .append("<COMMON />")
        .append("<E-ML>")
        .append("<STATIONID>" + stationId + "</STATIONID>")
        .append("<SEQ>0001</SEQ>")
        .append("</E-ML>")
        .append("</SPML>");
        // The task is given code E8030, the request body and stationHandler.
        AsyncTaskManager task = new AsyncTaskManager(this, "E8030", stationHandler, sb.toString(), true);
        task.execute();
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
		case R.id.img_chargingstation_back:
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			ChargingStationAppraiseActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adapter over the list handed in by setList; row ids are simply the positions.
	 */
	private class ChargingStationAdapter extends BaseAdapter {

		private Context context;

		private List<StationAppraiseBean> detailBeans;

		private ChargingStationAdapter() {
			this.context = ChargingStationAppraiseActivity.this;
		}

		public void setList(List<StationAppraiseBean> beans) {
			this.detailBeans = beans;
		}

		@Override
		public int getCount() {
			// A list that has not been set counts as zero rows.
			if (detailBeans != null && detailBeans.size() > 0) {
				return detailBeans.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return detailBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when the ListView passes a convertView, so every field is
			// overwritten below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_station_appraise, parent, false);
			}
			TextView time = ViewHolder.get(convertView, R.id.text_appraiselist_time);
			TextView content = ViewHolder.get(convertView, R.id.text_appraiselist_content);
			CustomRatingBar ratingBar = ViewHolder.get(convertView, R.id.rating_appraisliste);
			// Row data is read by position from the list given to setList.
			StationAppraiseBean updateDetailBean = detailBeans.get(position);
			time.setText(updateDetailBean.getDate());
			content.setText(updateDetailBean.getComment());
			String star = updateDetailBean.getScore();
			// Scores 0 to 5 are drawn as given and any other number as 0. Integer.valueOf throws
			// on non-digit text. An empty or null score is drawn as 0.
			if (star != null && !star.equals("")) {
				int starNum = Integer.valueOf(star);
				if (starNum < 6 && starNum >= 0) {
					ratingBar.setStar(starNum);
				} else {
					ratingBar.setStar(0);
				}
			} else {
				ratingBar.setStar(0);
			}
			return convertView;
		}
	}
}
