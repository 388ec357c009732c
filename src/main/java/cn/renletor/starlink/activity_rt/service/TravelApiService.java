/*
 * Retrofit interface declaring the travel service's HTTP endpoints, one method per request. Most
 * methods take a header map that callers fill with auth headers, and most return RxJava
 * Observables. The four multipart image uploads return Call, so the caller executes or enqueues
 * them directly. Paths with a leading slash resolve from the host root, while those without
 * resolve against the base URL's path.
 */
package cn.renletor.starlink.activity_rt.service;

import cn.renletor.starlink.activity_rt.bean.AgreementBean;
import cn.renletor.starlink.activity_rt.bean.AuthBean;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.CarListBean;
import cn.renletor.starlink.activity_rt.bean.ConvertBean;
import cn.renletor.starlink.activity_rt.bean.CouponsBean;
import cn.renletor.starlink.activity_rt.bean.DriverLicenseBean;
import cn.renletor.starlink.activity_rt.bean.FapiaoRequestsBean;
import cn.renletor.starlink.activity_rt.bean.FapiaosBean;
import cn.renletor.starlink.activity_rt.bean.IdCardBean;
import cn.renletor.starlink.activity_rt.bean.IdCardImageRequestBean;
import cn.renletor.starlink.activity_rt.bean.KaiFapiaoBean;
import cn.renletor.starlink.activity_rt.bean.KaiFapiaoRequestsBean;
import cn.renletor.starlink.activity_rt.bean.LastestStoreBean;
import cn.renletor.starlink.activity_rt.bean.MeBean;
import cn.renletor.starlink.activity_rt.bean.NoBodyEntity;
import cn.renletor.starlink.activity_rt.bean.OrderDetailBean;
import cn.renletor.starlink.activity_rt.bean.PlaceOrderBean;
import cn.renletor.starlink.activity_rt.bean.QasBean;
import cn.renletor.starlink.activity_rt.bean.RemiderBean;
import cn.renletor.starlink.activity_rt.bean.RentalStatusBean;
import cn.renletor.starlink.activity_rt.bean.RentalsBean;
import cn.renletor.starlink.activity_rt.bean.SelectCityBean;
import cn.renletor.starlink.activity_rt.bean.SelectShopBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface TravelApiService {

    /**
     * Takes only headers and returns the current reminder as a RemiderBean.
     */
    @GET("wuuli/attentions/current")
    Observable<RemiderBean> getRemind(@HeaderMap Map<String, String> headers);

    /**
     * Retrofit replaces {id} with the id argument, URL-encoded by default.
     */
    @GET("riihi/users/me/rental-requests/{id}")
    Observable<RentalStatusBean> getRentalStatus(@HeaderMap Map<String, String> headers, @Path("id") String id);

    /**
     * The map is serialized as the request body, and the response is typed as a raw String rather
     * than a bean.
     */
    @POST("/treasury/users/me/coupons/take")
    Observable<String> take(@HeaderMap Map<String, String> headers, @Body Map<String, Object> map);

    /**
     * Each map entry becomes a query parameter; Retrofit rejects null keys or values in a QueryMap
     * with an exception.
     */
    @GET("/treasury/users/me/coupons")
    Observable<CouponsBean> coupons(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> map);

    @POST("/treasury/users/me/coupons/convert")
    Observable<ConvertBean> convert(@HeaderMap Map<String, String> headers, @Body Map<String, Object> map);

    /**
     * One of two endpoints with no header map, the other being selectCity, so it can be called
     * before any token exists.
     */
    @GET("wuuli/agreements")
    Observable<List<AgreementBean>> getAgreement();

    /**
     * Called from MySubscriber.baseAuth with X-Auth and Content-Type headers and a body of
     * metadata, mobile and guid; the AuthBean carries the token type, access token and refresh
     * token.
     */
    @POST("wuuli/auth")
    Observable<AuthBean> auth( @HeaderMap Map<String, String> headers,@Body Map<String,Object> params);

    @GET("/riihi/users/me/rentals/latest-store")
    Observable<LastestStoreBean> latestStore(@HeaderMap Map<String, String> headers);

    /**
     * Returns a bare JSON array, so the result is a List instead of a wrapper bean.
     */
    @GET("kaar/tyt-vehicles/vehicle-style-groups")
    Observable<List<CarListBean>> selectCarList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

    @GET("/wuuli/qas")
    Observable<QasBean> qas(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> map);

    @GET("kaar/cities")
    Observable<SelectCityBean> selectCity(@QueryMap Map<String, Object> params);

    @GET("kaar/toyota-stations")
    Observable<SelectShopBean> selectShop(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

    @GET("/riihi/users/me/rentals")
    Observable<RentalsBean> rentals(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

    @GET("riihi/users/me/rentals/{rental_id}")
    Observable<OrderDetailBean> getOrderDetail(@HeaderMap Map<String, String> headers, @Path("rental_id") String rental_id);

    @GET("/wuuli/users/me")
    Observable<MeBean> me(@HeaderMap Map<String, String> headers);

    @POST("/wuuli/users/me/change-emergency-requests")
    Observable<BaseBean> changeEmergencyRequests(@HeaderMap Map<String, String> headers, @Body Map<String, Object> param);

    /**
     * Parts are sent as given, so the caller must build each MultipartBody.Part with its own name
     * and content type.
     */
    @Multipart
    @POST("/riihi/images/driver-license-v2")
    Call<DriverLicenseBean> driver_license(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("/riihi/images/id-card")
    Call<IdCardBean> id_card(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("/wuuli/users/me/driving-license-image-requests")
    Call<IdCardImageRequestBean> driving_license_image_requests(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("/wuuli/users/me/id-card-image-requests")
    Call<IdCardImageRequestBean> id_card_image_requests(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> parts);

    /**
     * PUT with both a path id and a JSON body; NoBodyEntity is the type the response is read into.
     */
    @PUT("riihi/users/me/rentals/{rental_id}/cancel")
    Observable<NoBodyEntity> orderCancel(@HeaderMap Map<String, String> headers, @Path("rental_id") String rental_id, @Body Map<String, Object> map);

    @POST("riihi/users/me/rentals/{rental_id}/comments")
    Observable<NoBodyEntity> sumbitComment(@HeaderMap Map<String, String> headers, @Path("rental_id") String rental_id, @Body Map<String, Object> map);

    @GET("/riihi/users/me/fapiao-requests")
    Observable<FapiaoRequestsBean> fapiao_requests(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> map);

    @GET("/riihi/users/me/rentals/fapiaos")
    Observable<FapiaosBean> fapiaos(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> map);

    /**
     * Unlike most POSTs here, the body is a typed bean instead of a loose map.
     */
    @POST("/riihi/users/me/fapiao-requests")
    Observable<KaiFapiaoBean> kaifapiao_requests(@HeaderMap Map<String, String> headers, @Body KaiFapiaoRequestsBean kaiFapiaoRequestsBean);

    /**
     * Creates a rental request; the returned id presumably feeds getRentalStatus, whose path uses
     * the same rental-requests collection.
     */
    @POST("riihi/users/me/rental-requests")
    Observable<PlaceOrderBean> placeOrder(@HeaderMap Map<String, String> headers, @Body Map<String, Object> map);

}
