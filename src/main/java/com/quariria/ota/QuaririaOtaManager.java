package com.quariria.ota;

import com.quariria.key.util.TextUtils;
import com.quariria.ota.business.OtaBusiness;
import com.quariria.ota.business.OtaServer;
import com.quariria.ota.business.listener.QuaririaOtaListener;

/**
 * The app's entry to the key unit's firmware update: ask for the latest version, then install it.
 * Results reach the listener set last.
 */
public class QuaririaOtaManager {
    private static final QuaririaOtaManager instance = new QuaririaOtaManager();

    public static QuaririaOtaManager getInstance() {
        return instance;
    }

    public synchronized void setListener(QuaririaOtaListener listener) {
        OtaBusiness.getInstance().setOtaListener(listener);
    }

    /**
     * 3000 for an empty ecu id; otherwise the server's answer.
     */
    public synchronized void getOtaUpgradeVersion(String ecuId) {
        QuaririaOtaListener listener = OtaBusiness.getInstance().getOtaListener();
        if (TextUtils.isEmpty(ecuId)) {
            listener.onOtaVersionInfo(ecuId, null, 3000);
            return;
        }
        OtaServer.checkVersion(ecuId, listener);
    }

    /**
     * Downloads the update task and installs it over the key connection.
     */
    public synchronized void startOtaUpgrade(String ecuId) {
        QuaririaOtaListener listener = OtaBusiness.getInstance().getOtaListener();
        if (TextUtils.isEmpty(ecuId)) {
            listener.onOtaResult(ecuId, "", 3000);
            return;
        }
        OtaBusiness.getInstance().startUpdate(ecuId);
    }
}
