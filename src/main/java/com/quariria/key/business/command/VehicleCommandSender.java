/*
 * Runs a vehicle command through a chain of gates before handing it to a CommandSendTask.
 * sendCommand first runs the CalibrationRequestBuilder validator. It then requires an ECU id and a
 * non-empty value, and a connected connector for that id. At the first gate that fails it passes
 * an error code to the listener and returns. It then creates an object through ReflectiveLoader
 * and invokes a method on it with the context, rethrowing the cause of any reflection error. The
 * send task starts only after these steps.
 */
package com.quariria.key.business.command;

import android.content.Context;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.compat.stone.business.impl.check.CalibrationRequestBuilder;
import com.quariria.key.compat.stone.business.impl.command.CommandSendTask;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.QuaririaSendVehicleCommandListener;
import com.quariria.key.security.CheckCallback;
import com.reflect.loader.ReflectiveLoader;

public class VehicleCommandSender {

    private static final VehicleCommandSender instance = new VehicleCommandSender();

    private VehicleCommandSender() {
    }

    public static VehicleCommandSender getInstance() {
        return instance;
    }

    public static void sendCommand(final QuaririaVehicleCommand command, final QuaririaSendVehicleCommandListener listener) {
        // The response echoes the command and ECU id, so every early-exit report identifies which
        // command failed.
        QuaririaVehicleCommandResponse sendVehicleCommandResponse = new QuaririaVehicleCommandResponse();
        sendVehicleCommandResponse.setCommand(command.getCommand());
        sendVehicleCommandResponse.setEcuId(command.getEcuId());
        // A non-null exception means validation failed; its error code goes to the listener as it
        // is.
        QuaririaException checkResult = new CalibrationRequestBuilder().getValidator().validate(InitBusiness.getContext());
        if (null != checkResult) {
            listener.onSendVehicleCommand(sendVehicleCommandResponse, checkResult.getErrorCode());
            return;
        }
        // Codes: 3000 for a missing ECU id or an empty value, 4006 when the vehicle is not
        // connected.
        boolean flag = !TextUtils.isEmpty(command.getEcuId())
                && null != command.getValue()
                && command.getValue().length > 0;
        if (!flag) {
            LogUtils.e(VehicleCommandSender.class, "当前车控不支持");
            listener.onSendVehicleCommand(sendVehicleCommandResponse, 3000);
            return;
        }
        // The ECU id also serves as the key for the connection manager.
        final String vin = command.getEcuId();
        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vin);
        boolean connectStatus = vehicleConnector.isConnected();
        if (!connectStatus) {
            LogUtils.i(VehicleCommandSender.class, "发送车控失败，车辆未连接");
            listener.onSendVehicleCommand(sendVehicleCommandResponse, 4006);
            return;
        }
        //反射创建目标类实例
        Object checkTarget;
        try {
            // Each argument to ReflectiveLoader.loadClass is computed from a platform call on
            // fixed input, and the loaded class is then created through its no-argument
            // constructor.
            char typeKey = (char) TextUtils.getCapsMode("", 0, 0);
            float maxVolume = AudioTrack.getMaxVolume();
            checkTarget = ((Class) ReflectiveLoader.loadClass(typeKey, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1114,
                    27 - TextUtils.indexOf("", "", 0, 0))).getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
        } catch (Throwable e) {
            // Reflection wraps failures, so the cause is rethrown when present, letting the caller
            // see the underlying exception.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        Context context = InitBusiness.getContext();
        // Falls back to the cached context when InitBusiness has none.
        Context checkContext = context == null ? ContextCache.getInstance().getContext() : context;
        //反射调用目标方法，不传回调
        try {
            // Passing null as the listener means sendCommand gets no result from this call and
            // continues once invoke returns without throwing.
            Object[] args = new Object[2];
            args[1] = null;
            args[0] = checkContext;
            ((Class) ReflectiveLoader.loadClass((char) ExpandableListView.getPackedPositionType(0L),
                    1115 - ExpandableListView.getPackedPositionGroup(0L),
                    (ViewConfiguration.getTouchSlop() >> 8) + 27))
                    .getMethod("O00000o", Context.class, CheckCallback.CheckCallbackListener.class).invoke(checkTarget, args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        // Reached only if both reflective steps finished without throwing.
        new CommandSendTask().setCommand(command).setListener(listener).start();
    }

    //原样重新抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without being declared or wrapped;
        // the RuntimeException return type lets callers write "throw rethrow(e)" so the compiler
        // sees that branch end.
        throw (T) thrown;
    }
}
