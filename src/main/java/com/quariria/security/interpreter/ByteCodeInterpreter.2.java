package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.engine.SecurityComponent;

import java.lang.ref.WeakReference;

public final class ByteCodeInterpreter implements SecurityComponent {
    public static int bytecodeTag;
    public static byte[] bytecode;
    private WeakReference<Context> contextRef;

    // Fills the bytecode table from its embedded Latin-1 encoded form.
    static void loadBytecode() {
        try {
            byte[] bs = new byte[3726];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, bs, 0, 3726);
            bytecode = bs;
            bytecodeTag = 246;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
