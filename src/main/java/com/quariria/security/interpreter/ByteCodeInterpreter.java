package com.quariria.security.interpreter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quariria.security.KeyHolder;
import com.quariria.security.crypto.CipherProvider;
import com.quariria.security.crypto.backend.Backend;

import java.lang.ref.WeakReference;

// This file shows one part of a large class that runs a small bytecode interpreter. This part holds
// the shared static state, the backend and listener references, the static setup and the handler
// accessor. The other members used here are declared elsewhere in the class:
//   static void initPayload()
//   private void importWrappedKey(Context context)
//   private byte[] interpret(String s, byte[] bs, byte[] bs1, int i)
//   private void runInterpreter()
//   static String decodeName(short s, int i, short s1)
//   public final boolean verify(String s, byte[] bs)
//   public final byte[] execute(String s, byte[] bs, byte[] bs1)
//   public final boolean check()
//   public final byte[] process(String s, byte[] bs) throws CryptoException
//   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
//   private int superHashCode()
public final class ByteCodeInterpreter implements CipherProvider {

    private static byte[] constantBytes;

    public static final int LIMIT = 0x1E;
    private KeyHolder listener;
    public static int counter;
    public static byte[] program;
    Backend state;
    static int lastStatus;
    static int initialState;
    /**
     * 主线程的Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While listener is null, messages are dropped; only what values 3 and 1 reach the
            // listener.
            if (listener!=null){
                if(msg.what == 3){
                    listener.errorOccurred();
                }
                if(msg.what == 1   ){
                    Bundle bundle = msg.getData();
                    // Key bytes travel in the message bundle under "data"; prepared() receives
                    // whatever that key holds, including null.
                    byte[] keyBytes = bundle.getByteArray("data");
                    listener.prepared(keyBytes);
                }
            }
        }
    };


    private WeakReference<Context> contextRef;

    static {
        counter = 0;
        program = null;
        // initPayload() runs after program is reset to null. The two fields assigned below it are
        // then overwritten with 0 and 1, whatever it set.
        initPayload();
        initialState = 0;
        lastStatus = 1;
        constantBytes = new byte[] {
                0x33, 0x69, 0x49, (byte) 0x82, 0x0F, 0x05, 0x15, 0x08, 0x19, (byte) 0xDF, 0x2F, 0x0F, 0x0B, (byte) 0xF7,
                0x17, (byte) 0xFF, 0x0C, 0x01, 0x1F, (byte) 0xF5, 0x21, (byte) 0xC0, 0x3F, 0x19,
                0x11, 0x01, 0x0E, 0x05, (byte) 0xC9, 0x1F, 0x30, 0x11, 0x02, 0x07,
                0x17, 0x15, (byte) 0xE1, 0x2D, 0x0F, (byte) 0xFD, 0x15,
        };
    }

    public ByteCodeInterpreter(Context context) {
        // A weak reference keeps this object from holding the Context alive, so the reference may
        // be cleared by the time it is read.
        contextRef = new WeakReference<>(context);
    }

    // Returns the main-thread handler; the opcodes are decoded from the program table and run
    // through an interpreter frame.
    static Handler accessMainHandler(ByteCodeInterpreter interpreter) {
        try {
            InterpreterFrame frame = new InterpreterFrame(interpreter);
            // The reads below index program up to 126, so the table must hold at least 127 bytes
            // before this is called.
            byte[] table = program;
            String source = decodeName(table[12], (short) 3308, (short) 597);
            byte seed = table[10];
            String separator = decodeName(seed, (short) (seed | 0x9b7), (short) 754);
            int pc;
            short classKey;
            short classSalt;
            Object[] parts;
            try {
                Object[] args = new Object[1];
                pc = 0;
                args[0] = separator;
                byte classSeed = table[126];
                classKey = (short) 1104;
                classSalt = (short) 739;
                parts = (Object[]) Class.forName(decodeName(classSeed, classKey, classSalt))
                        .getMethod(decodeName((byte) -table[8], (short) 3614, (short) 750),
                        Class.forName(decodeName(table[126], classKey, classSalt))).invoke(source, args);
            } catch (Throwable e) {
                // Reflective invoke wraps a thrown exception, so the cause is rethrown to surface
                // the original exception. Other failures propagate unchanged.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Each part becomes one opcode through two reflective calls: one boxes it and one
            // unboxes it to int. With no parts, opcodes is empty, so the first fetch below throws
            // ArrayIndexOutOfBoundsException. Since next is 1, outside both guarded ranges, it
            // propagates.
            int[] opcodes = new int[parts.length];
            int index = 0;
            while (index < parts.length) {
                Object part = parts[index];
                byte[] current;
                short valueKey;
                short valueSalt;
                Object boxed;
                try {
                    Object[] args = {part};
                    current = program;
                    byte valueSeed = current[126];
                    valueKey = (short) 3654;
                    valueSalt = (short) 738;
                    Class<?> valueClass = Class.forName(decodeName(valueSeed, valueKey, valueSalt));
                    byte methodSeed = (byte) (current[16] + 1);
                    boxed = valueClass.getMethod(decodeName(methodSeed, (short) (methodSeed | 0x105), (short) 748),
                            Class.forName(decodeName(current[126], classKey, classSalt))).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int intValue;
                try {
                    intValue = (Integer) Class.forName(decodeName(current[126], valueKey, valueSalt))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), (Class<?>[]) null)
                            .invoke(boxed, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                opcodes[index] = intValue;
                index++;
                pc = 0;
            }
            while (true) {
                // By default execution falls through to the following opcode. Negative results
                // from frame.execute are control transfers that set pc or next themselves.
                int next = pc + 1;
                try {
                    switch (frame.execute(opcodes[pc])) {
                        case -19:
                            pc = 44;
                            continue;
                        case -18:
                            {
                                frame.execute(28);
                                int result = frame.intResult;
                                // When the result is not 43, execution resumes at 7 rather than pc
                                // + 1. When it is 43, execution jumps to 19.
                                next = 7;
                                if (result != 43) {
                                    break;
                                }
                                pc = 19;
                                continue;
                            }
                        case -17:
                            pc = 39;
                            continue;
                        case -16:
                            {
                                frame.execute(28);
                                int result = frame.intResult;
                                // A nonzero result jumps to 33, and zero jumps to 1.
                                pc = 33;
                                if (result != 0) {
                                    continue;
                                }
                                pc = 1;
                                continue;
                            }
                        case -15:
                            {
                                frame.intOperand = 1;
                                frame.execute(3);
                                frame.execute(4);
                                // Operand 1 with steps 3 and 4 yields this interpreter as
                                // objectResult. Its superHashCode() is then pushed through step
                                // 10.
                                frame.intOperand = ((ByteCodeInterpreter) frame.objectResult).superHashCode();
                                frame.execute(10);
                                break;
                            }
                        case -14:
                            pc = 40;
                            continue;
                        case -13:
                            pc = 42;
                            continue;
                        case -12:
                            {
                                frame.execute(16);
                                if (frame.intResult == 0) {
                                    pc = 31;
                                    continue;
                                }
                                break;
                            }
                        case -11:
                            {
                                frame.execute(17);
                                // The thrown value goes through the guarded-range check below like
                                // any other exception.
                                throw (Throwable) frame.objectResult;
                            }
                        case -10:
                            pc = 45;
                            continue;
                        case -9:
                            pc = 47;
                            continue;
                        case -8:
                            {
                                frame.execute(16);
                                if (frame.intResult == 0) {
                                    pc = 17;
                                    continue;
                                }
                                break;
                            }
                        case -7:
                            {
                                frame.intOperand = 1;
                                frame.execute(3);
                                frame.execute(13);
                                // The step 13 result is kept in the shared static, so it is
                                // visible to every instance.
                                lastStatus = frame.intResult;
                                break;
                            }
                        case -6:
                            {
                                frame.intOperand = initialState;
                                frame.execute(10);
                                break;
                            }
                        case -5:
                            {
                                frame.execute(17);
                                // This is the only normal exit. Every other path loops or throws.
                                return (Handler) frame.objectResult;
                            }
                        case -4:
                            pc = 24;
                            continue;
                        case -3:
                            pc = 9;
                            continue;
                        case -2:
                            {
                                frame.intOperand = 1;
                                frame.execute(3);
                                frame.execute(4);
                                // The same operand 1 with steps 3 and 4 fetch the interpreter,
                                // whose handler is handed to step 5.
                                frame.objectOperand = ((ByteCodeInterpreter) frame.objectResult).mainHandler;
                                frame.execute(5);
                                break;
                            }
                        case -1:
                            pc = 4;
                            continue;
                        default:
                            break;
                    }
                    pc = next;
                } catch (Throwable e) {
                    // Exceptions raised inside a guarded range jump to its handler.
                    if (next >= 20 && next <= 24) {
                        pc = 18;
                    } else {
                        if (next < 35 || next > 39) {
                            throw e;
                        }
                        pc = 32;
                    }
                    // The handler reads the caught exception from objectOperand through step 31
                    // before resuming at 18 or 32.
                    frame.objectOperand = e;
                    frame.execute(31);
                }
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions leave this method without being declared.
            throw rethrow(undeclared);
        }
    }

}
