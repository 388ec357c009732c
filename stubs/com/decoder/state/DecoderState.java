// Stand-in for the string-obfuscation runtime's DecoderState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.decoder.state;

public final class DecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static int rotation;
    public static char current;

    private DecoderState() {
    }
}
