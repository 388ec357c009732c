/*
 * Shows a rating form for one rental order and posts it to the travel service. The order id comes
 * in through the intent built by start, and initData binds the four rating bars, the free-text box
 * and five tappable phrase labels. A tap on a phrase label adds that phrase to the text box, and
 * the submit button calls sumbitComment. That method checks the text, builds a request body and
 * sends it off the main thread. On success it opens the order home screen, sets result code 1012
 * and closes.
 */
package cn.renletor.starlink.activity_rt.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.NoBodyEntity;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.util.Constants;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RTOrderEvaluationActivity extends BaseActivity implements View.OnClickListener {


    private RatingBar mProcedures;
    private RatingBar mServiceAttitude;
    private RatingBar mVehicleNeat;
    private RatingBar mVehicleStatus;
    private EditText mEvaluationEt;
    private TextView mDesc1;
    private TextView mDesc2;
    private TextView mDesc3;
    private TextView mDesc4;
    private TextView mDesc5;
    /**
     * Order id read from the launching intent in initData; it is null if the caller left out the
     * "rental_id" extra, and it is passed unchanged as the id argument of the submit request.
     */
    private String rentalId;

    /**
     * Uses request code 1002, so the calling activity can match it in onActivityResult together
     * with the 1012 result set after a successful submit.
     */
    public static void start(FragmentActivity activity,String rentalId){
        Intent intent = new Intent(activity, RTOrderEvaluationActivity.class);
        intent.putExtra("rental_id",rentalId);
        activity.startActivityForResult(intent,1002);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtorderevaluation;
    }

    @Override
    public void initData() {
        rentalId = getIntent().getStringExtra("rental_id");
        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.common_tv_tool_bar_title)).setText(getString(R.string.rt_evaluation_title));
        mProcedures = findViewById(R.id.evaluation_procedures);
        mServiceAttitude = findViewById(R.id.evaluation_service_attitude);
        mVehicleNeat = findViewById(R.id.evaluation_vehicle_neat);
        mVehicleStatus = findViewById(R.id.evaluation_vehicle_status);
        mEvaluationEt = findViewById(R.id.evaluation_et);
        findViewById(R.id.evaluation_sumbit).setOnClickListener(this);
        // Each of the five phrase labels gets this activity as its listener, so onClick tells them
        // apart by view id.
        mDesc1 = findViewById(R.id.evaluation_desc1);
        mDesc1.setOnClickListener(this);
        mDesc2 = findViewById(R.id.evaluation_desc2);
        mDesc2.setOnClickListener(this);
        mDesc3 = findViewById(R.id.evaluation_desc3);
        mDesc3.setOnClickListener(this);
        mDesc4 = findViewById(R.id.evaluation_desc4);
        mDesc4.setOnClickListener(this);
        mDesc5 = findViewById(R.id.evaluation_desc5);
        mDesc5.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
            case R.id.evaluation_desc1:
                // Appends the label text plus a comma. Tapping labels "A" and then "B" leaves
                // "A,B," in the box, and the trailing comma counts toward the 140-character limit
                // because trim removes only whitespace.
                mEvaluationEt.append(mDesc1.getText()+",");
                break;
            case R.id.evaluation_desc2:
                mEvaluationEt.append(mDesc2.getText()+",");
                break;
            case R.id.evaluation_desc3:
                mEvaluationEt.append(mDesc3.getText()+",");
                break;
            case R.id.evaluation_desc4:
                mEvaluationEt.append(mDesc4.getText()+",");
                break;
            case R.id.evaluation_desc5:
                mEvaluationEt.append(mDesc5.getText()+",");
                break;
            case R.id.evaluation_sumbit:
                sumbitComment(rentalId);
                break;

        }
    }

    /**
     * Builds and sends one evaluation. It reads the current state of every widget on each call, so
     * a retry through onRefresh picks up the latest input and the latest stored tokens.
     */
    private void sumbitComment(final String id) {

        Map<String,String> header = new HashMap<>();
        // The header value is the stored token type, a space, then the access token, both read
        // fresh from SpUtils on every call.
        header.put("Authorization", SpUtils.getString(this,"tokenType")+" "+SpUtils.getString(this,"accessToken"));
        Map<String,Object> body = new HashMap<>();
        // The (int) cast drops any fraction, so a rating of 3.5 is sent as 3, and 0 or 0.5 becomes
        // 0 and that key is left out of the body entirely.
        int procedures = (int) mProcedures.getRating();
        if (procedures != 0){
            body.put("procedures_level",procedures);
        }
        int serviceLevel = (int) mServiceAttitude.getRating();
        if (serviceLevel != 0){
            body.put("quality_service_level",serviceLevel);
        }
        int cleanLevel = (int) mVehicleNeat.getRating();
        if (cleanLevel != 0){
            body.put("clean_level",cleanLevel);
        }
        int conditionLevel = (int) mVehicleStatus.getRating();
        if (conditionLevel != 0){
            body.put("vehicle_condition_level",conditionLevel);
        }
        String description = mEvaluationEt.getText().toString().trim();


        // No request is sent when the trimmed text is empty, even if ratings were given; the user
        // only sees a toast.
        if (TextUtils.isEmpty(description)){
            ToastUtil.showShort(this,getString(R.string.rt_evaluation_empty_message));
            return;
        }

        // Length is checked after trimming, so surrounding whitespace does not count, but the
        // commas added by phrase taps do.
        if (description.length()>140){
            ToastUtil.showShort(this,getString(R.string.rt_evaluation_more_message));
            return;
        }
        body.put("description",description);
        // The call runs on a new thread and its callbacks are delivered on the main thread, which
        // is required because onNext touches views and finishes the activity.
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class)
                .sumbitComment(header,id,body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<NoBodyEntity>() {
                    @Override
                    public void onNext(NoBodyEntity o) {
                        ToastUtil.showShort(RTOrderEvaluationActivity.this,"评价成功");
                        RTOrderHomeActivity.start(RTOrderEvaluationActivity.this);
                        // Result code 1012 is set before finish so the caller started with request
                        // code 1002 receives it.
                        setResult(1012);
                        finish();
                    }

                    @Override
                    public void onErrorEvent(String code, String msg) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    // MySubscriber invokes this to repeat the request; it re-runs the whole method
                    // with the same id, including validation.
                    @Override
                    public void onRefresh() {
                        sumbitComment(id);
                    }

                });

    }
}
