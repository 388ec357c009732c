package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.core.CipherProvider;
import com.quariria.security.core.model.Backend;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Implements CipherProvider by running opcode sequences on a StackMachine. Method and class names
 * are rebuilt at run time from the program table and resolved through reflection.
 */
public final class ByteCodeInterpreter implements CipherProvider {

    public static final int LIMIT;

    public static int counter;

    /**
     * Byte table read by decodeName. It is public and mutable, so any write changes every name
     * decoded afterwards.
     */
    public static byte[] program;

    static int lastStatus;

    static int initialState;

    private static byte[] constantBytes;

    Backend state;

    /**
     * Held weakly, so this object does not keep the Context alive.
     */
    private WeakReference<Context> contextRef;

    /**
     * Interprets a sequence that yields a Backend, starting from the given instance's state.
     */
    static Backend readState(ByteCodeInterpreter instance) {
        try {
            StackMachine vm = new StackMachine(instance);

            byte[] bytes = program;

            byte keyD = (byte) bytes[12];
            // The offset is built from the key byte itself, so program[12] moves both the start
            // index and the first character.
            String source = decodeName(keyD, (short) (keyD | 0xba), (short) 614);
            byte keyE = (byte) bytes[10];
            String argument = decodeName(keyE, (short) (keyE | 0x9b7), (short) 754);

            Object[] results;
            try {
                Object[] args = new Object[1];
                args[0] = argument;
                byte keyA = (byte) bytes[126];
                Class<?> holder = Class.forName(
                        decodeName(keyA, (short) 1104, (short) 739));
                Method method = holder.getMethod(
                        decodeName((byte) -bytes[8], (short) 3614, (short) 750),
                        Class.forName(decodeName((byte) bytes[126], (short) 1104, (short) 739)));
                results = (Object[]) method.invoke(source, args);
            } catch (Throwable error) {
                // Throwing the cause means the exception raised inside the invoked method
                // propagates, not its reflective wrapper. Any other throwable that has a cause is
                // also replaced by that cause.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            // One code per reflected result, each converted by a static call and then unboxed. A
            // null return fails at the Integer unboxing, and pc must stay below results.length.
            int[] codes = new int[results.length];
            for (int i = 0; i < results.length; i++) {
                Object value;
                try {
                    Object[] args = {results[i]};
                    bytes = program;
                    byte keyB = (byte) bytes[126];
                    Class<?> intHolder = Class.forName(
                            decodeName(keyB, (short) 3654, (short) 738));
                    byte keyC = (byte) (bytes[16] + 1);
                    Method toInt = intHolder.getMethod(
                            decodeName(keyC, (short) (keyC | 0x105), (short) 748),
                            Class.forName(decodeName((byte) bytes[126], (short) 1104, (short) 739)));
                    // The null receiver means the looked-up method must be static.
                    value = toInt.invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }

                try {
                    Class<?> intClass = Class.forName(decodeName((byte) bytes[126], (short) 3654, (short) 738));
                    Method intValue = intClass.getMethod(
                            decodeName((byte) (counter >>> 2), (short) 329, (short) 747));
                    codes[i] = (Integer) intValue.invoke(value);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }

            // Runs the decoded opcode sequence; negative results pick the next position.
            int pc = 0;
            while (true) {
                int next = pc + 1;
                try {
                    switch (vm.step(codes[pc])) {
                        case -16:
                            pc = 39;
                            continue;
                        case -15: {
                            vm.step(28);
                            int status = vm.comparisonResult;
                            next = 9;
                            // This is true only when status is 94. Every other status leaves next
                            // at 9, so execution resumes at position 9 rather than pc + 1.
                            if (status != 31 && status == 94) {
                                pc = 22;
                                continue;
                            }
                            break;
                        }
                        case -14:
                            pc = 1;
                            continue;
                        case -13:
                            pc = 38;
                            continue;
                        case -12:
                            vm.step(23);
                            if (vm.comparisonResult == 0) {
                                pc = 37;
                                continue;
                            }
                            break;
                        case -11:
                            vm.step(17);
                            // The operand is thrown as-is; a non-Throwable object fails the cast
                            // instead.
                            throw (Throwable) vm.objectResult;
                        case -10:
                            pc = 40;
                            continue;
                        case -9:
                            pc = 42;
                            continue;
                        case -8:
                            vm.step(23);
                            if (vm.comparisonResult == 0) {
                                pc = 20;
                                continue;
                            }
                            break;
                        case -7:
                            // stackAdjust is set before step(3) each time. Where it is 2, two
                            // step(4) reads follow: the first yields the target instance and the
                            // second the value applied to it.
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(13);
                            // lastStatus and initialState are static, so they carry over between
                            // calls and between instances. execute reads lastStatus at -11 and
                            // initialState at -17.
                            lastStatus = vm.comparisonResult;
                            break;
                        case -6:
                            vm.stackAdjust = initialState;
                            vm.step(10);
                            break;
                        case -5:
                            vm.step(17);
                            // The only normal exit of readState; all other exits throw.
                            return (Backend) vm.objectResult;
                        case -4:
                            pc = 27;
                            continue;
                        case -3:
                            pc = 11;
                            continue;
                        case -2: {
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(4);
                            ByteCodeInterpreter other = (ByteCodeInterpreter) vm.objectResult;
                            vm.inputObject = other.state;
                            vm.step(5);
                            break;
                        }
                        case -1:
                            pc = 4;
                            continue;
                        default:
                            break;
                    }
                    pc = next;
                } catch (Throwable exception) {
                    // The range is checked on next, which is pc + 1. So a throw from positions 22
                    // to 26 resumes at 21 with the exception handed to the machine; any other
                    // position rethrows.
                    if (next < 23 || next > 27) {
                        throw exception;
                    }
                    pc = 21;
                    vm.inputObject = exception;
                    vm.step(31);
                }
            }
        } catch (Throwable failure) {
            // Every throwable from the body, including unwrapped causes, passes through rethrow.
            throw rethrow(failure);
        }
    }

    /**
     * Rebuilds a name from the program table. The string starts at index 3720 - offset and has 755
     * - length characters. For example, offset 1104 and length 739 give start 2616 and 16
     * characters, reading program[2617] through program[2631]. The first character is key + 44,
     * and each later one subtracts the next table byte and 2. Changing any byte in that span
     * changes every later character of the name.
     */
    static String decodeName(short key, int offset, short length) {
        int index = 3720 - offset;
        int count = 755 - length;

        int value = key + 44;

        byte[] bytes = program;

        byte[] chars = new byte[count];
        int last = count - 1;

        int pos;

        if (bytes == null) {
            value = value + -last - 2;
            pos = 0;
        } else {
            pos = 0;
        }

        while (true) {
            chars[pos] = (byte) value;
            int nextPos = pos + 1;

            if (pos == last) {
                // This constructor sets each char's high byte to 0, so every char is its byte
                // taken as unsigned (0..255). Negative bytes map to 128..255 instead of being
                // decoded as UTF-8.
                return new String(chars, 0);
            }

            value = value + -bytes[++index] - 2;
            pos = nextPos;
        }
    }

    /**
     * Same idea, reading from constantBytes. The string has length + 4 characters, starting at
     * index 35 - key with first value offset + 100. Each step adds the next byte and subtracts 10.
     * For example, key 0 and length 1 give 5 characters read from constantBytes[35] through
     * constantBytes[38].
     */
    private static String decodeText(short key, int length, int offset) {
        int value = offset + 100;
        int index = 35 - key;
        int count = length + 4;

        byte[] bytes = constantBytes;

        byte[] chars = new byte[count];
        int pos;

        if (bytes != null) {
            pos = 0;
        } else {
            index++;
            pos = 0;
            value = value + count - 10;
        }

        while (true) {
            int nextPos = pos + 1;
            chars[pos] = (byte) value;

            if (nextPos == count) {
                return new String(chars, 0);
            }

            value = value + bytes[index++] - 10;
            pos = nextPos;
        }
    }

    @Override
    public final void execute(Backend state) {
        try {
            StackMachine vm = new StackMachine(this, state);

            byte[] bytes = program;

            // Uses a different start and length from readState, so the two methods decode
            // different sources; only argument is decoded the same way.
            String source = decodeName((byte) bytes[12], (short) 2990, (short) 551);
            String argument = decodeName((byte) bytes[10], (short) (bytes[10] | 0x9b7), (short) 754);

            Object[] results;
            try {
                Object[] args = new Object[1];
                args[0] = argument;
                byte keyA = (byte) bytes[126];
                Class<?> holder = Class.forName(
                        decodeName(keyA, (short) 1104, (short) 739));
                Method method = holder.getMethod(
                        decodeName((byte) -bytes[8], (short) 3614, (short) 750),
                        Class.forName(decodeName((byte) bytes[126], (short) 1104, (short) 739)));
                results = (Object[]) method.invoke(source, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            int[] codes = new int[results.length];
            for (int i = 0; i < results.length; i++) {
                Object value;
                try {
                    Object[] args = {results[i]};
                    bytes = program;
                    byte keyB = (byte) bytes[126];
                    Class<?> intHolder = Class.forName(
                            decodeName(keyB, (short) 3654, (short) 738));
                    byte keyC = (byte) (bytes[16] + 1);
                    Method toInt = intHolder.getMethod(
                            decodeName(keyC, (short) (keyC | 0x105), (short) 748),
                            Class.forName(decodeName((byte) bytes[126], (short) 1104, (short) 739)));
                    value = toInt.invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }

                try {
                    Class<?> intClass = Class.forName(decodeName((byte) bytes[126], (short) 3654, (short) 738));
                    Method intValue = intClass.getMethod(
                            decodeName((byte) (counter >>> 2), (short) 329, (short) 747));
                    codes[i] = (Integer) intValue.invoke(value);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }

            // Runs the decoded opcode sequence; negative results pick the next position.
            int pc = 0;
            while (true) {
                int next = pc + 1;
                try {
                    switch (vm.step(codes[pc])) {
                        case -25:
                            pc = 60;
                            continue;
                        case -24: {
                            vm.step(28);
                            int status = vm.comparisonResult;
                            pc = 42;
                            // Goes to position 1 only when status is 1; every other status goes to
                            // 42.
                            if (status != 0 && status == 1) {
                                pc = 1;
                            }
                            continue;
                        }
                        case -23:
                            pc = 55;
                            continue;
                        case -22: {
                            vm.step(28);
                            int status = vm.comparisonResult;
                            // A nonzero status goes to 27 and zero goes to 15. Neither path falls
                            // through to pc + 1.
                            pc = 27;
                            if (status != 0) {
                                continue;
                            }
                            pc = 15;
                            continue;
                        }
                        case -21:
                            pc = 61;
                            continue;
                        case -20:
                            pc = 63;
                            continue;
                        case -19:
                            vm.step(23);
                            if (vm.comparisonResult == 0) {
                                pc = 40;
                                continue;
                            }
                            break;
                        case -18:
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(13);
                            lastStatus = vm.comparisonResult;
                            break;
                        case -17:
                            vm.stackAdjust = initialState;
                            vm.step(10);
                            break;
                        case -16:
                            vm.step(17);
                            throw (Throwable) vm.objectResult;
                        case -15:
                            pc = 56;
                            continue;
                        case -14:
                            pc = 58;
                            continue;
                        case -13:
                            vm.step(16);
                            if (vm.comparisonResult == 0) {
                                pc = 25;
                                continue;
                            }
                            break;
                        case -12:
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(13);
                            // Stored for later use by -17 in this method and by -6 in readState.
                            initialState = vm.comparisonResult;
                            break;
                        case -11:
                            vm.stackAdjust = lastStatus;
                            vm.step(10);
                            break;
                        case -10:
                            // The only normal exit of execute.
                            return;
                        case -9:
                            pc = 31;
                            continue;
                        case -8:
                            pc = 17;
                            continue;
                        case -7: {
                            vm.stackAdjust = 2;
                            vm.step(3);
                            vm.step(4);
                            ByteCodeInterpreter target = (ByteCodeInterpreter) vm.objectResult;
                            vm.step(4);
                            // The second operand is cast to Context. An operand of another type
                            // fails here with ClassCastException, which the guarded ranges may
                            // catch.
                            target.importWrappedKey((Context) vm.objectResult);
                            break;
                        }
                        case -6:
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(4);
                            vm.inputObject = vm.objectResult;
                            vm.step(5);
                            break;
                        case -5: {
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(4);
                            Object receiver = vm.objectResult;
                            Object result;
                            try {
                                byte[] table = program;
                                Class<?> owner = Class.forName(
                                        decodeName((byte) table[126], (short) 2469, (short) 732));
                                Method getter = owner.getMethod(
                                        decodeName((byte) (table[727] - 1), (short) 1152, (short) 752));
                                result = getter.invoke(receiver);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            vm.inputObject = result;
                            vm.step(5);
                            break;
                        }
                        case -4:
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(4);
                            // Pushes the WeakReference itself, not the Context, so a reader must
                            // handle a cleared referent.
                            vm.inputObject = ((ByteCodeInterpreter) vm.objectResult).contextRef;
                            vm.step(5);
                            break;
                        case -3:
                            vm.stackAdjust = 1;
                            vm.step(3);
                            vm.step(4);
                            ((ByteCodeInterpreter) vm.objectResult).runInterpreter();
                            break;
                        case -2: {
                            vm.stackAdjust = 2;
                            vm.step(3);
                            vm.step(4);
                            ByteCodeInterpreter target = (ByteCodeInterpreter) vm.objectResult;
                            vm.step(4);
                            target.state = (Backend) vm.objectResult;
                            break;
                        }
                        case -1:
                            pc = 12;
                            continue;
                        default:
                            break;
                    }
                    pc = next;
                } catch (Throwable exception) {
                    // Two guarded ranges, both checked on pc + 1. A throw from positions 27 to 30
                    // resumes at 26, and one from 51 to 54 resumes at 41. Anything else, including
                    // an index past the end of codes, propagates.
                    if (next >= 28 && next <= 31) {
                        pc = 26;
                    } else {
                        if (next < 52 || next > 55) {
                            throw exception;
                        }
                        pc = 41;
                    }
                    vm.inputObject = exception;
                    vm.step(31);
                }
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }
}
