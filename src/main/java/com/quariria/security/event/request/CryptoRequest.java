/*
 * Splits a raw engine event into alias, IV and trailing data, overwriting the three public fields
 * on each parse call.
 */
package com.quariria.security.event.request;

import java.util.Arrays;

/**
 * An engine event asking to encrypt, decrypt or sign: [alias length][alias][iv length][iv][data...].
 */
public class CryptoRequest {
    public String alias;
    public byte[] iv;
    public byte[] data;

    public void parse(byte[] raw) {
        int offset = 0;
        // Each length is one unsigned byte (0 to 255); for example [3,'k','e','y',2,a,b,d1,d2]
        // gives alias "key", iv [a,b] and data [d1,d2].
        int aliasLength = raw[offset++] & 0xFF;
        alias = new String(Arrays.copyOfRange(raw, offset, offset + aliasLength));
        offset += aliasLength;
        int ivLength = raw[offset++] & 0xFF;
        iv = Arrays.copyOfRange(raw, offset, offset + ivLength);
        offset += ivLength;
        // An IV that reaches exactly the end leaves data empty, while input shorter than a length
        // byte claims ends in an exception.
        data = Arrays.copyOfRange(raw, offset, raw.length);
    }
}
