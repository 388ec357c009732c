/*
 * Shown after a successful password change. Its one button opens the "my_account_and_security"
 * form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

/**
 * 修改密码成功界面
 */

public class ChangePasswordOverActivity extends BaseFormActivity
{
    private Button change_psd;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls()
    {
        super.resetControls();
        change_psd = (Button) this.findViewById(R.id.change_password_over_sure);
        change_psd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FormItem nextForm = null;
        switch (v.getId()) {
            case R.id.change_password_over_sure:
                nextForm = new FormItem("my_account_and_security");
                break;
        }

        // For any other view nextForm stays null, so only the confirm button navigates.
        if (nextForm != null) {
            gotoNextForm(nextForm);
        }
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return super.hasAuthorizedInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop removes this screen once another covers it, so Back never returns to
        // it.
        finish();
    }
}
