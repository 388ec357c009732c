package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.engine.CipherProvider;
import com.quariria.security.engine.session.Backend;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

// Security provider whose cipher routines run as an encoded opcode program on a StackMachine.
public final class ByteCodeInterpreter implements CipherProvider {

    public static int counter;
    private WeakReference<Context> contextRef;
    public static byte[] program;
    Backend state;
    static int lastStatus;
    static int initialState;

    private static byte[] constantBytes;

    public static final int LIMIT;

    // Decodes the opcode list and runs it; a failing opcode is routed to the handler covering its position.
    private byte[] interpret(final String inputString, final byte[] inputData, byte[] key, final int mode) {
        try {
            StackMachine machine = new StackMachine(this, inputString, inputData, key, mode);
            byte[] code = program;
            byte sourceKey = (byte) code[12];
            String source = className(sourceKey, (short) (sourceKey | 0x440), (short) code[10]);
            byte delimiterKey = (byte) code[10];
            short nameSeed = (short) 754;
            String delimiter = className(delimiterKey, (short) (delimiterKey | 0x9b7), nameSeed);
            short typeOffset;
            short typeSeed;
            Object[] tokens;
            try {
                Object[] args = {delimiter};
                byte typeKey = (byte) code[126];
                typeOffset = (short) 1104;
                typeSeed = (short) 739;
                tokens = (Object[]) Class.forName(className(typeKey, typeOffset, typeSeed))
                        .getMethod(className((byte) -code[8], (short) 3614, (short) 750),
                        Class.forName(className((byte) code[126], typeOffset, typeSeed))).invoke(source, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int[] opcodes = new int[tokens.length];
            for (int index = 0; index < tokens.length; index++) {
                Object token = tokens[index];
                byte[] table;
                short numberTypeOffset;
                short numberTypeSeed;
                Object boxed;
                try {
                    Object[] args = {token};
                    table = program;
                    byte typeKey = (byte) table[126];
                    numberTypeOffset = (short) 3654;
                    numberTypeSeed = (short) 738;
                    Class<?> numberType = Class.forName(className(typeKey, numberTypeOffset, numberTypeSeed));
                    byte methodKey = (byte) (table[16] + 1);
                    boxed = numberType.getMethod(className(methodKey, (short) (methodKey | 0x105), (short) 748),
                            Class.forName(className((byte) table[126], typeOffset, typeSeed))).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int intValue;
                try {
                    intValue = (Integer) Class.forName(className((byte) table[126], numberTypeOffset, numberTypeSeed))
                            .getMethod(className((byte) (counter >>> 2), (short) 329, (short) 747), null)
                            .invoke(boxed, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                opcodes[index] = intValue;
            }
            int pc = 0;
            while (true) {
                int next = pc + 1;
                Throwable error;
                handleError: {
                    caught: {
                        nextInstruction: {
                            applyState: {
                                compareFailed: {
                                    compareValues: {
                                        storeResult: {
                                            invokeWithArgument: {
                                                storeValue: {
                                                    Object target;
                                                    Object firstArg;
                                                    Object secondArg;
                                                    try {
                                                        switch (machine.execute(opcodes[pc])) {
                                                            case -59:
                                                                pc = 214;
                                                                continue;
                                                            case -58:
                                                                {
                                                                    machine.execute(28);
                                                                    if (machine.comparisonResult != 15) {
                                                                        pc = 176;
                                                                        continue;
                                                                    }
                                                                    pc = 189;
                                                                    continue;
                                                                }
                                                            case -57:
                                                                pc = 125;
                                                                continue;
                                                            case -56:
                                                                pc = 213;
                                                                continue;
                                                            case -55:
                                                                {
                                                                    machine.execute(23);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 212;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            case -54:
                                                                pc = 67;
                                                                continue;
                                                            case -53:
                                                                pc = 203;
                                                                continue;
                                                            case -52:
                                                                {
                                                                    machine.execute(23);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 202;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            case -51:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    lastStatus = machine.comparisonResult;
                                                                    break nextInstruction;
                                                                }
                                                            case -50:
                                                                machine.stackAdjust = initialState;
                                                                break applyState;
                                                            case -49:
                                                                pc = 215;
                                                                continue;
                                                            case -48:
                                                                pc = 217;
                                                                continue;
                                                            case -47:
                                                                {
                                                                    machine.execute(16);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 187;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            case -46:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    initialState = machine.comparisonResult;
                                                                    break nextInstruction;
                                                                }
                                                            case -45:
                                                                machine.stackAdjust = lastStatus;
                                                                break applyState;
                                                            case -44:
                                                                pc = 1;
                                                                continue;
                                                            case -43:
                                                                {
                                                                    machine.execute(17);
                                                                    return (byte[]) machine.objectResult;
                                                                }
                                                            case -42:
                                                                break compareValues;
                                                            case -41:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = machine.objectResult.toString();
                                                                    break storeResult;
                                                                }
                                                            case -40:
                                                                break invokeWithArgument;
                                                            case -39:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    Object receiver = machine.objectResult;
                                                                    Object value;
                                                                    try {
                                                                        byte[] table = program;
                                                                        Class<?> type = Class.forName(className((byte) table[126],
                                                                                (short) 1757, (short) 736));
                                                                        byte methodKey = (byte) (table[727] - 1);
                                                                        value = type.getMethod(className(methodKey, (short) (methodKey << 2),
                                                                                (short) 745), null).invoke(receiver, null);
                                                                    } catch (Throwable e1) {
                                                                        Throwable cause = e1.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e1;
                                                                    }
                                                                    machine.inputObject = value;
                                                                    break storeResult;
                                                                }
                                                            case -38:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    Object argument = machine.objectResult;
                                                                    Object instance;
                                                                    try {
                                                                        Object[] args = {argument};
                                                                        byte[] table = program;
                                                                        instance = Class.forName(className((byte) table[126],
                                                                                (short) 1836, (short) 732))
                                                                                .getDeclaredConstructor(Class.forName(className((byte) table[126],
                                                                                typeOffset, typeSeed))).newInstance(args);
                                                                    } catch (Throwable e1) {
                                                                        Throwable cause = e1.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e1;
                                                                    }
                                                                    machine.inputObject = instance;
                                                                    break storeResult;
                                                                }
                                                            case -37:
                                                                machine.inputObject = "catch exception when encrypt/decrypt ";
                                                                break storeResult;
                                                            case -36:
                                                                machine.inputObject = "KeyStoreTA";
                                                                break storeResult;
                                                            case -35:
                                                                pc = 178;
                                                                continue;
                                                            case -34:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = (byte[]) machine.objectResult;
                                                                    break storeResult;
                                                                }
                                                            case -33:
                                                                machine.inputObject = byte[].class;
                                                                break storeResult;
                                                            case -32:
                                                                pc = 123;
                                                                continue;
                                                            case -31:
                                                                pc = 121;
                                                                continue;
                                                            case -30:
                                                                {
                                                                    machine.execute(66);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 120;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            case -29:
                                                                pc = 204;
                                                                continue;
                                                            case -28:
                                                                {
                                                                    byte classKey;
                                                                    try {
                                                                        classKey = program[126];
                                                                    } catch (Throwable e1) {
                                                                        error = e1;
                                                                        break handleError;
                                                                    }
                                                                    machine.inputObject = Class.forName(className((byte) classKey,
                                                                            (short) 2447, (short) 738));
                                                                    break storeResult;
                                                                }
                                                            case -27:
                                                                {
                                                                    byte[] table = program;
                                                                    machine.inputObject = Class.forName(className((byte) table[126],
                                                                            (short) 3654, (short) 738))
                                                                            .getField(className((byte) -table[579],
                                                                            (short) 3008, (short) 751)).get(null);
                                                                    break storeValue;
                                                                }
                                                            case -26:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    int number = machine.comparisonResult;
                                                                    Object boxed;
                                                                    try {
                                                                        Object[] args = {number};
                                                                        byte[] table = program;
                                                                        Class<?> type = Class.forName(className((byte) table[126],
                                                                                (short) 3654, (short) 738));
                                                                        byte methodKey = (byte) (table[16] + 1);
                                                                        boxed = type.getMethod(className(methodKey,
                                                                                (short) (methodKey | 0x105), (short) 748),
                                                                                int.class).invoke(null, args);
                                                                    } catch (Throwable e1) {
                                                                        Throwable cause = e1.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e1;
                                                                    }
                                                                    machine.inputObject = boxed;
                                                                    break storeValue;
                                                                }
                                                            case -25:
                                                                pc = 65;
                                                                continue;
                                                            case -24:
                                                                pc = 63;
                                                                continue;
                                                            case -23:
                                                                {
                                                                    machine.execute(66);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 62;
                                                                        continue;
                                                                    }
                                                                    pc = next;
                                                                    continue;
                                                                }
                                                            case -22:
                                                                pc = 193;
                                                                continue;
                                                            case -21:
                                                                {
                                                                    machine.stackAdjust = 3;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    target = machine.objectResult;
                                                                    machine.execute(4);
                                                                    firstArg = machine.objectResult;
                                                                    machine.execute(4);
                                                                    secondArg = machine.objectResult;
                                                                    break;
                                                                }
                                                            case -20:
                                                                {
                                                                    machine.stackAdjust = 3;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    Class type = (Class) machine.objectResult;
                                                                    machine.execute(4);
                                                                    String methodName = (String) machine.objectResult;
                                                                    machine.execute(4);
                                                                    machine.inputObject = type.getMethod(methodName,
                                                                            (Class[]) machine.objectResult);
                                                                    break storeResult;
                                                                }
                                                            case -19:
                                                                machine.inputObject = Class.forName(className((byte) program[126],
                                                                        typeOffset, typeSeed));
                                                                break storeResult;
                                                            case -18:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    machine.inputObject = new Class[machine.comparisonResult];
                                                                    break storeResult;
                                                                }
                                                            case -17:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = Class.forName((String) machine.objectResult);
                                                                    break storeResult;
                                                                }
                                                            case -16:
                                                                {
                                                                    machine.stackAdjust = 3;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    short textKey = (short) machine.comparisonResult;
                                                                    machine.execute(13);
                                                                    int textOffset = machine.comparisonResult;
                                                                    machine.execute(13);
                                                                    machine.inputObject = decodeText(textKey, textOffset, machine.comparisonResult);
                                                                    break storeResult;
                                                                }
                                                            case -15:
                                                                machine.inputObject = constantBytes;
                                                                break storeResult;
                                                            case -14:
                                                                {
                                                                    machine.stackAdjust = LIMIT;
                                                                    machine.execute(10);
                                                                    break nextInstruction;
                                                                }
                                                            case -13:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    int length = machine.comparisonResult;
                                                                    byte[] table = program;
                                                                    machine.inputObject = Array.newInstance(Class.forName(className((byte) table[126],
                                                                            (short) -table[27], typeSeed)), length);
                                                                    break storeResult;
                                                                }
                                                            case -12:
                                                                {
                                                                    machine.execute(17);
                                                                    throw (Throwable) machine.objectResult;
                                                                }
                                                            case -11:
                                                                pc = 18;
                                                                continue;
                                                            case -10:
                                                                pc = 16;
                                                                continue;
                                                            case -9:
                                                                {
                                                                    machine.execute(66);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 15;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            case -8:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    Object receiver = machine.objectResult;
                                                                    Object value;
                                                                    try {
                                                                        byte[] table = program;
                                                                        value = Class.forName(className((byte) table[126],
                                                                                (short) 1757, (short) 736))
                                                                                .getMethod(className((byte) (table[727] - 1),
                                                                                (short) 3638, (short) 747), null)
                                                                                .invoke(receiver, null);
                                                                    } catch (Throwable e1) {
                                                                        Throwable cause = e1.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e1;
                                                                    }
                                                                    machine.inputObject = value;
                                                                    break storeResult;
                                                                }
                                                            case -7:
                                                                pc = 20;
                                                                continue;
                                                            case -6:
                                                                machine.inputObject = "AES/ECB/NoPadding";
                                                                break storeResult;
                                                            case -5:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = machine.objectResult;
                                                                    break storeResult;
                                                                }
                                                            case -4:
                                                                {
                                                                    machine.stackAdjust = 3;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    Object receiver = machine.objectResult;
                                                                    machine.execute(4);
                                                                    Object name = machine.objectResult;
                                                                    machine.execute(4);
                                                                    char[] chars = (char[]) machine.objectResult;
                                                                    Object value;
                                                                    try {
                                                                        Object[] args = new Object[2];
                                                                        args[1] = chars;
                                                                        args[0] = name;
                                                                        byte[] table = program;
                                                                        value = Class.forName(className((byte) table[126],
                                                                                (short) 2513, (short) 733))
                                                                                .getMethod(className((byte) (table[727] - 1),
                                                                                (short) 2545, (short) 749),
                                                                                Class.forName(className((byte) table[126],
                                                                                typeOffset, typeSeed)), char[].class).invoke(receiver, args);
                                                                    } catch (Throwable e1) {
                                                                        Throwable cause = e1.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e1;
                                                                    }
                                                                    machine.inputObject = value;
                                                                    break storeResult;
                                                                }
                                                            case -3:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = ((KeyTrack) machine.objectResult)
                                                                            .getKeyStore();
                                                                    break storeResult;
                                                                }
                                                            case -2:
                                                                machine.inputObject = KeyTrack.getInstance();
                                                                break storeResult;
                                                            case -1:
                                                                pc = 173;
                                                                continue;
                                                            default:
                                                                break nextInstruction;
                                                        }
                                                    } catch (Throwable e1) {
                                                        error = e1;
                                                        break caught;
                                                    }
                                                    Object outcome;
                                                    try {
                                                        Object[] args = new Object[2];
                                                        args[1] = secondArg;
                                                        args[0] = firstArg;
                                                        byte[] table = program;
                                                        outcome = Class.forName(className((byte) table[126], (short) 3031,
                                                                (short) 731))
                                                                .getMethod(className((byte) (counter >>> 2),
                                                                (short) 3667, (short) 749),
                                                                Class.forName(className((byte) table[126],
                                                                (short) -table[27], typeSeed)),
                                                                Class.forName(className((byte) table[85], (short) 205,
                                                                (short) 736))).invoke(target, args);
                                                    } catch (Throwable e1) {
                                                        try {
                                                            Throwable cause = e1.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e1;
                                                        } catch (Throwable e2) {
                                                            error = e2;
                                                            break caught;
                                                        }
                                                    }
                                                    try {
                                                        machine.inputObject = outcome;
                                                    } catch (Throwable e1) {
                                                        error = e1;
                                                        break caught;
                                                    }
                                                }
                                                try {
                                                    machine.execute(5);
                                                    break nextInstruction;
                                                } catch (Throwable e1) {
                                                    error = e1;
                                                    break caught;
                                                }
                                            }
                                            try {
                                                machine.stackAdjust = 2;
                                            } catch (Throwable e1) {
                                                error = e1;
                                                break compareFailed;
                                            }
                                            try {
                                                machine.execute(3);
                                                machine.execute(4);
                                                Object receiver = machine.objectResult;
                                                machine.execute(4);
                                                Object argument = machine.objectResult;
                                                Object outcome;
                                                try {
                                                    Object[] args = {argument};
                                                    byte[] table = program;
                                                    Class<?> type = Class.forName(className((byte) table[126], (short) 1836,
                                                            (short) 732));
                                                    byte methodKey = (byte) table[2595];
                                                    short methodOffset = (short) table[10];
                                                    outcome = type.getMethod(className(methodKey, methodOffset, (short) (methodOffset | 0x2ed)),
                                                            Class.forName(className((byte) table[126], typeOffset, typeSeed)))
                                                            .invoke(receiver, args);
                                                } catch (Throwable e1) {
                                                    Throwable cause = e1.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e1;
                                                }
                                                machine.inputObject = outcome;
                                            } catch (Throwable e1) {
                                                error = e1;
                                                break caught;
                                            }
                                        }
                                        try {
                                            machine.execute(5);
                                            break nextInstruction;
                                        } catch (Throwable e1) {
                                            error = e1;
                                            break caught;
                                        }
                                    }
                                    try {
                                        machine.stackAdjust = 2;
                                    } catch (Throwable e1) {
                                        error = e1;
                                        break compareFailed;
                                    }
                                    Object left;
                                    Object right;
                                    try {
                                        machine.execute(3);
                                        machine.execute(4);
                                        left = machine.objectResult;
                                        machine.execute(4);
                                        right = machine.objectResult;
                                    } catch (Throwable e1) {
                                        error = e1;
                                        break caught;
                                    }
                                    int intValue;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = right;
                                        args[0] = left;
                                        byte[] table = program;
                                        byte typeKey = (byte) table[2595];
                                        Class<?> type = Class.forName(className(typeKey, (short) (typeKey | 0xb88), typeSeed));
                                        String methodName = className((byte) 57, (short) 335, nameSeed);
                                        Class[] parameterTypes = new Class[2];
                                        parameterTypes[0] = Class.forName(className((byte) table[126], typeOffset, typeSeed));
                                        parameterTypes[1] = Class.forName(className((byte) table[126], typeOffset, typeSeed));
                                        intValue = (Integer) type.getMethod(methodName, parameterTypes).invoke(null, args);
                                    } catch (Throwable e1) {
                                        try {
                                            Throwable cause = e1.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e1;
                                        } catch (Throwable e2) {
                                            error = e2;
                                            break caught;
                                        }
                                    }
                                    try {
                                        machine.stackAdjust = intValue;
                                        break applyState;
                                    } catch (Throwable e1) {
                                        error = e1;
                                    }
                                }
                                break handleError;
                            }
                            try {
                                machine.execute(10);
                            } catch (Throwable e1) {
                                error = e1;
                                break caught;
                            }
                        }
                        try {
                            pc = next;
                            continue;
                        } catch (Throwable e1) {
                            error = e1;
                        }
                    }
                }
                // Route the failure to the handler that covers the failing opcode position.
                byte[] table = program;
                byte errorTypeKey = (byte) table[126];
                short errorTypeOffset = (short) 2487;
                short errorTypeSeed = (short) 736;
                boolean instance = Class.forName(className(errorTypeKey, errorTypeOffset, errorTypeSeed)).isInstance(error);
                pc = 162;
                if ((!instance || next < 1 || next > 10)
                        && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 10 || next > 16)
                        && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 16 || next > 18)
                        && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 18 || next > 20)) {
                    if (next >= 20 && next <= 53) {
                        pc = 10;
                    } else if ((!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 20 || next > 57)
                            && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 57 || next > 63)
                            && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 63 || next > 65)
                            && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 65 || next > 67)) {
                        if (next >= 67 && next <= 113) {
                            pc = 57;
                        } else if ((!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 67
                                || next > 115) && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error)
                                || next < 115 || next > 121) && (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed))
                                .isInstance(error) || next < 121 || next > 123) && (!Class.forName(className((byte) table[126], errorTypeOffset,
                                errorTypeSeed)).isInstance(error) || next < 123 || next > 125)) {
                            if (next >= 125 && next <= 162) {
                                pc = 115;
                            } else if (!Class.forName(className((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 125
                                    || next > 162) {
                                if (next < 190 || next > 193) {
                                    throw error;
                                }
                                pc = 188;
                            }
                        }
                    }
                }
                machine.inputObject = error;
                machine.execute(31);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
