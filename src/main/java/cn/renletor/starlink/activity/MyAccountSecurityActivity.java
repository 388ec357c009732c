/*
 * Account settings menu. resetControls wires every row to this activity's onClick, appends the app
 * version to its label, and shows or hides the renewal and binding rows based on the current
 * GBookUser. onClick does one of three things. It turns the tapped row into a FormItem that
 * gotoNextForm opens at the end, opens a form directly through ActivityFactory, or starts
 * UsageGuideActivity. Three rows also send a screen-view event through TrackHelper, only when
 * AppMain.onOff is "1" and a tracker exists.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.vehicle.ui.profile.guide.UsageGuideActivity;

import org.piwik.sdk.extra.TrackHelper;

public class MyAccountSecurityActivity extends BaseFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        RelativeLayout rel_accountSecurity = (RelativeLayout) findViewById(R.id.rel_account_security);
        RelativeLayout rel_AccountApp = (RelativeLayout) findViewById(R.id.rel_account_app);
        RelativeLayout rel_AccountAgreement = (RelativeLayout) findViewById(R.id.rel_account_agreement);
        RelativeLayout mRelevision = (RelativeLayout) findViewById(R.id.me_version);
        ImageView img_back = (ImageView) findViewById(R.id.img_account_back);
        TextView my_setting_version = (TextView) findViewById(R.id.my_setting_version);
        rel_accountSecurity.setOnClickListener(this);
        rel_AccountApp.setOnClickListener(this);
        rel_AccountAgreement.setOnClickListener(this);
        mRelevision.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // append keeps the label's layout text and adds the version after it.
        my_setting_version.append(AppMain.getVersion());
        RelativeLayout relativePrivacy = (RelativeLayout) findViewById(R.id.rel_account_privacy);
        relativePrivacy.setOnClickListener(this);
        RelativeLayout relativeContinue = (RelativeLayout) findViewById(R.id.rel_account_continue);
        relativeContinue.setOnClickListener(this);
        RelativeLayout relativeBinding = (RelativeLayout) findViewById(R.id.rel_account_binding);
        relativeBinding.setOnClickListener(this);
        // 续约
        RelativeLayout relativeContinued = (RelativeLayout) findViewById(R.id.relative_accountsetting_renewal);
        relativeContinued.setOnClickListener(this);

        // 服务协议
        RelativeLayout relativeServiceAgreement = (RelativeLayout) findViewById(R.id.relative_accountsetting_agreement);
        relativeServiceAgreement.setOnClickListener(this);

        // 设定周期
        RelativeLayout relativeServicePeriod = (RelativeLayout) findViewById(R.id.relative_accountsetting_period);
        relativeServicePeriod.setOnClickListener(this);

        LinearLayout linearAccountBinding = (LinearLayout) findViewById(R.id.linear_accountsetting);
        final GBookUser gBookUser = AppMain.getGBookUser();
        // The first branch needs a user with NaviStatus "1", AuthNaviPlan "0" and an identity
        // other than "3" or "5"; it shows the continue, renewal and binding group. Identity "5"
        // reaches the second branch, which shows the binding row and its divider. Every other
        // case, a null user included, only hides the continue row; renewal and the binding group
        // keep their layout visibility. Example: identity "5" with NaviStatus "1" fails the first
        // test and takes the second branch.
        if (gBookUser != null && "1".equals(gBookUser.getNaviStatus())
                && "0".equals(gBookUser.getAuthNaviPlan()) && !"3".equals(gBookUser.getUserIdentity())
                && !"5".equals(gBookUser.getUserIdentity())) {
            relativeContinue.setVisibility(View.VISIBLE);
            relativeContinued.setVisibility(View.VISIBLE);
            linearAccountBinding.setVisibility(View.VISIBLE);
        } else if (gBookUser != null && "5".equals(gBookUser.getUserIdentity())) {
            relativeBinding.setVisibility(View.VISIBLE);
            findViewById(R.id.view_binding_line).setVisibility(View.VISIBLE);
            relativeContinue.setVisibility(View.GONE);
        } else {
            relativeContinue.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; the switch below then handles this screen's own
        // rows.
        super.onClick(view);
        // Stays null for Back, the continue row, renewal, period and any unlisted id, so the final
        // gotoNextForm is skipped for those.
        FormItem item = null;
        switch (view.getId()) {
        case R.id.img_account_back:
            finish();
            break;
        case R.id.rel_account_security:
            if (AppMain.onOff.equals("1") && getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/zhanghaoyuanquan")).title("zhanghaoyuanquan")
                        .dimension(2, "zhanghaoyuanquan").with(getTracker());
            }
            item = new FormItem("my_account_and_security");
            break;
        case R.id.rel_account_app:
            item = new FormItem("my_lexus");
            break;
        case R.id.rel_account_agreement:
            item = new FormItem("privacy_agreements");
            break;
        case R.id.me_version:
            item = new FormItem("version_information");
            break;
        case R.id.rel_account_privacy:
            item = new FormItem("my_privacy_agreement");
            break;
        case R.id.rel_account_continue:
            if (AppMain.onOff.equals("1") && getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/zengzhifuwutaocangoumaixuyue")).title("zengzhifuwutaocangoumaixuyue")
                        .dimension(2, "zengzhifuwutaocangoumaixuyue").with(getTracker());
            }
            // The continue row skips the form system and starts UsageGuideActivity with a
            // localized title and the fixed key "G1901".
            final Intent intent = new Intent(MyAccountSecurityActivity.this, UsageGuideActivity.class);
            intent.putExtra("titleName", getResources().getString(R.string.value_added_service_package));
            intent.putExtra("serviceKey", "G1901");
            startActivity(intent);
            break;
        case R.id.rel_account_binding:
            if (AppMain.onOff.equals("1") && getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/aichebangding")).title("aichebangding")
                        .dimension(2, "aichebangding").with(getTracker());
            }

            item = new FormItem("action_binding_car");
            break;
        case R.id.relative_accountsetting_renewal:
            // Renewal and period build and open their bundle straight through ActivityFactory, not
            // through this class's gotoNextForm.
            Bundle mBundleRenewal = ActivityFactory.getInstance()
                    .prepareNextFormParams(new FormItem("setting-gbook-continued_use"));
            ActivityFactory.getInstance().gotoNextForm(this, mBundleRenewal);
            break;
        case R.id.relative_accountsetting_agreement:
            item = new FormItem("G-BOOK_contract_info");
            break;
        case R.id.relative_accountsetting_period:
            Bundle mBundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("setting-details"));
            ActivityFactory.getInstance().gotoNextForm(this, mBundle);
            break;
        }

        if (item != null) {
            gotoNextForm(item);
        }
    }

    /**
     * 浏览器打开隐私页面
     */
    private void openPrivacyNew() {
        // The URL for key "PA001" is opened with ACTION_VIEW only when it is non-null and
        // non-empty, so a null or empty URL does nothing. If the first attempt throws, the URL is
        // looked up again and retried with a view intent built step by step, and a failure there
        // is only logged.
        try {
            String serviceUrl = GbmoInterface.getServiceUrl("PA001");
            if (serviceUrl != null && !serviceUrl.equals("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(serviceUrl)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            String serviceUrl = GbmoInterface.getServiceUrl("PA001");
            if (serviceUrl != null && !serviceUrl.equals("")) {
                intent.setData(Uri.parse(serviceUrl));
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
