package jp.co.melneren.skcsdk.api;

/**
 * Receives a generated token (null when none could be generated).
 */
public interface TokenCallBack {
    void onSuccess(String token);
}
