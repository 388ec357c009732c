package jp.co.melneren.skcsdk.api;

/**
 * Raw outcome of one SKC server call.
 */
public interface ApiStringCallBack {
    void onFail(Exception exception);

    void onSuccess(String result);
}
