/*
 * Sets the custodian of a company car, driving the screens against the test server. companyForm
 * takes the company account from login through both agreements to the activation form.
 * custodianForm then activates the company with its name and tax number and returns the custodian
 * form that follows. fill completes that form with the first ID type and an SMS code read back
 * from the server. One test runs the same flow from the launcher, another sends the car to an
 * existing account, and the last checks that a wrong tax number is refused.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;

import android.widget.PopupWindow;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationActivity;
import cn.renletor.starlink.activity.CustodianSetActivity;
import cn.renletor.starlink.activity.LoginActivity;
import cn.renletor.starlink.activity.PasswordSetActivity;
import cn.renletor.starlink.activity.PrivacyNewAgreementsActivity;
import cn.renletor.starlink.activity.SecrecyAgreementsActivity;
import cn.renletor.starlink.multiplevehicles.WaitingActivity;

import org.junit.Test;

/**
 * Set the custodian of a company car. The company account is activated with its name and tax number
 * (E9001), then the person who will use the car: ID type (E1003), name, ID card, phone and SMS code (B1002), E9003.
 */
public class CustodianTest extends LoginTestBase {

    /**
     * Unlike the launcher path, this opens the login screen directly and uses the company test
     * account, which the server treats as unsigned.
     */
    private AccountActivationActivity companyForm() {
        LoginActivity login = open(LoginActivity.class, "login", null);
        type(login, R.id.EditTextPin, "starlink06");
        type(login, R.id.EditTextPassword, "pass6789");
        tap(login, R.id.ButtonLogin);
        waitForNext(login);
        PrivacyNewAgreementsActivity privacy = next(login, PrivacyNewAgreementsActivity.class);
        tap(privacy, R.id.btn_privacynew_agree);
        waitForNext(privacy);
        SecrecyAgreementsActivity secrecy = next(privacy, SecrecyAgreementsActivity.class);
        tap(secrecy, R.id.secrecy_agree);
        return next(secrecy, AccountActivationActivity.class);
    }

    /**
     * Closing the success dialog comes before moving on, and the next screen is expected to be the
     * custodian form.
     */
    private CustodianSetActivity custodianForm() {
        AccountActivationActivity company = companyForm();
        type(company, R.id.edit_activation_companyname, "上海星联科技有限公司");
        type(company, R.id.edit_activation_bill, "91310000MA1FL0AB1C");
        tap(company, R.id.btn_activation_confirm);
        waitForDialog("激活成功。");
        closeDialog();
        return next(company, CustodianSetActivity.class);
    }

    /**
     * Tapping loop_ok accepts the ID type that the popup's picker currently shows, without
     * scrolling it. The wait checks the server's smsCodes map for this phone, so smsTo returns the
     * code the server really issued instead of reading it before it exists.
     */
    private void fill(CustodianSetActivity form, String name, String idCard, String phone) {
        tap(form, R.id.relative_custodian_certificates);
        waitFor("the ID types", () -> latestPopup() != null);
        PopupWindow types = latestPopup();
        tap(types.getContentView().findViewById(R.id.loop_ok));
        type(form, R.id.edit_custodian_username, name);
        type(form, R.id.edit_custodian_identitycard, idCard);
        type(form, R.id.edit_custodian_phonenum, phone);
        tap(form, R.id.btn_custodian_getauthcode);
        waitFor("the code to be sent", () -> server.store.smsCodes.containsKey(phone));
        type(form, R.id.edit_custodian_authcode, smsTo(phone));
        tap(form, R.id.btn_custodian_confirm);
    }

    /**
     * Same steps as custodianForm and fill, but driven from the launcher by view names, with press
     * and follow instead of direct taps on known activities.
     */
    @Test
    public void custodianWithTheCompanyPhoneGetsThePasswordForm() {
        // From the launcher: the company owner logs in, signs both agreements, activates the company, names the custodian.
        activationForm("starlink06", "pass6789");
        type("edit_activation_companyname", "上海星联科技有限公司");
        type("edit_activation_bill", "91310000MA1FL0AB1C");
        press("btn_activation_confirm");
        waitForDialog("激活成功。");
        // Closes the "activation succeeded" dialog; follow then moves to the custodian screen.
        press("确定");
        follow();
        press("relative_custodian_certificates");
        waitFor("the ID types", () -> latestPopup() != null);
        tap(latestPopup().getContentView().findViewById(R.id.loop_ok));
        type("edit_custodian_username", "陈静");
        type("edit_custodian_identitycard", "310104198807071111");
        type("edit_custodian_phonenum", "13800000006");
        press("btn_custodian_getauthcode");
        waitFor("the code to be sent", () -> server.store.smsCodes.containsKey("13800000006"));
        type("edit_custodian_authcode", smsTo("13800000006"));
        press("btn_custodian_confirm");
        PasswordSetActivity password = (PasswordSetActivity) follow();
        assertEquals("监护人已设定，请设置登录密码。", text(password, R.id.text_psdsetting_info));
        // The server record confirms that both the custodian name and the company activation were
        // saved.
        assertEquals("陈静", server.store.user("starlink06").get("CUSTODIAN_NAME"));
        assertEquals("1", server.store.user("starlink06").get("ACTIVATED"));
    }

    @Test
    public void custodianWithAnExistingAccountGetsTheCarThere() {
        // 13800000002 is the phone of the existing starlink02 account, so the server binds the
        // company car to that account rather than asking for a password.
        CustodianSetActivity form = custodianForm();
        fill(form, "李娜", "310101199205124321", "13800000002");
        waitForNext(form);
        WaitingActivity waiting = next(form, WaitingActivity.class);
        waitForDialog("车辆已绑定到您的账号。");
        // The signed-in user now carries the company car's VIN, LSTAR00000000006, which shows the
        // car was bound to the existing account.
        assertEquals("LSTAR00000000006", AppMain.getGBookUser().getVIN());
        closeDialog();
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", nextScreen(waiting));
    }

    @Test
    public void aWrongTaxNumberIsRefused() {
        AccountActivationActivity company = companyForm();
        type(company, R.id.edit_activation_companyname, "上海星联科技有限公司");
        // Differs from the accepted number 91310000MA1FL0AB1C only in its last three characters,
        // which is enough for the server to reject the company details as not matching.
        type(company, R.id.edit_activation_bill, "91310000MA1FL0AB9Z");
        tap(company, R.id.btn_activation_confirm);
        waitForDialog("输入的信息与车主登记信息不一致，请确认。");
    }
}
