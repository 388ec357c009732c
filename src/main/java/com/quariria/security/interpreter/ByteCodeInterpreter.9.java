package com.quariria.security.interpreter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.quariria.security.core.CipherProvider;
import com.quariria.security.core.backend.Backend;

import java.lang.ref.WeakReference;
import java.security.PrivateKey;

public final class ByteCodeInterpreter implements CipherProvider {
  /**
   * counter and program are public static and are read on every call, so changing either one
   * changes every later lookup.
   */
  public static int counter;
  public static byte[] program;
  static int comparisonResult;
  static int pendingInt;
  public static final int LIMIT;
  Backend state;
  private WeakReference<Context> contextRef;

  @Override
  public final boolean verify(String keyEventStr, byte[] byteArray) {
    try {
      Checker checker = new Checker(this, keyEventStr, byteArray);
      // Every name lookup in this method reads this table at fixed indices, so indices up to 2595
      // must exist.
      byte[] table = program;
      byte seed = (byte) table[12];
      // The byte is sign-extended before the OR, so a negative seed gives a negative key. For
      // example, seed -1 gives -1 here and 1792 (0x700) after the mask below.
      short seedKey = (short) (seed | 0xae2);
      String encoded = decodeName(seed, seedKey, (short) (seedKey & 0x700));
      byte separatorSeed = (byte) table[10];
      short sharedLength = (short) 754;
      String separator = decodeName(separatorSeed, (short) (separatorSeed | 0x9b7), sharedLength);
      short argTypeOffset;
      short argTypeLength;
      Object[] parts;
      try {
        Object[] args = {separator};
        byte typeSeed = (byte) table[126];
        argTypeOffset = (short) 1104;
        argTypeLength = (short) 739;
        parts = (Object[]) Class.forName(decodeName(typeSeed, argTypeOffset, argTypeLength))
          .getMethod(decodeName((byte) -table[8], (short) 3614, (short) 750),
            Class.forName(decodeName((byte) table[126], argTypeOffset, argTypeLength))).invoke(encoded, args);
      } catch (Throwable ex) {
        // A reflective call wraps exceptions thrown by the called method. Unwrapping rethrows the
        // original, so the routing at the bottom of the loop tests the real type. With no cause,
        // the throwable is rethrown unchanged.
        Throwable cause = ex.getCause();
        if (cause != null) {
          throw cause;
        }
        throw ex;
      }
      // Decode the opcode table for this call
      int[] opcodes = new int[parts.length];
      for (int index = 0; index < parts.length; index++) {
        Object part = parts[index];
        byte[] tableCopy;
        short wrapperOffset;
        short wrapperLength;
        Object wrapped;
        try {
          Object[] args = {part};
          tableCopy = program;
          byte typeSeed = (byte) tableCopy[126];
          wrapperOffset = (short) 3654;
          wrapperLength = (short) 738;
          Class<?> type = Class.forName(decodeName(typeSeed, wrapperOffset, wrapperLength));
          // Byte arithmetic wraps: a table value of 127 gives -128.
          byte methodSeed = (byte) (tableCopy[16] + 1);
          wrapped = type.getMethod(decodeName(methodSeed, (short) (methodSeed | 0x105), (short) 748),
            Class.forName(decodeName((byte) tableCopy[126], argTypeOffset, argTypeLength))).invoke(null, args);
        } catch (Throwable ex) {
          Throwable cause = ex.getCause();
          if (cause != null) {
            throw cause;
          }
          throw ex;
        }
        int intValue;
        try {
          intValue = (Integer) Class.forName(decodeName((byte) tableCopy[126], wrapperOffset, wrapperLength))
            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), null)
            .invoke(wrapped, null);
        } catch (Throwable ex) {
          Throwable cause = ex.getCause();
          if (cause != null) {
            throw cause;
          }
          throw ex;
        }
        opcodes[index] = intValue;
      }
      // Run the opcode sequence; each case is one instruction
      int pc = 0;
      // The loop ends only by the return in case -12 or by a throw.
      while (true) {
        // nextPc is fixed before the instruction runs, so the routing below judges a fault by the
        // instruction that raised it, not by any jump that instruction set.
        int nextPc = pc + 1;
        // Each pass runs one instruction. Falling out of this block sets pc to nextPc, and
        // `continue` keeps a jump target already stored in pc. Leaving an inner labelled block
        // runs the code placed after that block's closing brace, so `break X` acts as a jump to a
        // shared instruction body.
        step: {
          Throwable error;
          // All three failure labels end on the exception routing after opFailure, with `error`
          // set. They differ only in which group of instruction bodies raised the throwable.
          argFailure: {
            callFailure: {
              opFailure: {
                pushPending: {
                  jumpTo41: {
                    jumpTo54: {
                      branchOn16: {
                        storePending: {
                          storeFlag: {
                            pushComparison: {
                              jumpTo1: {
                                compareArgs: {
                                  pushResult: {
                                    callWithKey: {
                                      storeFlagAfterCall: {
                                        queryFlag: {
                                          try {
                                            // Cases that end in a plain `break` have set
                                            // inputObject, and they leave the switch so that
                                            // execute(5) below receives it.
                                            switch (checker.execute(opcodes[pc])) {
                                              case -37:
                                                pc = 65;
                                                continue;
                                              case -36: {
                                                checker.execute(28);
                                                // execute(28) sets cond. Nonzero jumps to 15 and
                                                // zero jumps to 55.
                                                if (checker.cond != 0) {
                                                  pc = 15;
                                                  continue;
                                                }
                                                pc = 55;
                                                continue;
                                              }
                                              case -35:
                                                pc = 5;
                                                continue;
                                              case -34:
                                                pc = 64;
                                                continue;
                                              case -33: {
                                                checker.execute(23);
                                                // Cases -33 and -3 both test execute(23). Zero
                                                // jumps, to 63 and 4 respectively, and nonzero falls
                                                // through to the next instruction.
                                                if (checker.cond == 0) {
                                                  pc = 63;
                                                  continue;
                                                }
                                                break step;
                                              }
                                              case -32: {
                                                // Operand pattern used throughout: stackAdjust holds
                                                // the operand count before execute(3), then each
                                                // execute(4) leaves the next operand in accumObject.
                                                // Every case keeps the count equal to its number of
                                                // execute(4) reads.
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(13);
                                                // comparisonResult and pendingInt are static, so a
                                                // value saved here lasts until a later instruction
                                                // reads it, and it is shared by every instance and
                                                // every concurrent call.
                                                comparisonResult = checker.cond;
                                                break step;
                                              }
                                              case -31:
                                                break pushPending;
                                              case -30:
                                                break jumpTo41;
                                              case -29:
                                                break jumpTo54;
                                              case -28:
                                                break branchOn16;
                                              case -27:
                                                break storePending;
                                              case -26:
                                                break pushComparison;
                                              case -25:
                                                break jumpTo1;
                                              case -24:
                                                break compareArgs;
                                              case -23: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                // A null operand makes toString throw
                                                // NullPointerException, which then goes through the
                                                // exception routing.
                                                checker.inputObject = checker.accumObject.toString();
                                                break pushResult;
                                              }
                                              case -22: {
                                                checker.stackAdjust = 2;
                                                checker.execute(3);
                                                checker.execute(4);
                                                // The target is read first and the argument second.
                                                // Swapping the two execute(4) reads would swap
                                                // receiver and argument.
                                                Object target = checker.accumObject;
                                                checker.execute(4);
                                                Object arg = checker.accumObject;
                                                Object result;
                                                try {
                                                  Object[] args = {arg};
                                                  byte[] tableCopy = program;
                                                  Class<?> type = Class.forName(decodeName((byte) tableCopy[126],
                                                    (short) 1836, (short) 732));
                                                  byte methodSeed = (byte) tableCopy[2595];
                                                  short methodOffset = (short) tableCopy[10];
                                                  result = type.getMethod(decodeName(methodSeed, methodOffset,
                                                      (short) (methodOffset | 0x2ed)),
                                                    Class.forName(decodeName((byte) tableCopy[126],
                                                      argTypeOffset, argTypeLength))).invoke(target, args);
                                                } catch (Throwable ex) {
                                                  Throwable cause = ex.getCause();
                                                  if (cause != null) {
                                                    throw cause;
                                                  }
                                                  throw ex;
                                                }
                                                checker.inputObject = result;
                                                break pushResult;
                                              }
                                              case -21: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object target = checker.accumObject;
                                                Object result;
                                                try {
                                                  byte[] tableCopy = program;
                                                  Class<?> type = Class.forName(decodeName((byte) tableCopy[126],
                                                    (short) 1757, (short) 736));
                                                  byte methodSeed = (byte) (tableCopy[727] - 1);
                                                  result = type.getMethod(decodeName(methodSeed, (short) (methodSeed << 2),
                                                    (short) 745), null).invoke(target, null);
                                                } catch (Throwable ex) {
                                                  Throwable cause = ex.getCause();
                                                  if (cause != null) {
                                                    throw cause;
                                                  }
                                                  throw ex;
                                                }
                                                checker.inputObject = result;
                                                break pushResult;
                                              }
                                              case -20: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object arg = checker.accumObject;
                                                Object result;
                                                try {
                                                  Object[] args = {arg};
                                                  byte[] tableCopy = program;
                                                  result = Class.forName(decodeName((byte) tableCopy[126],
                                                      (short) 1836, (short) 732))
                                                    .getDeclaredConstructor(Class.forName(decodeName((byte) tableCopy[126],
                                                      argTypeOffset, argTypeLength))).newInstance(args);
                                                } catch (Throwable ex) {
                                                  Throwable cause = ex.getCause();
                                                  if (cause != null) {
                                                    throw cause;
                                                  }
                                                  throw ex;
                                                }
                                                checker.inputObject = result;
                                                break pushResult;
                                              }
                                              case -19:
                                                checker.inputObject = "catch exception when importWrappedKey ";
                                                break pushResult;
                                              case -18:
                                                checker.inputObject = "KeyStoreTA";
                                                break pushResult;
                                              case -17:
                                                pc = 43;
                                                continue;
                                              case -16: {
                                                checker.stackAdjust = 3;
                                                checker.execute(3);
                                                checker.execute(4);
                                                // A wrong operand type or a wrong operand order
                                                // surfaces here as ClassCastException.
                                                KeyStoreHelper keyStore = (KeyStoreHelper) checker.accumObject;
                                                checker.execute(4);
                                                String alias = (String) checker.accumObject;
                                                checker.execute(4);
                                                // stackAdjust is reused here as a 1/0 value for
                                                // execute(10), not as an operand count.
                                                checker.stackAdjust = keyStore.checkEntry(alias,
                                                  (byte[]) checker.accumObject) ? 1 : 0;
                                                checker.execute(10);
                                                break step;
                                              }
                                              case -15:
                                                break callWithKey;
                                              case -14: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object target = checker.accumObject;
                                                Object result;
                                                try {
                                                  byte[] tableCopy = program;
                                                  result = Class.forName(decodeName((byte) tableCopy[126],
                                                      (short) 3717, (short) 734))
                                                    .getMethod(decodeName((byte) (tableCopy[727] - 1),
                                                      (short) 1739, (short) 745), null)
                                                    .invoke(target, null);
                                                } catch (Throwable ex) {
                                                  Throwable cause = ex.getCause();
                                                  if (cause != null) {
                                                    throw cause;
                                                  }
                                                  throw ex;
                                                }
                                                checker.inputObject = result;
                                                break;
                                              }
                                              case -13: {
                                                checker.stackAdjust = 2;
                                                checker.execute(3);
                                                checker.execute(4);
                                                KeyStoreHelper keyStore = (KeyStoreHelper) checker.accumObject;
                                                checker.execute(4);
                                                // Only one operand follows the helper: the String
                                                // passed to getEntry.
                                                checker.inputObject = keyStore.getEntry((String) checker.accumObject);
                                                break;
                                              }
                                              case -12: {
                                                checker.execute(32);
                                                // This is the only normal return from verify; every
                                                // other exit is a throw.
                                                return checker.cond != 0;
                                              }
                                              case -11: {
                                                checker.stackAdjust = 5;
                                                checker.execute(3);
                                                checker.execute(4);
                                                KeyStoreHelper keyStore = (KeyStoreHelper) checker.accumObject;
                                                checker.execute(4);
                                                Context context = (Context) checker.accumObject;
                                                checker.execute(4);
                                                byte[] data = (byte[]) checker.accumObject;
                                                checker.execute(4);
                                                String alias = (String) checker.accumObject;
                                                checker.execute(4);
                                                // The fifth operand is the last String argument. The
                                                // boolean result becomes 1 or 0 and goes to
                                                // execute(10) through storeFlagAfterCall.
                                                checker.stackAdjust = keyStore.importEntry(context, data, alias,
                                                  (String) checker.accumObject) ? 1 : 0;
                                                break storeFlagAfterCall;
                                              }
                                              case -10:
                                                checker.inputObject = "BAo0O01I532oil";
                                                break;
                                              case -9: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                checker.inputObject = checker.accumObject;
                                                break;
                                              }
                                              case -8: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object target = checker.accumObject;
                                                Object result;
                                                try {
                                                  byte[] tableCopy = program;
                                                  result = Class.forName(decodeName((byte) tableCopy[126],
                                                      (short) 2469, (short) 732))
                                                    .getMethod(decodeName((byte) (tableCopy[727] - 1),
                                                      (short) 1152, (short) 752), null)
                                                    .invoke(target, null);
                                                } catch (Throwable ex) {
                                                  Throwable cause = ex.getCause();
                                                  if (cause != null) {
                                                    throw cause;
                                                  }
                                                  throw ex;
                                                }
                                                checker.inputObject = result;
                                                break;
                                              }
                                              case -7: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                // This pushes the WeakReference itself, not the
                                                // Context it holds, and the referent may already be
                                                // cleared.
                                                checker.inputObject = ((ByteCodeInterpreter) checker.accumObject).contextRef;
                                                break;
                                              }
                                              case -6:
                                                checker.inputObject = KeyStoreHelper.getInstance();
                                                break;
                                              case -5:
                                                pc = 66;
                                                continue;
                                              case -4:
                                                pc = 68;
                                                continue;
                                              case -3: {
                                                checker.execute(23);
                                                if (checker.cond == 0) {
                                                  pc = 4;
                                                  continue;
                                                }
                                                break step;
                                              }
                                              case -2:
                                                break queryFlag;
                                              case -1:
                                                pc = 38;
                                                continue;
                                              default:
                                                break step;
                                            }
                                            checker.execute(5);
                                            break step;
                                          } catch (Throwable caught) {
                                            error = caught;
                                            break callFailure;
                                          }
                                        }
                                        // Reached from case -2. The Boolean result becomes 1 or 0
                                        // for execute(10), and a null or non-Boolean result throws
                                        // into the routing.
                                        int booleanValue;
                                        try {
                                          booleanValue = ((Boolean) ((Class) ReflectiveLoader.createMarker(KeyEvent.keyCodeFromString(""),
                                            (char) ((byte) KeyEvent.getModifierMetaStateMask()
                                              + 1),
                                            (ViewConfiguration.getEdgeSlop() >> 16)
                                              + 31)).getMethod("O00000Oo", null)
                                            .invoke(null, null)).booleanValue() ? 1
                                            : 0;
                                        } catch (Throwable ex) {
                                          try {
                                            Throwable cause = ex.getCause();
                                            if (cause != null) {
                                              throw cause;
                                            }
                                            throw ex;
                                          } catch (Throwable inner) {
                                            error = inner;
                                            break callFailure;
                                          }
                                        }
                                        try {
                                          checker.stackAdjust = booleanValue;
                                        } catch (Throwable ex) {
                                          error = ex;
                                          break callFailure;
                                        }
                                      }
                                      // Shared by cases -11 and -2: execute(10) consumes the 1/0
                                      // left in stackAdjust.
                                      try {
                                        checker.execute(10);
                                        break step;
                                      } catch (Throwable ex) {
                                        error = ex;
                                        break callFailure;
                                      }
                                    }
                                    // Reached from case -15. Two operands are read in order: a
                                    // PrivateKey, then a byte[] payload.
                                    PrivateKey privateKey;
                                    byte[] payload;
                                    try {
                                      checker.stackAdjust = 2;
                                      checker.execute(3);
                                      checker.execute(4);
                                      privateKey = (PrivateKey) checker.accumObject;
                                      checker.execute(4);
                                      payload = (byte[]) checker.accumObject;
                                    } catch (Throwable ex) {
                                      error = ex;
                                      // Failures while reading operands go to argFailure. Failures
                                      // of the call itself go to callFailure.
                                      break argFailure;
                                    }
                                    Object result;
                                    try {
                                      Object[] args = new Object[2];
                                      args[1] = payload;
                                      args[0] = privateKey;
                                      // The static method is looked up with parameter types
                                      // (PrivateKey, byte[]), so args must stay in that order.
                                      result = ((Class) ReflectiveLoader.createMarker(ViewConfiguration.getScrollBarSize()
                                          >> 8,
                                        (char) (android.os.Process.getThreadPriority(0)
                                          + 20 >> 6),
                                        31 - TextUtils.indexOf("", "")))
                                        .getMethod("O000000o", PrivateKey.class,
                                          byte[].class).invoke(null, args);
                                    } catch (Throwable ex) {
                                      try {
                                        Throwable cause = ex.getCause();
                                        if (cause != null) {
                                          throw cause;
                                        }
                                        throw ex;
                                      } catch (Throwable inner) {
                                        error = inner;
                                        break callFailure;
                                      }
                                    }
                                    try {
                                      checker.inputObject = result;
                                    } catch (Throwable ex) {
                                      error = ex;
                                      break callFailure;
                                    }
                                  }
                                  // Shared by case -15 and by every case that breaks to
                                  // pushResult: the object in inputObject goes to execute(5).
                                  try {
                                    checker.execute(5);
                                    break step;
                                  } catch (Throwable ex) {
                                    error = ex;
                                    break callFailure;
                                  }
                                }
                                // Reached from case -24. It reads two operands and passes them, in
                                // read order, to a static two-argument method whose int result is
                                // stored through execute(10).
                                Object first;
                                Object second;
                                try {
                                  checker.stackAdjust = 2;
                                  checker.execute(3);
                                  checker.execute(4);
                                  first = checker.accumObject;
                                  checker.execute(4);
                                  second = checker.accumObject;
                                } catch (Throwable ex) {
                                  error = ex;
                                  break argFailure;
                                }
                                int compareValue;
                                try {
                                  Object[] args = new Object[2];
                                  args[1] = second;
                                  args[0] = first;
                                  byte[] tableCopy = program;
                                  byte typeSeed = (byte) tableCopy[2595];
                                  Class<?> type = Class.forName(decodeName(typeSeed,
                                    (short) (typeSeed | 0xb88), argTypeLength));
                                  String methodName = decodeName((byte) 57, (short) 335, sharedLength);
                                  Class[] paramTypes = new Class[2];
                                  paramTypes[0] = Class.forName(decodeName((byte) tableCopy[126], argTypeOffset,
                                    argTypeLength));
                                  paramTypes[1] = Class.forName(decodeName((byte) tableCopy[126], argTypeOffset,
                                    argTypeLength));
                                  // The Integer result is unboxed here, so a null return throws
                                  // NullPointerException.
                                  compareValue = (Integer) type.getMethod(methodName, paramTypes)
                                    .invoke(null, args);
                                } catch (Throwable ex) {
                                  try {
                                    Throwable cause = ex.getCause();
                                    if (cause != null) {
                                      throw cause;
                                    }
                                    throw ex;
                                  } catch (Throwable inner) {
                                    error = inner;
                                    break opFailure;
                                  }
                                }
                                try {
                                  checker.stackAdjust = compareValue;
                                  break storeFlag;
                                } catch (Throwable ex) {
                                  error = ex;
                                  break opFailure;
                                }
                              }
                              // Case -25 is an unconditional jump back to instruction 1.
                              try {
                                pc = 1;
                                continue;
                              } catch (Throwable ex) {
                                error = ex;
                                break opFailure;
                              }
                            }
                            // Case -26 hands the value saved earlier by case -32 to execute(10).
                            try {
                              checker.stackAdjust = comparisonResult;
                            } catch (Throwable ex) {
                              error = ex;
                              break opFailure;
                            }
                          }
                          try {
                            checker.execute(10);
                            break step;
                          } catch (Throwable ex) {
                            error = ex;
                            break callFailure;
                          }
                        }
                        // Case -27 reads one operand through execute(13) and keeps the result in
                        // pendingInt for a later case -31.
                        try {
                          checker.stackAdjust = 1;
                          checker.execute(3);
                          checker.execute(13);
                          pendingInt = checker.cond;
                          break step;
                        } catch (Throwable ex) {
                          error = ex;
                          break opFailure;
                        }
                      }
                      // Case -28: execute(16) sets cond. Zero jumps to 53, and nonzero continues
                      // with the next instruction.
                      try {
                        checker.execute(16);
                        if (checker.cond == 0) {
                          pc = 53;
                          continue;
                        }
                        break step;
                      } catch (Throwable ex) {
                        error = ex;
                        break opFailure;
                      }
                    }
                    try {
                      pc = 54;
                      continue;
                    } catch (Throwable ex) {
                      error = ex;
                      break opFailure;
                    }
                  }
                  try {
                    pc = 41;
                    continue;
                  } catch (Throwable ex) {
                    error = ex;
                    break opFailure;
                  }
                }
                // Case -31 hands the value saved by case -27 to execute(10).
                try {
                  checker.stackAdjust = pendingInt;
                } catch (Throwable ex) {
                  error = ex;
                  break opFailure;
                }
                try {
                  checker.execute(10);
                  break step;
                } catch (Throwable ex) {
                  // Control falls through to the routing below with error set.
                  error = ex;
                }
              }
            }
          }
          // Hand exceptions raised within the guarded ranges to the handler at 26
          byte[] tableCopy = program;
          byte typeSeed = (byte) tableCopy[126];
          short handlerOffset = (short) 2487;
          short handlerLength = (short) 736;
          // The three ranges overlap at 5 and 15, so together they accept nextPc 1 to 26, that is,
          // a throwable of the decoded type raised by an instruction at pc 0 through 25. Any other
          // throwable, and any throwable from pc 26 onward, is rethrown. Changing one range
          // without the others changes which instructions are guarded.
          if ((!Class.forName(decodeName(typeSeed, handlerOffset, handlerLength)).isInstance(error) || nextPc < 1 || nextPc > 5)
            && (!Class.forName(decodeName((byte) tableCopy[126], handlerOffset, handlerLength)).isInstance(error) || nextPc < 5 || nextPc > 15)
            && (!Class.forName(decodeName((byte) tableCopy[126], handlerOffset, handlerLength)).isInstance(error) || nextPc < 15 || nextPc > 26)) {
            throw error;
          }
          // The caught throwable becomes the input of execute(31), and execution resumes at pc 26,
          // so the opcode sequence must keep its handler at that index.
          checker.inputObject = error;
          checker.execute(31);
          pc = 26;
          continue;
        }
        pc = nextPc;
      }
    } catch (Throwable undeclared) {
      // Any throwable, checked or not, leaves through rethrow. Writing `throw` makes this path
      // visibly end abruptly.
      throw rethrow(undeclared);
    }
  }
}
