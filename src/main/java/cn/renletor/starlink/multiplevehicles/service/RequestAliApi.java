/*
 * Retrofit interface with one RxJava call: a GET to ota/GetUnappointedCount/{vin}. It places the
 * given VIN in the path, sends the supplied headers, and decodes the reply into an
 * OtaUnreadCountBean.
 */
package cn.renletor.starlink.multiplevehicles.service;

import cn.renletor.starlink.multiplevehicles.bean.OtaUnreadCountBean;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

import rx.Observable;

public interface RequestAliApi {
    @GET("ota/GetUnappointedCount/{vin}")
    Observable<OtaUnreadCountBean> getOtaUnreadCount(@Path("vin") String ownerVin, @HeaderMap HashMap<String, String> headers);
}
