/*
 * Runs the three network calls behind the reservation screen (list, delete and change) and
 * publishes each outcome on its own LiveData. Each call is enqueued with Retrofit under its own
 * request header code. On an HTTP success it posts the response body; on an HTTP error or
 * transport failure it posts null, so observers must treat null as failure. The screen observes
 * all three and decides what to reload.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner.reservation;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.GetAcReservationsBean;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ACReservationViewModel extends BaseViewModel {
    /**
     * Latest list response. postValue lets the Retrofit callback publish it; if two values are
     * posted before the main thread runs, observers see only the last.
     */
    private MutableLiveData<GetAcReservationsBean> acReservationsBean = new MutableLiveData<>();
    private MutableLiveData<ResultBean> deleteAcReservationsResult = new MutableLiveData<>();
    private MutableLiveData<ResultBean> changeAcReservationResult = new MutableLiveData<>();

    public LiveData<GetAcReservationsBean> getAcReservationsData() {
        return acReservationsBean;
    }

    /**
     * Fetches the list with the common parameters. A successful response with an empty body also
     * reaches observers as null.
     */
    public void requestAcReservations() {

        RetrofitManager.getApiService().getAcReservations(HttpRequest.getCommonParameter(),
                HttpRequest.requestHeader("G1023")).enqueue(new Callback<GetAcReservationsBean>() {
            @Override
            public void onResponse(Call<GetAcReservationsBean> call, Response<GetAcReservationsBean> response) {
                if (response.isSuccessful()) {
                    acReservationsBean.postValue(response.body());
                } else {
                    acReservationsBean.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<GetAcReservationsBean> call, Throwable t) {
                acReservationsBean.postValue(null);
            }
        });
    }

    public LiveData<ResultBean> getDeleteAcReservationResult() {
        return deleteAcReservationsResult;
    }

    /**
     * Deletes one reservation, identified by reservationNo, through the body built by
     * HttpRequest.deleteAcReservation.
     */
    public void deleteAcReservations(String reservationNo) {

        RetrofitManager.getApiService().deleteAcReservations(HttpRequest.deleteAcReservation(reservationNo),
                HttpRequest.requestHeader("G1026")).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                if (response.isSuccessful()) {
                    deleteAcReservationsResult.postValue(response.body());
                } else {
                    deleteAcReservationsResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                deleteAcReservationsResult.postValue(null);
            }
        });
    }

    /**
     * Returned as MutableLiveData, unlike the other two getters, so callers can also set it.
     */
    public MutableLiveData<ResultBean> getChangeAcReservationResult() {
        return changeAcReservationResult;
    }

    /**
     * body is passed on as given to HttpRequest.changeAcReservation; the activity sends the
     * ACTIVESTATUS tag followed by the reservation's converted data.
     */
    public void changeAcReservation(String reservationNo, String body) {

        RetrofitManager.getApiService().changeAcReservations(HttpRequest.changeAcReservation(reservationNo, body),
                HttpRequest.requestHeader("G1025")).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                if (response.isSuccessful()) {
                    changeAcReservationResult.postValue(response.body());
                } else {
                    changeAcReservationResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                changeAcReservationResult.postValue(null);
            }
        });
    }

    /**
     * The lifecycle callbacks are empty; nothing here depends on the owner's lifecycle.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }
}
