// Stand-in for the string-obfuscation runtime's CharDecodeState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.common.decode;

public final class CharDecodeState {
    public static final Object lock = new Object();
    public static int index;
    public static int counter;
    public static char current;
    public static char previous;

    private CharDecodeState() {
    }
}
