package com.quariria.security.interpreter;

import android.content.Context;
import android.security.keystore.KeyProtection;

import com.quariria.security.crypto.CipherProvider;
import com.quariria.security.crypto.exception.CryptoException;

import java.lang.ref.WeakReference;
import java.security.KeyStore;

public final class ByteCodeInterpreter implements CipherProvider {
  public static int stringKeySeed;
  // Key bytes read for every decodeName lookup
  public static byte[] program;
  static int secondSavedInt;
  static int firstSavedInt;
  private WeakReference<Context> contextRef;

  @Override
  public final boolean importKey(String alias, byte[] keyBytes) throws CryptoException {
    try {
      StackMachine machine = new StackMachine(this, alias, keyBytes);
      byte[] table = program;
      String source = decodeName(table[12], (short) 1730, (short) 538);
      byte argKey = table[10];
      short sharedSeed = (short) 754;
      String argument = decodeName(argKey, (short) (argKey | 0x9b7), sharedSeed);
      // These are assigned inside the try but read later in the loop. This compiles only because
      // every catch path rethrows.
      short paramKey;
      short paramSeed;
      short nameSeed;
      Object[] parts;
      try {
        Object[] args = {argument};
        byte classKey = table[126];
        paramKey = (short) 1104;
        paramSeed = (short) 739;
        Class<?> sourceClass = Class.forName(decodeName(classKey, paramKey, paramSeed));
        byte methodKey = (byte) -table[8];
        nameSeed = (short) 750;
        parts = (Object[]) sourceClass.getMethod(decodeName(methodKey, (short) 3614, nameSeed),
            Class.forName(decodeName(table[126], paramKey, paramSeed))).invoke(source, args);
      } catch (Throwable error) {
        // Reflection wraps exceptions thrown by the invoked code. Rethrowing the cause, when there
        // is one, lets the real exception reach the caller unwrapped.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }

      // Turn each part into an opcode for the dispatch loop
      int[] ops = new int[parts.length];
      // A part that the converter rejects throws out of this loop before dispatch starts. No
      // opcode handler applies at this point.
      for (int index = 0; index < parts.length; index++) {
        Object part = parts[index];
        byte[] lookup;
        short converterKey;
        short converterSeed;
        Object converted;
        try {
          Object[] args = {part};
          lookup = program;
          byte classKey = lookup[126];
          converterKey = (short) 3654;
          converterSeed = (short) 738;
          Class<?> converterClass = Class.forName(decodeName(classKey, converterKey, converterSeed));
          byte methodKey = (byte) (lookup[16] + 1);
          converted = converterClass.getMethod(decodeName(methodKey, (short) (methodKey | 0x105), (short) 748),
              Class.forName(decodeName(lookup[126], paramKey, paramSeed))).invoke(null, args);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        int intValue;
        try {
          // The int is unboxed from the reflective result, so a null return throws a
          // NullPointerException here.
          intValue = (Integer) Class.forName(decodeName(lookup[126], converterKey, converterSeed))
              .getMethod(decodeName((byte) (stringKeySeed >>> 2), (short) 329, (short) 747))
              .invoke(converted);
        } catch (Throwable error) {
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
        ops[index] = intValue;
      }

      // Dispatch loop: the machine runs each opcode and returns the host action to take
      int pc = 0;
      while (true) {
        // next is fixed before the opcode runs. The handler range test depends on it even when the
        // opcode itself changed pc.
        int next = pc + 1;
        Throwable failure;
        // failedOuter and failed both end at the handler code below, so breaking either one has
        // the same effect.
        failedOuter: {
          failed: {
            advance: {
              loadSecondSaved: {
                pushOperand: {
                  callStaticBinary: {
                    pushResult: {
                      invokeOnObject: {
                        pushValue: {
                          try {
                            // Each labeled break exits to the code after that label's block.
                            // Breaking pushValue or pushResult reaches execute(5), breaking
                            // pushOperand reaches execute(10), and breaking advance reaches pc =
                            // next, so the nesting order of the labels is part of the dispatch.
                            switch (machine.execute(ops[pc])) {
                              // Cases like this one are unconditional jumps that set pc directly
                              // and skip the advance step.
                              case -33:
                                pc = 37;
                                continue;
                              case -32:
                                pc = 61;
                                continue;
                              case -31:
                                {
                                  // This is a conditional jump: a zero intResult from execute(16)
                                  // goes to pc 60, and anything else falls through to the next
                                  // opcode.
                                  machine.execute(16);
                                  if (machine.intResult == 0) {
                                    pc = 60;
                                    continue;
                                  }
                                  pc = next;
                                  continue;
                                }
                              case -30:
                                {
                                  // The count written to operand before execute(3) matches the
                                  // number of values read right after it. Here that is one value,
                                  // read through execute(13).
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(13);
                                  // These saved ints are static, so a value stored here is seen by
                                  // every instance until it is overwritten.
                                  firstSavedInt = machine.intResult;
                                  break advance;
                                }
                              case -29:
                                // This pushes the int saved earlier by opcode -25 through
                                // execute(10), then falls through to advance.
                                break loadSecondSaved;
                              case -28:
                                pc = 1;
                                continue;
                              case -27:
                                pc = 50;
                                continue;
                              case -26:
                                {
                                  // This is a conditional jump: a zero result from execute(23)
                                  // goes to pc 49, and anything else continues.
                                  machine.execute(23);
                                  if (machine.intResult == 0) {
                                    pc = 49;
                                    continue;
                                  }
                                  pc = next;
                                  continue;
                                }
                              case -25:
                                {
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(13);
                                  secondSavedInt = machine.intResult;
                                  break advance;
                                }
                              case -24:
                                // This pushes the int saved earlier by opcode -30. That opcode
                                // must have run first, or the field still holds whatever was last
                                // stored there.
                                machine.operand = firstSavedInt;
                                break pushOperand;
                              case -23:
                                pc = 40;
                                continue;
                              case -22:
                                pc = 31;
                                continue;
                              case -21:
                                break callStaticBinary;
                              case -20:
                                {
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  // The popped value is turned into a String before it is pushed,
                                  // so a null value throws here.
                                  machine.objectOperand = machine.popped.toString();
                                  break pushResult;
                                }
                              case -19:
                                break invokeOnObject;
                              case -18:
                                {
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object target = machine.popped;
                                  Object result;
                                  try {
                                    byte[] lookup = program;
                                    Class<?> targetClass = Class.forName(decodeName(lookup[126],
                                        (short) 1757, (short) 736));
                                    byte methodKey = (byte) (lookup[727] - 1);
                                    result = targetClass.getMethod(decodeName(methodKey, (short) (methodKey << 2),
                                        (short) 745)).invoke(target);
                                  } catch (Throwable inner) {
                                    // The cause is unwrapped before it reaches the dispatch-loop
                                    // handler, so the isInstance check there tests the exception
                                    // thrown by the invoked method, not the reflective wrapper.
                                    Throwable cause = inner.getCause();
                                    if (cause != null) {
                                      throw cause;
                                    }
                                    throw inner;
                                  }
                                  machine.objectOperand = result;
                                  break pushResult;
                                }
                              case -17:
                                {
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object value = machine.popped;
                                  Object created;
                                  try {
                                    Object[] ctorArgs = {value};
                                    byte[] lookup = program;
                                    created = Class.forName(decodeName(lookup[126],
                                        (short) 1836, (short) 732))
                                        .getDeclaredConstructor(Class.forName(decodeName(lookup[126],
                                        paramKey, paramSeed))).newInstance(ctorArgs);
                                  } catch (Throwable inner) {
                                    Throwable cause = inner.getCause();
                                    if (cause != null) {
                                      throw cause;
                                    }
                                    throw inner;
                                  }
                                  machine.objectOperand = created;
                                  break pushResult;
                                }
                              case -16:
                                machine.objectOperand = "catch exception when import access key ";
                                break pushValue;
                              case -15:
                                machine.objectOperand = "KeyStoreTA";
                                break pushValue;
                              case -14:
                                pc = 51;
                                continue;
                              case -13:
                                {
                                  // This is the only normal exit of the method, returning true
                                  // exactly when execute(32) leaves a nonzero intResult.
                                  machine.execute(32);
                                  return machine.intResult != 0;
                                }
                              case -12:
                                {
                                  // Four values are popped in a fixed order: checker, alias,
                                  // entry, protection. A stack that does not match this order
                                  // fails with a ClassCastException on the cast.
                                  machine.operand = 4;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Checker checker = (Checker) machine.popped;
                                  machine.execute(4);
                                  String entryAlias = (String) machine.popped;
                                  machine.execute(4);
                                  KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) machine.popped;
                                  machine.execute(4);
                                  // The boolean from setEntry is pushed as 1 or 0, so later
                                  // conditional opcodes can test it as an int.
                                  machine.operand = checker.setEntry(entryAlias, entry,
                                      (KeyProtection) machine.popped) ? 1 : 0;
                                  machine.execute(10);
                                  break advance;
                                }
                              case -11:
                                machine.objectOperand = Checker.defaultValue();
                                break pushValue;
                              case -10:
                                {
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object target = machine.popped;
                                  Object result;
                                  try {
                                    byte[] lookup = program;
                                    result = Class.forName(decodeName(lookup[2595],
                                        (short) 1150, (short) 708))
                                        .getMethod(decodeName(lookup[1264],
                                        lookup[85], nameSeed))
                                        .invoke(target);
                                  } catch (Throwable inner) {
                                    Throwable cause = inner.getCause();
                                    if (cause != null) {
                                      throw cause;
                                    }
                                    throw inner;
                                  }
                                  machine.objectOperand = result;
                                  break pushValue;
                                }
                              case -9:
                                {
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(13);
                                  // The popped int becomes the single argument to an int-typed
                                  // constructor.
                                  int size = machine.intResult;
                                  Object created;
                                  try {
                                    Object[] ctorArgs = {size};
                                    created = Class.forName(decodeName(program[2595],
                                        (short) 1150, (short) 708))
                                        .getDeclaredConstructor(int.class)
                                        .newInstance(ctorArgs);
                                  } catch (Throwable inner) {
                                    Throwable cause = inner.getCause();
                                    if (cause != null) {
                                      throw cause;
                                    }
                                    throw inner;
                                  }
                                  machine.objectOperand = created;
                                  break pushValue;
                                }
                              case -8:
                                {
                                  machine.operand = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object value = machine.popped;
                                  Object created;
                                  try {
                                    Object[] ctorArgs = {value};
                                    byte[] lookup = program;
                                    created = Class.forName(decodeName(lookup[126],
                                        (short) 1814, (short) 718))
                                        .getDeclaredConstructor(Class.forName(decodeName(lookup[126],
                                        (short) 1778, (short) 733)))
                                        .newInstance(ctorArgs);
                                  } catch (Throwable inner) {
                                    Throwable cause = inner.getCause();
                                    if (cause != null) {
                                      throw cause;
                                    }
                                    throw inner;
                                  }
                                  machine.objectOperand = created;
                                  break pushValue;
                                }
                              case -7:
                                // A plain break leaves only the switch, so opcode -7 runs the code
                                // just after it inside pushValue.
                                break;
                              case -6:
                                machine.objectOperand = "HmacSHA256";
                                break pushValue;
                              case -5:
                                pc = 19;
                                continue;
                              case -4:
                                pc = 6;
                                continue;
                              case -3:
                                {
                                  // This is a conditional jump: a zero result from execute(114)
                                  // goes to pc 5, and anything else continues.
                                  machine.execute(114);
                                  if (machine.intResult == 0) {
                                    pc = 5;
                                    continue;
                                  }
                                  pc = next;
                                  continue;
                                }
                              case -2:
                                {
                                  byte[] lookup = program;
                                  // getInt(null) reads a static int field, so no receiver object
                                  // is needed.
                                  machine.operand = Class.forName(decodeName(lookup[2595],
                                      (short) 3610, (short) 731))
                                      .getField(decodeName(lookup[20],
                                      (short) 1285, (short) 748)).getInt(null);
                                  machine.execute(10);
                                  break advance;
                                }
                              case -1:
                                pc = 33;
                                continue;
                              // Opcodes without their own case only advance to the next pc, so
                              // unknown values are skipped rather than rejected.
                              default:
                                break advance;
                            }
                          } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                          }
                          // Opcode -7: build an object from a byte array and a second value
                          try {
                            machine.operand = 2;
                          } catch (Throwable caught) {
                            failure = caught;
                            break failedOuter;
                          }
                          try {
                            machine.execute(3);
                            machine.execute(4);
                            // The first value popped becomes constructor argument 0, a byte array,
                            // and the second becomes argument 1. Swapping the pops would break the
                            // constructor match.
                            byte[] data = (byte[]) machine.popped;
                            machine.execute(4);
                            Object other = machine.popped;
                            Object created;
                            try {
                              Object[] ctorArgs = new Object[2];
                              ctorArgs[1] = other;
                              ctorArgs[0] = data;
                              byte[] lookup = program;
                              created = Class.forName(decodeName(lookup[126], (short) 3697,
                                  (short) 724))
                                  .getDeclaredConstructor(byte[].class,
                                  Class.forName(decodeName(lookup[126], paramKey, paramSeed)))
                                  .newInstance(ctorArgs);
                            } catch (Throwable inner) {
                              Throwable cause = inner.getCause();
                              if (cause != null) {
                                throw cause;
                              }
                              throw inner;
                            }
                            machine.objectOperand = created;
                          } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                          }
                        }
                        // Values that reach this point are pushed as objects with execute(5)
                        // before the program advances.
                        try {
                          machine.execute(5);
                          break advance;
                        } catch (Throwable caught) {
                          failure = caught;
                          break failed;
                        }
                      }
                      // Opcode -19: call a one-argument method on the popped target
                      try {
                        machine.operand = 2;
                      } catch (Throwable caught) {
                        failure = caught;
                        break failedOuter;
                      }
                      try {
                        machine.execute(3);
                        machine.execute(4);
                        Object target = machine.popped;
                        machine.execute(4);
                        Object param = machine.popped;
                        Object result;
                        try {
                          Object[] callArgs = {param};
                          byte[] lookup = program;
                          Class<?> targetClass = Class.forName(decodeName(lookup[126], (short) 1836,
                              (short) 732));
                          byte methodKey = lookup[2595];
                          short methodMid = lookup[10];
                          result = targetClass.getMethod(decodeName(methodKey, methodMid, (short) (methodMid | 0x2ed)),
                              Class.forName(decodeName(lookup[126], paramKey, paramSeed)))
                              .invoke(target, callArgs);
                        } catch (Throwable inner) {
                          Throwable cause = inner.getCause();
                          if (cause != null) {
                            throw cause;
                          }
                          throw inner;
                        }
                        machine.objectOperand = result;
                      } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                      }
                    }
                    try {
                      machine.execute(5);
                      break advance;
                    } catch (Throwable caught) {
                      failure = caught;
                      break failed;
                    }
                  }
                  // Opcode -21: call a static two-argument method returning an int
                  Object first;
                  Object second;
                  try {
                    machine.operand = 2;
                    machine.execute(3);
                    // The first pop becomes argument 0 and the second becomes argument 1 of the
                    // static call. The Integer result is unboxed, so a null return would throw
                    // here.
                    machine.execute(4);
                    first = machine.popped;
                    machine.execute(4);
                    second = machine.popped;
                  } catch (Throwable caught) {
                    failure = caught;
                    break failedOuter;
                  }
                  int intValue;
                  try {
                    Object[] callArgs = new Object[2];
                    callArgs[1] = second;
                    callArgs[0] = first;
                    byte[] lookup = program;
                    byte classKey = lookup[2595];
                    Class<?> ownerClass = Class.forName(decodeName(classKey, (short) (classKey | 0xb88), paramSeed));
                    String methodName = decodeName((byte) 57, (short) 335, sharedSeed);
                    Class<?>[] paramTypes = new Class<?>[2];
                    paramTypes[0] = Class.forName(decodeName(lookup[126], paramKey, paramSeed));
                    paramTypes[1] = Class.forName(decodeName(lookup[126], paramKey, paramSeed));
                    intValue = (Integer) ownerClass.getMethod(methodName, paramTypes).invoke(null, callArgs);
                  } catch (Throwable caught) {
                    try {
                      Throwable cause = caught.getCause();
                      if (cause != null) {
                        throw cause;
                      }
                      throw caught;
                    } catch (Throwable rethrown) {
                      failure = rethrown;
                      break failed;
                    }
                  }
                  try {
                    machine.operand = intValue;
                  } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                }
                // Int results are pushed with execute(10), unlike object results, which use
                // execute(5).
                try {
                  machine.execute(10);
                  break advance;
                } catch (Throwable caught) {
                  failure = caught;
                  break failed;
                }
              }
              try {
                machine.operand = secondSavedInt;
              } catch (Throwable caught) {
                failure = caught;
                break failedOuter;
              }
              try {
                machine.execute(10);
              } catch (Throwable caught) {
                failure = caught;
                break failed;
              }
            }
            try {
              pc = next;
              continue;
            } catch (Throwable caught) {
              failure = caught;
            }
          }
        }
        // Exceptions raised inside the guarded opcode ranges go to the handler at 20
        byte[] lookup = program;
        byte classKey = lookup[126];
        short typeKey = (short) 2487;
        short typeSeed = (short) 736;
        // A failure is handled only when it is an instance of the decoded class and came from a
        // guarded opcode; anything else propagates. The check uses next, which is pc + 1, so the
        // two ranges 1..6 and 6..19 together guard pc 0 to 18. For example, a failure at pc 5
        // gives next 6 and is handled, while one at pc 19 gives next 20 and is rethrown.
        if ((!Class.forName(decodeName(classKey, typeKey, typeSeed)).isInstance(failure) || next < 1 || next > 6)
            && (!Class.forName(decodeName(lookup[126], typeKey, typeSeed)).isInstance(failure) || next < 6 || next > 19)) {
          throw failure;
        }
        // The caught Throwable becomes the object operand for execute(31), and execution resumes
        // at pc 20. Any opcode that can fail inside the guarded range therefore depends on pc 20
        // being the handler entry.
        machine.objectOperand = failure;
        machine.execute(31);
        pc = 20;
      }
    } catch (Throwable undeclared) {
      // Every Throwable, including checked ones outside the throws clause, ends here, and the
      // result of rethrow is what gets thrown.
      throw rethrow(undeclared);
    }
  }
}
