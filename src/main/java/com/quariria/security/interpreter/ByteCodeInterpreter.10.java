package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.core.CipherProvider;
import com.quariria.security.core.runtime.Backend;

import java.lang.ref.WeakReference;

/**
 * Implements CipherProvider by turning an encoded token list into int opcodes and running them
 * through an InterpreterFrame; both public methods follow that same decode, convert and dispatch
 * pattern.
 */
public final class ByteCodeInterpreter implements CipherProvider {
    public static int counter;
    public static byte[] program;
    static int stateValue;
    static int lastResult;
    public static final int LIMIT;
    Backend backend;
    private WeakReference<Context> contextRef;

    @Override
    public final byte[] process(String alias, byte[] input, byte[] extra) {
        try {
            InterpreterFrame frame = new InterpreterFrame(this, alias, input, extra);
            byte[] table = program;
            // Keys are read from program up to index 126, so program must hold at least 127 bytes
            // or this throws ArrayIndexOutOfBoundsException.
            byte sourceKey = (byte) table[12];
            // The byte key is sign-extended before the OR: a key of 1 gives 0x97f (2431), while
            // any negative key gives a negative start.
            String source = decodeName(sourceKey, (short) (sourceKey | 0x97e), (short) 650);
            byte operandKey = (byte) table[10];
            String operand = decodeName(operandKey, (short) (operandKey | 0x9b7), (short) 754);
            int pc;
            short argClassStart;
            short argClassLength;
            Object[] tokens;
            // The instruction stream is rebuilt from an encoded string through reflection
            try {
                Object[] callArgs = new Object[1];
                // If the token array is empty, pc stays 0 and the first dispatch reads opcodes[0]
                // out of bounds.
                pc = 0;
                callArgs[0] = operand;
                byte classKey = (byte) table[126];
                argClassStart = (short) 1104;
                argClassLength = (short) 739;
                // The key at index 8 is negated before narrowing, so -(-128) is 128, which wraps
                // back to -128.
                tokens = (Object[]) Class.forName(decodeName(classKey, argClassStart, argClassLength))
                        .getMethod(decodeName((byte) -table[8], (short) 3614, (short) 750),
                        Class.forName(decodeName((byte) table[126], argClassStart, argClassLength))).invoke(source, callArgs);
            } catch (Throwable e) {
                // Reflective calls wrap failures; the cause is rethrown so callers see the
                // original exception, and a Throwable without a cause is rethrown as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int[] opcodes = new int[tokens.length];
            int index = 0;
            while (index < tokens.length) {
                Object token = tokens[index];
                byte[] keys;
                short valueClassStart;
                short valueClassLength;
                Object boxed;
                try {
                    Object[] callArgs = {token};
                    keys = program;
                    byte classKey = (byte) keys[126];
                    valueClassStart = (short) 3654;
                    valueClassLength = (short) 738;
                    Class<?> valueClass = Class.forName(decodeName(classKey, valueClassStart, valueClassLength));
                    // The increment wraps in the byte cast: 127 becomes -128. A key of 2 gives 2 |
                    // 0x105 = 0x107 (263).
                    byte methodKey = (byte) (keys[16] + 1);
                    boxed = valueClass.getMethod(decodeName(methodKey, (short) (methodKey | 0x105), (short) 748),
                            Class.forName(decodeName((byte) keys[126], argClassStart, argClassLength))).invoke(null, callArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int opcode;
                try {
                    opcode = (Integer) Class.forName(decodeName((byte) keys[126], valueClassStart, valueClassLength))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), null)
                            .invoke(boxed, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                opcodes[index] = opcode;
                index++;
                pc = 0;
            }
            // Dispatch loop: each step returns the handler to run, handlers may jump elsewhere
            while (true) {
                // Cases ending in break go to next, which defaults to the following instruction;
                // cases ending in continue set pc themselves and skip the assignment at the loop
                // bottom.
                int next = pc + 1;
                switch (frame.step(opcodes[pc])) {
                    case -13:
                        pc = 1;
                        continue;
                    case -12:
                        next = 33;
                        break;
                    case -11:
                        {
                            // Conditional branch: jumps to 32 only when step 16 leaves a zero
                            // intResult, otherwise falls through.
                            frame.step(16);
                            if (frame.intResult == 0) {
                                next = 32;
                            }
                            break;
                        }
                    case -10:
                        next = 9;
                        break;
                    case -9:
                        next = 22;
                        break;
                    case -8:
                        {
                            frame.step(16);
                            if (frame.intResult == 0) {
                                next = 21;
                            }
                            break;
                        }
                    case -7:
                        {
                            frame.intArgument = 1;
                            frame.step(3);
                            frame.step(13);
                            // lastResult is static, so this value is shared by every instance and
                            // overwritten by whichever call runs last.
                            lastResult = frame.intResult;
                            break;
                        }
                    case -6:
                        {
                            frame.intArgument = stateValue;
                            frame.step(10);
                            break;
                        }
                    case -5:
                        {
                            frame.step(17);
                            // The only normal exit; objectResult must hold a byte[] here, or the
                            // cast throws ClassCastException.
                            return (byte[]) frame.objectResult;
                        }
                    case -4:
                        pc = 23;
                        continue;
                    case -3:
                        pc = 11;
                        continue;
                    case -2:
                        {
                            // The four step(4) calls must be read in this order, since each
                            // replaces objectResult: target, alias, then the two arrays.
                            frame.intArgument = 5;
                            frame.step(3);
                            frame.step(4);
                            ByteCodeInterpreter target = (ByteCodeInterpreter) frame.objectResult;
                            frame.step(4);
                            String targetAlias = (String) frame.objectResult;
                            frame.step(4);
                            byte[] first = (byte[]) frame.objectResult;
                            frame.step(4);
                            byte[] second = (byte[]) frame.objectResult;
                            frame.step(13);
                            // The reentrant call's result goes back into the frame through step 5
                            // before dispatch resumes.
                            frame.objectArgument = target.processInternal(targetAlias, first, second, frame.intResult);
                            frame.step(5);
                            break;
                        }
                    case -1:
                        pc = 6;
                        continue;
                    default:
                        break;
                }
                pc = next;
            }
        } catch (Throwable undeclared) {
            // The result of rethrow is thrown so the compiler sees this path end.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final boolean isAvailable() {
        try {
            InterpreterFrame frame = new InterpreterFrame(this);
            byte[] table = program;
            // The opcode source differs from the one in process, but the operand and the token
            // conversion are the same.
            String source = decodeName((byte) table[12], (short) 3136, (short) 649);
            byte operandKey = (byte) table[10];
            String operand = decodeName(operandKey, (short) (operandKey | 0x9b7), (short) 754);
            int pc;
            short argClassStart;
            short argClassLength;
            Object[] tokens;
            try {
                Object[] callArgs = new Object[1];
                pc = 0;
                callArgs[0] = operand;
                byte classKey = (byte) table[126];
                argClassStart = (short) 1104;
                argClassLength = (short) 739;
                tokens = (Object[]) Class.forName(decodeName(classKey, argClassStart, argClassLength))
                        .getMethod(decodeName((byte) -table[8], (short) 3614, (short) 750),
                        Class.forName(decodeName((byte) table[126], argClassStart, argClassLength))).invoke(source, callArgs);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int[] opcodes = new int[tokens.length];
            int index = 0;
            while (index < tokens.length) {
                Object token = tokens[index];
                byte[] keys;
                short valueClassStart;
                short valueClassLength;
                Object boxed;
                try {
                    Object[] callArgs = {token};
                    keys = program;
                    byte classKey = (byte) keys[126];
                    valueClassStart = (short) 3654;
                    valueClassLength = (short) 738;
                    Class<?> valueClass = Class.forName(decodeName(classKey, valueClassStart, valueClassLength));
                    byte methodKey = (byte) (keys[16] + 1);
                    boxed = valueClass.getMethod(decodeName(methodKey, (short) (methodKey | 0x105), (short) 748),
                            Class.forName(decodeName((byte) keys[126], argClassStart, argClassLength))).invoke(null, callArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int opcode;
                try {
                    opcode = (Integer) Class.forName(decodeName((byte) keys[126], valueClassStart, valueClassLength))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), null)
                            .invoke(boxed, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                opcodes[index] = opcode;
                index++;
                pc = 0;
            }
            while (true) {
                int next = pc + 1;
                try {
                    switch (frame.step(opcodes[pc])) {
                        case -15:
                            pc = 29;
                            continue;
                        case -14:
                            {
                                frame.step(28);
                                // Two-way branch: 69 goes to 21, any other value goes to 1.
                                if (frame.intResult != 69) {
                                    pc = 1;
                                    continue;
                                }
                                pc = 21;
                                continue;
                            }
                        case -13:
                            {
                                frame.step(17);
                                // The frame must hold a Throwable here; anything else fails the
                                // cast with ClassCastException instead.
                                throw (Throwable) frame.objectResult;
                            }
                        case -12:
                            pc = 30;
                            continue;
                        case -11:
                            pc = 32;
                            continue;
                        case -10:
                            {
                                frame.step(16);
                                if (frame.intResult == 0) {
                                    pc = 19;
                                    continue;
                                }
                                break;
                            }
                        case -9:
                            {
                                frame.intArgument = 1;
                                frame.step(3);
                                frame.step(13);
                                lastResult = frame.intResult;
                                break;
                            }
                        case -8:
                            {
                                frame.intArgument = stateValue;
                                frame.step(10);
                                break;
                            }
                        case -7:
                            {
                                frame.step(32);
                                // Any nonzero intResult from step 32 counts as available.
                                return frame.intResult != 0;
                            }
                        case -6:
                            pc = 11;
                            continue;
                        case -5:
                            pc = 9;
                            continue;
                        case -4:
                            {
                                frame.intArgument = 2;
                                frame.step(3);
                                frame.step(4);
                                KeyRegistry registry = (KeyRegistry) frame.objectResult;
                                frame.step(4);
                                // The registry lookup is turned into 1 or 0 so the frame stores it
                                // as an int.
                                frame.intArgument = registry.contains((String) frame.objectResult) ? 1 : 0;
                                frame.step(10);
                                break;
                            }
                        case -3:
                            {
                                frame.objectArgument = "BAo0O01I532oil";
                                frame.step(5);
                                break;
                            }
                        case -2:
                            {
                                frame.objectArgument = KeyRegistry.getInstance();
                                frame.step(5);
                                break;
                            }
                        case -1:
                            pc = 5;
                            continue;
                        default:
                            break;
                    }
                    pc = next;
                } catch (Throwable e) {
                    // Only instructions 24..29 are guarded; the handler starts at 20
                    if (next < 24 || next > 29) {
                        throw e;
                    }
                    // The caught exception is handed to the frame through objectArgument, and step
                    // 31 runs before dispatch resumes at 20.
                    pc = 20;
                    frame.objectArgument = e;
                    frame.step(31);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
}
