// Stand-in for the string-obfuscation runtime's DecodeState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.common.base;

public final class DecodeState {
    public static final Object LOCK = new Object();
    public static int index;
    public static int count;
    public static char current;
    public static char previous;

    private DecodeState() {
    }
}
