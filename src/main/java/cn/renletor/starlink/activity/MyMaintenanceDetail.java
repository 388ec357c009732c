/*
 * Shows one maintenance visit passed in the "formParams" bundle and links to its evaluation and
 * parts screens. resetControls binds the views and click handlers. onCreate copies the bundle's
 * strings into fields, starts the car image download and fills the text views. The same fields are
 * passed on again through ActivityFactory when the user opens the assessment or parts form.
 * Leaving by the page back image or the back key first opens "action_maintenance_record_top" when
 * twoevaluation_state_return is "0", and otherwise just closes the screen.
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
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.SparePartsBean;
import cn.renletor.starlink.util.httpClientUtils;

import java.util.ArrayList;

import org.piwik.sdk.extra.TrackHelper;

public class MyMaintenanceDetail extends BaseFormActivity {


    private ImageView page_back;
    private TextView tv_to_company_date, tv_to_company_kilo_nums, tv_to_company_dealer, tv_to_company_staff, tv_to_company_incust, tv_to_company_inspect, tv_to_company_advise;
    /**
     * These are filled from the incoming bundle in onCreate and read again by the click handlers
     * when they build the next form's bundle.
     */
    private String ORIGINAL_ID, MILEAGE_SEQ, JOB_NO, entrance_date, recent_admission_mileage, service_dealer, service_consultant, send_people, maintenance_content, next_maintenance_recommendation, evaluation_state, inspect_code, inspect_name, score, remarks, twoevaluation_state_return, issameuser, car_name;
    private RelativeLayout my_evaluation_layout, partsRelative;
    private TextView assessment_show;
    private String image_url;
    private ImageView iv_car_photo;

    private TextView carType;

    /**
     * The parcelable parts list is passed through unchanged to both the assessment form and the
     * parts form.
     */
    private ArrayList<SparePartsBean> partsBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation from saved state the fields stay unset. The screen is then not filled,
        // and the click handlers pass nulls on to the next form.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras().getBundle("formParams");
        if (bundle != null) {
            ORIGINAL_ID = bundle.getString("ORIGINAL_ID");
            MILEAGE_SEQ = bundle.getString("MILEAGE_SEQ");
            JOB_NO = bundle.getString("JOB_NO");
            entrance_date = bundle.getString("entrance_date");
            // Removes the " 上午" and " 下午" markers; for example, "X 下午" becomes "X". The assessment
            // form later receives this trimmed value.
            entrance_date = entrance_date.replace(" 上午", "");
            entrance_date = entrance_date.replace(" 下午", "");
            recent_admission_mileage = bundle.getString("recent_admission_mileage");
            service_dealer = bundle.getString("service_dealer");
            service_consultant = bundle.getString("service_consultant");
            send_people = bundle.getString("send_people");
            maintenance_content = bundle.getString("maintenance_content");
            next_maintenance_recommendation = bundle.getString("next_maintenance_recommendation");
            evaluation_state = bundle.getString("evaluation_state");
            inspect_code = bundle.getString("inspect_code");
            inspect_name = bundle.getString("inspect_name");
            score = bundle.getString("score");
            remarks = bundle.getString("remarks");
            /*
             * 是否已评价
             * */
            twoevaluation_state_return = bundle.getString("twoevaluation_state_return");
            issameuser = bundle.getString("issameuser");
            car_name = bundle.getString("car_name");

            partsBeans = bundle.getParcelableArrayList("partslist");

            image_url = bundle.getString("image_url");
            // The download is given iv_car_photo to fill, so that view must already be bound by
            // resetControls.
            httpClientUtils.getInstance().httpClientDownImage(this, image_url, iv_car_photo);
        }
        // Every text view written here is assigned in resetControls, and onCreate relies on them
        // being bound by this point.
        tv_to_company_date.setText(entrance_date);
        // Keeps only the whole part of a decimal mileage: "12345.6" becomes "12345" and is shown
        // as "12345km". The trimmed value is also what gets passed on.
        if (recent_admission_mileage.contains(".")) {
            String[] split = recent_admission_mileage.split("\\.");
            recent_admission_mileage = split[0];
        }
        tv_to_company_kilo_nums.setText(recent_admission_mileage + "km");
        tv_to_company_dealer.setText(service_dealer);
        tv_to_company_staff.setText(service_consultant);
        tv_to_company_incust.setText(send_people);
        tv_to_company_inspect.setText(inspect_name + "保养");
        tv_to_company_advise.setText(next_maintenance_recommendation);

        carType.setText(car_name);

        // An issameuser of "0" hides the evaluation entry. Otherwise a twoevaluation_state_return
        // of "0" sets the state to "已评价", both on screen and in the value later sent to the
        // assessment form.
        if (issameuser.equals("0")) {
            //隐藏评价
            my_evaluation_layout.setVisibility(View.GONE);
        } else {
            //不隐藏评价
            if (twoevaluation_state_return.equals("0")) {
                evaluation_state = "已评价";
                assessment_show.setText("已评价");
            } else {
                assessment_show.setText(evaluation_state);
            }
        }
    }


    @Override
    protected void resetControls() {
        super.resetControls();
        iv_car_photo = (ImageView) findViewById(R.id.iv_car_photo);
        page_back = (ImageView) findViewById(R.id.page_back);
        page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same back rule as onKeyDown: when twoevaluation_state_return is "0", the
                // "action_maintenance_record_top" form opens before this screen finishes.
                if ("0".equals(twoevaluation_state_return)) {
                    FormItem formItem = new FormItem("action_maintenance_record_top");
                    gotoNextForm(formItem);
                    finish();
                } else {
                    finish();
                }
            }
        });

        //适配屏幕
        DisplayUtil.setAdaptationView680(MyMaintenanceDetail.this, iv_car_photo);

        //跟随车辆进店
        tv_to_company_date = (TextView) findViewById(R.id.tv_to_company_date);
        tv_to_company_kilo_nums = (TextView) findViewById(R.id.tv_to_company_kilo_nums);
        tv_to_company_dealer = (TextView) findViewById(R.id.tv_to_company_dealer);
        tv_to_company_staff = (TextView) findViewById(R.id.textView_staff);
        tv_to_company_incust = (TextView) findViewById(R.id.textView_incust);

        tv_to_company_inspect = (TextView) findViewById(R.id.textView_inspect);
        tv_to_company_advise = (TextView) findViewById(R.id.textView_advise);
        assessment_show = (TextView) findViewById(R.id.assessment_show);



        // 评价
        my_evaluation_layout = (RelativeLayout) findViewById(R.id.my_evaluation_layout);
        my_evaluation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is tracked only when AppMain.onOff is "1".
                if(AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/wo/wodepingjia")).title("wodepingjia")
                            .dimension(2,"wodepingjia")
                            .with(getTracker());
                }
                FormItem formItem = new FormItem("my_assessment");
                // prepareNextFormParams starts the bundle for "my_assessment". The visit's fields
                // are added on top of it, so the assessment form gets the values as trimmed in
                // onCreate.
                Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                bundle.putString("inspect_code", inspect_code);
                bundle.putString("service_dealer", service_dealer);
                bundle.putString("JOB_NO", JOB_NO);
                bundle.putString("evaluation_state", evaluation_state);
                bundle.putString("remarks", remarks);
                bundle.putString("score", score);
                bundle.putString("entrance_date", entrance_date);
                bundle.putString("recent_admission_mileage", recent_admission_mileage);
                bundle.putString("service_consultant", service_consultant);
                bundle.putString("send_people", send_people);
                bundle.putString("next_maintenance_recommendation", next_maintenance_recommendation);
                bundle.putString("inspect_name", inspect_name);
                bundle.putString("image_url", image_url);
                bundle.putString("issameuser", issameuser);

                bundle.putParcelableArrayList("partslist", partsBeans);
                tabActionFlg = true;
                ActivityFactory.getInstance().gotoNextForm(MyMaintenanceDetail.this, bundle);
            }

        });

        carType = (TextView) findViewById(R.id.text_maintenncedetail_cartype);


        partsRelative = findViewById(R.id.relative_servicedetail_parts);
        partsRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/baoyangmingxi/lingjianmingxi")).title("lingjianmingxi")
                            .dimension(2,"lingjianmingxi")
                            .with(getTracker());
                }

                FormItem formItem = new FormItem("parts");
                // The parts form receives only the parts list, none of the other visit fields.
                Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                bundle.putParcelableArrayList("partslist", partsBeans);

                ActivityFactory.getInstance().gotoNextForm(MyMaintenanceDetail.this, bundle);
            }
        });
    }


    /**
     * Consumes the menu key. The back key is handled here with the same rule as the page back
     * image, and returning true stops the default back handling from also running.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            if ("0".equals(twoevaluation_state_return)) {
                FormItem formItem = new FormItem("action_maintenance_record_top");
                gotoNextForm(formItem);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }


}
