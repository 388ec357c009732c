package com.quariria.security.interpreter;

import android.content.Context;

import com.quariria.security.core.CipherProvider;
import com.quariria.security.core.backend.Backend;
import com.quariria.security.core.errors.CryptoException;

import java.lang.ref.WeakReference;

/**
 * Runs verify2 as a flat instruction list on a StackMachine. The static fields are shared by every
 * instance and every call: values saved in lastStatus and initialState by one run can be read by
 * another.
 */
public final class ByteCodeInterpreter implements CipherProvider {
    public static int counter;
    public static byte[] program;
    static int lastStatus;
    static int initialState;
    public static final int LIMIT;
    Backend state;
    private WeakReference<Context> contextRef;

    @Override
    public final boolean verify2(String packageName, byte[] sign) throws CryptoException {
      try {
        StackMachine machine = new StackMachine(this, packageName, sign);
        String encryptFiledName = decodeName((byte) program[12], (short) 2024, (short) 566);
        byte b10 = (byte) program[10];
        String encryptMethodName = decodeName(b10, (short) (b10 | 0x9b7), (short) 754);
        Object[] chiper;
        try {
          chiper = (Object[]) Class
              .forName(decodeName((byte) program[126], (short) 1104, (short) 739))
              .getMethod(
                  decodeName((byte) (-program[8]), (short) 3614, (short) 750),
                  Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739))
              )
              .invoke(encryptFiledName, new Object[]{encryptMethodName});
        } catch (Throwable ee) {
          // Method.invoke wraps an exception thrown by the called method in
          // InvocationTargetException. Throwing the cause instead lets the original exception
          // reach the handlers below; a throwable with no cause is rethrown as it is.
          Throwable tmp = ee.getCause();
          if (null != tmp) {
            throw tmp;
          }
          throw ee;
        }
        // Each part of the decoded program is parsed into one instruction.
        int[] instructions = new int[chiper.length];
        for (int i = 0; i < chiper.length; i++) {
          Object item;
          try {
            byte b16 = (byte) (program[16] + 1);
            item = Class
                .forName(decodeName((byte) program[126], (short) 3654, (short) 738))
                .getMethod(decodeName(b16, (short) (b16 | 0x105), (short) 748),
                    Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)))
                .invoke(null, new Object[]{chiper[i]});
          } catch (Throwable ee) {
            Throwable tmp = ee.getCause();
            if (null != tmp) {
              throw tmp;
            }
            throw ee;
          }
          try {
            instructions[i] = (Integer) Class
                .forName(decodeName((byte) program[126], (short) 3654, (short) 738))
                .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747))
                .invoke(item);
          } catch (Throwable ee) {
            Throwable tmp = ee.getCause();
            if (null != tmp) {
              throw tmp;
            }
            throw ee;
          }
        }
        // Dispatch loop: the stack machine runs each instruction and returns an opcode
        // that is handled here; any other result simply advances to the next instruction.
        int prePc = 0;
        // The loop ends only through the return in case -12 or an exception that the handler below
        // does not absorb.
        while (true) {
          // By default the next instruction follows this one. Jump cases overwrite currentPc, so a
          // jump to N resumes at instructions[N].
          int currentPc = prePc + 1;
          try {
            switch (machine.execute(instructions[prePc])) {
              case -27:
                currentPc = 51;
                break;
              case -26: {
                machine.execute(28);
                if (machine.comparisonResult == 1) {
                  currentPc = 46;
                } else {
                  currentPc = 22;
                }
                break;
              }
              // The count put in inputInt before execute(3) matches the number of execute(4) reads
              // that follow. Keep them in step when editing. Results go back as inputInt plus
              // execute(10), or inputObject plus execute(5).
              case -25: {
                machine.inputInt = 1;
                machine.execute(3);
                machine.execute(4);
                // objectResult must be a ByteCodeInterpreter, or the cast throws
                // ClassCastException. Its superclass is Object, so this reads the identity hash
                // code.
                machine.inputInt = ((ByteCodeInterpreter) machine.objectResult).superHashCode();
                machine.execute(10);
                break;
              }
              case -24: {
                machine.execute(17);
                // This throw goes to the handler at the end of the loop like any other failure, so
                // it may resume the program rather than leave verify2.
                throw (Throwable) machine.objectResult;
              }
              case -23:
                currentPc = 52;
                break;
              case -22:
                currentPc = 54;
                break;
              case -21: {
                machine.execute(16);
                if (machine.comparisonResult == 0) {
                  currentPc = 44;
                }
                break;
              }
              case -20: {
                machine.inputInt = 1;
                machine.execute(3);
                machine.execute(13);
                // The saved comparison result is pushed back later by case -14. Case -15 saves
                // lastStatus the same way for case -19.
                initialState = machine.comparisonResult;
                break;
              }
              case -19: {
                machine.inputInt = lastStatus;
                machine.execute(10);
                break;
              }
              case -18:
                currentPc = 1;
                break;
              case -17:
                currentPc = 35;
                break;
              case -16: {
                machine.execute(23);
                if (machine.comparisonResult == 0) {
                  currentPc = 34;
                }
                break;
              }
              case -15: {
                machine.inputInt = 1;
                machine.execute(3);
                machine.execute(13);
                lastStatus = machine.comparisonResult;
                break;
              }
              case -14: {
                machine.inputInt = initialState;
                machine.execute(10);
                break;
              }
              case -13:
                currentPc = 24;
                break;
              case -12: {
                machine.execute(32);
                // This is the only normal exit: any nonzero comparison result counts as success.
                return machine.comparisonResult != 0;
              }
              case -11: {
                machine.inputInt = 2;
                machine.execute(3);
                machine.execute(4);
                Object first = machine.objectResult;
                machine.execute(4);
                Object second = machine.objectResult;
                int goPack;
                try {
                  // The first value read goes to argument index 0 and the second to index 1. This
                  // order matters for the invoked two-argument method.
                  Object[] tmp_1 = new Object[2];
                  tmp_1[1] = second;
                  tmp_1[0] = first;
                  byte b2595 = (byte) program[2595];
                  goPack = (Integer) Class
                      .forName(decodeName(b2595, (short) (b2595 | 0xb88), (short) 739))
                      .getMethod(decodeName((byte) 57, (short) 335, (short) 754),
                          Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)),
                          Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)))
                      .invoke(null, tmp_1);
                } catch (Throwable ee) {
                  Throwable tmp = ee.getCause();
                  if (null != tmp) {
                    throw tmp;
                  }
                  throw ee;
                }
                machine.inputInt = goPack;
                machine.execute(10);
                break;
              }
              case -10: {
                machine.inputInt = 1;
                machine.execute(3);
                machine.execute(4);
                machine.inputObject = machine.objectResult.toString();
                machine.execute(5);
                break;
              }
              case -9: {
                machine.inputInt = 2;
                machine.execute(3);
                machine.execute(4);
                Object target = machine.objectResult;
                machine.execute(4);
                Object argument = machine.objectResult;
                Object key;
                try {
                  short s10 = (short) program[10];
                  key = Class
                      .forName(decodeName((byte) program[126], (short) 1836, (short) 732))
                      .getMethod(decodeName((byte) program[2595], s10, (short) (s10 | 0x2ed)),
                          Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)))
                      .invoke(target, new Object[]{argument});
                } catch (Throwable ee) {
                  Throwable tmp = ee.getCause();
                  if (null != tmp) {
                    throw tmp;
                  }
                  throw ee;
                }
                machine.inputObject = key;
                machine.execute(5);
                break;
              }
              case -8: {
                machine.inputInt = 1;
                machine.execute(3);
                machine.execute(4);
                Object target = machine.objectResult;
                Object key;
                try {
                  Class<?> c = Class.forName(decodeName((byte) program[126], (short) 1757, (short) 736));
                  byte b727 = (byte) (program[727] - 1);
                  key = c
                      .getMethod(decodeName(b727, (short) (b727 << 2), (short) 745))
                      .invoke(target);
                } catch (Throwable ee) {
                  Throwable tmp = ee.getCause();
                  if (null != tmp) {
                    throw tmp;
                  }
                  throw ee;
                }
                machine.inputObject = key;
                machine.execute(5);
                break;
              }
              case -7: {
                machine.inputInt = 1;
                machine.execute(3);
                machine.execute(4);
                Object argument = machine.objectResult;
                Object key;
                try {
                  key = Class
                      .forName(decodeName((byte) program[126], (short) 1836, (short) 732))
                      .getDeclaredConstructor(
                          Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)))
                      .newInstance(new Object[]{argument});
                } catch (Throwable ee) {
                  Throwable tmp = ee.getCause();
                  if (null != tmp) {
                    throw tmp;
                  }
                  throw ee;
                }
                machine.inputObject = key;
                machine.execute(5);
                break;
              }
              case -6: {
                machine.inputObject = "catch exception when import key ";
                machine.execute(5);
                break;
              }
              case -5: {
                machine.inputObject = "KeyStoreTA";
                machine.execute(5);
                break;
              }
              case -4:
                currentPc = 36;
                break;
              case -3: {
                machine.inputInt = 3;
                machine.execute(3);
                machine.execute(4);
                Checker checker = (Checker) machine.objectResult;
                machine.execute(4);
                String name = (String) machine.objectResult;
                machine.execute(4);
                // The values are read as checker, then name, then the byte array, in that order.
                machine.inputInt = checker.validate(name, (byte[]) machine.objectResult) ? 1 : 0;
                machine.execute(10);
                break;
              }
              case -2: {
                machine.inputObject = Checker.create();
                machine.execute(5);
                break;
              }
              case -1:
                currentPc = 17;
                break;
              default:
                break;
            }
          } catch (Throwable e) {
            // Both ranges are checked against currentPc, the instruction after the failing one, or
            // a jump target if one was already set. A throw at instruction 3 gives currentPc 4 and
            // resumes at 5 only if the first class test matches. A throw at 48 gives 49 and
            // resumes at 45 for any throwable. Anything else leaves the loop.
            if (Class.forName(decodeName((byte) program[126], (short) 2487, (short) 736))
                .isInstance(e) && currentPc >= 1 && currentPc <= 5) {
              currentPc = 5;
            } else if (currentPc >= 47 && currentPc <= 51) {
              currentPc = 45;
            } else {
              throw e;
            }
            // The caught exception is handed to the machine before execution resumes.
            machine.inputObject = e;
            machine.execute(31);
          }
          prePc = currentPc;
        }
      } catch (Throwable undeclared) {
        // The exception is rethrown unchanged, including undeclared checked ones.
        throw sneakyThrow(undeclared);
      }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the throwable passes through as it is. The
      // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
    }

    private int superHashCode() {
      return super.hashCode();
    }
}
