// Stand-in for the string-obfuscation runtime's StringDecoderState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.decoder.shared;

public final class StringDecoderState {
    public static final Object lock = new Object();
    public static int cursor;

    private StringDecoderState() {
    }
}
