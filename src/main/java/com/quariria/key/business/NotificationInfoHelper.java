package com.quariria.key.business;

import com.quariria.key.callback.QuaririaListener;
import com.quariria.key.components.implementation.http.enums.NotificationOperationType;

import java.util.List;

/**
 * Reports a key state change to the key server through SecureKeyService.
 */
final class NotificationInfoHelper {

    static void pushKeyState(String vehicleId, List<String> keyIds, NotificationOperationType type, String state, QuaririaListener listener) {
        SecureKeyService.pushKeyState(vehicleId, keyIds, type, state, listener);
    }
}
