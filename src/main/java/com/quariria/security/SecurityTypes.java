package com.quariria.security;

/**
 * Certificate types and access-key usages of the security engine. A type's code is what the engine
 * reads and writes in its packets.
 */
public final class SecurityTypes {
    private SecurityTypes() {
    }

    public enum CertType {
        Unknow(-1), Root(0), SeRoot(1), VehicleOEM(2), DeviceOEM(3), Device(4), Vehicle(5);

        private final int code;

        CertType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum KeyUsage {
        Enc, Hmac
    }
}
