/*
 * Shows the user profile screen, with entries for scan login, authentication code login, bound
 * vehicles, deleting the profile and a usage guide. Deleting goes through a confirmation dialog
 * whose listener shows loading and asks the view model to delete. The observer registered in
 * initData handles each response: it repeats the request when the delete result is "2", and
 * otherwise opens OperationResultActivity for a result. When that screen reports RESULT_OK, the
 * host activity closes. Piwik screen tracking runs only while AppMain.onOff equals "1".
 */
package cn.renletor.starlink.vehicle.ui.profile.userprofile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentUserProfileBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseFragment;
import cn.renletor.starlink.vehicle.ui.profile.authentication.AuthenticationActivity;
import cn.renletor.starlink.vehicle.ui.profile.boundvehicles.BoundVehiclesActivity;
import cn.renletor.starlink.vehicle.ui.profile.guide.UsageGuideActivity;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultActivity;
import cn.renletor.starlink.vehicle.ui.scan.ScanCodeActivity;
import cn.renletor.starlink.vehicle.utils.ImportantHintDialog;

import org.piwik.sdk.extra.TrackHelper;

public class UserProfileFragment extends BaseFragment<FragmentUserProfileBinding, UserProfileViewModel> implements View.OnClickListener {
    private GBookUser gBookUser;
    private ImportantHintDialog deleteProfileDialog;
    /**
     * Request code for the result screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_profile;
    }

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.user_profile));
        mDataBinding.titleBar.tvRight.setText(getResources().getString(R.string.usage_guide));
        // One dialog instance is created here and reused for every delete tap.
        deleteProfileDialog = new ImportantHintDialog(getActivity());
    }

    @Override
    protected void initData() {
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganshouye")).title("wodeyundanganshouye").dimension(1, "wodeyundanganshouye").with(getTracker());
        }
        gBookUser = AppMain.getGBookUser();
        // The observer is bound to the fragment's lifecycle and runs once per posted value. A null
        // value, posted for HTTP errors and network failures, shows the generic E99999 message.
        mViewModel.getDeleteUserProfileResult().observe(this, deleteUserProfileResult -> {
            if (deleteUserProfileResult != null && deleteUserProfileResult.getResult() != null) {
                String deleteResultCode = deleteUserProfileResult.getResult().getCode();
                // Codes of three or fewer characters are treated as a failed call. Longer codes
                // are cut to their last three characters, so a seven-character code ending in
                // "000" becomes "000".
                if (deleteResultCode.length() > 3) {
                    Intent intent = new Intent(getActivity(), OperationResultActivity.class);
                    deleteResultCode = deleteResultCode.substring(deleteResultCode.length() - 3, deleteResultCode.length());
                    String deleteResult = deleteUserProfileResult.getDeleteResult();
                    if ("2".equals(deleteResult)) {
                        // delete result "2": send the deletion request again
                        mViewModel.deleteUserProfile();
                    } else {
                        // Loading is dismissed only here, so it stays visible while a repeated
                        // request is in flight.
                        dismissLoading();
                        // Only a "000" suffix passes the server's delete result through, and the
                        // result screen counts it as success only if it is "1". Any other suffix
                        // forces "0", which shows as failure.
                        if ("000".equals(deleteResultCode)) {
                            intent.putExtra("operationResult", deleteResult);
                        } else {
                            intent.putExtra("operationResult", "0");
                        }
                        intent.putExtra("titleName", getResources().getString(R.string.user_profile));
                        intent.putExtra("operationType", OperationResultActivity.deleteType);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
        });
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(UserProfileViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_login_scan:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganshouyesaomadenglu")).title("wodeyundanganshouyesaomadenglu").dimension(2, "wodeyundanganshouyesaomadenglu").with(getTracker());
                    }
                    Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
                    intent.putExtra("formVehicleHome", false);
                    intent.putExtra("isGoBack", true);
                    startActivity(intent);
                    break;
                case R.id.rel_login_authentication:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganrenzhengmadenglu")).title("wodeyundanganrenzhengmadenglu").dimension(2, "wodeyundanganrenzhengmadenglu").with(getTracker());
                    }
                    startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                    break;
                case R.id.tv_bound_vehicles:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganchakanyibangdingcheliang")).title("wodeyundanganchakanyibangdingcheliang").dimension(2, "wodeyundanganchakanyibangdingcheliang").with(getTracker());
                    }
                    gotoBoundVehicles();
                    break;
                case R.id.tv_delete_file:
                    // This only asks for confirmation; the delete request starts from
                    // dialogListener.confirmButton.
                    deleteProfileDialog.showDialog(MessageHelp.getMsgContent("0G1101"), dialogListener, 0);
                    break;
                case R.id.rel_left:
                    getActivity().finish();
                    break;
                case R.id.rel_right:
                    Intent intentUserProfileUseGuid = new Intent(getActivity(), UsageGuideActivity.class);
                    intentUserProfileUseGuid.putExtra("titleName", getResources().getString(R.string.title_usage_guide));
                    intentUserProfileUseGuid.putExtra("FILE_NAME", "USERPROFILEUSEGUIDE");
                    startActivity(intentUserProfileUseGuid);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful deletion, the result screen opens the user profile form and returns
        // RESULT_OK, which closes the host activity here. A failed deletion sets no result, so the
        // user stays on this screen.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    private void gotoBoundVehicles() {
        Intent intentBoundVehicles = new Intent(getActivity(), BoundVehiclesActivity.class);
        startActivity(intentBoundVehicles);
    }

    /**
     * Runs on confirmation; the position argument is ignored. Loading is shown before the request,
     * and the observer dismisses it when it opens the result screen.
     */
    private ImportantHintDialog.DialogListener dialogListener = new ImportantHintDialog.DialogListener() {
        @Override
        public void confirmButton(int position) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganshanchudanganqueding")).title("wodeyundanganshanchudanganqueding").dimension(2, "wodeyundanganshanchudanganqueding").with(getTracker());
            }
            showUserProfileLoading();
            mViewModel.deleteUserProfile();
        }
    };


}
