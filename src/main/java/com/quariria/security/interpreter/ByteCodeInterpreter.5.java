package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.e.CipherProvider;
import com.quariria.security.e.d.Backend;

import java.lang.ref.WeakReference;

// The interpreter loop decodes class and method names at run time, calls them
// reflectively and moves values through the stack machine's registers.
public final class ByteCodeInterpreter implements CipherProvider {
    static int lastStatus;
    static int initialState;
    public static int counter;
    public static byte[] encoded;
    public static final int LIMIT;
    /**
     * The Context is held weakly, so it can be collected while this interpreter lives. Any get()
     * on this reference can return null.
     */
    private WeakReference<Context> contextRef;
    Backend state;

    private void runInterpreter() {
        try {
            // The machine is bound to this instance, so its instructions can refer back to the
            // interpreter.
            StackMachine machine = new StackMachine(this);

            byte[] table = encoded;
            byte aliasKey = table[12];
            // The byte key is sign-extended before the OR. A key of -2 (0xFFFE) OR 0x916 stays
            // 0xFFFE, so negative keys ignore the constant.
            String alias = decodeName(aliasKey, (short) (aliasKey | 0x916), (short) 451);
            byte algorithmKey = table[10];
            short methodSeed = (short) 754;
            String algorithm = decodeName(algorithmKey, (short) (algorithmKey | 0x9b7), methodSeed);
            short typeKey = (short) 1104;
            short typeSeed = (short) 739;

            // Turn the decoded program text into the opcode array.
            Object[] parts;
            try {
                Object[] params = new Object[]{algorithm};
                // alias is the receiver and algorithm the single argument. The result must be an
                // Object[], which sets the program length.
                parts = (Object[]) Class.forName(decodeName(table[126], typeKey, typeSeed))
                        .getMethod(decodeName((byte) -table[8], (short) 3614, (short) 750),
                                Class.forName(decodeName(table[126], typeKey, typeSeed)))
                        .invoke(alias, params);
            } catch (Throwable error) {
                // Reflective calls wrap a callee's exception; taking the cause lets the callee's
                // own exception reach the handler test. A Throwable with no cause is thrown
                // unchanged.
                Throwable cause = error.getCause();
                if (cause != null) throw cause;
                throw error;
            }
            // Each part is turned into an int opcode. A pc outside 0..program.length - 1 throws
            // ArrayIndexOutOfBoundsException, which goes through the same handler test.
            int[] program = new int[parts.length];
            for (int index = 0; index < parts.length; index++) {
                Object part = parts[index];
                byte[] nameTable = encoded;
                Object boxed;
                try {
                    Object[] params = new Object[]{part};
                    Class<?> converter = Class.forName(decodeName(nameTable[126], (short) 3654, (short) 738));
                    // The byte sum wraps. A table value of 127 gives a key of -128, not 128.
                    byte nameKey = (byte) (nameTable[16] + 1);
                    // invoke with a null receiver requires the looked-up method to be static.
                    boxed = converter.getMethod(decodeName(nameKey, (short) (nameKey | 0x105), (short) 748),
                            Class.forName(decodeName(nameTable[126], typeKey, typeSeed))).invoke(null, params);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) throw cause;
                    throw error;
                }
                int value;
                try {
                    value = (Integer) Class.forName(decodeName(nameTable[126], (short) 3654, (short) 738))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747))
                            .invoke(boxed);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) throw cause;
                    throw error;
                }
                program[index] = value;
            }

            int pc = 0;
            while (true) {
                // next is fixed before the instruction runs, so the catch block below can tell
                // which instruction failed. Handler ranges are keyed on next (pc + 1), not on pc.
                // An instruction at pc 1 gives next 2, the first value inside the 2..12 range.
                int next = pc + 1;
                try {
                    // execute returns a negative code when the loop itself must do the work. Cases
                    // that end in continue have already set pc. Those that break, and any code
                    // with no case, fall through to pc = next.
                    switch (machine.execute(program[pc])) {
                        case -1:
                            pc = 46;
                            continue;
                        case -2: {
                            // The value from Checker.getInfo() is published unchanged through
                            // inputObject and execute(5).
                            Object information = Checker.getInfo();
                            machine.inputObject = information;
                            machine.execute(5);
                            break;
                        }
                        case -3:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            // The WeakReference object itself is published, not the Context it
                            // holds. objectResult must be a ByteCodeInterpreter, or the cast
                            // throws.
                            machine.inputObject = ((ByteCodeInterpreter) machine.objectResult).contextRef;
                            machine.execute(5);
                            break;
                        case -4: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = encoded;
                                // The method is called with no arguments on the value just read,
                                // and its result is published.
                                result = Class.forName(decodeName(nameTable[126], (short) 2469, (short) 732))
                                        .getMethod(decodeName((byte) (nameTable[727] - 1), (short) 1152, (short) 752))
                                        .invoke(target);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }
                        case -5:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = machine.objectResult;
                            machine.execute(5);
                            break;
                        case -6:
                            machine.inputObject = "BAo0O01I532oil";
                            machine.execute(5);
                            break;
                        case -7: {
                            // stackAdjust must equal the number of execute(4) reads that follow.
                            // The four values are read in the order Checker, Context, String,
                            // byte[], and a different order fails on the casts.
                            machine.stackAdjust = 4;
                            machine.execute(3);
                            machine.execute(4);
                            Checker importKeyMethodId = (Checker) machine.objectResult;
                            machine.execute(4);
                            Context leastContext = (Context) machine.objectResult;
                            machine.execute(4);
                            String var = (String) machine.objectResult;
                            machine.execute(4);
                            byte[] wrapKey = (byte[]) machine.objectResult;
                            machine.inputObject = importKeyMethodId.importKey(leastContext, var, wrapKey);
                            machine.execute(5);
                            break;
                        }
                        case -8:
                            pc = 68;
                            continue;
                        case -9:
                            machine.inputObject = "KeyStoreTA";
                            machine.execute(5);
                            break;
                        case -10:
                            machine.inputObject = "catch error when genWrapKeyPair, cause ";
                            machine.execute(5);
                            break;
                        case -11: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object instance;
                            try {
                                Object[] params = new Object[]{argument};
                                byte[] nameTable = encoded;
                                // A new instance is built through a one-argument declared
                                // constructor, with the value read as its argument.
                                instance = Class.forName(decodeName(nameTable[126], (short) 1836, (short) 732))
                                        .getDeclaredConstructor(Class.forName(decodeName(nameTable[126], typeKey, typeSeed)))
                                        .newInstance(params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = instance;
                            machine.execute(5);
                            break;
                        }
                        case -12:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            // toString() throws NullPointerException if the value read is null.
                            machine.inputObject = machine.objectResult.toString();
                            machine.execute(5);
                            break;
                        case -13: {
                            // This follows the same pattern with two reads. The first value read
                            // is the receiver of the call and the second is its single argument.
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object staticContext = machine.objectResult;
                            machine.execute(4);
                            Object staticAlgorithm = machine.objectResult;
                            Object result;
                            try {
                                Object[] params = new Object[]{staticAlgorithm};
                                byte[] nameTable = encoded;
                                Class<?> owner = Class.forName(decodeName(nameTable[126], (short) 1836, (short) 732));
                                byte nameKey = nameTable[2595];
                                short nameSeed = nameTable[10];
                                result = owner.getMethod(decodeName(nameKey, nameSeed, (short) (nameSeed | 0x2ed)),
                                        Class.forName(decodeName(nameTable[126], typeKey, typeSeed)))
                                        .invoke(staticContext, params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }
                        case -14: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = encoded;
                                Class<?> owner = Class.forName(decodeName(nameTable[126], (short) 1757, (short) 736));
                                byte nameKey = (byte) (nameTable[727] - 1);
                                // The shift runs in int and is cast to short. A key of 40 gives
                                // 160, and a key of -1 gives -4.
                                result = owner.getMethod(decodeName(nameKey, (short) (nameKey << 2), (short) 745))
                                        .invoke(target);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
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
                            Object sdkVersion = machine.objectResult;
                            machine.execute(4);
                            Object wrapKeyNum = machine.objectResult;
                            int getResult;
                            try {
                                // params is filled so that the first value read becomes the first
                                // argument, whatever order the slots are assigned in.
                                Object[] params = new Object[2];
                                params[1] = wrapKeyNum;
                                params[0] = sdkVersion;
                                byte[] nameTable = encoded;
                                byte classKey = nameTable[2595];
                                // The method is static and takes two parameters of the same
                                // looked-up type.
                                getResult = (Integer) Class.forName(decodeName(classKey, (short) (classKey | 0xb88), typeSeed))
                                        .getMethod(decodeName((byte) (nameTable[75] + 1), (short) 335, methodSeed),
                                                Class.forName(decodeName(nameTable[126], typeKey, typeSeed)),
                                                Class.forName(decodeName(nameTable[126], typeKey, typeSeed)))
                                        .invoke(null, params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            // The reflective result is unboxed to int, so a null return throws
                            // NullPointerException. The value is handed back through stackAdjust
                            // and execute(10).
                            machine.stackAdjust = getResult;
                            machine.execute(10);
                            break;
                        }
                        case -16:
                            pc = 23;
                            continue;
                        case -17: {
                            machine.execute(40);
                            int firstStringLength = machine.comparisonResult;
                            // A zero result from execute(40) jumps to 26. Any other value
                            // continues at next.
                            if (firstStringLength == 0) {
                                pc = 26;
                                continue;
                            }
                            break;
                        }
                        case -18:
                            pc = 85;
                            continue;
                        case -19:
                            pc = 83;
                            continue;
                        case -20:
                            machine.inputObject = "can't create wrapped key pair";
                            machine.execute(5);
                            break;
                        case -21: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object firstElemOneKeyAlias = machine.objectResult;
                            machine.execute(4);
                            Object secondElemWrapKey = machine.objectResult;
                            int resultId3oneKey;
                            try {
                                Object[] params = new Object[2];
                                params[1] = secondElemWrapKey;
                                params[0] = firstElemOneKeyAlias;
                                byte[] nameTable = encoded;
                                byte classKey = nameTable[2595];
                                resultId3oneKey = (Integer) Class.forName(decodeName(classKey, (short) (classKey | 0xb88), typeSeed))
                                        .getMethod(decodeName((byte) 57, (short) 335, methodSeed),
                                                Class.forName(decodeName(nameTable[126], typeKey, typeSeed)),
                                                Class.forName(decodeName(nameTable[126], typeKey, typeSeed)))
                                        .invoke(null, params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.stackAdjust = resultId3oneKey;
                            machine.execute(10);
                            break;
                        }
                        case -22:
                            pc = 54;
                            continue;
                        case -23: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = encoded;
                                result = Class.forName(decodeName(nameTable[126], (short) 3717, (short) 734))
                                        .getMethod(decodeName((byte) (nameTable[727] - 1), (short) 3662, (short) 746))
                                        .invoke(target);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }
                        case -24: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = encoded;
                                result = Class.forName(decodeName(nameTable[126], (short) 227, (short) 732))
                                        .getMethod(decodeName((byte) (nameTable[727] - 1), (short) 2537, (short) 745))
                                        .invoke(target);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }
                        case -25: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            byte[] publicKeyLength = (byte[]) machine.objectResult;
                            machine.execute(13);
                            int lengthResId1 = machine.comparisonResult;
                            Object publicKeySig;
                            try {
                                Object[] params = new Object[2];
                                // The int is autoboxed here. Method.invoke unboxes it again to
                                // match the int.class parameter.
                                params[1] = lengthResId1;
                                params[0] = publicKeyLength;
                                byte[] nameTable = encoded;
                                Class<?> wrapClass = Class.forName(decodeName(nameTable[2595],
                                        (short) -nameTable[1187], (short) 736));
                                byte nameKey = (byte) 57;
                                // The method is static and takes (byte[], int). The int comes from
                                // execute(13).
                                publicKeySig = wrapClass.getMethod(decodeName(nameKey, (short) (nameKey | 0xc4), (short) 741),
                                        byte[].class, int.class).invoke(null, params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = publicKeySig;
                            machine.execute(5);
                            break;
                        }
                        case -26:
                            machine.inputObject = "publicKeyStr = ";
                            machine.execute(5);
                            break;
                        case -27: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object result;
                            try {
                                Object[] params = new Object[]{argument};
                                byte[] nameTable = encoded;
                                Class<?> owner = Class.forName(decodeName(nameTable[126], typeKey, typeSeed));
                                byte nameKey = (byte) (nameTable[16] + 1);
                                result = owner.getMethod(decodeName(nameKey, (short) (nameKey | 0x105), (short) 748),
                                        Class.forName(decodeName(nameTable[126], (short) -nameTable[27], typeSeed)))
                                        .invoke(null, params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }
                        case -28: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object left = machine.objectResult;
                            machine.execute(4);
                            Object right = machine.objectResult;
                            Object result;
                            try {
                                Object[] params = new Object[]{right};
                                byte[] nameTable = encoded;
                                // The first value read is the receiver and the second the
                                // argument. The method is looked up on the same type used for its
                                // parameter.
                                result = Class.forName(decodeName(nameTable[126], typeKey, typeSeed))
                                        .getMethod(decodeName(nameTable[75], (short) 2492, (short) 749),
                                                Class.forName(decodeName(nameTable[126], typeKey, typeSeed)))
                                        .invoke(left, params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.inputObject = result;
                            machine.execute(5);
                            break;
                        }
                        case -29: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object left = machine.objectResult;
                            machine.execute(4);
                            Object right = machine.objectResult;
                            int value;
                            try {
                                Object[] params = new Object[2];
                                params[1] = right;
                                params[0] = left;
                                byte[] nameTable = encoded;
                                byte classKey = nameTable[2595];
                                Class<?> owner = Class.forName(decodeName(classKey, (short) (classKey | 0xb88), typeSeed));
                                String methodName = decodeName((byte) (counter >>> 2), (short) 227, methodSeed);
                                Class<?>[] types = new Class<?>[2];
                                types[0] = Class.forName(decodeName(nameTable[126], typeKey, typeSeed));
                                types[1] = Class.forName(decodeName(nameTable[126], typeKey, typeSeed));
                                value = (Integer) owner.getMethod(methodName, types).invoke(null, params);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) throw cause;
                                throw error;
                            }
                            machine.stackAdjust = value;
                            machine.execute(10);
                            break;
                        }
                        // This is the only normal exit from the loop. Every other path ends by
                        // throwing.
                        case -30:
                            return;
                        case -31:
                            pc = 1;
                            continue;
                        case -32:
                            machine.stackAdjust = lastStatus;
                            machine.execute(10);
                            break;
                        case -33:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(13);
                            // Static fields are shared by every instance and keep their value
                            // between runs. initialState is read back by code -39.
                            initialState = machine.comparisonResult;
                            break;
                        case -34: {
                            machine.execute(16);
                            int compareResult = machine.comparisonResult;
                            // A zero result from execute(16) jumps to 61. Any other value
                            // continues at next.
                            if (compareResult == 0) {
                                pc = 61;
                                continue;
                            }
                            break;
                        }
                        case -35:
                            pc = 80;
                            continue;
                        case -36:
                            pc = 78;
                            continue;
                        case -37: {
                            // execute(17) must leave a Throwable in objectResult, or the cast
                            // fails. The throw is caught by the surrounding catch, so the handler
                            // ranges apply to it as to any other failure.
                            machine.execute(17);
                            Throwable targetError = (Throwable) machine.objectResult;
                            throw targetError;
                        }
                        case -38: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            ByteCodeInterpreter interpreter = (ByteCodeInterpreter) machine.objectResult;
                            // The value read must be a ByteCodeInterpreter. Its superHashCode()
                            // result is published as an int.
                            machine.stackAdjust = interpreter.superHashCode();
                            machine.execute(10);
                            break;
                        }
                        case -39:
                            machine.stackAdjust = initialState;
                            machine.execute(10);
                            break;
                        case -40:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(13);
                            // lastStatus is shared in the same way and read back by code -32.
                            lastStatus = machine.comparisonResult;
                            break;
                        case -41: {
                            machine.execute(23);
                            int tempResult = machine.comparisonResult;
                            // A zero result from execute(23) jumps to 75. Any other value
                            // continues at next.
                            if (tempResult == 0) {
                                pc = 75;
                                continue;
                            }
                            break;
                        }
                        case -42:
                            pc = 76;
                            continue;
                        case -43:
                            pc = 51;
                            continue;
                        case -44: {
                            machine.execute(28);
                            // A non-zero result from execute(28) goes to 63, and zero goes to 49.
                            // This is a two-way jump, so next is never used.
                            boolean removeRefresh = machine.comparisonResult != 0;
                            if (removeRefresh) {
                                pc = 63;
                            } else {
                                pc = 49;
                            }
                            continue;
                        }
                        case -45:
                            pc = 77;
                            continue;
                        case -46: {
                            machine.execute(28);
                            int varOne = machine.comparisonResult;
                            // The first test adds nothing: only a result of 89 reaches 27, and
                            // every other value, 26 included, goes to 32.
                            if (varOne == 26 || varOne != 89) {
                                pc = 32;
                            } else pc = 27;
                            continue;
                        }
                        case -47:
                            pc = 82;
                            continue;
                        default:
                            break;
                    }
                } catch (Throwable error) {
                    // Failures inside the guarded instruction ranges jump to their handlers; others propagate.
                    if (Class.forName(decodeName(encoded[126], (short) 2487, (short) 736)).isInstance(error)
                            && next >= 2 && next <= 12) {
                        next = 12;
                    } else {
                        if (next < 64 || next > 68) {
                            throw error;
                        }
                        next = 62;
                    }
                    // The caught error is stored in inputObject before execute(31), so the handler
                    // code at the resume point can see it.
                    machine.inputObject = error;
                    machine.execute(31);
                }
                pc = next;
            }
        } catch (Throwable error) {
            // rethrow returns a Throwable that is thrown here, so every failure, checked or not,
            // leaves through this single line.
            throw rethrow(error);
        }
    }

}
