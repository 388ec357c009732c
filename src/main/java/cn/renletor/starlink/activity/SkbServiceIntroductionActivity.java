/*
 * Shows the introduction screen for one service picked on the service list. It reads the
 * "formParams" bundle and fills the description and picture from it. The appointment button
 * forwards the same service and vehicle values to the "SkbServiceAppointment" form. The bundle is
 * kept in bundle1 because the click handler reads it later, when the button is pressed.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

import org.piwik.sdk.extra.TrackHelper;

public class SkbServiceIntroductionActivity extends BaseFormActivity {

	// 图片
	public ImageView mServiceImage;
	// 服务介绍
	public TextView mServiceIntroducedText;
	// 费用说明
	public TextView mMoneyIntroducedText;
	// 立即预约
	public TextView mMakeAnAppointmentnButton;
	// 后退按钮
	public ImageView mBackButton;
	/**
	 * Empty until onCreate reads "ServiceId"; the appointment click handler sends this value on.
	 */
	String serviceId = "";
	Bundle bundle1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation from saved state the method stops here, so no parameters are read and
		// neither button gets a listener.
		if (savedInstanceState != null) {
			return;
		}
		// The view fields are used right after super.onCreate, so they must already be bound from
		// resetControls by this point.
		bundle1 = getIntent().getExtras().getBundle("formParams");
		serviceId = bundle1.getString("ServiceId", "");
		if (serviceId.equals("")) {
			finish();
		}
		String memo = bundle1.getString("Memo", "");
		// An empty or missing memo keeps whatever text the layout gives the description.
		if (!memo.equals("")) {
			mServiceIntroducedText.setText(memo);
		}
		// Bundle.getInt returns 0 for a missing key, so any type but 1, including an absent one,
		// switches to the skb_service_1 picture; type 1 keeps the layout's image.
		if (bundle1.getInt("ServiceType") != 1) {
			mServiceImage.setImageResource(R.drawable.skb_service_1);
		}
		mMakeAnAppointmentnButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						FormItem item = new FormItem(
								"SkbServiceAppointment");
						// The service fields and the vehicle fields (VIN, first image, color,
						// model, plate, state) are copied one by one, so a key added on the list
						// screen is not carried on unless it is also added here.
						Bundle bundle = prepareNextFormParams(item);
						bundle.putString("ServiceId", serviceId);
						bundle.putString("ServiceName",
								bundle1.getString("ServiceName"));
						bundle.putString("Memo", bundle1.getString("Memo"));
						bundle.putString("Icon", bundle1.getString("Icon"));
						bundle.putInt("ServiceType",
								bundle1.getInt("ServiceType"));
						bundle.putString("state", bundle1.getString("state"));
						bundle.putString("VIN", bundle1.getString("VIN"));
						bundle.putString("firstCarImage",
								bundle1.getString("firstCarImage"));
						bundle.putString("color", bundle1.getString("color"));
						bundle.putString("carModel",
								bundle1.getString("carModel"));
						bundle.putString("carNumber",
								bundle1.getString("carNumber"));
						ActivityFactory.getInstance().gotoNextForm(
								SkbServiceIntroductionActivity.this, bundle);
					}
				});
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The screen view is tracked only when AppMain.onOff is exactly "1".
		if (AppMain.onOff.equals("1")) {
			TrackHelper
					.track()
					.screen(AppMain
							.getPiwikPath("/shuziyaoshi/fuwujieshao"))
					.title("fuwujieshao").dimension(1, "fuwujieshao")
					.with(getTracker());
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// Binds the views that onCreate and the click handlers use; an ID missing from this layout
		// leaves its field null.
		mBackButton = (ImageView) findViewById(R.id.BackButton);
		mServiceImage = (ImageView) findViewById(R.id.ServiceImage);
		mServiceIntroducedText = (TextView) findViewById(R.id.ServiceIntroducedText);
		mMoneyIntroducedText = (TextView) findViewById(R.id.MoneyIntroducedText);
		mMakeAnAppointmentnButton = (TextView) findViewById(R.id.MakeAnAppointmentnButton);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so coming back from the appointment form calls
		// it again.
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

}
