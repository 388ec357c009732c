/*
 * Shows the privacy policy: afterCreate loads a bundled HTML page into the web view, and the back
 * button closes the screen.
 */
package cn.renletor.starlink.activity_soc;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.model.LoginSplashPrivacyModel;
import cn.renletor.starlink.databinding.ActivityLoginsplashPrivacyBinding;
import cn.renletor.starlink.multiplevehicles.MvBaseActivity;

/**
 * ログイン画面（プライバシーポリシー画面）
 */
public class LoginSplashPrivacyActivity extends MvBaseActivity<LoginSplashPrivacyModel, ActivityLoginsplashPrivacyBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginsplash_privacy;
    }

    @Override
    protected void afterCreate() {
        viewDataBind.imgLoginPrivacyBack.setOnClickListener(view -> finish());
        viewDataBind.webLoginPrivacy.loadUrl("file:///android_asset/UsersPrivacyDescription.html");
    }
}
