// Stand-in for the string-obfuscation runtime's CipherState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.codec.state;

public final class CipherState {
    public static final Object lock = new Object();
    public static int index;
    public static int key;

    private CipherState() {
    }
}
