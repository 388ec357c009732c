/*
 * Retrofit interface declaring the push and notice calls as RxJava Observables, each taking its
 * headers as a map. Two families share it. JSON endpoints are named by their URL path and decode
 * straight into beans such as PushCommenResultBean. XML calls all POST to service.aspx and return
 * the raw ResponseBody for the caller to parse, as PushUploadInfoService does with a pull parser
 * for the car list. Because every service.aspx method has the same path, the caller tells those
 * operations apart only through the RequestBody and headers it passes, such as an X-Servicekey
 * entry.
 */
package cn.renletor.starlink.multiplevehicles.service;

import cn.renletor.starlink.multiplevehicles.bean.MenuPointStatusBean;
import cn.renletor.starlink.multiplevehicles.bean.NoticeMsgTopBean;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTopBean;
import cn.renletor.starlink.multiplevehicles.bean.PushCommenResultBean;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface RequestApi {

    /**
     * noticeId goes into the URL path, and Retrofit URL-encodes path values by default.
     */
    @PATCH("UpdateReadedMessage/{noticeId}")
    Observable<PushCommenResultBean> updateReadedMsg(@Path("noticeId") String noticeId,
                                                     @HeaderMap HashMap<String, String> headers);

    /**
     * PATCH with a fastjson JSONObject body. How it is serialized depends on the converter set on
     * the Retrofit instance that builds this interface.
     */
    @PATCH("DeleteMessage")
    Observable<PushCommenResultBean> deleteMsg(@Body JSONObject objectJson,
                                               @HeaderMap HashMap<String, String> headers);

    @GET("GetDetailMessage/{guid}/{category}")
    Observable<NoticeMsgTopBean> getDetailMsgs(@Path("guid") String guid,
                                               @Path("category") String category,
                                               @HeaderMap HashMap<String, String> headers);

    /**
     * guid typically comes from RequestJson.getGuid(), which returns an empty string when no
     * GBookUser exists.
     */
    @GET("GetMessageList/{guid}")
    Observable<NoticeTopBean> getMsgList(@Path("guid") String guid,
                                         @HeaderMap HashMap<String, String> headers);

    /**
     * PushUploadInfoService posts the object from MvUtils.createPushInfoObject here. Success is
     * result code RequestJson.updateUserInfoResult.
     */
    @POST("UpdatePushIdUserInfo")
    Observable<PushCommenResultBean> updateUserInfo(@Body JSONObject objectJson,
                                                    @HeaderMap HashMap<String, String> headers);


    @GET("GetUnreadMessageCount/{guid}")
    Observable<MenuPointStatusBean> getUnreadMsgCount(@Path("guid") String guid,
                                                      @HeaderMap HashMap<String, String> headers);

    /**
     * This and the methods below share the same path and return the unparsed body. The callers
     * must parse the XML response themselves.
     */
    @POST("service.aspx")
    Observable<ResponseBody> changeNoticeMsgStatus(@Body RequestBody body,
                                                   @HeaderMap HashMap<String, String> headers);

    @POST("service.aspx")
    Observable<ResponseBody> deleteNoticeMsgs(@Body RequestBody body,
                                              @HeaderMap HashMap<String, String> headers);

    @POST("service.aspx")
    Observable<ResponseBody> getNoticeMsgs(@Body RequestBody body,
                                              @HeaderMap HashMap<String, String> headers);

    @POST("service.aspx")
    Observable<ResponseBody> getNoticeTypes(@Body RequestBody body,
                                           @HeaderMap HashMap<String, String> headers);

    /**
     * PushUploadInfoService calls this with RequestXml.getCarListBody() and an X-Servicekey of
     * H1001.
     */
    @POST("service.aspx")
    Observable<ResponseBody> getCarList(@Body RequestBody body,
                                        @HeaderMap HashMap<String, String> headers);

    @POST("service.aspx")
    Observable<ResponseBody> getNoticeRedCount(@Body RequestBody body,
                                        @HeaderMap HashMap<String, String> headers);

    @POST("service.aspx")
    Observable<ResponseBody> getUserName(@Body RequestBody body,
                                               @HeaderMap HashMap<String, String> headers);
}
