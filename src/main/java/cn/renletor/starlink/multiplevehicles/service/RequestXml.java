/*
 * Builds the headers and XML bodies for the service.aspx calls in RequestApi. Every body is an
 * SPML document with an empty COMMON element, sometimes followed by one parameter element, and is
 * sent as a text/xml RequestBody in UTF-8. Headers come from GbmoInterface.GetHeader filling a new
 * map, to which callers add their own service key.
 */
package cn.renletor.starlink.multiplevehicles.service;

import android.content.Context;

import cn.renletor.starlink.lib.GbmoInterface;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestXml {

    public static HashMap<String, String> getHeader(Context context) {
        // Each call starts from a new map, so a key one caller adds, such as X-Servicekey, does
        // not carry over to other requests.
        HashMap<String, String> headers = new HashMap<>();
        GbmoInterface.GetHeader(context, headers);
        return headers;
    }

    /**
     * status更新body
     */
    public static RequestBody getUpdateMsgStatus(String noticeId) {
        // noticeId is concatenated without XML escaping, so it must contain no markup characters.
        // A null value is sent as the text "null".
        String bodyStr =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<SPML>" +
                        "<COMMON>" +
                        "</COMMON>" +
                        "<NOTICE_ID>" + noticeId + "</NOTICE_ID>" +
                        "</SPML>";

        // The charset in the media type makes OkHttp encode the string as UTF-8, matching the XML
        // declaration.
        return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), bodyStr);
    }

    public static RequestBody getDeleteMsgsBody(String noticeId) {
        // The argument becomes the whole NOTICE_ID_LIST text, so any separator between several IDs
        // must already be in the string.
        String bodyStr =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<SPML>" +
                        "<COMMON />" +
                        "<NOTICE_ID_LIST>"+noticeId+"</NOTICE_ID_LIST>" +
                        "</SPML>";
        return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), bodyStr);
    }

    public static RequestBody getDetailMsgsBody(String classify) {
        // classify fills NOTICE_CLASSIFY unescaped, under the same rules as noticeId above.
        String bodyStr =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<SPML>" +
                        "<COMMON />" +
                        "<NOTICE_CLASSIFY>" + classify + "</NOTICE_CLASSIFY>" +
                        "</SPML>";
        return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), bodyStr);
    }

    public static RequestBody getUnreadCountBody() {
        // This body, and the ones from getMvNoticeTopBody, getCarListBody and getUserNameBody, are
        // identical envelopes with no parameters. Only the headers the caller adds tell these
        // requests apart.
        String bodyStr =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<SPML>" +
                        "<COMMON />" +
                        "</SPML>";
        return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), bodyStr);
    }

    public static RequestBody getMvNoticeTopBody() {
        String bodyStr =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<SPML>" +
                        "<COMMON />" +
                        "</SPML>";
        return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), bodyStr);
    }

    public static RequestBody getCarListBody() {
        String bodyStr =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<SPML>" +
                        "<COMMON />" +
                        "</SPML>";
        return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), bodyStr);
    }

    public static RequestBody getUserNameBody() {
        String bodyStr =
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<SPML>" +
                        "<COMMON />" +
                        "</SPML>";
        return RequestBody.create(MediaType.parse("text/xml;charset=UTF-8"), bodyStr);
    }
}
