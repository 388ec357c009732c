/*
 * Decides whether the connect privacy prompt applies. It does so only when the user's identity is
 * neither "3" nor "5", the navi status is "1", the auth navi plan is "0", and the app-wide flag is
 * still false.
 */
package cn.renletor.starlink.activity_soc.Util;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.net.GBookUser;

public class SocUtil {

    public static boolean isGetConnectPrivacy(){
        GBookUser gBookUser = AppMain.getGBookUser();
        // A null user returns false and leaves the flag untouched.
        if (gBookUser != null){
            if (!("3".equals(gBookUser.getUserIdentity())||"5".equals(gBookUser.getUserIdentity()))&&"1".equals(gBookUser.getNaviStatus()) &&"0".equals(gBookUser.getAuthNaviPlan()) && !AppMain.getInstance().isShowConnectPrivary) {
                return true;
            }
            // once the conditions fail, mark the prompt as already handled
            AppMain.getInstance().isShowConnectPrivary = true;
        }
        return false;
    }
}
