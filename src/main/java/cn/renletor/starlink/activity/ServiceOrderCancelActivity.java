/*
 * Shows the list of service reservations that have been cancelled. On a fresh start it sends an
 * asynchronous request under code E2011. A main-thread handler parses the returned string into a
 * ServiceOrderHaveCanceledBean held in info. If parsing returns 0E2000 and the list is non-empty,
 * an inner adapter is built over that list and bound to the list view that resetControls looked
 * up. The other result outcomes show a prompt dialog whose OK button closes the screen.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CancelOrderBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.ServiceOrderHaveCanceledBean;

import java.util.List;

public class ServiceOrderCancelActivity extends BaseFormActivity {
	private ServiceOrderHaveCanceledBean info;
	/**上一画面的图标*/
	private ImageView backImg;
	private ListView listView;
	private OrderCancelListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state, the request is skipped, so the list
		// stays empty.
		if (savedInstanceState != null) {
			return;
		}
		getDataList();
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		listView = (ListView) findViewById(R.id.list_serviceorder_cancel);
		// 绑定返回图标
		backImg = (ImageView) findViewById(R.id.page_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}



	/**
	 * 获取已取消的服务预约列表
	 */
	private void getDataList() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// Message 0 carries the raw response string. A null payload does nothing,
						// leaving the screen open with no list.
						if (((String) msg.obj != null)) {
							info = new ServiceOrderHaveCanceledBean();
							String result = InsurancePointConnector.getInstance().receiveServiceOrderHaveCanceled((String) msg.obj,info);
							if (result.equals("0E2000")) {

								// A success code with a null or empty list leaves the list view
								// with no adapter at all, rather than an empty one.
								if (info.getBeanList() != null && info.getBeanList().size() != 0) {
									// 设置useradapter
									adapter = new OrderCancelListAdapter(getApplicationContext());
									adapter.setList(info.getBeanList());
									listView.setAdapter(adapter);
								}

							} else if (result.equals("") || result == "") {
								DialogHint.showPromptDialog(ServiceOrderCancelActivity.this, new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {
										finish();
									}
								}, "E99999");
							}  else {
								// 错误时弹出一个表示错误返回结果的窗口，属于server错误，按钮返回上一画面
								if (result.contains("777")) {
									DialogHint.showPromptDialogBlueBtn(ServiceOrderCancelActivity.this, new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											finish();
										}
									}, result);

								}  else if (result != null && !result.equals("")) {
									DialogHint.showPromptDialogBlueBtn(ServiceOrderCancelActivity.this, new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											finish();
										}
									}, result);

								} else {
									DialogHint.showPromptDialog(ServiceOrderCancelActivity.this, new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											finish();
										}
									}, "E99999");
								}

							}

						}
						break;
					// Any message type other than 0 closes the screen without a dialog.
					default: {
						finish();
						break;
					}

				}
			}
		};
		new AsyncTaskManager(ServiceOrderCancelActivity.this, "E2011", handler, true).execute();
	}

	// 自定义的数据Adapter
	private class OrderCancelListAdapter extends BaseAdapter {

		private Context context;
		private List<CancelOrderBean> beanList;

		private OrderCancelListAdapter(Context context) {
			this.context = context;
		}

		public void setList(List<CancelOrderBean> beanList) {
			this.beanList = beanList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter reports zero rows if setList was never
			// called or was given null.
			if(null != beanList&& beanList.size()>0) {
				return beanList.size();
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int arg0) {
			// The position is taken as in range; getCount is what bounds it.
			return beanList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates item_serviceorder_cancel only
			// otherwise. Passing false keeps the new row from being attached to parent, since the
			// list view adds it itself.
			convertView = (convertView == null) ? LayoutInflater.from(context).inflate(R.layout.item_serviceorder_cancel,
					parent, false) : convertView;
			TextView textView_car = ViewHolder.get(convertView, R.id.text_sordercancel_car);
			TextView textView_time = ViewHolder.get(convertView, R.id.text_sordercancel_time);
			TextView textView_shop = ViewHolder.get(convertView, R.id.text_sordercancel_shop);
			TextView textView_content = ViewHolder.get(convertView, R.id.text_sordercancel_content);

			// The content line is the inspection name followed by the
			// reservation_havecanceled_info1 string resource. getResources comes from the
			// enclosing activity, not from the stored context.
			String s=beanList.get(position).getInspectName()+ getResources().getString(R.string.reservation_havecanceled_info1);

			textView_car.setText(beanList.get(position).getCarNum());
			textView_time.setText(beanList.get(position).getRegistDate());
			textView_shop.setText(beanList.get(position).getDealerName());
			textView_content.setText(s);

			return convertView;
		}
	}
}
