package com.quariria.key.compat.stone.business.calibration.request;

import android.content.Context;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.error.ErrorCode;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.util.TextUtils;

/**
 * Preconditions of an SDK call, checked in the order they were asked for: secure init (1010), a
 * vehicle id (3000), a key stored for that vehicle (UN_EXIST_KEY). validate gives the first failure,
 * or null when all hold.
 */
public class CalibrationRequestBuilder {
    private boolean initCheck;
    private boolean vehicleIdCheck;
    private boolean keyCheck;
    private String vehicleId;

    public CalibrationRequestBuilder withInitCheck() {
        initCheck = true;
        return this;
    }

    public CalibrationRequestBuilder withVehicleId(String vehicleId) {
        this.vehicleIdCheck = true;
        this.vehicleId = vehicleId;
        return this;
    }

    public CalibrationRequestBuilder withKeyCheck() {
        keyCheck = true;
        return this;
    }

    public CalibrationRequestBuilder setVehicleId(String vehicleId) {
        return withVehicleId(vehicleId);
    }

    public CalibrationRequestBuilder checkSdkReady() {
        return withInitCheck();
    }

    public CalibrationRequestBuilder checkVehicleReady() {
        return withKeyCheck();
    }

    /** Secure init, plus the key when a vehicle id is given. */
    public CalibrationRequestBuilder withDefaults() {
        withInitCheck();
        return vehicleIdCheck ? withKeyCheck() : this;
    }

    public CalibrationRequestBuilder getRequest() {
        return this;
    }

    public CalibrationRequestBuilder getValidator() {
        return withInitCheck();
    }

    public CalibrationRequestBuilder build() {
        return this;
    }

    public QuaririaException verify(Context context) {
        return validate(context);
    }

    public QuaririaException validate(Context context) {
        if (context == null) {
            return new QuaririaException(3000);
        }
        if (initCheck && !InitBusiness.isSecureInitialized()) {
            return new QuaririaException(1010);
        }
        if (vehicleIdCheck && !TextUtils.isNotEmpty(vehicleId)) {
            return new QuaririaException(3000);
        }
        if (keyCheck && KeyStorage.loadKey(vehicleId) == null) {
            return new QuaririaException(ErrorCode.UN_EXIST_KEY.getCode());
        }
        return null;
    }
}
