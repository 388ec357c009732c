/*
 * Lets the user submit a verification code for vehicle authentication and shows the outcome on
 * OperationResultActivity. A click on the authenticate button stores the typed code in
 * verificationCode and asks AuthenticationViewModel to send it. The LiveData observer registered
 * in initData then reads each response: it sends the same code again while the verify result is
 * "2", and otherwise hides the loading view and either shows an error dialog or opens the result
 * screen. When that screen returns RESULT_OK, this activity finishes as well.
 */
package cn.renletor.starlink.vehicle.ui.profile.authentication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityAuthenticationBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.ui.profile.guide.UsageGuideActivity;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultActivity;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 车辆认证
 */
public class AuthenticationActivity extends BaseActivity<ActivityAuthenticationBinding, AuthenticationViewModel> implements View.OnClickListener {

    /**
     * Request code for the result screen; onActivityResult finishes this activity only for a reply
     * that carries this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;
    private GBookUser gbookUser;
    /**
     * Last code submitted, kept so the observer can send it again when the server answers with a
     * repeat result.
     */
    private String verificationCode;

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.verification_code_authentication));
        mDataBinding.titleBar.tvRight.setText(getResources().getString(R.string.usage_guide));
    }

    @Override
    protected void initData() {
        gbookUser = AppMain.getGBookUser();
        // Receives every response the view model posts; a null bean means a non-2xx reply or a
        // failed network call.
        mViewModel.getVerifyUserProfileResult().observe(this, bean -> {
            if (bean == null || bean.getResult() == null) {
                dismissLoading();
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            } else {
                String code = bean.getResult().getCode();
                // Codes of three characters or fewer get the same generic E99999 dialog as a null
                // response.
                if (code.length() > 3) {
                    Intent intent = new Intent(this, OperationResultActivity.class);
                    // Only the last three characters decide success, e.g. a code "AB1000" yields
                    // "000", so the verify result is passed on unchanged; any other suffix reports
                    // "0".
                    String resultCode = code.substring(code.length() - 3, code.length());
                    String result = bean.getVerifyResult();
                    if ("2".equals(result)) {
                        // Result "2": repeat the verification request
                        mViewModel.verifyUserProfile( "", verificationCode);
                        // Returning here keeps the loading view on screen and opens no result
                        // screen until a non-"2" answer arrives.
                        return;
                    } else {
                        dismissLoading();
                    }
                    if ("000".equals(resultCode)) {
                        intent.putExtra("operationResult", result);
                    } else {
                        intent.putExtra("operationResult", "0");
                    }
                    intent.putExtra("titleName", getResources().getString(R.string.bound_vehicles_list));
                    intent.putExtra("operationType", "verify");
                    // Started for a result so that onActivityResult can close this screen once the
                    // result screen reports success.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    dismissLoading();
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(AuthenticationViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when Utils.isFastClick() returns true; otherwise the click is
        // ignored.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_left:
                case R.id.tv_return:
                    finish();
                    break;
                case R.id.tv_get_verification_code:
                    // Analytics screen views are sent only while AppMain.onOff is "1".
                    if (AppMain.onOff.equals("1")){
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/ruhehuoquchezaidiannaoyanzhengma")).title("ruhehuoquchezaidiannaoyanzhengma").dimension(2,"ruhehuoquchezaidiannaoyanzhengma").with(getTracker());
                    }
                    Intent guideIntent = new Intent(this, UsageGuideActivity.class);
                    guideIntent.putExtra("titleName", getResources().getString(R.string.title_usage_guide));
                    // FILE_NAME selects which guide UsageGuideActivity shows; this key differs
                    // from the one the title bar's right button sends.
                    guideIntent.putExtra("FILE_NAME", "UPVERIFYCODEGETEXPLAIN");
                    startActivity(guideIntent);
                    break;
                case R.id.tv_authentication:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganrenzheng")).title("wodeyundanganrenzheng").dimension(2, "wodeyundanganrenzheng").with(getTracker());
                    }
                    verificationCode = mDataBinding.etVerificationCode.getText().toString();
                    // An empty field sends nothing and shows no loading view.
                    if ("".equals(verificationCode)) {
                        return;
                    }
                    showLoading();
                    mViewModel.verifyUserProfile( "", verificationCode);
                    break;
                case R.id.rel_right:
                    Intent intent = new Intent(this, UsageGuideActivity.class);
                    intent.putExtra("titleName", getResources().getString(R.string.title_usage_guide));
                    intent.putExtra("FILE_NAME", "USERPROFILEUSEGUIDE");
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the user on this screen so they can try again.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_authentication;
    }
}
