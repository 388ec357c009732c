package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.engine.CipherProvider;
import com.quariria.security.engine.data.Backend;

import java.lang.ref.WeakReference;

public final class ByteCodeInterpreter implements CipherProvider {

    static int initialState;

    public static int counter;

    static int lastStatus;

    public static final int INIT_VALUE;

    public static byte[] program;
    private WeakReference<Context> contextRef;
    Backend state;


    @Override
    public final byte[] interpret(String s, byte[] arg1, byte[] dt) {
        try {
            StackMachine machine = new StackMachine(this, s, arg1, dt);

            byte b = (byte) program[12];

            // The key depends on a program byte; for example, a byte of 1 gives 1 | 1278 = 1279.
            short key = (short) (b | 1278);

            short offset = 627;

            String receiverName = decodeName(b, key, offset);

            byte b1 = (byte) program[10];

            short key1 = (short) (b1 | 2487);

            short offset1 = 754;

            String argumentName = decodeName(b1, key1, offset1);

            Object[] objectArray;
            try {
                objectArray = ((Object[]) Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)).getMethod(decodeName((byte) (-program[8]), (short) 3614, (short) 750), Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)))
                        .invoke(receiverName, new Object[]{argumentName}));
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    // Reflective invoke wraps thrown exceptions, so the cause is rethrown to
                    // surface the original exception.
                    throw cause;
                }

                throw e;
            }

            int[] opcodes = new int[objectArray.length];

            int i = 0;
            while (i < objectArray.length) {
                Object element = objectArray[i];

                try {
                    byte b3 = (byte) (program[16] + 1);

                    Object boxed = Class.forName(decodeName((byte) program[126], (short) 3654, (short) 738)).getMethod(decodeName(b3, (short) (b3 | 261), (short) 748), Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739))).invoke(null, element);

                    String accessorName = decodeName((byte) (counter >>> 2), (short) 329, (short) 747);

                    opcodes[i] = ((int) Class.forName(decodeName((byte) program[126], (short) 3654, (short) 738)).getMethod(accessorName).invoke(boxed, (Object[]) null));
                    ++i;
                    continue;
                } catch (Throwable e) {

                    Throwable cause = e.getCause();

                    if (cause != null) {
                        throw cause;
                    }

                    throw e;

                }

            }
            //程序计数器
            int pc = 0;
            // This loop ends only by the return under case -5 or by a thrown exception. Every
            // fixed jump target must be a valid index in opcodes, so opcodes needs at least 41
            // entries for pc = 40 to work.
            while (true) {
                int opcode = opcodes[pc];
                // Each opcode returns a control code. Negative codes either jump pc to a fixed
                // index or run a compound step, and any other value falls through to the ++pc
                // below.
                switch (machine.execute(opcode)) {
                    case -15:
                        pc = 37;
                        continue;
                    case -14:
                        machine.execute(28);
                        // Branching relies on comparisonResult set by the extra execute call just
                        // above it.
                        if (machine.comparisonResult == 84) {
                            pc = 32;
                        } else {
                            pc = 1;
                        }

                        continue;
                    case -13:
                        pc = 38;
                        continue;
                    case -12:
                        pc = 40;
                        continue;
                    case -11:
                        machine.execute(23);
                        if (machine.comparisonResult == 0) {
                            pc = 31;
                        } else {
                            ++pc;
                        }

                        continue;
                    case -10:
                        pc = 10;
                        continue;
                    case -9:
                        pc = 22;
                        continue;
                    case -8:
                        machine.execute(23);
                        if (machine.comparisonResult == 0) {
                            pc = 21;
                        } else {
                            ++pc;
                        }
                        continue;
                    case -7:
                        machine.stackAdjust = 1;
                        machine.execute(3);
                        machine.execute(13);
                        // lastStatus is static, so every instance and every call shares it.
                        lastStatus = machine.comparisonResult;
                        ++pc;
                        continue;
                    case -6:
                        // The adjustment comes from static initialState, so it can differ between
                        // runs.
                        machine.stackAdjust = initialState;
                        machine.execute(10);
                        ++pc;
                        continue;
                    case -5:
                        machine.execute(17);
                        // This is the only normal exit, and objectResult must hold a byte[] at
                        // this point or the cast throws.
                        return (byte[]) machine.objectResult;

                    case -4:
                        pc = 23;
                        continue;

                    case -3:
                        pc = 12;
                        continue;

                    case -2:
                        machine.stackAdjust = 5;
                        machine.execute(3);
                        machine.execute(4);
                        // Each execute(4) leaves the next value in objectResult. The four reads
                        // must stay in the order interpreter, s, arg1, dt, because each cast
                        // expects the value at that position.
                        ByteCodeInterpreter interpreter = (ByteCodeInterpreter) (machine.objectResult);
                        machine.execute(4);
                        s = (String) (machine.objectResult);
                        machine.execute(4);
                        arg1 = (byte[]) (machine.objectResult);
                        machine.execute(4);
                        dt = (byte[]) (machine.objectResult);
                        machine.execute(13);
                        // The four values just read are passed along with the current
                        // comparisonResult as the mode.
                        machine.inputObject = (interpreter.processWithMode(s, arg1, dt, machine.comparisonResult));
                        machine.execute(5);
                        ++pc;
                        continue;

                    case -1:
                        pc = 7;
                        continue;

                }

                ++pc;

            }
        } catch (Throwable undeclared) {
            // Rethrows any Throwable, including checked ones, without declaring it.
            throw sneakyThrow(undeclared);
        }
    }


}
