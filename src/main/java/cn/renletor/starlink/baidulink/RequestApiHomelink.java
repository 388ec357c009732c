/*
 * Retrofit interface with one GET call that fetches an AccessTokenBean from a full URL the caller
 * passes.
 */
package cn.renletor.starlink.baidulink;

import cn.renletor.starlink.vehicle.bean.AccessTokenBean;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface RequestApiHomelink {

    //请求token
    @GET
    Observable<AccessTokenBean> getAccessToken(@Url String url);


}
