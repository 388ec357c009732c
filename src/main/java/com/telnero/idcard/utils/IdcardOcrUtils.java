/*
 * Turns SIDCardAPI output into usable forms and adds helpers around recognition. After a
 * recognition call, getJsonResult or getHashResult reads each field by index and stores it under
 * the front or back key names from IdcardKeyDatas, chosen by direction. getOcrInfo copies license
 * details into an IdcardLicInfo and passes it to SDKMessageUtil for logging. The click debouncer
 * and the license expiry check stand alone.
 */
package com.telnero.idcard.utils;

import android.content.Context;
import android.text.format.Time;

import com.telnero.SIDCard.SIDCardAPI;
import com.telnero.idcard.model.IdcardKeyDatas;
import com.telnero.idcard.model.IdcardLicInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcardOcrUtils {
    /**
     * 获取识别结果
     *
     * @param status    识别状态码，0为成功
     * @param resultNum 结果个数
     * @return 识别结果
     */
    public static JSONObject getJsonResult(int status, int resultNum, int direction, String type, SIDCardAPI mIdCardAPI) {
        JSONObject resultJson = new JSONObject();
        try {
            if (status == 0) {
                // resultNum must not exceed the length of the chosen key array, since field i of
                // the API result goes under key i.
                for (int i = 0; i < resultNum; i++) {
                    if (direction == 1) {
                        resultJson.put(IdcardKeyDatas.FRONT_KEY[i], mIdCardAPI.SIDCardGetResult(i));
                    } else {
                        resultJson.put(IdcardKeyDatas.SIDE_KEY[i], mIdCardAPI.SIDCardGetResult(i));
                    }
                }
            } else {
                resultJson.put("ocrError", type + "识别失败,ErrorCode：" + status);
            }
            // ocrCode is added on success and failure alike; a JSONException leaves the object
            // holding only what was put before it.
            resultJson.put("ocrCode", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    public static HashMap<String, String> getHashResult(int status, int direction, String type, SIDCardAPI mIdCardAPI) {
        HashMap<String, String> resultMap = new HashMap();
        if (status == 0) {
            if (direction == 1) {
                for (int i = 0; i < IdcardConfig.FrontNum; i++) {
                    resultMap.put(IdcardKeyDatas.FRONT_KEY[i], mIdCardAPI.SIDCardGetResult(i));
                }
            } else if (direction == 2) {
                resultMap.put(IdcardKeyDatas.SIDE_KEY[0], mIdCardAPI.SIDCardGetResult(6));
                resultMap.put(IdcardKeyDatas.SIDE_KEY[1], mIdCardAPI.SIDCardGetResult(7));
            }
        } else {
            resultMap.put("ocrError", type + "识别失败,ErrorCode：" + status);
        }
        return resultMap;
    }


    /**
     * 获取授权信息并记录
     *
     * @param mContext   上下文
     * @param mIdCardAPI 识别接口
     */
    public static void getOcrInfo(Context mContext, SIDCardAPI mIdCardAPI) {
        IdcardLicInfo bean = new IdcardLicInfo();
        bean.ocrVersion = mIdCardAPI.SIDCardGetVersionInfo();
        bean.endTime = mIdCardAPI.SIDCardGetEndTime();
        bean.licType = mIdCardAPI.SIDCardGetLicType();
        bean.platFrom = mIdCardAPI.SIDCardGetPlatForm();
        bean.productCount = mIdCardAPI.SIDCardGetLicProductCount();
        bean.licVersion = mIdCardAPI.SIDCardGetLicVersion();
        StringBuilder strs = new StringBuilder();
        for (int i = 0; i < bean.productCount; i++) {
            // Every product is followed by a comma, so two products give a string like A,B, with a
            // trailing comma.
            strs.append(mIdCardAPI.SIDCardGetLicProduct(i)).append(",");
        }
        bean.productStr = strs.toString();
        SDKMessageUtil.logSDKMassage(mContext, bean, IdcardConfig.nAultType, IdcardConfig.licenseId, SIDCardAPI.getIdcardInstance().VERSION_CODE);
    }

    private static long lastClickTime;

    /**
     * 是否重复点击
     *
     * @return 距上次点击不足500毫秒时为true
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only an accepted click moves the shared timestamp: after one accepted at 1000 ms, a
        // click at 1300 is rejected and one at 1600 is accepted, both measured from 1000.
        lastClickTime = time;
        return false;
    }

    /**
     * 授权到期判断
     *
     * @param stop      授权截止日期（年-月-日）
     * @param traceDays 提前提示的天数
     * @return 到期提示，无需提示时为空串
     */
    public static String getLicStopDate(String stop, int traceDays) {
        int start_Month, start_Day, start_Year;
        // stop must hold at least three dash-separated integers, or splitting and parsing throw.
        String[] stops = stop.split("-");
        start_Year = Integer.parseInt(stops[0]);
        start_Month = Integer.parseInt(stops[1]);
        start_Day = Integer.parseInt(stops[2]);

        Time now = new Time();
        now.setToNow();
        // Time counts months from 0, so one is added to match the 1-based month in stop.
        int nMonth = now.month + 1;
        int nDay_of_month = now.monthDay;
        int nYear = now.year;
        String licStopTip = "";
        if (start_Year == nYear && start_Month == nMonth) {
            // Days left counting today: stop day 20 and today 15 give 6, which warns when
            // traceDays is 6 or more.
            int pre = start_Day - nDay_of_month + 1;
            if (pre <= traceDays && pre > 0) {
                licStopTip = pre + "天后授权到期，请您及时更换授权";
            } else if (pre <= 0) {
                licStopTip = "您的授权已经到期，请您及时更换授权";
            }
        } else if (start_Year == nYear && (start_Month - nMonth == 1) && start_Day < traceDays) {
            // Adds the rest of the current month: in a 30-day month with today 28 and stop day 3,
            // pre is 30 + 3 - 28 + 1 = 6.
            int pre = getDays(nYear, nMonth) + start_Day - nDay_of_month + 1;
            if (pre <= traceDays && pre > 0) {
                licStopTip = pre + "天后授权到期，请您及时更换授权";
            } else if (pre <= 0) {
                licStopTip = "您的授权已经到期，请您及时更换授权";
            }
        } else if ((start_Year - nYear == 1) && (start_Month == 1) && start_Day < traceDays) {
            // The fixed 32 is 31 days plus the inclusive day, so today 29 and stop day 2 give 5.
            int pre = (start_Day + 32) - nDay_of_month;
            if (pre <= traceDays && pre > 0) {
                licStopTip = pre + "天后授权到期，请您及时更换授权";
            } else if (pre <= 0) {
                licStopTip = "您的授权已经到期，请您及时更换授权";
            }
        }
        // Any stop date outside the three cases, such as one two or more months away, yields the
        // empty string.
        return licStopTip;
    }

    public static int getDays(int year, int month) {
        int dayInMonth = 28;
        // month is 1-based; any value outside 1 to 12 returns 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayInMonth = 31;
                break;
            case 2:
                dayInMonth = isLeap(year) ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayInMonth = 30;
                break;
            default:
                dayInMonth = 0;
                break;
        }
        return dayInMonth;
    }

    private static boolean isLeap(int year) {
        return (year % 100 != 0 && year % 4 == 0) || (year % 100 == 0 && year % 400 == 0) ? true : false;
    }
}
