package jp.co.melneren.skcsdk;

/**
 * Receives the result of a request to link with the SKB.
 */
public interface SkbConnectResult {
    void onResponse(SkbStartResult result);
}
