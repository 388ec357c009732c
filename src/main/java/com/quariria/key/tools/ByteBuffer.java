/*
 * Wraps a ByteArrayOutputStream for appending byte arrays and reading back the content or a slice.
 */
package com.quariria.key.tools;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A growable byte array.
 */
final class ByteBuffer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    ByteBuffer(byte[] src) {
        append(src);
    }

    /**
     * A null array is ignored rather than throwing.
     */
    ByteBuffer append(byte[] bytes) {
        if (bytes != null) {
            out.write(bytes, 0, bytes.length);
        }
        return this;
    }

    int length() {
        return out.size();
    }

    byte[] toBytes() {
        return out.toByteArray();
    }

    /**
     * Copies the whole content first; a to beyond length pads with zeros, and from beyond length
     * throws.
     */
    byte[] subBytes(int from, int to) {
        return Arrays.copyOfRange(out.toByteArray(), from, to);
    }
}
