/*
 * Sends a Piwik screen view with one custom dimension when AppMain.onOff allows it. The two
 * overloads differ only in the activity type that supplies the tracker.
 */
package cn.renletor.starlink.util;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.activity.BaseForFragmentActivity;
import cn.renletor.starlink.activity.BaseFormActivity;

import org.piwik.sdk.extra.TrackHelper;

public class BuriedPoint {

    public static void CreatBuriedPoint(String url, String title, int index, String CustomValue, BaseFormActivity mtte_spas_baseFormActivity) {
        //onOff为"1"时进行piwik上传
        if (AppMain.onOff.equals("1")) {
            // AppMain.getPiwikPath maps the url to a tracked path, which is then sent with the
            // title and the dimension index and value through the activity's tracker.
            String path = AppMain.getPiwikPath(url);
            TrackHelper.track().screen(path).title(title).dimension(index, CustomValue).with(mtte_spas_baseFormActivity.getTracker());
        }
    }

    public static void CreatBuriedPoint(String url, String title, int index, String CustomValue, BaseForFragmentActivity mtte_spas_baseFormActivity) {
        //onOff为"1"时进行piwik上传
        if (AppMain.onOff.equals("1")) {
            String path = AppMain.getPiwikPath(url);
            TrackHelper.track().screen(path).title(title).dimension(index, CustomValue).with(mtte_spas_baseFormActivity.getTracker());
        }
    }


}
