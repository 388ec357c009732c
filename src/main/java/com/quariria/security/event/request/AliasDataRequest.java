package com.quariria.security.event.request;

import java.util.Arrays;

/**
 * An engine event carrying a key alias and data: [alias length][alias][data...].
 */
public class AliasDataRequest {
    public String alias;
    public byte[] data;

    public void parse(byte[] raw) {
        int aliasLength = raw[0] & 0xFF;
        alias = new String(Arrays.copyOfRange(raw, 1, 1 + aliasLength));
        data = Arrays.copyOfRange(raw, 1 + aliasLength, raw.length);
    }
}
