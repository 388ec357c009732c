package jp.co.melneren.skcsdk;

/**
 * Result of a link request; names match jp.co.melneren.skbsdk.SKBStartResult.
 */
public enum SkbStartResult {
    SUCCESS,
    FAILURE,
    LACK_OF_AUTH,
    SMALL_SOUND
}
