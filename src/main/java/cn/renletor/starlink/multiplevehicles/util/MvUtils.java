/*
 * Helpers for the multi-vehicle screens. createPushInfoObject turns the vehicle list into a JSON
 * push-registration body, taking the user guid and push device id from the app singleton. nullSafe
 * and isNumber are small string checks; nullSafe is also used while building that body.
 */
package cn.renletor.starlink.multiplevehicles.util;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.multiplevehicles.adapter.MvCarListAdapter;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.net.GBookUser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.regex.Pattern;

public class MvUtils {

    public static String identification_0 = "0";
    public static String identification_3 = "3";

    public static JSONObject createPushInfoObject(List<MvCarDetailBean> beanList) {

        JSONObject utzObject = new JSONObject();

        GBookUser user = AppMain.getGBookUser();

        // Without a logged-in user the guid, pushId and pushDeviceType keys are left out, but
        // vehicleInfo is still added.
        if (user != null) {
            utzObject.put("guid", nullSafe(user.getUserGuid()));
            utzObject.put("pushId", nullSafe(AppMain.getInstance().pushDeviceId));
            utzObject.put("pushDeviceType", 1);
        }

        JSONArray array = new JSONArray();

        if (beanList != null && beanList.size() > 0) {
            for (MvCarDetailBean bean : beanList) {
                // Title rows are list headers, not vehicles, so they add no entry.
                if (MvCarListAdapter.VIEW_TYPE_TITLE.equals(bean.getViewType().get())) {
                    continue;
                }
                JSONObject o = new JSONObject();
                o.put("vin", nullSafe(bean.getCarVin().get()));
                o.put("ownersId", nullSafe(bean.getOwnersId().get()));
                String identification = nullSafe(bean.getIdentification().get());
                // An identification of 0 maps to relationship 0 and 3 maps to 1. Any other value,
                // including empty, leaves authorizationRelationship out of that vehicle's object.
                if (!"".equals(identification) && identification.equals(identification_0)) {
                    o.put("authorizationRelationship", 0);
                } else if (!"".equals(identification) && identification.equals(identification_3)) {
                    o.put("authorizationRelationship", 1);
                }
                array.add(o);
            }
        }

        // The key is always present; the array is empty when the list is null, empty or holds only
        // title rows.
        utzObject.put("vehicleInfo", array);


        return utzObject;
    }

    public static String nullSafe(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNumber(String str) {
        // The star allows zero digits, so an empty string counts as a number, while signs and
        // decimal points do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
