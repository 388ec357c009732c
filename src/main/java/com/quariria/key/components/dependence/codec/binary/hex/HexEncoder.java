package com.quariria.key.components.dependence.codec.binary.hex;

public class HexEncoder {

    public static String encode(byte[] data) {
        return com.quariria.key.components.dependence.core.codec.hex.HexEncoder.encode(data);
    }
}
