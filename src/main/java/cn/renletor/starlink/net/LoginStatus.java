/*
 * Decodes an integer login status into a login type, an authorized flag and an auto-login flag,
 * and getStatus encodes them back into the same integer. The code is 4 for SIMPLE, plus 2 when
 * authorized, plus 1 when auto-login is on; for example, 6 means SIMPLE, authorized and no
 * auto-login. Values outside 0–7 match no case and keep the defaults, so getStatus then returns 0.
 * The setters change single fields, and getStatus reflects those changes.
 */
package cn.renletor.starlink.net;

import cn.renletor.starlink.util.Log4z;

public class LoginStatus {
    public enum LoginType {REGULAR, SIMPLE}

    /**
     * The defaults (REGULAR, not authorized, no auto-login) are what a status outside 0–7 leaves
     * in place.
     */
    private LoginType loginType = LoginType.REGULAR;
    private boolean authorized = false;
    private boolean autoLoginEnabled = false;

    /**
     * Each case sets all three fields explicitly; the case order follows the bit layout, so 5
     * means SIMPLE, not authorized, with auto-login.
     */
    public LoginStatus(int status) {
        switch (status) {
            case 0:
                loginType = LoginType.REGULAR;
                authorized = false;
                autoLoginEnabled = false;
                break;
            case 1:
                loginType = LoginType.REGULAR;
                authorized = false;
                autoLoginEnabled = true;
                break;
            case 2:
                loginType = LoginType.REGULAR;
                authorized = true;
                autoLoginEnabled = false;
                break;
            case 3:
                loginType = LoginType.REGULAR;
                authorized = true;
                autoLoginEnabled = true;
                break;
            case 4:
                loginType = LoginType.SIMPLE;
                authorized = false;
                autoLoginEnabled = false;
                break;
            case 5:
                loginType = LoginType.SIMPLE;
                authorized = false;
                autoLoginEnabled = true;
                break;
            case 6:
                loginType = LoginType.SIMPLE;
                authorized = true;
                autoLoginEnabled = false;
                break;
            case 7:
                loginType = LoginType.SIMPLE;
                authorized = true;
                autoLoginEnabled = true;
                break;
        }
        // Logs the raw input beside the decoded fields, so an unmatched status such as 9 shows up
        // next to the default values.
        Log4z.trace(
                "### LoginStatus status: response=" + status + " loginType=" +
                        (loginType == LoginType.SIMPLE ? "Simple" : "Regular") +
                        " authorized=" + authorized + " autoLogin=" + autoLoginEnabled
        );
    }

    public void setLoginType(LoginType value) {
        loginType = value;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setAuthorized(boolean value) {
        authorized = value;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAutoLoginEnabled(boolean value) {
        autoLoginEnabled = value;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    /**
     * The inverse of the constructor's switch: for example, REGULAR, authorized, without
     * auto-login gives 2.
     */
    public int getStatus() {
        int result = 0;

        // If setLoginType was given null, neither branch matches and the result stays 0.
        if (loginType == LoginType.REGULAR) {
            if (authorized) {
                result = autoLoginEnabled ? 3 : 2;
            } else {
                result = autoLoginEnabled ? 1 : 0;
            }
        } else if (loginType == LoginType.SIMPLE) {
            if (authorized) {
                result = autoLoginEnabled ? 7 : 6;
            } else {
                result = autoLoginEnabled ? 5 : 4;
            }
        }

        return result;
    }
}
