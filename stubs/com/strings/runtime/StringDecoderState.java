// Stand-in for the string-obfuscation runtime's StringDecoderState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.strings.runtime;

public final class StringDecoderState {
    public static final Object lock = new Object();
    public static int readIndex;
    public static int position;
    public static char currentChar;
    public static char previousChar;

    private StringDecoderState() {
    }
}
