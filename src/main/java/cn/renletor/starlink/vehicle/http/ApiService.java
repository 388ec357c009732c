/*
 * Declares the Retrofit interface the app uses to reach its vehicle backend. One method fetches an
 * access token from a full URL given at call time. Every other method posts a prebuilt body to the
 * relative path service.aspx and maps the reply onto a bean. HttpRequest builds the matching XML
 * bodies and header maps, and RetrofitManagerAli.getApiService supplies the implementation whose
 * base URL service.aspx is resolved against. Each method returns an unstarted Call, so nothing
 * goes over the network until the caller executes or enqueues it.
 */
package cn.renletor.starlink.vehicle.http;

import cn.renletor.starlink.vehicle.bean.AgreementVersionBean;
import cn.renletor.starlink.vehicle.bean.ContractAndEvInfoBean;
import cn.renletor.starlink.vehicle.bean.DeleteUserProfileResult;
import cn.renletor.starlink.vehicle.bean.DeregisterCarResult;
import cn.renletor.starlink.vehicle.bean.GenerateUserProfileResult;
import cn.renletor.starlink.vehicle.bean.GetAcReservationsBean;
import cn.renletor.starlink.vehicle.bean.GetAcSettingInfoBean;
import cn.renletor.starlink.vehicle.bean.GetBindCarBean;
import cn.renletor.starlink.vehicle.bean.GetControlCarSetBean;
import cn.renletor.starlink.vehicle.bean.GetEpfPowerTrainBean;
import cn.renletor.starlink.vehicle.bean.GetExplainInfoBean;
import cn.renletor.starlink.vehicle.bean.GetFindCarSetBean;
import cn.renletor.starlink.vehicle.bean.RemoteParkingBean;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.bean.SafeDrivingScoreBean;
import cn.renletor.starlink.vehicle.bean.UpdateTimeBean;
import cn.renletor.starlink.vehicle.bean.UserProfileOpeningStateResult;
import cn.renletor.starlink.vehicle.bean.UserProfileQRCodeScanResult;
import cn.renletor.starlink.vehicle.bean.VehicleImageBean;
import cn.renletor.starlink.vehicle.bean.VehicleNumberBean;
import cn.renletor.starlink.vehicle.bean.VerifyUserProfileResult;
import cn.renletor.starlink.vehicle.bean.WarningNotificationBean;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    //获取访问令牌
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST
    Call<String> getAccessToken(@Url String url, @Query("client_id") String client_id,
                                @Query("client_secret") String client_secret, @Query("username") String username, @Query("password") String password, @Query("grant_type") String grant_type);

    //设置远程车辆
    @POST("service.aspx")
    Call<ResultBean> saveControlCarSet(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取远程车辆设置
    @POST("service.aspx")
    Call<GetControlCarSetBean> getControlCarSet(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //保存找车设置
    @POST("service.aspx")
    Call<ResultBean> saveFindCarSet(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取找车设置
    @POST("service.aspx")
    Call<GetFindCarSetBean> getFindCarSet(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //保存空调设置
    @POST("service.aspx")
    Call<ResultBean> saveAcSettingsInfo(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取空调设置
    @POST("service.aspx")
    Call<GetAcSettingInfoBean> getAcSettingsInfo(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //取消绑定车辆
    @POST("service.aspx")
    Call<DeregisterCarResult> deregisterCar(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取绑定车辆列表
    @POST("service.aspx")
    Call<GetBindCarBean> getBindCarList(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //验证二维码
    @POST("service.aspx")
    Call<UserProfileQRCodeScanResult> userProfileQRCodeScan(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //新增用户配置文件
    @POST("service.aspx")
    Call<GenerateUserProfileResult> generateUserProfile(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //删除用户配置文件
    @POST("service.aspx")
    Call<DeleteUserProfileResult> deleteUserProfile(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取用户配置文件开启状态
    @POST("service.aspx")
    Call<UserProfileOpeningStateResult> getUserProfileOpeningState(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //验证用户配置文件
    @POST("service.aspx")
    Call<VerifyUserProfileResult> verifyUserProfile(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //添加定时预约
    @POST("service.aspx")
    Call<ResultBean> addAcReservations(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //删除定时预约
    @POST("service.aspx")
    Call<ResultBean> deleteAcReservations(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //修改定时预约
    @POST("service.aspx")
    Call<ResultBean> changeAcReservations(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取定时预约列表
    @POST("service.aspx")
    Call<GetAcReservationsBean> getAcReservations(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取安全驾驶评分
    @POST("service.aspx")
    Call<SafeDrivingScoreBean> getSafeDrivingScore(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取报警通知
    @POST("service.aspx")
    Call<WarningNotificationBean> getWarningNotification(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //远程空调
    @POST("service.aspx")
    Call<ResultBean> sendRemoteAirConditioner(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //远程控车
    @POST("service.aspx")
    Call<ResultBean> sendRemoteControl(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //更新时间
    @POST("service.aspx")
    Call<UpdateTimeBean> getUpdateTime(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取远程泊车
    @POST("service.aspx")
    Call<RemoteParkingBean> getRemoteParking(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取动力系统信息
    @POST("service.aspx")
    Call<GetEpfPowerTrainBean> getEpfPowerTrain(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //车辆图片地址获取
    @POST("service.aspx")
    Call<VehicleImageBean> getVehicleImage(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取车牌信息
    @POST("service.aspx")
    Call<VehicleNumberBean> getVehicleNumber(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取协议版本号
    @POST("service.aspx")
    Call<AgreementVersionBean> getAgreementVersion(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取说明信息
    @POST("service.aspx")
    Call<GetExplainInfoBean> getExplainInfo(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);

    //获取合同及EV信息
    @POST("service.aspx")
    Call<ContractAndEvInfoBean> getContractAndEvInfo(@Body RequestBody body, @HeaderMap HashMap<String, String> headerMap);
}
