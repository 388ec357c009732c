/*
 * Lets the user type a postal code and passes it back to the caller. A text watcher enables the
 * save button only while the field holds text. Save puts the text under "postalCoce" in a
 * RESULT_OK result and finishes; back finishes without setting a result.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityPostalcodeSettingBinding;
import cn.renletor.starlink.multiplevehicles.model.PostalCodeSettingModel;

/**
 * 设置邮便编码
 */
public class PostalCodeSettingActivity extends MvBaseActivity<PostalCodeSettingModel, ActivityPostalcodeSettingBinding> implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_postalcode_setting;
    }

    @Override
    protected void afterCreate() {
        viewDataBind.setOnClickListener(this);
        viewDataBind.editPostalcodeSet.addTextChangedListener(new TextWatcher() {
            // Holds the full text captured in onTextChanged, which runs before afterTextChanged
            // for the same edit, so the check below always sees the current content.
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
                // Save is re-enabled or disabled after every edit; its state before the first edit
                // comes from the layout.
                if (!"".equals(editStr)) {
                    viewDataBind.btnPostalcodeSave.setEnabled(true);
                } else {
                    viewDataBind.btnPostalcodeSave.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_postalcode_back:
                finish();
                break;
            case R.id.btn_postalcode_save:
                // The text is sent as typed, without trimming, so input made only of spaces counts
                // as non-empty here.
                String postalCoce = viewDataBind.editPostalcodeSet.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("postalCoce", postalCoce);
                // The caller reads the code from the "postalCoce" extra, spelled exactly as here.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
