package jp.co.melneren.skbsdk;

import android.content.Context;

/**
 * Class to establish a connection with the vehicle through SKB and SharedKey (SK).
 */
public class SKBLinkManager {
    /**
     * One instance per process. Every public method forwards to one of the two held components.
     */
    private static SKBLinkManager mInstance;
    private SKBLinkManagerSub mSKBLinkManagerSub;
    private SharedKeyController mSharedKeyLinkManager;

    private SKBLinkManager() {
    }

    /**
     * Gets an instance of SKBLinkManager.
     *
     * @param context Context
     * @return An instance of SKBLinkManager
     */
    public static synchronized SKBLinkManager getInstance(Context context) {
        // Synchronized so that two threads cannot create two instances. context is used only while
        // a component is still null. Later calls with another context keep the components built
        // from the first one. Each component is filled separately, so a null one is rebuilt on the
        // next call without replacing the other.
        if (mInstance == null) {
            mInstance = new SKBLinkManager();
        }
        if (mInstance.mSKBLinkManagerSub == null) {
            mInstance.mSKBLinkManagerSub = new SKBLinkManagerSub(context);
        }
        if (mInstance.mSharedKeyLinkManager == null) {
            mInstance.mSharedKeyLinkManager = new SharedKeyController(context);
        }
        return mInstance;
    }

    /**
     * Clears the log.
     */
    public void clearLog() {
        // The constructor is private, so every instance comes from getInstance, which sets both
        // components before returning. The forwarding methods therefore need no null check.
        mSKBLinkManagerSub.clearLog();
    }

    /**
     * Disables SharedKey.
     */
    public boolean disableSharedKey() {
        return mSharedKeyLinkManager.beginDisable();
    }

    /**
     * Discards the engine start permission.
     */
    public boolean discardEngineStartPermission() {
        return mSKBLinkManagerSub.engineStartOff();
    }

    /**
     * Enables SharedKey.
     *
     * @param validPeriod Valid period.
     */
    public boolean enableSharedKey(long validPeriod) {
        return mSharedKeyLinkManager.beginEnable(validPeriod);
    }

    /**
     * Starts a Smart Key command.
     *
     * @param command Smart Key command.
     */
    public boolean executeCommandSmartKeyStart(SmartKeyKind command) {
        return mSKBLinkManagerSub.sendSmartKeyCommand(command);
    }

    /**
     * Stops the Smart Key command.
     */
    public void executeCommandSmartKeyStop() {
        mSKBLinkManagerSub.confirmLastCommand();
    }

    /**
     * Generates a token.
     *
     * @return Token.
     */
    public String generateToken() {
        return mSKBLinkManagerSub.getLastKeyId();
    }

    /**
     * Returns the SKB Connection state.
     *
     * @return SKB Connection state.
     */
    public SKBConnectionState getConnectionState() {
        return mSKBLinkManagerSub.getConnectionState();
    }

    /**
     * Returns the state of engine start permission.
     *
     * @return State of engine start permission.
     */
    public EngineStartPermissionState getEngineStartPermissionState() {
        return mSKBLinkManagerSub.getEngineStartPermissionState();
    }

    /**
     * Obtains the log.
     *
     * @return Log
     */
    public String getLog() {
        return mSKBLinkManagerSub.getLog();
    }

    /**
     * Obtains the current settings.
     *
     * @return Current settings.
     */
    public SKBSetting getSKBSettings() {
        return mSKBLinkManagerSub.loadSetting();
    }

    /**
     * Returns the state of SharedKey.
     *
     * @return State of SharedKey.
     */
    public SharedKeyState getSharedKeyState(String vehicleId) {
        return mSharedKeyLinkManager.getState(vehicleId);
    }

    /**
     * Notifies that the log upload has completed.
     */
    public boolean notifyLogUploadCompleted(String vehicleToken) {
        return mSKBLinkManagerSub.removeKey(vehicleToken);
    }

    /**
     * Notifies the library of the server time.
     *
     * @param serverTime Server time.
     */
    public boolean notifyServerTime(byte[] serverTime) {
        return mSKBLinkManagerSub.handleKeyResponse(serverTime);
    }

    /**
     * Obtains the engine start permission.
     */
    public boolean obtainEngineStartPermission() {
        return mSKBLinkManagerSub.engineStartOn();
    }

    /**
     * Re-enables SharedKey.
     *
     * @param validPeriod Valid period.
     */
    public boolean reenableSharedKey(long validPeriod) {
        return mSharedKeyLinkManager.beginReEnable(validPeriod);
    }

    /**
     * Resets the manager.
     */
    public boolean resetManager(String keyId) {
        return mSKBLinkManagerSub.deregisterKey(keyId);
    }

    /**
     * Resigns the key.
     */
    public boolean resignKey() {
        return mSKBLinkManagerSub.returnVehicle();
    }

    /**
     * Sets the SKB Connection state.
     */
    void setConnectionState(SKBConnectionState connectionState) {
        // Package-private, so only code in this package can change the connection state. Apps can
        // only read it through getConnectionState.
        mSKBLinkManagerSub.setConnectionState(connectionState);
    }

    /**
     * Sets the notification icon.
     */
    public void setNotificationIcon(int level, int iconResId, int clear) {
        mSKBLinkManagerSub.saveRssiConfig(level, iconResId, clear);
    }

    /**
     * Applies new settings.
     *
     * @param newSettings New settings.
     */
    public boolean setSKBSettings(SKBSetting newSettings) {
        return mSKBLinkManagerSub.saveSetting(newSettings);
    }

    /**
     * Starts the automatic engine start permission.
     */
    public boolean startAutoEngineStartPermission() {
        return mSKBLinkManagerSub.requestEngineStart();
    }

    /**
     * Starts linking with the SKB.
     *
     * @return Returns the result of startup request.
     */
    public SKBStartResult startLinkSKB(String validKeyId) {
        return mSKBLinkManagerSub.start(validKeyId);
    }

    /**
     * Starts scanning for the SharedKey.
     *
     * @return Returns the result of startup request: SUCCESS, FAILURE.
     */
    public SharedKeyStartResult startScanSharedKey(String vehicleId) {
        return mSharedKeyLinkManager.start(vehicleId);
    }

    /**
     * Stops the alert sound.
     */
    public boolean stopAlertSound() {
        return mSKBLinkManagerSub.isSupported();
    }

    /**
     * Stops the automatic engine start permission.
     */
    public boolean stopAutoEngineStartPermission() {
        return mSKBLinkManagerSub.cancelEngineStart();
    }

    /**
     * Stops linking with the SKB.
     */
    public void stopLinkSKB(boolean immediate) {
        mSKBLinkManagerSub.disconnect(immediate);
    }

    public void stopLinkSharedKey(boolean immediate) {
        // Mirrors stopLinkSKB for the SharedKey side. immediate is passed through unchanged.
        mSharedKeyLinkManager.stop(immediate);
    }

    /**
     * Stores the SKB info.
     */
    public boolean storeSKBInfo(String vehicleToken, String userToken, String skbInfo,
                                String sharedId, byte[] encSkbKey, byte[] seqInfo) {
        return mSKBLinkManagerSub.addKey(vehicleToken, userToken, skbInfo, sharedId, encSkbKey, seqInfo);
    }

    public boolean storeSharedKeyInfo(String vehicleToken, String userToken, byte[] encSkbKey, byte[] seqInfo) {
        // Unlike storeSKBInfo, this takes no skbInfo or sharedId. The SharedKey side receives only
        // the two tokens and the two byte arrays.
        return mSharedKeyLinkManager.register(vehicleToken, userToken, encSkbKey, seqInfo);
    }
}
