// Stand-in for the string-obfuscation runtime's DecryptState: only the shared lock and scratch fields its one caller's
// string routine reads and writes. It decodes nothing.
package com.stringcipher.runtime;

public final class DecryptState {
    public static final Object lock = new Object();
    public static int index;

    private DecryptState() {
    }
}
