/*
 * Decodes the reply to deleting invalid keys, registered under short value 0x0017. byte2proto
 * decrypts the payload with KeyStorage.decrypt for keyId and then walks the plaintext as a run of
 * type-length-value entries. Type 0x01 sets success from its first value byte, and type 0x02
 * stores its value as failReason. A decryption failure or a malformed entry throws
 * BleFailure(302).
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields(shortValue = 0x0017))
public class InvalidKeysDelResponse implements IBaseProtocol {

    boolean success;
    byte[] failReason;

    public byte[] getFailReason() {
        return failReason;
    }

    public void setFailReason(byte[] failReason) {
        this.failReason = failReason;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {
        // A null payload returns quietly, leaving success false and failReason null, whereas an
        // empty payload throws.
        if (bytes == null) {
            return;
        }
        if (bytes.length <= 0) {
            LogUtils.e(FullAuthStepThreeResponse.class, "auth onReceivePack data is Empty");
            throw new BleFailure(302);
        } else {
            KeyStorage.getInstance();
            ApiResponse response = KeyStorage.decrypt(keyId, bytes, 1);
            LogUtils.i(InvalidKeysDelResponse.class, "data:InvalidKeysDelResponse  :" + response.isSuccess());
            if (response.isSuccess()) {
                byte[] invalidKeys = (byte[]) response.getData();
                LogUtils.i(InvalidKeysDelResponse.class, "data:InvalidKeysDelResponse :" + ByteTools.hexBytes2String(invalidKeys));
                // TLV entries: 1 byte type, 2 bytes length, then the value
                int position = 0;
                while (position < invalidKeys.length) {
                    // Fewer than three remaining bytes cannot hold a type byte plus a two-byte
                    // length, so a trailing fragment is rejected instead of being read past the
                    // end.
                    if (invalidKeys.length - position < 3) {
                        LogUtils.e(InvalidKeysDelResponse.class, "data:InvalidKeysDelResponse truncated TLV header");
                        throw new BleFailure(302);
                    }
                    byte type = invalidKeys[position];
                    short leng = ByteTools.getShort(invalidKeys, position + 1);
                    // The value must fit in what follows the header; with 10 bytes at position 0,
                    // leng may be at most 7. A negative short, meaning a length of 0x8000 or more
                    // read as signed, is also rejected.
                    if (leng < 0 || leng > invalidKeys.length - position - 3) {
                        LogUtils.e(InvalidKeysDelResponse.class, "data:InvalidKeysDelResponse invalid TLV length");
                        throw new BleFailure(302);
                    }
                    byte[] content = new byte[leng];
                    System.arraycopy(invalidKeys, position + 3, content, 0, content.length);
                    // Advancing by the header plus the value lands on the next entry; after the
                    // last entry, position equals the array length and the loop ends.
                    position += (3 + leng);
                    if (type == 0x01) {
                        // Success needs a non-empty value whose first byte is 0x00, so an empty
                        // value counts as failure. Unknown types are skipped, and a repeated type
                        // overwrites the earlier value.
                        setSuccess(content.length > 0 && content[0] == 0x00 ? true : false);
                    } else if (type == 0x02) {
                        setFailReason(content);
                    }
                }
            } else {
                throw new BleFailure(302);
            }
        }
    }

    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }
}
