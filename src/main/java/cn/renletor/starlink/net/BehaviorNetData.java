/*
 * Sends four kinds of XML payload through the shared HttpConnector, each under a fixed code string
 * from E7001 to E7004, and logs the payload at error level before sending. Each method returns the
 * response text when requestXml returns 1 and an empty string otherwise.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.util.Log;

public class BehaviorNetData
{
    HttpConnector httpConnector = HttpConnector.getInstance();
    static BehaviorNetData mBehaviorNetData;

    /**
     * Created lazily on the first call; the HttpConnector instance is captured when that happens.
     */
    public static BehaviorNetData getInstance()
    {
        if (mBehaviorNetData == null)
        {
            mBehaviorNetData = new BehaviorNetData();
        }
        return mBehaviorNetData;
    }

    private BehaviorNetData()
    {

    }


    /**
     * 报告数据发送 *
     */
    public String requestReportData(Activity activity, String post) {
        StringBuilder response = new StringBuilder();
        Log.e("报告输出",post);
        // requestXml fills the response builder; only a return of 1 makes its text the result, so
        // a failure and an empty reply both come back as "".
        int ret = httpConnector.requestXml(response, "E7003", post, activity);
        if (ret == 1) {
            return response.toString();
        } else {
            return "";
        }
    }


    /**
     * 行动数据发送 *
     */
    public String requestBehaviorData(Activity activity, String post) {
        StringBuilder response = new StringBuilder();
        Log.e("行为输出",post);
        int ret = httpConnector.requestXml(response, "E7002", post, activity);
        if (ret == 1) {
            return response.toString();
        } else {
            return "";
        }
    }

    /**
     * 健康按钮数据发送 *
     */
    public String requestHealthHidden(Activity activity, String post) {
        StringBuilder response = new StringBuilder();
        Log.e("健康按钮输出",post);
        int ret = httpConnector.requestXml(response, "E7001", post, activity);
        if (ret == 1) {
            return response.toString();
        } else {
            return "";
        }
    }

    /**
     * 异常功能web数据发送 *
     */
    public String requestMaintenanceDetailsActivityWeb(Activity activity, String post) {
        StringBuilder response = new StringBuilder();
        Log.e("异常功能web发送",post);
        int ret = httpConnector.requestXml(response, "E7004", post, activity);
        if (ret == 1) {
            return response.toString();
        } else {
            return "";
        }
    }
}
