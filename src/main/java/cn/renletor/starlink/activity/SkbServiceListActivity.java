/*
 * Lists the services available for one vehicle. onCreate sends the vehicle's model, plate and VIN
 * from the "formParams" bundle as a JSON request with code "0402". SetView turns a ServiceList
 * result into one inflated row per service inside mShowCL. Tapping a row's picture opens the
 * "SkbServiceIntroduction" form with that service's fields plus the vehicle fields from bundle1,
 * which is why bundle1 is kept as a field. Missing extras show an error prompt that closes the
 * screen on OK.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.ServiceList;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

public class SkbServiceListActivity extends BaseFormActivity {

	public ImageView mBackButton;
	public LinearLayout mShowCL;

	/**
	 * Vehicle parameters from the calling form; row click handlers read it at click time, so it
	 * must stay set after onCreate.
	 */
	public Bundle bundle1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation from saved state no request is sent and the list stays empty.
		if (savedInstanceState != null) {
			return;
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle1 = bundle.getBundle("formParams");
			if (bundle1 != null) {
				// carExt is always sent as an empty string from here.
				getServiceList(bundle1.getString("carModel"), "",
						bundle1.getString("carNumber"), bundle1.getString("VIN"));
			} else {
				DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {

					@Override
					public void onClickOK() {
						finish();
					}
				}, "由于线路繁忙等原因服务异常，请稍后重试。");
			}

		} else {
			DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {

				@Override
				public void onClickOK() {
					finish();
				}
			}, "由于线路繁忙等原因服务异常，请稍后重试。");
		}
		// The screen view is tracked only when AppMain.onOff is exactly "1".
		if (AppMain.onOff.equals("1")) {
			TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/fuwuyilan"))
					.title("fuwuyilan")
					.dimension(1, "fuwuyilan").with(getTracker());
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		mBackButton = (ImageView) findViewById(R.id.BackButton);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mShowCL = (LinearLayout) findViewById(R.id.ShowCL);
	}

	@Override
	public void onStart() {
		super.onStart();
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
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void getServiceList(String carModel, String carExt,
			String carNumber, String VIN) {
	
		// The header map goes out empty; everything the request needs is in the JSON body.
		Map<String, String> SKBHeader = new HashMap<String, String>();
		com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
		param.put("carModel", carModel);
		param.put("carExt", carExt);
		// The plate number is sent under the key licensePlate, not carNumber.
		param.put("licensePlate", carNumber);
		param.put("VIN", VIN);
		String body = param.toString();
		new AsyncTaskManagerSKB(this, "0402", SKBHeader, body, true,
				ServiceList.GetServiceList(this)).execute();
	}

	public void SetView(ServiceList data) {
		// mState "10000" marks a completed call. Only then is mCode checked, and any code but 200
		// shows mData as the message with no rows built.
		if (data.mState.equals("10000")) {
			if (data.mCode != 200) {
				DialogHint.showPromptDialogSKB(this, null,data.mData);
				return;
			}
			List<ServiceList.Service> list = data.mServiceList;
			View diView = null;
			// Rows are appended to mShowCL without clearing it first, so each further call adds
			// another full set; an empty list adds nothing and shows no message.
			for (final ServiceList.Service service : list) {
				// Inflated with a null parent, so the row has no layout params of its own until
				// they are set below.
				diView = getLayoutInflater().inflate(
						R.layout.layout_skb_service,
						null);
				ImageView ProjectBg = (ImageView) diView
						.findViewById(R.id.ProjectBg);
				// Copied into final locals so the click handler captures this service's values
				// rather than those of a later pass.
				final String ID = service.mServiceId;
				final String serviceName = service.mServiceName;
				final String Memo = service.mMemo;
				final String Icon = service.mIcon;
				final int serviceType = service.mServiceType;
				ProjectBg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String Memo1 = "";
						String memo2 = Memo;
						// The memo holds a short and a long text split by "|": the list row shows
						// the part before it, and the introduction gets the part after. For
						// "Wash|Full details" the next form receives "Full details". For "Wash|",
						// split drops the empty trailing piece, index 1 throws, and the whole
						// "Wash|" is passed instead. A memo without "|" goes through unchanged.
						try {
							if (memo2 != null && memo2.contains("|")) {
								memo2 = memo2.split("\\|")[1];
							}
							Memo1 = memo2;
						} catch (Exception e) {
							Memo1 = Memo;
						}
						FormItem item = new FormItem(
								"SkbServiceIntroduction");
						Bundle bundle = prepareNextFormParams(item);
						bundle.putString("ServiceId", ID);
						bundle.putString("ServiceName", serviceName);
						bundle.putString("Memo", Memo1);
						// Memo1 is always sent empty; the introduction screen reads only Memo.
						bundle.putString("Memo1", "");
						bundle.putString("Icon", Icon);
						bundle.putString("VIN", bundle1.getString("VIN"));
						bundle.putString("firstCarImage",
								bundle1.getString("firstCarImage"));
						bundle.putString("color", bundle1.getString("color"));
						bundle.putString("carModel",
								bundle1.getString("carModel"));
						bundle.putString("carNumber",
								bundle1.getString("carNumber"));
						bundle.putInt("ServiceType", serviceType);
						bundle.putString("state", bundle1.getString("state"));
						ActivityFactory.getInstance().gotoNextForm(
								SkbServiceListActivity.this, bundle);
					}
				});

				ImageView ProjectIcon = (ImageView) diView
						.findViewById(R.id.ProjectIcon);

				// With OpenImage set, mIcon is decoded as Base64 image data; otherwise it is
				// handed to httpClientUtils to be downloaded into this view.
				if (SKBMyAccounts.OpenImage) {
					ProjectIcon.setImageBitmap(BitmapTransfersBetweenBase64
							.base64ToBitmap(service.mIcon));
				} else {
					httpClientUtils.getInstance().httpClientDownImage(this,
							service.mIcon, ProjectIcon);
				}

				TextView ProjectNameText = (TextView) diView
						.findViewById(R.id.ProjectNameText);
				ProjectNameText.setText(service.mServiceName);
				TextView ProjectIntroductionText = (TextView) diView
						.findViewById(R.id.ProjectIntroductionText);
				String memo = service.mMemo;
				// Shows only the part before "|"; a memo such as "|Long" gives an empty line of
				// text.
				if (memo != null && memo.contains("|")) {
					try {
						ProjectIntroductionText.setText(memo.split("\\|")[0]);
					} catch (Exception e) {
						ProjectIntroductionText.setText(service.mMemo);
					}
				} else {
					ProjectIntroductionText.setText(service.mMemo);
				}

				LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout.LayoutParams contentLayoutparams = contentParams;
				// A 1 dp bottom margin, converted to pixels for the screen density, leaves a thin
				// gap between rows.
				contentLayoutparams.setMargins(0, 0, 0,
						DisplayUtil.dip2px(this, 1.0F));
				diView.setLayoutParams(contentLayoutparams);
				mShowCL.addView(diView);
			}
		} else {
			// Any state other than "10000" gets the generic busy-line message.
			DialogHint.showPromptDialogSKB(this, null,
					"由于线路繁忙等原因服务异常，请稍后重试。");
		}
	}
}
