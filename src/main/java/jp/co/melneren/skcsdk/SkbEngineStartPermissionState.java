package jp.co.melneren.skcsdk;

/**
 * Engine start permission state; names match jp.co.melneren.skbsdk.EngineStartPermissionState.
 */
public enum SkbEngineStartPermissionState {
    HELD,
    NONE
}
