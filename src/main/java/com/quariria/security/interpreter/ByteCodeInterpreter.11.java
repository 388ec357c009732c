package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.crypto.CipherProvider;
import com.quariria.security.crypto.exception.CryptoException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Runs an opcode program on a {@link StackMachine}. The opcodes and the names used for
 * reflection are decoded from the static key table.
 */
public final class ByteCodeInterpreter implements CipherProvider {
    public static int counter;
    public static byte[] table;
    static int lastStatus;
    static int initialState;
    private WeakReference<Context> contextRef;

    @Override
    public final byte[] process(String key, byte[] data) throws CryptoException {
        try {
            // The machine is built from this instance, the key and the data, so the opcodes below
            // act on these inputs.
            StackMachine machine = new StackMachine(this, key, data);
            byte[] keys = table;
            byte opsSeed = keys[12];
            // The key passed to getString is the seed ORed with 0xe02. A seed of 5 gives 0xe07
            // (3591). A byte seed is sign-extended first, so -3 gives -1, because the OR keeps
            // every high bit set.
            String encodedOps = getString(opsSeed, (short) (opsSeed | 0xe02), (short) 475);
            byte argumentSeed = keys[10];
            short nameOffset = (short) 754;
            String opsArgument = getString(argumentSeed, (short) (argumentSeed | 0x9b7), nameOffset);
            short argTypeKey;
            short argTypeOffset;
            Object[] parts;
            try {
                Object[] arguments = {opsArgument};
                argTypeKey = (short) 1104;
                argTypeOffset = (short) 739;
                // The invoke result is cast to Object[], and each element becomes one opcode. A
                // result of any other type throws ClassCastException, which the outer catch passes
                // to rethrow.
                parts = (Object[]) Class.forName(getString(keys[126], argTypeKey, argTypeOffset))
                        .getMethod(getString((byte) -keys[8], (short) 3614, (short) 750),
                                Class.forName(getString(keys[126], argTypeKey, argTypeOffset)))
                        .invoke(encodedOps, arguments);
            } catch (Throwable error) {
                // Method.invoke wraps an exception thrown by the called method as the cause of the
                // exception it throws. Throwing that cause lets the type test in the loop's
                // handler see the real type. Only one level is unwrapped, and a throwable with no
                // cause is rethrown as is.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            // prepare: turn every decoded part into an opcode
            int[] opCodes = new int[parts.length];
            // Each part is turned into an int in two steps. A static one-argument method on the
            // decoded type boxes it, then a no-argument instance method returns an Integer, which
            // is unboxed. opCodes keeps the order of parts, so index i in the loop below is part
            // i.
            for (int i = 0; i < parts.length; i++) {
                Object part = parts[i];
                short opTypeKey;
                short opTypeOffset;
                Object boxed;
                try {
                    Object[] arguments = {part};
                    opTypeKey = (short) 3654;
                    opTypeOffset = (short) 738;
                    Class<?> opType = Class.forName(getString(table[126], opTypeKey, opTypeOffset));
                    // The byte addition wraps, so a table value of 127 gives a seed of -128.
                    byte parseSeed = (byte) (table[16] + 1);
                    boxed = opType.getMethod(getString(parseSeed, (short) (parseSeed | 0x105), (short) 748),
                            Class.forName(getString(table[126], argTypeKey, argTypeOffset))).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int intValue;
                try {
                    intValue = (Integer) Class.forName(getString(table[126], opTypeKey, opTypeOffset))
                            .getMethod(getString((byte) (counter >>> 2), (short) 329, (short) 747), (Class<?>[]) null)
                            .invoke(boxed, (Object[]) null);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                opCodes[i] = intValue;
            }

            // interaction
            int next = 0;
            // next is an index into opCodes, starting at 0. A case that sets next and continues is
            // a jump. A case that breaks advances to following. The only normal exit is code -29,
            // and every other exit is a throw.
            while (true) {
                int following = next + 1;
                try {
                    // execute returns a code for the opcode it ran. The negative codes listed here
                    // need work the machine does not do itself, and any other code just moves on
                    // to the next index.
                    switch (machine.execute(opCodes[next])) {
                        case -41:
                            next = 74;
                            continue;

                        case -40:
                            // After execute(28), comparisonResult selects the branch: nonzero goes
                            // to index 15, zero goes to 23.
                            machine.execute(28);
                            if (machine.comparisonResult != 0) {
                                next = 15;
                                continue;
                            }
                            next = 23;
                            continue;

                        case -39:
                            next = 69;
                            continue;

                        case -38:
                            machine.execute(28);
                            // Unlike -40, this branch compares the result with 23, not with 0.
                            if (machine.comparisonResult != 23) {
                                next = 10;
                                continue;
                            }
                            next = 23;
                            continue;

                        case -37:
                            next = 45;
                            continue;

                        case -36:
                            next = 68;
                            continue;

                        case -35:
                            machine.execute(23);
                            if (machine.comparisonResult == 0) {
                                next = 67;
                                continue;
                            }
                            // A nonzero result falls through to the next index, the same as the
                            // default case.
                            break;

                        case -34:
                            next = 1;
                            continue;

                        case -33:
                            next = 57;
                            continue;

                        case -32:
                            machine.execute(23);
                            if (machine.comparisonResult == 0) {
                                next = 56;
                                continue;
                            }
                            break;

                        case -31:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(13);
                            // lastStatus is static, so this write is seen by every instance and
                            // thread that reads it.
                            lastStatus = machine.comparisonResult;
                            break;

                        case -30:
                            // initialState is also static, so every instance uses the value set at
                            // the time this runs.
                            machine.stackAdjust = initialState;
                            machine.execute(10);
                            break;

                        case -29:
                            machine.execute(17);
                            // The run ends here. objectResult must be a byte[] (or null), or the
                            // cast throws ClassCastException.
                            return (byte[]) machine.objectResult;

                        case -28:
                            next = 47;
                            continue;

                        case -27:
                            next = 58;
                            continue;

                        case -26:
                            next = 35;
                            continue;

                        case -25: {
                            // Throughout the loop, stackAdjust is set to the number of values an
                            // opcode consumes, and execute(4) is then called that many times. Each
                            // call's objectResult is read before the next call, and the read order
                            // gives the argument order.
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object first = machine.objectResult;
                            machine.execute(4);
                            Object second = machine.objectResult;
                            int intValue;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = second;
                                arguments[0] = first;
                                // The key is typeSeed ORed with 0xb88, and the offset reuses
                                // argTypeOffset (739).
                                byte typeSeed = table[2595];
                                Class<?> type = Class.forName(getString(typeSeed, (short) (typeSeed | 0xb88), argTypeOffset));
                                String methodName = getString((byte) 57, (short) 335, nameOffset);
                                Class<?>[] parameterTypes = new Class<?>[2];
                                parameterTypes[0] = Class.forName(getString(table[126], argTypeKey, argTypeOffset));
                                parameterTypes[1] = Class.forName(getString(table[126], argTypeKey, argTypeOffset));
                                intValue = (Integer) type.getMethod(methodName, parameterTypes).invoke(null, arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            // The int returned by the static call becomes the next stackAdjust
                            // before execute(10).
                            machine.stackAdjust = intValue;
                            machine.execute(10);
                            break;
                        }

                        case -24:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            // A null value here throws NullPointerException from toString, which
                            // the handler below treats like any other error.
                            machine.inputObject = machine.objectResult.toString();
                            machine.execute(5);
                            break;

                        case -23: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = {argument};
                                Class<?> type = Class.forName(getString(table[126], (short) 1836, (short) 732));
                                byte nameSeed = table[2595];
                                // The cast sign-extends the byte, so a table value of -1 gives a
                                // key of -1 and an offset of (short) (-1 | 0x2ed), which is -1
                                // too.
                                short nameKey = (short) table[10];
                                result = type.getMethod(getString(nameSeed, nameKey, (short) (nameKey | 0x2ed)),
                                        Class.forName(getString(table[126], argTypeKey, argTypeOffset)))
                                        .invoke(target, arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }

                        case -22: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                Class<?> type = Class.forName(getString(table[126], (short) 1757, (short) 736));
                                // The byte subtraction wraps, so -128 gives 127. The key is this
                                // seed shifted left by 2, so a seed of 100 gives 400 and -2 gives
                                // -8.
                                byte nameSeed = (byte) (table[727] - 1);
                                result = type.getMethod(getString(nameSeed, (short) (nameSeed << 2), (short) 745),
                                        (Class<?>[]) null).invoke(target, (Object[]) null);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }

                        case -21: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = {argument};
                                result = Class.forName(getString(table[126], (short) 1836, (short) 732))
                                        .getDeclaredConstructor(Class.forName(getString(table[126], argTypeKey, argTypeOffset)))
                                        .newInstance(arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }

                        case -20:
                            machine.inputObject = "catch exception when import access key ";
                            machine.execute(5);
                            break;

                        case -19:
                            machine.inputObject = "KeyStoreTA";
                            machine.execute(5);
                            break;

                        case -18:
                            next = 42;
                            continue;

                        case -17:
                            next = 40;
                            continue;

                        case -16: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            machine.execute(4);
                            // The second value must be a byte[], or the cast throws before the
                            // reflective call.
                            byte[] bytes = (byte[]) machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = {bytes};
                                result = Class.forName(getString(table[126], (short) 2528, argTypeOffset))
                                        .getMethod(getString((byte) (table[75] + 1), (short) 1514, (short) 748), byte[].class)
                                        .invoke(target, arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }

                        case -15: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            try {
                                Object[] arguments = {argument};
                                Class<?> type = Class.forName(getString(table[126], (short) 2528, argTypeOffset));
                                String methodName = getString((byte) (counter >>> 2), (short) 2540, (short) 751);
                                Class<?>[] parameterTypes = new Class<?>[1];
                                parameterTypes[0] = Class.forName(getString(table[126], (short) 2447, (short) 738));
                                type.getMethod(methodName, parameterTypes).invoke(target, arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            break;
                        }

                        case -14: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = {argument};
                                result = Class.forName(getString(table[126], (short) 2528, argTypeOffset))
                                        .getMethod(getString((byte) (table[727] - 1), (short) table[123], (short) 744),
                                                Class.forName(getString(table[126], argTypeKey, argTypeOffset)))
                                        .invoke(null, arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }

                        case -13:
                            machine.inputObject = "HmacSHA256";
                            machine.execute(5);
                            break;

                        case -12:
                            next = 75;
                            continue;

                        case -11:
                            next = 77;
                            continue;

                        case -10:
                            machine.execute(114);
                            if (machine.comparisonResult == 0) {
                                next = 14;
                                continue;
                            }
                            next = following;
                            continue;

                        case -9: {
                            // getInt(null) reads a static field. Here the field's value becomes
                            // stackAdjust.
                            Field field = Class.forName(getString(table[2595], (short) 3610, (short) 731))
                                    .getField(getString(table[20], (short) 1285, (short) 748));
                            // Errors from this lookup and read are not unwrapped, so they reach
                            // the handler with their own type.
                            machine.stackAdjust = field.getInt(null);
                            machine.execute(10);
                            break;
                        }

                        case -8:
                            next = 70;
                            continue;

                        case -7:
                            next = 72;
                            continue;

                        case -6:
                            machine.execute(66);
                            if (machine.comparisonResult == 0) {
                                next = 9;
                                continue;
                            }
                            next = following;
                            continue;

                        case -5:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = machine.objectResult;
                            machine.execute(5);
                            break;

                        case -4: {
                            machine.stackAdjust = 3;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            machine.execute(4);
                            // The third value must be a char[]. arguments holds the second and
                            // third values, and target receives the call.
                            char[] chars = (char[]) machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = chars;
                                arguments[0] = argument;
                                result = Class.forName(getString(table[126], (short) 2513, (short) 733))
                                        .getMethod(getString((byte) (table[727] - 1), (short) 2545, (short) 749),
                                                Class.forName(getString(table[126], argTypeKey, argTypeOffset)),
                                                char[].class).invoke(target, arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }

                        case -3:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            // The value must be a Checker, or ClassCastException is thrown.
                            machine.inputObject = ((Checker) machine.objectResult).getValue();
                            machine.execute(5);
                            break;

                        case -2:
                            machine.inputObject = Checker.getInstance();
                            machine.execute(5);
                            break;

                        case -1:
                            next = 37;
                            continue;

                        default:
                            break;
                    }
                    // Every case that breaks, and the default case, arrives here and advances by
                    // one.
                    next = following;
                } catch (Throwable throwable) {
                    // Errors of the handled type raised inside the guarded ranges resume at index 24.
                    short errorTypeKey = (short) 2487;
                    short errorTypeOffset = (short) 736;
                    // An error resumes the loop only if it is an instance of the decoded type and
                    // following is in 1..10, 10..15 or 15..23. The ranges share their ends, so
                    // together they cover following 1..23, meaning an opcode at index 0 to 22
                    // failed. Any other error leaves the loop.
                    if ((!Class.forName(getString(table[126], errorTypeKey, errorTypeOffset)).isInstance(throwable) || following < 1 || following > 10)
                            && (!Class.forName(getString(table[126], errorTypeKey, errorTypeOffset)).isInstance(throwable) || following < 10 || following > 15)
                            && (!Class.forName(getString(table[126], errorTypeKey, errorTypeOffset)).isInstance(throwable) || following < 15 || following > 23)) {
                        throw throwable;
                    }
                    // The error is handed to the machine before execute(31), and execution resumes
                    // at index 24.
                    machine.inputObject = throwable;
                    machine.execute(31);
                    next = 24;
                }
            }
        } catch (Throwable throwable) {
            // rethrow returns a throwable, and the throw keyword lets the compiler see that this
            // path ends the method.
            throw rethrow(throwable);
        }
    }

}
