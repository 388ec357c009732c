package com.quariria.key.components.dependence.dharma;

import com.quariria.ares.encrypt.EncryptCallBack;
import com.quariria.key.crypto.AesCipher;

/**
 * Ares passes data here, and it comes back encrypted by the shared AesCipher.
 */
final class LogEncryptCallback implements EncryptCallBack {

    @Override
    public String onEncrypt(String data) {
        return AesCipher.getInstance().encrypt(data);
    }
}
