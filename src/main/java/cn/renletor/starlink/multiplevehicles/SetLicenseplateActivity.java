/*
 * Edits a vehicle licence plate and returns it to the caller. A text watcher enables save only
 * while the field is non-empty. On save, an empty field just finishes. Otherwise
 * viewModel.isCarNumber decides what happens: a valid plate opens a confirmation dialog whose OK
 * returns it with result code 1 under "licensePlate", and an invalid one shows the "ECPERROR" hint
 * and keeps the screen open.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityLicenseplateSetBinding;
import cn.renletor.starlink.multiplevehicles.model.LicenseplateModel;
import cn.renletor.starlink.util.DialogHint;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 设置车牌号码
 */
public class SetLicenseplateActivity extends MvBaseActivity<LicenseplateModel, ActivityLicenseplateSetBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_licenseplate_set;
    }

    @Override
    protected void afterCreate() {
        viewDataBind.setOnClickListener(this);
        viewDataBind.editLicenseplateSet.addTextChangedListener(new TextWatcher() {
            // Filled in onTextChanged before afterTextChanged runs, so the save button follows the
            // current text.
            String editStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(editStr)) {
                    viewDataBind.btnLicenseplateSave.setEnabled(true);
                } else {
                    viewDataBind.btnLicenseplateSave.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_mv_licenseplate_back:
                finish();
                break;
            case R.id.btn_licenseplate_save:
                // Screen view logged only when AppMain.onOff is "1" and a tracker exists, and
                // before validation, so rejected saves are counted too.
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/chepaihaobaocun")).
                                title("chepaihaobaocun").dimension(4,"chepaihaobaocun").with(getTracker());
                    }
                }
                // Declared final so the confirmation listener below can capture it; the dialog
                // message rereads the field, which holds the same text.
                final String platenumber = viewDataBind.editLicenseplateSet.getText().toString();
                if ("".equals(platenumber)) {
                    // No setResult here, so the caller sees RESULT_CANCELED.
                    finish();
                } else if (viewModel.isCarNumber(platenumber)) {
                    // The result is set only inside onClickOK; if the user declines, the activity
                    // stays open with the plate still editable.
                    DialogHint.showDialogMVTitleBtns(this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            Intent intent = new Intent();
                            intent.putExtra("licensePlate", platenumber);
                            setResult(1, intent);
                            finish();
                        }
                    }, "您是否更改车牌号为：\n" + viewDataBind.editLicenseplateSet.getText());
                }else{

                        // The OK listener is empty, so closing the error dialog only dismisses it
                        // and the user stays on the screen to correct the plate.
                        DialogHint.showDialogMVNoTitle(this,new DialogHint.OnClickOKListener(){

                            @Override
                            public void onClickOK() {

                            }
                        },"ECPERROR");

                }
                break;
        }
    }
}
