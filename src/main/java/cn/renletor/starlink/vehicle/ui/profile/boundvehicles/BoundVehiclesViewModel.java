/*
 * Wraps the two network calls of the bound-vehicles screen: one pages through bound cars and the
 * other unbinds a car. Each call publishes its parsed response on its own LiveData. Both callbacks
 * post the body on a 2xx reply and null on an error status or failed call, so observers must
 * handle null. Nothing here tracks which page a response belongs to; the caller decides that with
 * its own flags.
 */
package cn.renletor.starlink.vehicle.ui.profile.boundvehicles;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.AccessTokenBean;
import cn.renletor.starlink.vehicle.bean.DeregisterCarResult;
import cn.renletor.starlink.vehicle.bean.GetBindCarBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoundVehiclesViewModel extends BaseViewModel {


    /**
     * Receives every page response; because it is a single LiveData, a late reply to an older
     * request is delivered like any other.
     */
    private MutableLiveData<GetBindCarBean> bindCarData = new MutableLiveData<>();
    private MutableLiveData<DeregisterCarResult> deregisterCarResult = new MutableLiveData<>();
    private MutableLiveData<AccessTokenBean> accessTokenData = new MutableLiveData<>();

    public MutableLiveData<GetBindCarBean> getBindCarListData() {
        return bindCarData;
    }

    /**
     * vin selects the page: the activity passes "" for the first page and the last shown VIN for
     * the following one.
     */
    public void getBindCarList(String vin) {
        // The request header uses the "G1019" key and the body is built by
        // HttpRequest.getBindCarList; enqueue keeps the call off the main thread.
        RetrofitManager.getApiService().getBindCarList(HttpRequest.getBindCarList( vin),HttpRequest.requestHeader("G1019")).enqueue(new Callback<GetBindCarBean>() {
            @Override
            public void onResponse(Call<GetBindCarBean> call, Response<GetBindCarBean> response) {
                if (response.isSuccessful()) {
                    bindCarData.postValue(response.body());
                } else {
                    bindCarData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<GetBindCarBean> call, Throwable t) {
                bindCarData.postValue(null);
            }
        });
    }

    public MutableLiveData<DeregisterCarResult> getDeregisterCarResult() {
        return deregisterCarResult;
    }

    public void deregisterCar( String vin) {
        // Same pattern as getBindCarList, but with the "G1020" header key; its outcome posts to
        // deregisterCarResult, which the activity watches to open the result screen.
        RetrofitManager.getApiService().deregisterCar(HttpRequest.deregisterCar( vin),HttpRequest.requestHeader("G1020")).enqueue(new Callback<DeregisterCarResult>() {
            @Override
            public void onResponse(Call<DeregisterCarResult> call, Response<DeregisterCarResult> response) {
                if (response.isSuccessful()) {
                    deregisterCarResult.postValue(response.body());
                } else {
                    deregisterCarResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<DeregisterCarResult> call, Throwable t) {
                deregisterCarResult.postValue(null);
            }
        });
    }
}
