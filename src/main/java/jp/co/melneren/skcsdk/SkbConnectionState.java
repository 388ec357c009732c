package jp.co.melneren.skcsdk;

/**
 * SKB connection state as the SDK reports it; names match jp.co.melneren.skbsdk.SKBConnectionState.
 */
public enum SkbConnectionState {
    INITIAL,
    STAND_BY,
    SCANNING,
    CONNECTED,
    AUTH_COMPLETED
}
