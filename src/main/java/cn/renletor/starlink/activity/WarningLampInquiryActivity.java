/*
 * Shows a grid of warning lamp icons fetched from the server and opens a detail page for a tapped
 * lamp. onCreate starts getDataList, which sends an XML request through AsyncTaskManager. Its
 * main-thread Handler parses the reply into lampBeans, pads the red list with blank cells to a
 * multiple of four, appends the yellow list and binds the inner adapter to lampGrid. Tapping a
 * non-blank cell calls getDetailsData, whose handler starts WarningLampDetailsActivity with the
 * phone and description. The adapter draws icons through the shared imageLoader, which onDestroy
 * clears.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncImageLoader;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.WarningLampBean;
import cn.renletor.starlink.util.WarningLampDetailsBean;
import cn.renletor.starlink.util.WarningLampInquiryBean;
import cn.renletor.starlink.view.AutoHeightGridView;

import java.util.List;

public class WarningLampInquiryActivity extends BaseFormActivity {
	private AutoHeightGridView lampGrid;
	/**
	 * Replaced on each successful list reply; holds the red and yellow lists parsed from the
	 * server.
	 */
	private WarningLampInquiryBean lampBeans;
	/**
	 * Set only in resetControls, used by the adapter's getView to fetch icons, and cleared in
	 * onDestroy.
	 */
	private AsyncImageLoader imageLoader;

	/**
	 * Caches a cell's two child views in the cell's tag so recycled cells skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		ImageView logoImg;
		TextView imgNameText;
	}

	/**
	 * Position maps straight to an index in beans, and item ids are the positions themselves.
	 */
	public class WarningLampInquiryAdapter extends BaseAdapter {
		private Context context = null;
		List<WarningLampBean> beans;

		WarningLampInquiryAdapter(Context context, List<WarningLampBean> beans) {
			super();
			this.beans = beans;
			this.context = context;
		}

		public int getCount() {
			return beans.size();
		}

		public Object getItem(int position) {
			return beans.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the grid passes one, otherwise inflates a new cell and stores a
		 * fresh ViewHolder as its tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.grid_item_warninglamp,
						null);
				holder = new ViewHolder();
				holder.logoImg = (ImageView) convertView
						.findViewById(R.id.img_item_warninglamp);
				holder.imgNameText = (TextView) convertView
						.findViewById(R.id.text_item_warninglamp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WarningLampBean lampBean = beans.get(position);
			// Cells whose light code is "blank" are padding: both views are made invisible rather
			// than gone, so the cell still fills its grid slot.
			if (!lampBean.getLightCode().equals("blank")) {
				String url = lampBean.getImgUrl();
				holder.logoImg.setTag(url);
				holder.logoImg.setVisibility(View.VISIBLE);
				holder.imgNameText.setVisibility(View.VISIBLE);
				// The placeholder drawable is set first so a recycled cell does not keep the
				// previous lamp's icon; if loadImage returns a bitmap at once it replaces the
				// placeholder, otherwise the placeholder stays for now.
				holder.logoImg.setImageResource(R.drawable.lx_nopicture);
				if (!TextUtils.isEmpty(url)) {
					Bitmap bmp = imageLoader.loadImage(holder.logoImg, url);
					if (bmp != null) {
						holder.logoImg.setImageBitmap(bmp);
					}
				}
				holder.imgNameText.setText(lampBean.getTitle());
			}else{
				holder.logoImg.setVisibility(View.INVISIBLE);
				holder.imgNameText.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the activity is recreated from saved state the method stops here, so no list
		// request is sent.
		if (savedInstanceState != null) {
			return;
		}
		// 获取列表数据
		getDataList();
	}

	/*
	 * 初始化控件设置
	 */
	@Override
	protected void resetControls() {
		super.resetControls();

		// 初始化动作项目
		((ImageView) findViewById(R.id.img_warninglamp_back))
				.setOnClickListener(this); // 返回

		// 初始化网格列表
		lampGrid = (AutoHeightGridView) findViewById(R.id.grid_warninglamp);
		// Reads the bean back through the adapter; blank padding cells and null codes are ignored,
		// and the request goes out only when Utils.isFastClick() returns true.
		lampGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Utils.isFastClick()) {
					WarningLampBean infoBean = (WarningLampBean) parent
							.getItemAtPosition(position);
					String Field = infoBean.getLightCode();
					if (Field != null
							&& !Field.equals("blank")) {
						getDetailsData(Field);
					}
				}
			}
		});

		imageLoader = new AsyncImageLoader(this);
	}

	/*
	 * 获取显示列表
	 */
	private void getDataList() {
		// Runs on the main looper, so binding the adapter and showing dialogs happen on the UI
		// thread; what 0 carries the reply text in obj, any other value closes the activity.
		Handler infoReceiveHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					lampBeans = new WarningLampInquiryBean();
					String errCode = InsurancePointConnector.getInstance()
							.receiveWarningLamp((String) msg.obj, lampBeans);

					// 063000 is the success code; any other code is shown in a blue-button dialog,
					// and an empty code falls back to the generic E99999 prompt.
					if (errCode.equals("063000")) {

						List<WarningLampBean> redBeans = lampBeans
								.getRedBeans();
						List<WarningLampBean> yellowBeans = lampBeans
								.getYellowBeans();
						// Nothing is bound unless both lists are present.
						if (redBeans != null && yellowBeans != null) {
							// 处理占位数据
							int rests = redBeans.size() % 4;
							if (rests > 0) {
								WarningLampBean temp = new WarningLampBean();
								temp.setLightCode("blank");
								for (int i = 0; i < 4 - rests; i++) {
									redBeans.add(temp);
								}
								redBeans.addAll(yellowBeans);
							}else{
								redBeans.addAll(yellowBeans);
							}
							WarningLampInquiryAdapter adapter = new WarningLampInquiryAdapter(
									WarningLampInquiryActivity.this, redBeans);
							lampGrid.setAdapter(adapter);

						}
					} else {
						if (errCode != null && !errCode.equals("")) {
							DialogHint.showPromptDialogBlueBtn(
									WarningLampInquiryActivity.this, null,
									errCode);
						} else {
							DialogHint.showPromptDialog(
									WarningLampInquiryActivity.this, null,
									"E99999");
						}

					}
				} else {
					// 通讯失败
					WarningLampInquiryActivity.this.finish();
				}
			}
		};

		// The list request carries only an empty COMMON block and the text type.
		StringBuffer requestXml = new StringBuffer();
		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		requestXml.append("<SPML>");
		requestXml.append("<COMMON>");
		requestXml.append("</COMMON>");
		requestXml.append("<TEXT_TYPE>警告灯一览</TEXT_TYPE>");
		requestXml.append("</SPML>");

		// Sends the XML under service code 63001 and delivers the reply to the handler above.
		AsyncTaskManager taskManager = new AsyncTaskManager(
				WarningLampInquiryActivity.this, "63001",
				infoReceiveHandler, requestXml.toString(), true);

		taskManager.execute(new String[0]);
	}

	/*
	 * 获取详细数据
	 */
	private void getDetailsData(String lightCode) {
		Handler infoReceiveHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					WarningLampDetailsBean detailsBean = new WarningLampDetailsBean();
					String errCode = InsurancePointConnector.getInstance()
							.receiveWarningLampDetails((String) msg.obj, detailsBean);

					String statusCode = detailsBean.getPhoneCode();

					// The page opens only when the result code is 063000 and the phone code inside
					// the details is 0E1000; otherwise errors are shown the same way as for the
					// list.
					if (errCode.equals("063000")
							&& statusCode != null
							&& statusCode
									.equals("0E1000")) {
						// 启动新的页面
						Intent intent = new Intent(
								WarningLampInquiryActivity.this,
								WarningLampDetailsActivity.class);
						

						// 数据传递
						Bundle bundle = new Bundle();
						// Both values travel inside one Bundle under the extra key lamp_info,
						// which the details activity has to read by that key.
						bundle.putString("phone", detailsBean.getPhone());
						bundle.putString("httpStr", detailsBean.getDescription());
						intent.putExtra("lamp_info", bundle);

						WarningLampInquiryActivity.this.startActivity(intent);

					} else {
						if (errCode != null && !errCode.equals("")) {
							DialogHint.showPromptDialogBlueBtn(
									WarningLampInquiryActivity.this, null,
									errCode);
						} else {
							DialogHint.showPromptDialog(
									WarningLampInquiryActivity.this, null,
									"E99999");
						}

					}
				} else {
					// 通讯失败
					WarningLampInquiryActivity.this.finish();
				}
			}
		};

		StringBuffer requestXml = new StringBuffer();
		requestXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		requestXml.append("<SPML>");
		requestXml.append("<COMMON>");
		requestXml.append("</COMMON>");
		requestXml.append("<TEXT_TYPE>警告灯详细</TEXT_TYPE>");
		// htmlEncode escapes XML special characters in the light code so it cannot break the
		// request document.
		requestXml.append("<LIGHT_CODE>" + TextUtils.htmlEncode(lightCode) + "</LIGHT_CODE>");
		requestXml.append("</SPML>");

		// Detail requests use service code E1005 instead of the list's 63001.
		AsyncTaskManager taskManager = new AsyncTaskManager(
				WarningLampInquiryActivity.this, "E1005",
				infoReceiveHandler, requestXml.toString(), true);

		taskManager.execute(new String[0]);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// 处理返回
		if (v.getId() == R.id.img_warninglamp_back) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 释放资源
		if (imageLoader != null) {
			// imageLoader is assigned only in resetControls, so it may still be null here.
			imageLoader.clear();
		}
	}
}
