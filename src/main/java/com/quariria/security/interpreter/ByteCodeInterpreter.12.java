package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.KeyHolder;
import com.quariria.security.engine.CipherProvider;
import com.quariria.security.engine.backend.Backend;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Builds the {@link KeyHolder} by running an encoded opcode sequence on a {@link StackMachine}.
 */
public final class ByteCodeInterpreter implements CipherProvider {

    public static byte[] program;

    public static int counter;

    public static final int decodeMarker;

    static int modulus;
    static int responseCode;

    private WeakReference<Context> contextRef;
    Backend state;
    private KeyHolder listener;

    @Override
    public final KeyHolder createSession() {
        // Any Throwable escaping the interpreter, checked or not, goes through rethrow, so
        // createSession declares no checked exceptions.
        try {
            StackMachine vm = new StackMachine(this);
            // Indexes up to 126 are read here and 727 in case -7, so program must hold at least
            // 728 bytes or an ArrayIndexOutOfBoundsException ends the session.
            byte[] prog = program;

            String str1 = decodeString((byte) prog[12], (short) 1508, (short) 531);
            byte keyByte = (byte) prog[10];
            String str2 = decodeString(keyByte, (short) (keyByte | 0x9b7), (short) 754);
            Object[] valuesObj;
            try {
                Class<?> cls1 = Class.forName(decodeString((byte) prog[126], (short) 1104, (short) 739));
                Method elementsMethod = cls1.getMethod(decodeString((byte) -prog[8], (short) 3614, (short) 750),
                        Class.forName(decodeString((byte) prog[126], (short) 1104, (short) 739)));
                valuesObj = (Object[]) elementsMethod.invoke(str1, str2);
            } catch (Throwable e) {
                // Reflection wraps the invoked method's own exception, so the cause is rethrown to
                // surface the original error; only a wrapper without a cause is rethrown as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Turn each decoded element into the opcode fed to the stack machine
            int[] opcodes = new int[valuesObj.length];
            // Each element yields exactly one opcode, so pc must stay below valuesObj.length.
            for (int i = 0; i < valuesObj.length; i++) {
                try {
                    Class<?> cls2 = Class.forName(decodeString((byte) prog[126], (short) 3654, (short) 738));
                    byte nameByte = (byte) (prog[16] + 1);
                    Method convertMethod = cls2.getMethod(
                            decodeString(nameByte, (short) (nameByte | 0x105), (short) 748),
                            Class.forName(decodeString((byte) prog[126], (short) 1104, (short) 739)));

                    Object converted = convertMethod.invoke(null, valuesObj[i]);

                    Class<?> cls3 = Class.forName(decodeString((byte) prog[126], (short) 3654, (short) 738));
                    Method intValueMethod = cls3.getMethod(
                            decodeString((byte) (counter >>> 2), (short) 329, (short) 747), (Class<?>[]) null);
                    // The cast unboxes the result, so a null result throws a NullPointerException.
                    opcodes[i] = (Integer) intValueMethod.invoke(converted, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            int pc = 0;
            while (true) {
                // Cases that break fall through to pc = next, while cases that continue skip that
                // assignment, so a jump replaces the sequential step.
                int next = pc + 1;
                try {
                    switch (vm.execute(opcodes[pc])) {
                        case -31:
                            pc = 62;
                            continue;
                        case -30: {
                            vm.execute(28);
                            int result = vm.comparisonResult;
                            // The first test never changes the outcome: only 51 jumps to 6, and
                            // every other result goes to 19.
                            if (result != 13 && result == 51) {
                                pc = 6;
                                continue;
                            }
                            pc = 19;
                            continue;
                        }
                        case -29:
                            pc = 57;
                            continue;
                        case -28: {
                            vm.execute(28);
                            int result = vm.comparisonResult;
                            // next is changed before the break, so a nonzero result goes to 50
                            // instead of pc + 1; zero jumps to 1.
                            next = 50;
                            if (result != 0) {
                                break;
                            }
                            pc = 1;
                            continue;
                        }
                        case -27:
                            pc = 6;
                            continue;
                        case -26:
                            vm.execute(40);
                            if (vm.comparisonResult == 0) {
                                pc = 56;
                                continue;
                            }
                            break;
                        case -25:
                            vm.execute(17);
                            // This throw is caught by the loop's own handler, so it resumes at 49
                            // only when next is in the guarded range.
                            throw (Throwable) vm.objectResult;
                        case -24:
                            pc = 58;
                            continue;
                        case -23:
                            pc = 60;
                            continue;
                        case -22:
                            vm.execute(16);
                            if (vm.comparisonResult == 0) {
                                pc = 48;
                                continue;
                            }
                            break;
                        case -21:
                            pc = 27;
                            continue;
                        case -20:
                            pc = 39;
                            continue;
                        case -19:
                            vm.execute(16);
                            if (vm.comparisonResult == 0) {
                                pc = 38;
                                continue;
                            }
                            break;
                        case -18:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(13);
                            // modulus is static, so this write is seen by every instance.
                            modulus = vm.comparisonResult;
                            break;
                        case -17:
                            vm.stackAdjust = responseCode;
                            vm.execute(10);
                            break;
                        case -16:
                            vm.execute(17);
                            // This is the only normal exit from the loop.
                            return (KeyHolder) vm.objectResult;
                        case -15:
                            pc = 40;
                            continue;
                        case -14:
                            pc = 29;
                            continue;
                        case -13: {
                            vm.stackAdjust = 2;
                            vm.execute(3);
                            vm.execute(4);
                            // The instance comes from the machine and is not necessarily this
                            // object, so listener may be set on a different interpreter.
                            ByteCodeInterpreter target = (ByteCodeInterpreter) vm.objectResult;
                            vm.execute(4);
                            target.listener = (KeyHolder) vm.objectResult;
                            break;
                        }
                        case -12:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            // Each case hands its result back by setting inputObject before
                            // execute(5); reversing those two steps would pass a stale value.
                            vm.inputObject = KeyHolder.getInstance((Context) vm.objectResult);
                            vm.execute(5);
                            break;
                        case -11:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            vm.inputObject = vm.objectResult;
                            vm.execute(5);
                            break;
                        case -10:
                            pc = 19;
                            continue;
                        case -9:
                            pc = 12;
                            continue;
                        case -8:
                            vm.execute(42);
                            if (vm.comparisonResult == 0) {
                                pc = 11;
                                continue;
                            }
                            break;
                        case -7: {
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            Object target = vm.objectResult;
                            Object result;
                            try {
                                byte[] table = program;
                                result = Class.forName(decodeString((byte) table[126], (short) 2469, (short) 732))
                                        .getMethod(decodeString((byte) (table[727] - 1), (short) 1152, (short) 752),
                                                (Class<?>[]) null)
                                        .invoke(target, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            vm.inputObject = result;
                            vm.execute(5);
                            break;
                        }
                        case -6:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            // This pushes the WeakReference itself, not the Context it refers to.
                            vm.inputObject = ((ByteCodeInterpreter) vm.objectResult).contextRef;
                            vm.execute(5);
                            break;
                        case -5:
                            pc = 63;
                            continue;
                        case -4:
                            pc = 65;
                            continue;
                        case -3:
                            vm.execute(40);
                            if (vm.comparisonResult == 0) {
                                pc = 5;
                                continue;
                            }
                            break;
                        case -2:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            vm.inputObject = ((ByteCodeInterpreter) vm.objectResult).listener;
                            vm.execute(5);
                            break;
                        case -1:
                            pc = 22;
                            continue;
                        default:
                            break;
                    }
                    pc = next;
                } catch (Throwable e) {
                    // Errors are only handled inside the guarded range; the handler starts at 49
                    if (next < 52 || next > 57) {
                        throw e;
                    }
                    pc = 49;
                    // The caught Throwable must be in inputObject before execute(31) runs.
                    vm.inputObject = e;
                    vm.execute(31);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
