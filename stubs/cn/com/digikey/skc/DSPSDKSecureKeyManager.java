// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published. The DSP SDK is
// the vendor's packaging of the key SDK in this tree (com.quariria.key): every phone-side call is
// passed to QuaririaSecureKeyManager and its results are translated back to the DSP types.
package cn.com.digikey.skc;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.callback.QuaririaDownloadSecureKeyListener;
import com.quariria.key.callback.QuaririaInitListener;
import com.quariria.key.listener.QuaririaConnectVehicleListener;
import com.quariria.key.listener.QuaririaSecureKeyListener;
import com.quariria.key.listener.QuaririaSendVehicleCommandListener;
import com.quariria.key.config.log.QuaririaLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.digikey.skc.entity.DSPSDKSecureKey;
import cn.com.digikey.skc.entity.DSPSDKVehicleCommand;
import cn.com.digikey.skc.entity.DSPSDKVehicleCommandResponse;
import cn.com.digikey.skc.listener.DSPSDKConnectVehicleListener;
import cn.com.digikey.skc.listener.DSPSDKDownloadSecureKeyListener;
import cn.com.digikey.skc.listener.DSPSDKInitListener;
import cn.com.digikey.skc.listener.DSPSDKSecureKeyListener;
import cn.com.digikey.skc.listener.DSPSDKSendVehicleCommandListener;
import cn.com.digikey.skc.util.DSPSDKLogLevel;

public class DSPSDKSecureKeyManager {
    private static final DSPSDKSecureKeyManager instance = new DSPSDKSecureKeyManager();

    public static DSPSDKSecureKeyManager getInstance() {
        return instance;
    }

    private static QuaririaSecureKeyManager key() {
        return QuaririaSecureKeyManager.getInstance();
    }

    public String getDeviceId() {
        return key().getDeviceId();
    }

    public int getInitializationStatus() {
        return key().getInitializationStatus();
    }

    public void initSecureKey(String appId, DSPSDKInitListener listener) {
        key().initSecureKey(appId, new QuaririaInitListener() {
            @Override
            public void onInit(int status) {
                listener.onInit(status);
            }
        });
    }

    public DSPSDKSecureKey queryLocalKey(String ecuId) {
        QuaririaSecureKey key = key().queryLocalKey(ecuId);
        return key == null ? null : new DSPSDKSecureKey(key);
    }

    /** Downloads and stores the keys a token from DkManager grants to this phone. */
    public void downloadSecureKey(String token, DSPSDKDownloadSecureKeyListener listener) {
        key().downloadSecureKey(token, new QuaririaDownloadSecureKeyListener() {
            @Override
            public void onDownloadSecureKey(List<QuaririaSecureKey> keys, int resultCode) {
                List<DSPSDKSecureKey> list = null;
                if (keys != null) {
                    list = new ArrayList<>();
                    for (QuaririaSecureKey k : keys) {
                        list.add(new DSPSDKSecureKey(k));
                    }
                }
                listener.onDownloadSecureKey(list, resultCode);
            }
        });
    }

    public void connectVehicle(String ecuId) {
        key().connectVehicle(ecuId);
    }

    public void disconnectVehicle(String ecuId) {
        key().disconnectVehicle(ecuId);
    }

    /** 0 connected, 3001 connecting, 1 not connected, 1010 not initialised. */
    public int getVehicleConnectionStatus(String ecuId) {
        return key().getVehicleConnectionStatus(ecuId);
    }

    public void sendVehicleCommand(DSPSDKVehicleCommand command, DSPSDKSendVehicleCommandListener listener) {
        key().sendVehicleCommand(command.toKeyCommand(), new QuaririaSendVehicleCommandListener() {
            @Override
            public void onSendVehicleCommand(QuaririaVehicleCommandResponse response, int resultCode) {
                listener.onSendVehicleCommand(new DSPSDKVehicleCommandResponse(command.toKeyCommand().getEcuId(),
                        command.toKeyCommand().getCommand(), resultCode), resultCode);
            }
        });
    }

    public void logout() {
        key().logout();
    }

    public void setConnectionListener(DSPSDKConnectVehicleListener listener) {
        key().setConnectionListener(listener == null ? null : new QuaririaConnectVehicleListener() {
            @Override
            public void onConnectVehicleSuccess(String ecuId) {
                listener.onConnectVehicleSuccess(ecuId);
            }

            @Override
            public void onFailToConnectVehicle(String ecuId, int error) {
                listener.onFailToConnectVehicle(ecuId, error);
            }

            @Override
            public void onDisconnectVehicle(String ecuId, int error) {
                listener.onDisconnectVehicle(ecuId, error);
            }

            @Override
            public void onReceiveVehicleInfo(String ecuId, HashMap<String, Object> info) {
                listener.onReceiveVehicleInfo(ecuId, info);
            }

            @Override
            public void onReceiveVehicleWarning(String ecuId, ArrayList<Integer> warnings) {
                listener.onReceiveVehicleWarning(ecuId, warnings);
            }
        });
    }

    public void setCommonListener(DSPSDKSecureKeyListener listener) {
        key().setCommonListener(new QuaririaSecureKeyListener() {
            @Override
            public void onReceiveLog(String log, QuaririaLogLevel level) {
                listener.onReceiveLog(log, DSPSDKLogLevel.valueOf(level.name().replace("Quariria", "DSPSDK")));
            }

            @Override
            public void shouldUpdateSecureKey(String ecuId) {
                listener.shouldUpdateSecureKey(ecuId);
            }
        });
    }
}
