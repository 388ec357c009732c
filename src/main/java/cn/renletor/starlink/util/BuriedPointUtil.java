/*
 * Reports a page or control event as an XML SPML request. getData builds the payload from the app
 * version, device model, serial number, local IPv4 address, page and control ids and timestamps,
 * then hands it to AsyncTaskManager with a main-thread Handler. The reply is read through
 * InsurancePointConnector. getIpAddress supplies the first non-loopback IPv4 address.
 */
package cn.renletor.starlink.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.view.DatePopupWindow;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class BuriedPointUtil {

    public static void getData(String pageId, String controlType, String controlId) {
        // The handler is bound to the main looper, so handleMessage runs on the UI thread
        // whichever thread calls getData. Only message 0, which carries the raw reply in obj, is
        // handled.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        String returnStr = null;
                        returnStr = InsurancePointConnector.getInstance().receiveSetInsuranceyuyueSub(
                                (String) message.obj);
                        if (returnStr.equals("027000")) {
                        }
                        break;
                }
            }
        };
        StringBuffer requestText = new StringBuffer();
        requestText.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        requestText.append("<SPML>");
        requestText.append("<COMMON>");
        requestText.append("</COMMON>");
        requestText.append("<CONTENT>");
        // Values are appended as they are, with no XML escaping.
        requestText.append("<APP_VERSION>" + AppMain.getVersion() + "</APP_VERSION>");
        requestText.append("<DEVICE_NAME>" + Build.MODEL + "</DEVICE_NAME>");
        requestText.append("<SERIAL_NO>" + AppMain.getDeviceId_2() + "</SERIAL_NO>");
        requestText.append("<APP_START_TIME>" + DatePopupWindow.getTime() + "</APP_START_TIME>");
        // getIpAddress may return null, and the element then holds the text null.
        requestText.append("<USER_IP>" + getIpAddress() + "</USER_IP>");
        requestText.append("<PAGE_ID>" + pageId + "</PAGE_ID>");
        requestText.append("<PAGE_START_TIME>" + DatePopupWindow.getTime() + "</PAGE_START_TIME>");
        requestText.append("<CONTROL_TYPE>" + controlType + "</CONTROL_TYPE>");
        requestText.append("<CONTROL_ID>" + controlId + "</CONTROL_ID>");
        requestText.append("<CONTROL_START_TIME>" + DatePopupWindow.getTime() + "</CONTROL_START_TIME>");
        requestText.append("</CONTENT>");
        requestText.append("</SPML>");
        AsyncTaskManager at = new AsyncTaskManager(AppMain.getActivity(), "27001", mHandler, (requestText.toString()), false);

        // No arguments are passed because the request body was already given to the constructor.
        at.execute(new String[0]);
    }


    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first IPv4, non-loopback address in interface enumeration order.
                    // IPv6 addresses are skipped, so a device with only IPv6 yields null.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
