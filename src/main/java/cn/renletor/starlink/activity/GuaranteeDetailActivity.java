/*
 * Shows one repair record read from the intent's "formParams": entry date, mileage, dealer,
 * consultant, sender and car model as text, plus a car photo downloaded into an ImageView.
 * resetControls looks up the views and wires the back and parts handlers, and onCreate fills those
 * same views after super.onCreate returns, so the lookups must already have run by then. Tapping
 * the parts row opens the next form and passes along the "partslist" parcelables read in onCreate.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.SparePartsBean;
import cn.renletor.starlink.util.httpClientUtils;

import java.util.ArrayList;

import org.piwik.sdk.extra.TrackHelper;

public class GuaranteeDetailActivity extends BaseFormActivity {

	/**
	 * Filled by the lookups in resetControls and written in onCreate.
	 */
	private TextView enterDateText,kiloNumsText,dealerText,staffText,incustText,carTypeText;
	private ImageView carPhotoImg;
	
	private String entrance_date;
	private String recent_admission_mileage;
	private String service_dealer;
	private String service_consultant;
	private String send_people;
	private String car_name;
	/**
	 * Parts list read from the intent; it stays null if onCreate returned early or the key is
	 * absent.
	 */
	private ArrayList<SparePartsBean> partsBeans;

	@Override
	protected boolean hasAuthorizedInfo(){
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		
		// When the activity is recreated from saved state, the intent is not read again and the
		// text views are not refilled.
		if (savedInstanceState!=null){
			return;
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			Bundle paramBundle = bundle.getBundle("formParams");
			if (paramBundle != null) {
				entrance_date = paramBundle.getString("entrance_date");//入厂日期
				if (entrance_date != null){
					// Strips the " 上午" and " 下午" markers wherever they appear, so only the rest of
					// the date text is shown.
					entrance_date = entrance_date.replace(" 上午","");
					entrance_date = entrance_date.replace(" 下午","");
				}

				recent_admission_mileage = paramBundle.getString("recent_admission_mileage");
				service_dealer = paramBundle.getString("service_dealer");
				service_consultant = paramBundle.getString("service_consultant");
				send_people = paramBundle.getString("send_people");

				car_name = paramBundle.getString("car_name");//车型
				partsBeans = paramBundle.getParcelableArrayList("partslist");
				
				String image_url = paramBundle.getString("image_url");//车图片url

				// Passes the URL as read, even when it is null, together with the target ImageView
				// bound in resetControls.
				httpClientUtils.getInstance().httpClientDownImage(GuaranteeDetailActivity.this, image_url, carPhotoImg);

			}
			enterDateText.setText(entrance_date);
			// Mileage is cut to its integer part and given a "km" suffix: "12345.67" becomes
			// "12345km", "800" becomes "800km", and null becomes an empty string.
			if (recent_admission_mileage == null){
				recent_admission_mileage = "";
			}else if (recent_admission_mileage.contains(".")){
				recent_admission_mileage = recent_admission_mileage.split("\\.")[0] + "km";
			}else {
				recent_admission_mileage = recent_admission_mileage + "km" ;
			}

			kiloNumsText.setText(recent_admission_mileage);
			dealerText.setText(service_dealer);
			staffText.setText(service_consultant);
			incustText.setText(send_people);
			carTypeText.setText(car_name);
			
		}else{
		    // Without extras the fields stay empty; a reminder dialog is shown and its OK button
		    // closes the screen.
		    DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
				
				@Override
				public void onClickOK() {
					finish();	
				}
			});
		}
		
		

	}
	
	@Override
    protected void resetControls() {
        super.resetControls();

        carPhotoImg = (ImageView) findViewById(R.id.img_guaranteedetail_carphoto);
        // Sizes the photo view through DisplayUtil before any image is downloaded into it.
        DisplayUtil.setAdaptationView680(this,carPhotoImg);
        ImageView back = (ImageView) findViewById(R.id.img_guaranteedetail_back);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
        enterDateText = (TextView) findViewById(R.id.text_guaranteedetail_enterdate);
        kiloNumsText = (TextView) findViewById(R.id.text_guaranteedetail_kilo_nums);
        dealerText = (TextView) findViewById(R.id.text_guaranteedetail_dealer);
        staffText = (TextView) findViewById(R.id.text_guaranteedetail_staff);
        incustText = (TextView) findViewById(R.id.text_guaranteedetail_incust);
        carTypeText = (TextView) findViewById(R.id.text_guaranteedetail_cartype);
        RelativeLayout parts = (RelativeLayout) findViewById(R.id.relative_guaranteedetail_parts);
        parts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the tracking event only when AppMain.onOff equals "1"; navigation happens
				// either way.
				if (AppMain.onOff.equals("1")){
					TrackHelper.track().screen(AppMain.getPiwikPath("/baoxiumingxi/lingjianmingxi")).title("lingjianmingxi").dimension(2,"lingjianmingxi").with(getTracker());
				}
				FormItem formItem = new FormItem("parts");
				// Builds the next form from a "parts" FormItem and adds the parts list read in
				// onCreate.
				Bundle bundle2 = ActivityFactory.getInstance().prepareNextFormParams(formItem);
				bundle2.putParcelableArrayList("partslist",partsBeans);
				ActivityFactory.getInstance().gotoNextForm(GuaranteeDetailActivity.this, bundle2);
			}
		});
    }
	
}
