// Stand-in for the string-obfuscation runtime's DecodeState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.common.text;

public final class DecodeState {
    public static final Object lock = new Object();
    public static int index;

    private DecodeState() {
    }
}
