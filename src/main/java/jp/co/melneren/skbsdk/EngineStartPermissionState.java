package jp.co.melneren.skbsdk;

/**
 * Enum class that indicates the state of engine start permission.
 */
public enum EngineStartPermissionState {
    /**
     * The engine start permission is held.
     */
    HELD,
    /**
     * Engine start permission is not held.
     */
    NONE
}
