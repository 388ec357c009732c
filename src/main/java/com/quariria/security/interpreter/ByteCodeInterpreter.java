package com.quariria.security.interpreter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.security.keystore.KeyProtection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import com.quariria.security.KeyHolder;
import com.quariria.security.crypto.CipherProvider;
import com.quariria.security.crypto.backend.Backend;
import com.quariria.security.crypto.exception.CryptoException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.PrivateKey;

// This file shows one part of a large class that runs a small bytecode interpreter. This part holds
// the shared static state, the backend and listener references, the static setup and the handler
// accessor. The other members used here are declared elsewhere in the class:
//   static void initPayload()
//   private void importWrappedKey(Context context)
//   private byte[] interpret(String s, byte[] bs, byte[] bs1, int i)
//   private void runInterpreter()
//   static String decodeName(short s, int i, short s1)
//   public final boolean verify(String s, byte[] bs)
//   public final byte[] execute(String s, byte[] bs, byte[] bs1)
//   public final boolean check()
//   public final byte[] process(String s, byte[] bs) throws CryptoException
//   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
//   private int superHashCode()
public final class ByteCodeInterpreter implements CipherProvider {

    /**
     * Forty-one constant bytes, assigned after initPayload in the static initializer. decodeText
     * walks this array instead of program, and interpret's opcode -15 hands the array object
     * itself to the machine, so anything that writes into that pushed array changes what every
     * later decodeText call reads.
     */
    private static byte[] constantBytes;

    /**
     * Thirty (0x1E). interpret's opcode -14 pushes it onto the machine as an int operand through
     * execute(10).
     */
    public static final int LIMIT = 0x1E;
    /**
     * Callback target for mainHandler. createSession's opcode -13 assigns it and its opcode -2
     * pushes it back onto the machine; while it is null the handler drops every message it
     * receives.
     */
    private KeyHolder listener;
    /**
     * Set to 0 and then to 246 by initPayload during static initialization. The decoders use
     * counter >>> 2, which is 61 for 246, as the key of the method that turns a parsed part into
     * an int, and importWrappedKey uses counter & 0x3f8, which is 240, as a name offset, so
     * changing this value changes which names decode.
     */
    public static int counter;
    /**
     * The byte table every decodeName call walks from index 3721 - offset upward. It is static and
     * public, so a reassignment is seen by every later decode in every instance; the methods copy
     * it into a local only for the duration of one lookup.
     */
    public static byte[] program;
    /**
     * Backend stored by execute(Backend)'s opcode -2 on the instance it pops; readState's opcode
     * -2 pushes it back onto a machine. It stays null until that opcode runs.
     */
    Backend state;
    /**
     * Static int slot that starts at 1. Opcodes in every dispatch loop save a popped int into it
     * or push it back, so a value saved during one call can be what a later call, on any instance,
     * pushes.
     */
    static int lastStatus;
    /**
     * Companion slot to lastStatus that starts at 0; the opcodes that save into it read their
     * operand with execute(13), and the ones that restore it push it through execute(10).
     */
    static int initialState;
    /**
     * 主线程的Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread because the handler is bound to Looper.getMainLooper(),
        // whichever thread posted the message. The what codes are the whole protocol: 3 reports an
        // error, 1 delivers key bytes, and every other value is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no listener attached, the message is consumed and lost rather than kept for a
            // listener attached later.
            if (listener!=null){
                // Code 3 carries no data; only the listener's errorOccurred callback is invoked.
                if(msg.what == 3){
                    listener.errorOccurred();
                }
                if(msg.what == 1   ){
                    // getData() creates an empty Bundle when the sender attached none, so bundle
                    // is not null even for a bare message.
                    Bundle bundle = msg.getData();
                    // getByteArray returns null when there is no "data" entry, so a message sent
                    // without a Bundle, such as the one importWrappedKey's task posts, reaches
                    // prepared with a null array.
                    byte[] keyBytes = bundle.getByteArray("data");
                    listener.prepared(keyBytes);
                }
            }
        }
    };


    /**
     * Held weakly so this object does not keep the Context alive; the garbage collector can clear
     * the referent at any time. Several opcodes push this WeakReference itself onto the machine,
     * not the Context it points to.
     */
    private WeakReference<Context> contextRef;

    static {
        // The static fields are filled in a fixed order: counter and program are cleared,
        // initPayload then sets both, and only after that are the two status slots and
        // constantBytes assigned. decodeText reads constantBytes, which is therefore the last
        // thing ready.
        counter = 0;
        program = null;
        // Any throwable from initPayload is rethrown unchecked; an exception escaping a static
        // initializer is reported by the JVM as ExceptionInInitializerError, and later uses of the
        // class then fail with NoClassDefFoundError.
        initPayload();
        // initialState starts at 0 and lastStatus at 1; opcodes that push these slots before
        // anything was saved push these values.
        initialState = 0;
        lastStatus = 1;
        // decodeText starts at index 35 - key and reads length + 3 bytes, so a call must keep 35 -
        // key and the bytes after it inside indices 0 to 40 of these 41 bytes.
        constantBytes = new byte[] {
                0x33, 0x69, 0x49, (byte) 0x82, 0x0F, 0x05, 0x15, 0x08, 0x19, (byte) 0xDF, 0x2F, 0x0F, 0x0B, (byte) 0xF7,
                0x17, (byte) 0xFF, 0x0C, 0x01, 0x1F, (byte) 0xF5, 0x21, (byte) 0xC0, 0x3F, 0x19,
                0x11, 0x01, 0x0E, 0x05, (byte) 0xC9, 0x1F, 0x30, 0x11, 0x02, 0x07,
                0x17, 0x15, (byte) 0xE1, 0x2D, 0x0F, (byte) 0xFD, 0x15,
        };
    }

    /**
     * Keeps only a weak reference to the context. Nothing else is set up here: the static table is
     * already filled by the static initializer, and listener and state stay null until the
     * createSession and execute(Backend) programs assign them.
     */
    public ByteCodeInterpreter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    // Returns the main-thread handler; the opcodes are decoded from the program table and run
    // through an interpreter frame.
    static Handler accessMainHandler(ByteCodeInterpreter interpreter) {
        // Every throwable, checked or not, reaches the outer catch and leaves through rethrow, so
        // callers see the original exception although the method declares none.
        try {
            // The machine receives only the given instance; case -2 pops that instance back out
            // and reads its mainHandler, which is how the handler gets onto the machine.
            StackMachine frame = new StackMachine(interpreter);
            byte[] table = program;
            // Offset 3308 and length 597 make decodeName start from key table[12] + 44 and then
            // read program[413] to program[569], giving a 158-character opcode source.
            String source = decodeName(table[12], (short) 3308, (short) 597);
            byte seed = table[10];
            // Length 754 gives a count of 1, so the separator is the single character made from
            // seed + 44 and the offset argument is never read; every dispatch method of this class
            // builds the same one-character separator.
            String separator = decodeName(seed, (short) (seed | 0x9b7), (short) 754);
            int pc;
            short classKey;
            short classSalt;
            Object[] parts;
            try {
                // The argument array is built before the lookup so the reflected call receives the
                // separator as its single argument.
                Object[] args = new Object[1];
                pc = 0;
                args[0] = separator;
                byte classSeed = table[126];
                classKey = (short) 1104;
                classSalt = (short) 739;
                // Looks up, on the class decoded from (table[126], 1104, 739), a one-argument
                // method whose parameter type is that same class, with a five-character name keyed
                // by -table[8], calls it on source with the separator, and takes the returned
                // Object[] as the opcode parts; any other result type fails with
                // ClassCastException.
                parts = (Object[]) Class.forName(decodeName(classSeed, classKey, classSalt))
                        .getMethod(decodeName((byte) -table[8], (short) 3614, (short) 750),
                        Class.forName(decodeName(table[126], classKey, classSalt))).invoke(source, args);
            } catch (Throwable e) {
                // Reflection wraps the called method's own exception in InvocationTargetException;
                // throwing getCause() passes the original exception on, and a throwable without a
                // cause is rethrown as it is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // One int slot per part. An empty parts array leaves this empty, and the first
            // opcodes[0] read then throws ArrayIndexOutOfBoundsException with next equal to 1,
            // which neither handler range covers, so it leaves the method.
            int[] opcodes = new int[parts.length];
            int index = 0;
            while (index < parts.length) {
                Object part = parts[index];
                byte[] current;
                short valueKey;
                short valueSalt;
                Object boxed;
                try {
                    Object[] args = {part};
                    current = program;
                    // The class that parses a part is decoded from (current[126], 3654, 738): 17
                    // characters, read from program[67] onward after the first.
                    byte valueSeed = current[126];
                    valueKey = (short) 3654;
                    valueSalt = (short) 738;
                    Class<?> valueClass = Class.forName(decodeName(valueSeed, valueKey, valueSalt));
                    // The parse method's name uses key current[16] + 1, wrapped to a byte, with
                    // offset key | 0x105 and length 748, so it is seven characters long.
                    byte methodSeed = (byte) (current[16] + 1);
                    boxed = valueClass.getMethod(decodeName(methodSeed, (short) (methodSeed | 0x105), (short) 748),
                            Class.forName(decodeName(current[126], classKey, classSalt))).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int intValue;
                try {
                    // counter >>> 2 is 61 after initialization, and length 747 gives an
                    // eight-character method name read from program[3392] to program[3398]; it is
                    // called with no arguments on the parsed object and its Integer result is
                    // unboxed into the opcode.
                    intValue = (Integer) Class.forName(decodeName(current[126], valueKey, valueSalt))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), (Class<?>[]) null)
                            .invoke(boxed, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Opcodes keep the order of the parts, so opcode i comes from part i and jump
                // targets below are indices into this array.
                opcodes[index] = intValue;
                index++;
                pc = 0;
            }
            // Dispatch: execute runs opcodes[pc] inside the machine and returns a code; codes with
            // no case here fall to default and advance to next, while the negative codes below
            // jump, run a host action or return.
            while (true) {
                // next is the fall-through target and is also what the catch tests, so it
                // identifies the instruction after the one that failed.
                int next = pc + 1;
                try {
                    switch (frame.execute(opcodes[pc])) {
                        // Cases that assign pc and continue are absolute jumps within the opcode
                        // array; they skip the pc = next at the end of the try.
                        case -19:
                            pc = 44;
                            continue;
                        // Case -18 compares through execute(28): a result of exactly 43 jumps to
                        // 19, and any other value breaks out with next already set to 7, so a
                        // result of 0 resumes at instruction 7.
                        case -18:
                            {
                                frame.execute(28);
                                int result = frame.comparisonResult;
                                next = 7;
                                if (result != 43) {
                                    break;
                                }
                                pc = 19;
                                continue;
                            }
                        case -17:
                            pc = 39;
                            continue;
                        // Case -16 branches on execute(28): a non-zero result such as 5 resumes at
                        // 33, and zero resumes at 1.
                        case -16:
                            {
                                frame.execute(28);
                                int result = frame.comparisonResult;
                                pc = 33;
                                if (result != 0) {
                                    continue;
                                }
                                pc = 1;
                                continue;
                            }
                        // Case -15 pops one operand, which must be a ByteCodeInterpreter, and
                        // pushes its Object.hashCode() value obtained through superHashCode.
                        case -15:
                            {
                                frame.stackAdjust = 1;
                                frame.execute(3);
                                frame.execute(4);
                                frame.stackAdjust = ((ByteCodeInterpreter) frame.objectResult).superHashCode();
                                frame.execute(10);
                                break;
                            }
                        case -14:
                            pc = 40;
                            continue;
                        case -13:
                            pc = 42;
                            continue;
                        // Case -12 jumps to 31 when execute(16) yields zero; any other value falls
                        // through to the next instruction.
                        case -12:
                            {
                                frame.execute(16);
                                if (frame.comparisonResult == 0) {
                                    pc = 31;
                                    continue;
                                }
                                break;
                            }
                        // Case -11 throws whatever throwable execute(17) left in objectResult; the
                        // catch below treats it like any other failure, so it reaches a handler
                        // when next lies in a handled range and otherwise leaves the method.
                        case -11:
                            {
                                frame.execute(17);
                                throw (Throwable) frame.objectResult;
                            }
                        case -10:
                            pc = 45;
                            continue;
                        case -9:
                            pc = 47;
                            continue;
                        case -8:
                            {
                                frame.execute(16);
                                if (frame.comparisonResult == 0) {
                                    pc = 17;
                                    continue;
                                }
                                break;
                            }
                        // Case -7 reads one int operand with execute(13) and saves it into the
                        // static lastStatus, where a later instruction of any method on any
                        // instance can push it back.
                        case -7:
                            {
                                frame.stackAdjust = 1;
                                frame.execute(3);
                                frame.execute(13);
                                lastStatus = frame.comparisonResult;
                                break;
                            }
                        // Case -6 pushes the current initialState as an int operand.
                        case -6:
                            {
                                frame.stackAdjust = initialState;
                                frame.execute(10);
                                break;
                            }
                        // Case -5 ends the run: execute(17) leaves the result in objectResult,
                        // which is cast to Handler; an object of another type throws
                        // ClassCastException inside the try and is routed like other failures.
                        case -5:
                            {
                                frame.execute(17);
                                return (Handler) frame.objectResult;
                            }
                        case -4:
                            pc = 24;
                            continue;
                        case -3:
                            pc = 9;
                            continue;
                        // Case -2 pops an instance and pushes its mainHandler, which case -5 can
                        // then return.
                        case -2:
                            {
                                frame.stackAdjust = 1;
                                frame.execute(3);
                                frame.execute(4);
                                frame.inputObject = ((ByteCodeInterpreter) frame.objectResult).mainHandler;
                                frame.execute(5);
                                break;
                            }
                        case -1:
                            pc = 4;
                            continue;
                        default:
                            break;
                    }
                    pc = next;
                } catch (Throwable e) {
                    // Exceptions raised inside a guarded range jump to its handler.
                    if (next >= 20 && next <= 24) {
                        // A failure with next in 20..24 resumes at 18; for example an exception
                        // thrown by instruction 21, where next is 22, runs the handler starting at
                        // 18.
                        pc = 18;
                    } else {
                        // Outside both handled ranges the throwable propagates unchanged to the
                        // outer catch and leaves the method.
                        if (next < 35 || next > 39) {
                            throw e;
                        }
                        // A failure with next in 35..39 resumes at 32.
                        pc = 32;
                    }
                    // The caught throwable is passed to the machine through inputObject and
                    // execute(31) before the handler instructions run, so they can inspect it or
                    // throw it again.
                    frame.inputObject = e;
                    frame.execute(31);
                }
            }
        } catch (Throwable undeclared) {
            // rethrow's type parameter is inferred at this call, so checked exceptions leave the
            // method without a throws clause.
            throw rethrow(undeclared);
        }
    }

    // ---- from piece 2 ----

    // Fills the program table from its embedded Latin-1 encoded form.
    static void initPayload() {
        // The table is only assigned after the copy succeeds, so if encoding or copying fails,
        // program keeps the null the static initializer set before this call.
        try {
            // 3726 is the number of bytes copied below; decodeName reads up to index 3720 - offset
            // + count - 1, which must stay below this size.
            byte[] bs = new byte[3726];
            // ISO-8859-1 maps each char from 0 to 255 to one byte of the same value, so each
            // character of the literal becomes one table byte.
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, bs, 0, 3726);
            // Assigned only after the copy completes, so decodeName never sees a partly filled
            // array through this field.
            program = bs;
            // 246 is the value the decoders rely on: 246 >>> 2 is 61 and 246 & 0x3f8 is 240.
            counter = 246;
        } catch (Throwable undeclared$) {
            // A failure here escapes the static initializer unchecked.
            throw rethrow(undeclared$);
        }
    }

    // ---- from piece 3 ----


    /**
     * Decodes an opcode table by reflection and runs it on a stack machine; one path
     * posts a task that imports the wrapped test key and then notifies the handler.
     */
    private void importWrappedKey(Context context) {
        // As in the other dispatch methods, every throwable below ends in the outer catch and
        // leaves unchecked through rethrow.
        try {
            // The machine is built with both this instance and the context, so the opcodes can pop
            // either one; case -2 expects the instance first and the context second.
            StackMachine executor = new StackMachine(this, context);
            byte[] table = program;
            // Offset 322 and length 685 read program[3399] to program[3467] after the first
            // character, giving a 70-character opcode source.
            String receiverText = decodeName((byte) table[12], (short) 322, (short) 685);
            byte nameByte = (byte) table[10];
            // The same one-character separator as the other dispatch methods.
            String argumentText = decodeName(nameByte, (short) (nameByte | 0x9b7), (short) 754);
            short typeKey;
            short typeSalt;
            short methodSalt;
            Object[] entries;
            try {
                Object[] arguments = {argumentText};
                byte typeByte = (byte) table[126];
                typeKey = (short) 1104;
                typeSalt = (short) 739;
                Class<?> type = Class.forName(decodeName(typeByte, typeKey, typeSalt));
                byte methodByte = (byte) -table[8];
                methodSalt = (short) 750;
                // typeKey, typeSalt and methodSalt live outside this try because cases -4 and -3
                // below reuse typeSalt 739 and methodSalt 750 for their own lookups.
                entries = (Object[]) type.getMethod(decodeName(methodByte, (short) 3614, methodSalt),
                        Class.forName(decodeName((byte) table[126], typeKey, typeSalt))).invoke(receiverText, arguments);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // Parts become ints in order, so opcode i comes from part i.
            int[] codes = new int[entries.length];
            for (int i = 0; i < entries.length; i++) {
                Object entry = entries[i];
                byte[] current;
                short numberKey;
                short numberSalt;
                Object parsed;
                try {
                    Object[] arguments = {entry};
                    current = program;
                    byte typeByte = (byte) current[126];
                    numberKey = (short) 3654;
                    numberSalt = (short) 738;
                    Class<?> type = Class.forName(decodeName(typeByte, numberKey, numberSalt));
                    // The parse name uses key current[16] + 1, wrapped to a byte, with offset key
                    // | 0x105 and length 748.
                    byte methodByte = (byte) (current[16] + 1);
                    parsed = type.getMethod(decodeName(methodByte, (short) (methodByte | 0x105), (short) 748),
                            Class.forName(decodeName((byte) current[126], typeKey, typeSalt))).invoke(null, arguments);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int numericValue;
                try {
                    // Passing null as both the parameter types and the arguments means a
                    // no-argument method, which reflection accepts in place of empty arrays.
                    numericValue = (Integer) Class.forName(decodeName((byte) current[126], numberKey, numberSalt))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), null)
                            .invoke(parsed, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                codes[i] = numericValue;
            }

            // pc starts at 0 and moves only by the explicit jumps and by next.
            int programCounter = 0;
            while (true) {
                int next = programCounter + 1;
                // No try surrounds this dispatch, so any exception from an opcode, including the
                // reflected calls in cases -4 and -3, leaves the method through the outer rethrow
                // instead of reaching a handler.
                switch (executor.execute(codes[programCounter])) {
                    case -12: {
                        programCounter = 10;
                        continue;
                    }
                    // Case -11 is a jump written through next: it breaks out and pc becomes 22.
                    case -11: {
                        next = 22;
                        break;
                    }
                    // Case -10 resumes at 21 when execute(23) yields zero and at the next
                    // instruction otherwise.
                    case -10: {
                        executor.execute(23);
                        if (executor.comparisonResult == 0) {
                            next = 21;
                        }
                        break;
                    }
                    // Case -9 saves one popped int into lastStatus.
                    case -9: {
                        executor.stackAdjust = 1;
                        executor.execute(3);
                        executor.execute(13);
                        lastStatus = executor.comparisonResult;
                        break;
                    }
                    // Case -8 pushes initialState.
                    case -8: {
                        executor.stackAdjust = initialState;
                        executor.execute(10);
                        break;
                    }
                    // Case -7 is the only normal exit; the method has no result, so its effects
                    // are the pushed objects and the task it may have started.
                    case -7: {
                        return;
                    }
                    case -6: {
                        programCounter = 1;
                        continue;
                    }
                    case -5: {
                        programCounter = 12;
                        continue;
                    }
                    // Case -4 pops one object and calls on it a no-argument method of the class
                    // decoded from (current[126], 3151, 739), a 16-character name read from
                    // program[570] onward; the method name uses offset counter & 0x3f8, which is
                    // 240, and length 750, so five characters. The return value is discarded.
                    case -4: {
                        executor.stackAdjust = 1;
                        executor.execute(3);
                        executor.execute(4);
                        Object target = executor.objectResult;
                        try {
                            byte[] current = program;
                            Class.forName(decodeName((byte) current[126], (short) 3151, typeSalt))
                                    .getMethod(decodeName((byte) -current[8], (short) (counter & 0x3f8), methodSalt), null)
                                    .invoke(target, null);
                            break;
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                    // Case -3 builds an instance of that same 16-character class through its
                    // one-argument constructor, whose parameter type is decoded from
                    // (current[126], 3631, 737), passing the popped operand, and pushes the new
                    // object; an object built here can be the target of a later case -4.
                    case -3: {
                        executor.stackAdjust = 1;
                        executor.execute(3);
                        executor.execute(4);
                        Object argument = executor.objectResult;
                        Object reflected;
                        try {
                            Object[] secondaryData = {argument};
                            byte[] current = program;
                            reflected = Class.forName(decodeName((byte) current[126], (short) 3151, typeSalt))
                                    .getDeclaredConstructor(Class.forName(decodeName((byte) current[126], (short) 3631,
                                    (short) 737))).newInstance(secondaryData);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        executor.inputObject = reflected;
                        executor.execute(5);
                        break;
                    }
                    // Case -2 pops two operands, the ByteCodeInterpreter first and the Context
                    // second, and pushes a new Runnable that captures both; the task does nothing
                    // until something runs it.
                    case -2: {
                        executor.stackAdjust = 2;
                        executor.execute(3);
                        executor.execute(4);
                        ByteCodeInterpreter byteCodeInterpreter = (ByteCodeInterpreter) executor.objectResult;
                        executor.execute(4);
                        Context keyContext = (Context) executor.objectResult;
                        // The task calls the static method named O00000o0, taking a Context, on
                        // the class ReflectiveLoader.createMarker returns, then posts message 1 to
                        // the captured instance's main handler. In the third createMarker
                        // argument, 31 - Color.alpha(0) is 31, because the alpha of color 0 is 0.
                        executor.inputObject = new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    try {
                                        // The inner catch takes only Exception: a failed call is
                                        // logged and the message is still sent, so the listener
                                        // hears prepared even when the call failed, while an Error
                                        // skips the message and goes to the outer catch.
                                        Context targetContext = keyContext;
                                        try {
                                            Object[] arguments = {targetContext};
                                            ((Class) ReflectiveLoader.createMarker(ViewConfiguration.getScrollBarFadeDuration()
                                                    >> 16, (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                                    31 - Color.alpha(0)))
                                                    .getDeclaredMethod("O00000o0", Context.class).invoke(null, arguments);
                                        } catch (Throwable t) {
                                            // Unwraps InvocationTargetException so the log line
                                            // carries the called method's own message.
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                    } catch (Exception e) {
                                        // getMessage() can be null, in which case string
                                        // concatenation makes the logged text end in the word
                                        // null.
                                        Log.e("KeyStoreTA", "catch error when importTestWrappedKey " + e.getMessage());
                                    }
                                    // The message carries no Bundle, so the handler's
                                    // getByteArray("data") yields null and listener.prepared
                                    // receives null.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    // sendMessage only queues the message on the main looper, so
                                    // prepared runs later on the main thread, not inside this
                                    // task.
                                    byteCodeInterpreter.mainHandler.sendMessage(msg);
                                } catch (Throwable t) {
                                    // Errors thrown inside the task leave run() unchanged through
                                    // the local rethrow.
                                    throw rethrow(t);
                                }
                            }

                            // Inside the anonymous class this method shadows the outer rethrow,
                            // and it is the one the run body calls; like the outer one it throws
                            // the throwable unchanged.
                            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        };
                        // Pushes the Runnable so later instructions can pop it.
                        executor.execute(5);
                        break;
                    }
                    // Case -1 jumps to 7.
                    case -1: {
                        programCounter = 7;
                        continue;
                    }
                    default:
                        break;
                }
                // Reached by every case that breaks, including default for codes without a case.
                programCounter = next;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // ---- from piece 4 ----




    // Decodes the opcode list and runs it; a failing opcode is routed to the handler covering its position.
    private byte[] interpret(final String inputString, final byte[] inputData, byte[] key, final int mode) {
        // The two-operand comparison, the one-argument call and the pushes are shared code behind
        // labeled blocks, and each failure is routed by next to one of five handlers or rethrown,
        // as traced at the routing code below.
        try {
            // The machine receives this instance, the string, both byte arrays and mode; process
            // and the public interpret reach this method through their case -2, which pops five
            // operands in that order.
            StackMachine machine = new StackMachine(this, inputString, inputData, key, mode);
            byte[] code = program;
            byte sourceKey = (byte) code[12];
            // Unlike the other dispatch methods, both the offset and the length of the opcode
            // source come from the table: offset code[12] | 0x440 and length code[10], so the
            // source holds 755 - code[10] characters.
            String source = decodeName(sourceKey, (short) (sourceKey | 0x440), (short) code[10]);
            byte delimiterKey = (byte) code[10];
            short nameSeed = (short) 754;
            // The separator uses key code[10], the same byte that sets the source length above;
            // nameSeed 754 is reused by the comparison call below.
            String delimiter = decodeName(delimiterKey, (short) (delimiterKey | 0x9b7), nameSeed);
            short typeOffset;
            short typeSeed;
            Object[] tokens;
            try {
                Object[] args = {delimiter};
                byte typeKey = (byte) code[126];
                typeOffset = (short) 1104;
                typeSeed = (short) 739;
                // typeOffset and typeSeed, 1104 and 739, stay in scope because the dispatch cases
                // decode the same parameter class again.
                tokens = (Object[]) Class.forName(decodeName(typeKey, typeOffset, typeSeed))
                        .getMethod(decodeName((byte) -code[8], (short) 3614, (short) 750),
                        Class.forName(decodeName((byte) code[126], typeOffset, typeSeed))).invoke(source, args);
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
                    Class<?> numberType = Class.forName(decodeName(typeKey, numberTypeOffset, numberTypeSeed));
                    // The parse name key is table[16] + 1, wrapped to a byte.
                    byte methodKey = (byte) (table[16] + 1);
                    boxed = numberType.getMethod(decodeName(methodKey, (short) (methodKey | 0x105), (short) 748),
                            Class.forName(decodeName((byte) table[126], typeOffset, typeSeed))).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int intValue;
                try {
                    intValue = (Integer) Class.forName(decodeName((byte) table[126], numberTypeOffset, numberTypeSeed))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), null)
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
            // pc starts at 0; next is recomputed on each pass and is what the failure routing at
            // the end of the loop tests.
            int pc = 0;
            while (true) {
                int next = pc + 1;
                // error is assigned right before each break that leads to the routing code, so the
                // routing always examines the failure that caused it.
                Throwable error;
                // The nested labels are exits, read from the inside out: storeValue, storeResult
                // and invokeWithArgument lead to a push of inputObject through execute(5),
                // invokeWithArgument first popping a receiver and argument for a one-argument
                // call; compareValues leads to a static two-argument call whose int result is
                // pushed through applyState; applyState runs execute(10); nextInstruction moves pc
                // to next; caught and handleError reach the failure routing.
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
                                                        // Cases that set pc and continue jump directly;
                                                        // cases that break to a label run the code after
                                                        // that label; the plain break used by case -21 runs
                                                        // the two-argument call right after the switch.
                                                        switch (machine.execute(opcodes[pc])) {
                                                            case -59:
                                                                pc = 214;
                                                                continue;
                                                            // Case -58: a result of 15 from execute(28) resumes
                                                            // at 189; any other value, such as 0, resumes at
                                                            // 176.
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
                                                            // Case -55 resumes at 212 when execute(23) yields
                                                            // zero, otherwise at the next instruction.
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
                                                            // Case -52 makes the same test and resumes at 202 on
                                                            // zero.
                                                            case -52:
                                                                {
                                                                    machine.execute(23);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 202;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            // Case -51 saves one popped int into lastStatus.
                                                            case -51:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    lastStatus = machine.comparisonResult;
                                                                    break nextInstruction;
                                                                }
                                                            // Case -50 pushes initialState through the shared
                                                            // execute(10) at applyState.
                                                            case -50:
                                                                machine.stackAdjust = initialState;
                                                                break applyState;
                                                            case -49:
                                                                pc = 215;
                                                                continue;
                                                            case -48:
                                                                pc = 217;
                                                                continue;
                                                            // Case -47 tests with execute(16) instead: zero
                                                            // resumes at 187.
                                                            case -47:
                                                                {
                                                                    machine.execute(16);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 187;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            // Case -46 saves one popped int into initialState.
                                                            case -46:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    initialState = machine.comparisonResult;
                                                                    break nextInstruction;
                                                                }
                                                            // Case -45 pushes lastStatus through applyState.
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
                                                            // Case -42 runs the two-operand comparison after
                                                            // compareValues and pushes its int result.
                                                            case -42:
                                                                break compareValues;
                                                            // Case -41 pushes the String form of one popped
                                                            // object; a null operand throws NullPointerException
                                                            // into the routing code.
                                                            case -41:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = machine.objectResult.toString();
                                                                    break storeResult;
                                                                }
                                                            // Case -40 runs the one-argument call after
                                                            // invokeWithArgument: it pops a receiver and an
                                                            // argument and pushes what the method returns.
                                                            case -40:
                                                                break invokeWithArgument;
                                                            // Case -39 pops a receiver and calls a no-argument
                                                            // method of the class decoded from (table[126],
                                                            // 1757, 736), a 19-character name; the method name
                                                            // uses key table[727] - 1 and offset key << 2, so a
                                                            // key of 10 gives offset 40, with length 745, so ten
                                                            // characters.
                                                            case -39:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    Object receiver = machine.objectResult;
                                                                    Object value;
                                                                    try {
                                                                        byte[] table = program;
                                                                        Class<?> type = Class.forName(decodeName((byte) table[126],
                                                                                (short) 1757, (short) 736));
                                                                        byte methodKey = (byte) (table[727] - 1);
                                                                        value = type.getMethod(decodeName(methodKey, (short) (methodKey << 2),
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
                                                            // Case -38 pops one value and builds an object of
                                                            // the class decoded from (table[126], 1836, 732)
                                                            // through the constructor whose single parameter is
                                                            // the (1104, 739) class, then pushes it.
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
                                                                        instance = Class.forName(decodeName((byte) table[126],
                                                                                (short) 1836, (short) 732))
                                                                                .getDeclaredConstructor(Class.forName(decodeName((byte) table[126],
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
                                                            // Cases -37 and -36 push two fixed strings, a
                                                            // message prefix and a log tag, for later
                                                            // instructions to pop.
                                                            case -37:
                                                                machine.inputObject = "catch exception when encrypt/decrypt ";
                                                                break storeResult;
                                                            case -36:
                                                                machine.inputObject = "KeyStoreTA";
                                                                break storeResult;
                                                            case -35:
                                                                pc = 178;
                                                                continue;
                                                            // Case -34 casts the popped object to byte[] before
                                                            // pushing it back, so a non-array operand fails here
                                                            // with ClassCastException.
                                                            case -34:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = (byte[]) machine.objectResult;
                                                                    break storeResult;
                                                                }
                                                            // Case -33 pushes the Class object for byte[].
                                                            case -33:
                                                                machine.inputObject = byte[].class;
                                                                break storeResult;
                                                            case -32:
                                                                pc = 123;
                                                                continue;
                                                            case -31:
                                                                pc = 121;
                                                                continue;
                                                            // Case -30 branches on execute(66): zero resumes at
                                                            // 120.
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
                                                            // Case -28 reads program[126] in its own try so a
                                                            // failure there goes straight to routing; the class
                                                            // decoded with offset 2447 and length 738, 17
                                                            // characters, is loaded and pushed as a Class
                                                            // object.
                                                            case -28:
                                                                {
                                                                    byte classKey;
                                                                    try {
                                                                        classKey = program[126];
                                                                    } catch (Throwable e1) {
                                                                        error = e1;
                                                                        break handleError;
                                                                    }
                                                                    machine.inputObject = Class.forName(decodeName((byte) classKey,
                                                                            (short) 2447, (short) 738));
                                                                    break storeResult;
                                                                }
                                                            // Case -27 reads a public static field of the (3654,
                                                            // 738) class, whose name uses key -table[579] and
                                                            // length 751, so four characters, and pushes its
                                                            // value through storeValue.
                                                            case -27:
                                                                {
                                                                    byte[] table = program;
                                                                    machine.inputObject = Class.forName(decodeName((byte) table[126],
                                                                            (short) 3654, (short) 738))
                                                                            .getField(decodeName((byte) -table[579],
                                                                            (short) 3008, (short) 751)).get(null);
                                                                    break storeValue;
                                                                }
                                                            // Case -26 pops an int and passes it to a static
                                                            // method of that same class, found by the name the
                                                            // part parser uses but with an int parameter, then
                                                            // pushes the returned object.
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
                                                                        Class<?> type = Class.forName(decodeName((byte) table[126],
                                                                                (short) 3654, (short) 738));
                                                                        byte methodKey = (byte) (table[16] + 1);
                                                                        boxed = type.getMethod(decodeName(methodKey,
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
                                                            // Case -23 uses an explicit pc = next instead of a
                                                            // label; zero from execute(66) resumes at 62.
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
                                                            // Case -21 pops three operands, the target and then
                                                            // two arguments, for the reflected call that runs
                                                            // right after the switch.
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
                                                            // Case -20 pops a Class, a method name and a Class[]
                                                            // and pushes the Method that getMethod finds; a
                                                            // missing method throws NoSuchMethodException into
                                                            // the routing code.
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
                                                            // Case -19 pushes the (1104, 739) class itself, the
                                                            // class used as a parameter type in the lookups
                                                            // above.
                                                            case -19:
                                                                machine.inputObject = Class.forName(decodeName((byte) program[126],
                                                                        typeOffset, typeSeed));
                                                                break storeResult;
                                                            // Case -18 pops a length and pushes a new Class[] of
                                                            // that size; a negative length throws
                                                            // NegativeArraySizeException.
                                                            case -18:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    machine.inputObject = new Class[machine.comparisonResult];
                                                                    break storeResult;
                                                                }
                                                            // Case -17 loads a class by the popped name with
                                                            // Class.forName.
                                                            case -17:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = Class.forName((String) machine.objectResult);
                                                                    break storeResult;
                                                                }
                                                            // Case -16 pops three ints and calls decodeText with
                                                            // the first narrowed to short as key, the second as
                                                            // its length argument and the third as its offset
                                                            // argument; for example 35, 1 and 0 start at
                                                            // constantBytes[0] and yield five characters.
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
                                                            // Case -15 pushes the constantBytes array object
                                                            // itself, not a copy.
                                                            case -15:
                                                                machine.inputObject = constantBytes;
                                                                break storeResult;
                                                            // Case -14 pushes LIMIT, which is 30.
                                                            case -14:
                                                                {
                                                                    machine.stackAdjust = LIMIT;
                                                                    machine.execute(10);
                                                                    break nextInstruction;
                                                                }
                                                            // Case -13 pops a length and pushes a new array
                                                            // whose component type is the 16-character class
                                                            // decoded with offset -table[27] and length 739.
                                                            case -13:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(13);
                                                                    int length = machine.comparisonResult;
                                                                    byte[] table = program;
                                                                    machine.inputObject = Array.newInstance(Class.forName(decodeName((byte) table[126],
                                                                            (short) -table[27], typeSeed)), length);
                                                                    break storeResult;
                                                                }
                                                            // Case -12 throws the machine's throwable into the
                                                            // routing code.
                                                            case -12:
                                                                {
                                                                    machine.execute(17);
                                                                    throw (Throwable) machine.objectResult;
                                                                }
                                                            // The cases below that only assign pc are plain
                                                            // jumps.
                                                            case -11:
                                                                pc = 18;
                                                                continue;
                                                            case -10:
                                                                pc = 16;
                                                                continue;
                                                            // Case -9 resumes at 15 when execute(66) yields
                                                            // zero.
                                                            case -9:
                                                                {
                                                                    machine.execute(66);
                                                                    if (machine.comparisonResult == 0) {
                                                                        pc = 15;
                                                                        continue;
                                                                    }
                                                                    break nextInstruction;
                                                                }
                                                            // Case -8 calls a no-argument method on the popped
                                                            // receiver like case -39, but with the fixed offset
                                                            // 3638 and length 747, an eight-character name.
                                                            case -8:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    Object receiver = machine.objectResult;
                                                                    Object value;
                                                                    try {
                                                                        byte[] table = program;
                                                                        value = Class.forName(decodeName((byte) table[126],
                                                                                (short) 1757, (short) 736))
                                                                                .getMethod(decodeName((byte) (table[727] - 1),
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
                                                            // Case -6 pushes the JCA transformation name for AES
                                                            // in ECB mode without padding.
                                                            case -6:
                                                                machine.inputObject = "AES/ECB/NoPadding";
                                                                break storeResult;
                                                            // Case -5 pops one object and pushes it back
                                                            // unchanged.
                                                            case -5:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = machine.objectResult;
                                                                    break storeResult;
                                                                }
                                                            // Case -4 pops a receiver, a name and a char array
                                                            // and calls a two-argument method of the class
                                                            // decoded from (2513, 733) with the name and the
                                                            // chars; a third operand that is not a char[] fails
                                                            // its cast first.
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
                                                                        value = Class.forName(decodeName((byte) table[126],
                                                                                (short) 2513, (short) 733))
                                                                                .getMethod(decodeName((byte) (table[727] - 1),
                                                                                (short) 2545, (short) 749),
                                                                                Class.forName(decodeName((byte) table[126],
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
                                                            // Case -3 pops a Checker and pushes what its
                                                            // getKeyStore returns.
                                                            case -3:
                                                                {
                                                                    machine.stackAdjust = 1;
                                                                    machine.execute(3);
                                                                    machine.execute(4);
                                                                    machine.inputObject = ((Checker) machine.objectResult)
                                                                            .getKeyStore();
                                                                    break storeResult;
                                                                }
                                                            // Case -2 pushes Checker.getInstance().
                                                            case -2:
                                                                machine.inputObject = Checker.getInstance();
                                                                break storeResult;
                                                            case -1:
                                                                pc = 173;
                                                                continue;
                                                            // Codes without a case only advance.
                                                            default:
                                                                break nextInstruction;
                                                        }
                                                    } catch (Throwable e1) {
                                                        // Failures inside the switch, including those thrown
                                                        // on purpose by case -12, carry their throwable to
                                                        // the routing code.
                                                        error = e1;
                                                        break caught;
                                                    }
                                                    // Only case -21 reaches this point, with target,
                                                    // firstArg and secondArg already popped: a
                                                    // two-argument method of the class decoded from
                                                    // (3031, 731) is called on target, its name keyed by
                                                    // counter >>> 2, which is 61, with length 749, so
                                                    // six characters.
                                                    Object outcome;
                                                    try {
                                                        Object[] args = new Object[2];
                                                        args[1] = secondArg;
                                                        args[0] = firstArg;
                                                        byte[] table = program;
                                                        outcome = Class.forName(decodeName((byte) table[126], (short) 3031,
                                                                (short) 731))
                                                                .getMethod(decodeName((byte) (counter >>> 2),
                                                                (short) 3667, (short) 749),
                                                                Class.forName(decodeName((byte) table[126],
                                                                (short) -table[27], typeSeed)),
                                                                Class.forName(decodeName((byte) table[85], (short) 205,
                                                                (short) 736))).invoke(target, args);
                                                    } catch (Throwable e1) {
                                                        // The nested try lets the unwrapped cause be caught
                                                        // again and routed, instead of escaping the loop.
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
                                                // The shared push for storeValue and for case -21's
                                                // result.
                                                try {
                                                    machine.execute(5);
                                                    break nextInstruction;
                                                } catch (Throwable e1) {
                                                    error = e1;
                                                    break caught;
                                                }
                                            }
                                            // invokeWithArgument: pops the receiver and then the
                                            // argument and calls the one-argument method whose
                                            // name uses key table[2595] and offset table[10], then
                                            // pushes its result.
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
                                                    Class<?> type = Class.forName(decodeName((byte) table[126], (short) 1836,
                                                            (short) 732));
                                                    byte methodKey = (byte) table[2595];
                                                    short methodOffset = (short) table[10];
                                                    outcome = type.getMethod(decodeName(methodKey, methodOffset, (short) (methodOffset | 0x2ed)),
                                                            Class.forName(decodeName((byte) table[126], typeOffset, typeSeed)))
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
                                    // compareValues: pops two operands and passes them, in pop
                                    // order, to a static two-argument method that returns an int.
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
                                        Class<?> type = Class.forName(decodeName(typeKey, (short) (typeKey | 0xb88), typeSeed));
                                        // Length 754 makes this a single-character name built from
                                        // 57 alone, so offset 335 is never read.
                                        String methodName = decodeName((byte) 57, (short) 335, nameSeed);
                                        Class[] parameterTypes = new Class[2];
                                        parameterTypes[0] = Class.forName(decodeName((byte) table[126], typeOffset, typeSeed));
                                        parameterTypes[1] = Class.forName(decodeName((byte) table[126], typeOffset, typeSeed));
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
                                    // The int result becomes the pushed operand through
                                    // applyState.
                                    try {
                                        machine.stackAdjust = intValue;
                                        break applyState;
                                    } catch (Throwable e1) {
                                        error = e1;
                                    }
                                }
                                // Reached only from compareFailed, so the error set there goes to
                                // routing.
                                break handleError;
                            }
                            // applyState: pushes whatever int stackAdjust holds.
                            try {
                                machine.execute(10);
                            } catch (Throwable e1) {
                                error = e1;
                                break caught;
                            }
                        }
                        // nextInstruction: the normal move to the following instruction.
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
                // The class decoded from (table[126], 2487, 736), 19 characters, is the only type
                // the typed ranges accept. In order: a typed error with next in 1..20 keeps the
                // preset handler 162; any error with next in 20..53 goes to 10; typed 54..67 keeps
                // 162; any 67..113 goes to 57; typed 114..125 keeps 162; any 125..162 goes to 115;
                // any 190..193 goes to 188; everything else is rethrown.
                byte errorTypeKey = (byte) table[126];
                short errorTypeOffset = (short) 2487;
                short errorTypeSeed = (short) 736;
                boolean instance = Class.forName(decodeName(errorTypeKey, errorTypeOffset, errorTypeSeed)).isInstance(error);
                // 162 is the default handler, kept whenever a typed error falls in a typed range.
                // For example a typed error with next 5 resumes at 162, an untyped failure with
                // next 5 is rethrown, and any failure with next 30 resumes at 10.
                pc = 162;
                // Because the typed chain is tested first, next 20 with a typed error stays at
                // 162; only other errors at 20 reach handler 10.
                if ((!instance || next < 1 || next > 10)
                        && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 10 || next > 16)
                        && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 16 || next > 18)
                        && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 18 || next > 20)) {
                    if (next >= 20 && next <= 53) {
                        pc = 10;
                    } else if ((!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 20 || next > 57)
                            && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 57 || next > 63)
                            && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 63 || next > 65)
                            && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 65 || next > 67)) {
                        if (next >= 67 && next <= 113) {
                            pc = 57;
                        } else if ((!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 67
                                || next > 115) && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error)
                                || next < 115 || next > 121) && (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed))
                                .isInstance(error) || next < 121 || next > 123) && (!Class.forName(decodeName((byte) table[126], errorTypeOffset,
                                errorTypeSeed)).isInstance(error) || next < 123 || next > 125)) {
                            if (next >= 125 && next <= 162) {
                                pc = 115;
                            } else if (!Class.forName(decodeName((byte) table[126], errorTypeOffset, errorTypeSeed)).isInstance(error) || next < 125
                                    || next > 162) {
                                if (next < 190 || next > 193) {
                                    throw error;
                                }
                                pc = 188;
                            }
                        }
                    }
                }
                // The failure is passed to the machine before the handler instructions run.
                machine.inputObject = error;
                machine.execute(31);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // ---- from piece 5 ----

    private void runInterpreter() {
        try {
            // Only the instance goes into the machine; the context reference, the alias literal
            // and Checker data come in through cases -3, -6 and -2.
            StackMachine machine = new StackMachine(this);

            byte[] table = program;
            byte aliasKey = table[12];
            // The opcode source uses offset aliasKey | 0x916 and length 451, so it has 304
            // characters, and where reading starts depends on the table byte.
            String alias = decodeName(aliasKey, (short) (aliasKey | 0x916), (short) 451);
            byte algorithmKey = table[10];
            short methodSeed = (short) 754;
            String algorithm = decodeName(algorithmKey, (short) (algorithmKey | 0x9b7), methodSeed);
            short typeKey = (short) 1104;
            short typeSeed = (short) 739;

            // Turn the decoded opcodes text into the opcode array.
            Object[] parts;
            try {
                Object[] params = new Object[]{algorithm};
                // alias is the receiver and algorithm the single argument. The result must be an
                // Object[], which sets the opcodes length.
                parts = (Object[]) Class.forName(decodeName(table[126], typeKey, typeSeed))
                        .getMethod(decodeName((byte) -table[8], (short) 3614, (short) 750),
                                Class.forName(decodeName(table[126], typeKey, typeSeed)))
                        .invoke(alias, params);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) throw cause;
                throw error;
            }
            // One int per part, in the same order as the parts.
            int[] opcodes = new int[parts.length];
            for (int index = 0; index < parts.length; index++) {
                Object part = parts[index];
                byte[] nameTable = program;
                Object boxed;
                try {
                    Object[] params = new Object[]{part};
                    // Parts are parsed through the static method of the (3654, 738) class whose
                    // seven-character name uses key nameTable[16] + 1.
                    Class<?> converter = Class.forName(decodeName(nameTable[126], (short) 3654, (short) 738));
                    byte nameKey = (byte) (nameTable[16] + 1);
                    boxed = converter.getMethod(decodeName(nameKey, (short) (nameKey | 0x105), (short) 748),
                            Class.forName(decodeName(nameTable[126], typeKey, typeSeed))).invoke(null, params);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) throw cause;
                    throw error;
                }
                int value;
                try {
                    // getMethod and invoke are called here with empty varargs instead of null,
                    // which reflection treats the same way.
                    value = (Integer) Class.forName(decodeName(nameTable[126], (short) 3654, (short) 738))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747))
                            .invoke(boxed);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) throw cause;
                    throw error;
                }
                opcodes[index] = value;
            }

            // Jump cases set pc and continue; host actions break, fall out of the try and reach pc
            // = next, which the catch also reaches after changing next.
            int pc = 0;
            while (true) {
                int next = pc + 1;
                try {
                    switch (machine.execute(opcodes[pc])) {
                        // Case -1 jumps to 46.
                        case -1:
                            pc = 46;
                            continue;
                        // Case -2 pushes the value returned by Checker.getInfo().
                        case -2: {
                            Object information = Checker.getInfo();
                            machine.inputObject = information;
                            machine.execute(5);
                            break;
                        }
                        // Case -3 pops an instance and pushes its contextRef, the WeakReference
                        // rather than the Context.
                        case -3:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = ((ByteCodeInterpreter) machine.objectResult).contextRef;
                            machine.execute(5);
                            break;
                        // Case -4 pops a target and calls a no-argument method of the (2469, 732)
                        // class, a 23-character name, whose three-character method name uses key
                        // nameTable[727] - 1, offset 1152 and length 752; it pushes the result.
                        case -4: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = program;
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
                        // Case -5 pops one object and pushes it back.
                        case -5:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = machine.objectResult;
                            machine.execute(5);
                            break;
                        // Case -6 pushes the fixed alias string as it stands.
                        case -6:
                            machine.inputObject = "BAo0O01I532oil";
                            machine.execute(5);
                            break;
                        // Case -7 pops four operands in this order, a Checker, a Context, a String
                        // and a byte array, and pushes what Checker.importKey returns; an operand
                        // of the wrong type fails its cast and goes to the catch below.
                        case -7: {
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
                        // Case -8 jumps to 68.
                        case -8:
                            pc = 68;
                            continue;
                        // Cases -9 and -10 push the log tag and a message prefix.
                        case -9:
                            machine.inputObject = "KeyStoreTA";
                            machine.execute(5);
                            break;
                        case -10:
                            machine.inputObject = "catch error when genWrapKeyPair, cause ";
                            machine.execute(5);
                            break;
                        // Case -11 constructs an object of the (1836, 732) class from one popped
                        // value and pushes it.
                        case -11: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object instance;
                            try {
                                Object[] params = new Object[]{argument};
                                byte[] nameTable = program;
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
                        // Case -12 pushes toString() of a popped object; a null operand throws
                        // NullPointerException.
                        case -12:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = machine.objectResult.toString();
                            machine.execute(5);
                            break;
                        // Case -13 pops the receiver first and the argument second, then calls the
                        // one-argument method named from nameTable[2595] and nameTable[10] on the
                        // receiver.
                        case -13: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object staticContext = machine.objectResult;
                            machine.execute(4);
                            Object staticAlgorithm = machine.objectResult;
                            Object result;
                            try {
                                Object[] params = new Object[]{staticAlgorithm};
                                byte[] nameTable = program;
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
                        // Case -14 calls the ten-character no-argument method of the (1757, 736)
                        // class on a popped target and pushes the result.
                        case -14: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = program;
                                Class<?> owner = Class.forName(decodeName(nameTable[126], (short) 1757, (short) 736));
                                byte nameKey = (byte) (nameTable[727] - 1);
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
                        // Case -15 pops two operands and pushes the int result of a static
                        // two-argument method; its name is decoded with length 754, so only key
                        // nameTable[75] + 1 matters and the name is one character.
                        case -15: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object sdkVersion = machine.objectResult;
                            machine.execute(4);
                            Object wrapKeyNum = machine.objectResult;
                            int getResult;
                            try {
                                Object[] params = new Object[2];
                                params[1] = wrapKeyNum;
                                params[0] = sdkVersion;
                                byte[] nameTable = program;
                                byte classKey = nameTable[2595];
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
                            machine.stackAdjust = getResult;
                            machine.execute(10);
                            break;
                        }
                        // Case -16 jumps to 23.
                        case -16:
                            pc = 23;
                            continue;
                        // Case -17 resumes at 26 when execute(40) yields zero.
                        case -17: {
                            machine.execute(40);
                            int firstStringLength = machine.comparisonResult;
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
                        // Case -20 pushes a fixed message string.
                        case -20:
                            machine.inputObject = "can't create wrapped key pair";
                            machine.execute(5);
                            break;
                        // Case -21 is case -15 with the name key fixed at 57 instead of a table
                        // byte.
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
                                byte[] nameTable = program;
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
                        // Case -23 calls a nine-character no-argument method of the 21-character
                        // (3717, 734) class on a popped target and pushes the result.
                        case -23: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = program;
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
                        // Case -24 does the same with the (227, 732) class and a ten-character
                        // name.
                        case -24: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                byte[] nameTable = program;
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
                        // Case -25 pops a byte array and then an int and pushes the result of a
                        // static (byte[], int) method on the class decoded with offset
                        // -nameTable[1187]; its 14-character name uses key 57, and 57 | 0xc4 is
                        // 253, so reading starts at program[3468].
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
                                params[1] = lengthResId1;
                                params[0] = publicKeyLength;
                                byte[] nameTable = program;
                                Class<?> wrapClass = Class.forName(decodeName(nameTable[2595],
                                        (short) -nameTable[1187], (short) 736));
                                byte nameKey = (byte) 57;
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
                        // Case -26 pushes a fixed label string.
                        case -26:
                            machine.inputObject = "publicKeyStr = ";
                            machine.execute(5);
                            break;
                        // Case -27 passes one popped value to a static method of the (1104, 739)
                        // class whose parameter type is decoded with offset -nameTable[27]; the
                        // result is pushed.
                        case -27: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object result;
                            try {
                                Object[] params = new Object[]{argument};
                                byte[] nameTable = program;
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
                        // Case -28 calls a method of the (1104, 739) class on the first popped
                        // operand with the second as argument; the six-character name uses key
                        // nameTable[75].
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
                                byte[] nameTable = program;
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
                        // Case -29 is another static two-argument int call, its one-character name
                        // keyed by counter >>> 2, which is 61.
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
                                byte[] nameTable = program;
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
                        // Case -30 is the only normal exit.
                        case -30:
                            return;
                        case -31:
                            pc = 1;
                            continue;
                        // Case -32 pushes lastStatus and case -33 saves a popped int into
                        // initialState.
                        case -32:
                            machine.stackAdjust = lastStatus;
                            machine.execute(10);
                            break;
                        case -33:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(13);
                            initialState = machine.comparisonResult;
                            break;
                        // Case -34 resumes at 61 when execute(16) yields zero.
                        case -34: {
                            machine.execute(16);
                            int compareResult = machine.comparisonResult;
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
                        // Case -37 throws the machine's throwable into the catch below.
                        case -37: {
                            machine.execute(17);
                            Throwable targetError = (Throwable) machine.objectResult;
                            throw targetError;
                        }
                        // Case -38 pushes the popped instance's Object.hashCode() value.
                        case -38: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            ByteCodeInterpreter interpreter = (ByteCodeInterpreter) machine.objectResult;
                            machine.stackAdjust = interpreter.superHashCode();
                            machine.execute(10);
                            break;
                        }
                        // Case -39 pushes initialState and case -40 saves a popped int into
                        // lastStatus.
                        case -39:
                            machine.stackAdjust = initialState;
                            machine.execute(10);
                            break;
                        case -40:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(13);
                            lastStatus = machine.comparisonResult;
                            break;
                        // Case -41 resumes at 75 when execute(23) yields zero.
                        case -41: {
                            machine.execute(23);
                            int tempResult = machine.comparisonResult;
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
                        // Case -44: a non-zero execute(28) result goes to 63 and zero to 49;
                        // neither falls through.
                        case -44: {
                            machine.execute(28);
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
                        // Case -46: the test is true for every value except 89, so 26 and 0 both
                        // resume at 32 and only 89 resumes at 27.
                        case -46: {
                            machine.execute(28);
                            int varOne = machine.comparisonResult;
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
                    if (Class.forName(decodeName(program[126], (short) 2487, (short) 736)).isInstance(error)
                            && next >= 2 && next <= 12) {
                        // A failure of the class decoded from (program[126], 2487, 736) with next
                        // in 2..12 resumes at 12.
                        next = 12;
                    } else {
                        if (next < 64 || next > 68) {
                            throw error;
                        }
                        // Any failure with next in 64..68 resumes at 62.
                        next = 62;
                    }
                    // The handler receives the throwable through execute(31); pc = next below then
                    // lands on the chosen handler.
                    machine.inputObject = error;
                    machine.execute(31);
                }
                // Also reached after the catch, which is why the catch assigns next rather than
                // pc.
                pc = next;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // ---- from piece 6 ----









    static Backend readState(ByteCodeInterpreter instance) {
        try {
            // Built with only the instance; case -2 pops it again to read its state.
            StackMachine vm = new StackMachine(instance);

            byte[] bytes = program;

            byte keyD = (byte) bytes[12];
            // Offset keyD | 0xba and length 614 give a 141-character source whose start depends on
            // the table byte.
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
                // The parts array is the result of calling the decoded one-argument method on
                // source with the separator.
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
                    // bytes is reloaded from program for each part, so it follows a reassignment
                    // of the static field.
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
                    // Unboxed to int; a null result would throw NullPointerException.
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
                    // Jump cases set pc and continue; all others reach pc = next after the switch.
                    switch (vm.execute(codes[pc])) {
                        case -16:
                            pc = 39;
                            continue;
                        // Case -15: the test reduces to status == 94, which resumes at 22; any
                        // other value, such as 31 or 0, breaks out with next already set to 9.
                        case -15: {
                            vm.execute(28);
                            int status = vm.comparisonResult;
                            next = 9;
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
                        // Case -12 resumes at 37 when execute(23) yields zero; case -8 below makes
                        // the same test and resumes at 20.
                        case -12:
                            vm.execute(23);
                            if (vm.comparisonResult == 0) {
                                pc = 37;
                                continue;
                            }
                            break;
                        // Case -11 throws the machine's throwable into the catch.
                        case -11:
                            vm.execute(17);
                            throw (Throwable) vm.objectResult;
                        case -10:
                            pc = 40;
                            continue;
                        case -9:
                            pc = 42;
                            continue;
                        case -8:
                            vm.execute(23);
                            if (vm.comparisonResult == 0) {
                                pc = 20;
                                continue;
                            }
                            break;
                        case -7:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(13);
                            lastStatus = vm.comparisonResult;
                            break;
                        case -6:
                            vm.stackAdjust = initialState;
                            vm.execute(10);
                            break;
                        // Case -5 returns the machine's object as a Backend, or throws
                        // ClassCastException into the catch if it is another type.
                        case -5:
                            vm.execute(17);
                            return (Backend) vm.objectResult;
                        case -4:
                            pc = 27;
                            continue;
                        case -3:
                            pc = 11;
                            continue;
                        // Case -2 pops an instance and pushes the Backend stored in its state
                        // field, null if execute(Backend) never stored one.
                        case -2: {
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            ByteCodeInterpreter other = (ByteCodeInterpreter) vm.objectResult;
                            vm.inputObject = other.state;
                            vm.execute(5);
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
                    // Only failures with next in 23..27 are handled, resuming at 21; all others
                    // leave the method.
                    if (next < 23 || next > 27) {
                        throw exception;
                    }
                    pc = 21;
                    vm.inputObject = exception;
                    vm.execute(31);
                }
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Builds a string of 755 - length characters. The first is key + 44; each following one
     * subtracts the next table byte and 2 from the running value, reading program from index 3721
     * - offset upward. For example length 754 gives one character and reads no table byte, and
     * length 750 with offset 3614 gives five characters using program[107] to program[110].
     */
    static String decodeName(short key, int offset, short length) {
        // index is pre-incremented before each read, so the first byte used is program[3721 -
        // offset].
        int index = 3720 - offset;
        // length must be at most 754 for at least one character; 755 gives an empty array whose
        // first write throws, and larger values a negative array size.
        int count = 755 - length;

        // The running value is an int; only its low eight bits survive into each character.
        int value = key + 44;

        byte[] bytes = program;

        byte[] chars = new byte[count];
        // last is the index of the final character; the loop returns right after writing it.
        int last = count - 1;

        int pos;

        if (bytes == null) {
            value = value + -last - 2;
            pos = 0;
        } else {
            pos = 0;
        }

        while (true) {
            // The write comes before the end test, so a one-character result still stores its
            // single byte.
            chars[pos] = (byte) value;
            int nextPos = pos + 1;

            if (pos == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to
                // char (b & 0xff), with no charset involved.
                return new String(chars, 0);
            }

            // Each step subtracts the signed table byte and 2; for example a running value of 100
            // and a table byte of -3 give 101.
            value = value + -bytes[++index] - 2;
            pos = nextPos;
        }
    }

    /**
     * Builds length + 4 characters from constantBytes instead of program: the first is offset +
     * 100, and each following one adds the next byte from index 35 - key onward and subtracts 10.
     * For example key 35, length 1 and offset 0 give five characters, starting at 100 and reading
     * constantBytes[0] to constantBytes[3]. interpret's case -16 calls it.
     */
    private static String decodeText(short key, int length, int offset) {
        int value = offset + 100;
        // Unlike decodeName, the index is post-incremented, so the first byte read is
        // constantBytes[35 - key] itself.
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
            // Each value is truncated to a byte and mapped to char (b & 0xff) by the String
            // constructor below.
            chars[pos] = (byte) value;

            // The end test uses nextPos, so the loop writes exactly count characters.
            if (nextPos == count) {
                return new String(chars, 0);
            }

            // The bytes are signed, so values above 0x7F lower the running value.
            value = value + bytes[index++] - 10;
            pos = nextPos;
        }
    }

    /**
     * Runs the execute program with a machine that also holds the given Backend. Its host actions
     * store a Backend on a popped instance (case -2), call importWrappedKey with a popped Context
     * (case -7), run runInterpreter on a popped instance (case -3) and push contextRef or the
     * result of a call on it; it returns normally only at case -10, and failures in 28..31 or
     * 52..55 resume at 26 or 41.
     */
    @Override
    public final void execute(Backend state) {
        try {
            // The Backend argument goes into the machine, not into state; state changes only when
            // the opcodes reach case -2.
            StackMachine vm = new StackMachine(this, state);

            byte[] bytes = program;

            // Fixed offset 2990 and length 551 read program[731] to program[933], a 204-character
            // source.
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

            // One opcode per part, filled in order.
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
                    // Jump cases set pc and continue; the others reach pc = next after the switch.
                    switch (vm.execute(codes[pc])) {
                        case -25:
                            pc = 60;
                            continue;
                        // Case -24: the test reduces to status == 1, which resumes at 1; every
                        // other value, including 0, resumes at 42.
                        case -24: {
                            vm.execute(28);
                            int status = vm.comparisonResult;
                            pc = 42;
                            if (status != 0 && status == 1) {
                                pc = 1;
                            }
                            continue;
                        }
                        case -23:
                            pc = 55;
                            continue;
                        // Case -22: any non-zero result resumes at 27 and zero at 15.
                        case -22: {
                            vm.execute(28);
                            int status = vm.comparisonResult;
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
                        // Case -19 resumes at 40 on a zero execute(23) result; case -13 below
                        // resumes at 25 on a zero execute(16) result.
                        case -19:
                            vm.execute(23);
                            if (vm.comparisonResult == 0) {
                                pc = 40;
                                continue;
                            }
                            break;
                        // Cases -18 and -12 save a popped int into lastStatus and initialState;
                        // -17 and -11 push them back.
                        case -18:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(13);
                            lastStatus = vm.comparisonResult;
                            break;
                        case -17:
                            vm.stackAdjust = initialState;
                            vm.execute(10);
                            break;
                        case -16:
                            vm.execute(17);
                            throw (Throwable) vm.objectResult;
                        case -15:
                            pc = 56;
                            continue;
                        case -14:
                            pc = 58;
                            continue;
                        case -13:
                            vm.execute(16);
                            if (vm.comparisonResult == 0) {
                                pc = 25;
                                continue;
                            }
                            break;
                        case -12:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(13);
                            initialState = vm.comparisonResult;
                            break;
                        case -11:
                            vm.stackAdjust = lastStatus;
                            vm.execute(10);
                            break;
                        // Case -10 is the normal exit.
                        case -10:
                            return;
                        case -9:
                            pc = 31;
                            continue;
                        case -8:
                            pc = 17;
                            continue;
                        // Case -7 pops the instance and then the Context and calls
                        // importWrappedKey on that instance, which runs its own opcode list to its
                        // end before this loop continues.
                        case -7: {
                            vm.stackAdjust = 2;
                            vm.execute(3);
                            vm.execute(4);
                            ByteCodeInterpreter target = (ByteCodeInterpreter) vm.objectResult;
                            vm.execute(4);
                            target.importWrappedKey((Context) vm.objectResult);
                            break;
                        }
                        case -6:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            vm.inputObject = vm.objectResult;
                            vm.execute(5);
                            break;
                        // Case -5 pops a target and pushes the result of the three-character
                        // no-argument method of the (2469, 732) class.
                        case -5: {
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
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
                            vm.execute(5);
                            break;
                        }
                        // Case -4 pushes the WeakReference held in contextRef.
                        case -4:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            vm.inputObject = ((ByteCodeInterpreter) vm.objectResult).contextRef;
                            vm.execute(5);
                            break;
                        // Case -3 runs the popped instance's runInterpreter synchronously; an
                        // exception from it comes back here and is routed by the catch below.
                        case -3:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            ((ByteCodeInterpreter) vm.objectResult).runInterpreter();
                            break;
                        // Case -2 pops the instance and the Backend and stores the Backend in that
                        // instance's state, where readState's case -2 can push it.
                        case -2: {
                            vm.stackAdjust = 2;
                            vm.execute(3);
                            vm.execute(4);
                            ByteCodeInterpreter target = (ByteCodeInterpreter) vm.objectResult;
                            vm.execute(4);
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
                    // Failures with next in 28..31 resume at 26, those in 52..55 at 41, and all
                    // others leave the method.
                    if (next >= 28 && next <= 31) {
                        pc = 26;
                    } else {
                        if (next < 52 || next > 55) {
                            throw exception;
                        }
                        pc = 41;
                    }
                    vm.inputObject = exception;
                    vm.execute(31);
                }
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    // ---- from piece 7 ----
  // Key bytes read for every decodeName lookup

  @Override
  public final boolean importKey(String alias, byte[] keyBytes) throws CryptoException {
    // Runs the key import program on a machine that holds alias and keyBytes. Its host actions
    // build objects through reflected constructors, push the HmacSHA256 name and a static int
    // field, and store a KeyStore.SecretKeyEntry with a KeyProtection through Checker.setEntry at
    // case -12; the boolean result comes from execute(32) at case -13, and typed failures with
    // next in 1..19 resume at 20.
    try {
      // The machine holds the alias and key bytes as well as this instance.
      StackMachine machine = new StackMachine(this, alias, keyBytes);
      byte[] table = program;
      // Offset 1730 and length 538 give a 217-character source read from program[1991] to
      // program[2206].
      String source = decodeName(table[12], (short) 1730, (short) 538);
      byte argKey = table[10];
      // sharedSeed 754 is reused below as the length of the one-character method name in the
      // static two-argument call.
      short sharedSeed = (short) 754;
      String argument = decodeName(argKey, (short) (argKey | 0x9b7), sharedSeed);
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
        // nameSeed 750 is reused by case -10, so that method name is five characters.
        nameSeed = (short) 750;
        parts = (Object[]) sourceClass.getMethod(decodeName(methodKey, (short) 3614, nameSeed),
            Class.forName(decodeName(table[126], paramKey, paramSeed))).invoke(source, args);
      } catch (Throwable error) {
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }

      // Turn each part into an opcode for the dispatch loop
      int[] ops = new int[parts.length];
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
          intValue = (Integer) Class.forName(decodeName(lookup[126], converterKey, converterSeed))
              .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747))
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
        int next = pc + 1;
        // failure is assigned just before every jump to failed or failedOuter, and both labels end
        // at the same routing code below.
        Throwable failure;
        // Exit map, from the inside out: pushValue leads to a push of inputObject; invokeOnObject
        // pops a target and argument, calls and pushes; pushResult pushes; callStaticBinary pops
        // two, calls a static int method and pushes; pushOperand pushes stackAdjust;
        // loadSecondSaved pushes lastStatus; advance moves pc to next; failed and failedOuter
        // reach the routing.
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
                            // A plain break, used only by case -7, falls into the constructor call
                            // that follows the switch.
                            switch (machine.execute(ops[pc])) {
                              case -33:
                                pc = 37;
                                continue;
                              case -32:
                                pc = 61;
                                continue;
                              // Case -31 resumes at 60 when execute(16) yields zero and otherwise
                              // sets pc to next itself.
                              case -31:
                                {
                                  machine.execute(16);
                                  if (machine.comparisonResult == 0) {
                                    pc = 60;
                                    continue;
                                  }
                                  pc = next;
                                  continue;
                                }
                              // Case -30 saves one popped int into initialState.
                              case -30:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(13);
                                  initialState = machine.comparisonResult;
                                  break advance;
                                }
                              // Case -29 pushes lastStatus through loadSecondSaved.
                              case -29:
                                break loadSecondSaved;
                              case -28:
                                pc = 1;
                                continue;
                              case -27:
                                pc = 50;
                                continue;
                              // Case -26 is case -31 with execute(23) and target 49.
                              case -26:
                                {
                                  machine.execute(23);
                                  if (machine.comparisonResult == 0) {
                                    pc = 49;
                                    continue;
                                  }
                                  pc = next;
                                  continue;
                                }
                              // Case -25 saves a popped int into lastStatus.
                              case -25:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(13);
                                  lastStatus = machine.comparisonResult;
                                  break advance;
                                }
                              // Case -24 pushes initialState through pushOperand.
                              case -24:
                                machine.stackAdjust = initialState;
                                break pushOperand;
                              case -23:
                                pc = 40;
                                continue;
                              case -22:
                                pc = 31;
                                continue;
                              // Case -21 runs the static two-argument int call after
                              // callStaticBinary.
                              case -21:
                                break callStaticBinary;
                              // Case -20 pushes toString() of a popped object.
                              case -20:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  machine.inputObject = machine.objectResult.toString();
                                  break pushResult;
                                }
                              // Case -19 runs the one-argument call after invokeOnObject.
                              case -19:
                                break invokeOnObject;
                              // Case -18 pushes the result of the ten-character no-argument method
                              // of the (1757, 736) class on a popped target.
                              case -18:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object target = machine.objectResult;
                                  Object result;
                                  try {
                                    byte[] lookup = program;
                                    Class<?> targetClass = Class.forName(decodeName(lookup[126],
                                        (short) 1757, (short) 736));
                                    byte methodKey = (byte) (lookup[727] - 1);
                                    result = targetClass.getMethod(decodeName(methodKey, (short) (methodKey << 2),
                                        (short) 745)).invoke(target);
                                  } catch (Throwable inner) {
                                    Throwable cause = inner.getCause();
                                    if (cause != null) {
                                      throw cause;
                                    }
                                    throw inner;
                                  }
                                  machine.inputObject = result;
                                  break pushResult;
                                }
                              // Case -17 builds an object of the (1836, 732) class from one popped
                              // value.
                              case -17:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object value = machine.objectResult;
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
                                  machine.inputObject = created;
                                  break pushResult;
                                }
                              // Cases -16 and -15 push the message prefix and the log tag.
                              case -16:
                                machine.inputObject = "catch exception when import access key ";
                                break pushValue;
                              case -15:
                                machine.inputObject = "KeyStoreTA";
                                break pushValue;
                              case -14:
                                pc = 51;
                                continue;
                              // Case -13 is the exit: execute(32) produces the flag, and any
                              // non-zero value means true.
                              case -13:
                                {
                                  machine.execute(32);
                                  return machine.comparisonResult != 0;
                                }
                              // Case -12 pops four operands, a Checker, the entry alias, a
                              // KeyStore.SecretKeyEntry and a KeyProtection, and pushes 1 when
                              // Checker.setEntry returns true and 0 otherwise.
                              case -12:
                                {
                                  machine.stackAdjust = 4;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Checker checker = (Checker) machine.objectResult;
                                  machine.execute(4);
                                  String entryAlias = (String) machine.objectResult;
                                  machine.execute(4);
                                  KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) machine.objectResult;
                                  machine.execute(4);
                                  machine.stackAdjust = checker.setEntry(entryAlias, entry,
                                      (KeyProtection) machine.objectResult) ? 1 : 0;
                                  machine.execute(10);
                                  break advance;
                                }
                              // Case -11 pushes Checker.defaultValue().
                              case -11:
                                machine.inputObject = Checker.defaultValue();
                                break pushValue;
                              // Case -10 calls a no-argument method on a popped target; the owner
                              // is the 47-character class decoded from (lookup[2595], 1150, 708)
                              // and the five-character name uses key lookup[1264] with offset
                              // lookup[85].
                              case -10:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object target = machine.objectResult;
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
                                  machine.inputObject = result;
                                  break pushValue;
                                }
                              // Case -9 pops an int and builds that same 47-character class
                              // through its int constructor.
                              case -9:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(13);
                                  int size = machine.comparisonResult;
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
                                  machine.inputObject = created;
                                  break pushValue;
                                }
                              // Case -8 builds the 37-character (1814, 718) class from one popped
                              // value, its parameter type being the (1778, 733) class.
                              case -8:
                                {
                                  machine.stackAdjust = 1;
                                  machine.execute(3);
                                  machine.execute(4);
                                  Object value = machine.objectResult;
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
                                  machine.inputObject = created;
                                  break pushValue;
                                }
                              // Case -7 continues after the switch, into the two-argument
                              // constructor below.
                              case -7:
                                break;
                              // Case -6 pushes the JCA algorithm name for HMAC with SHA-256.
                              case -6:
                                machine.inputObject = "HmacSHA256";
                                break pushValue;
                              case -5:
                                pc = 19;
                                continue;
                              case -4:
                                pc = 6;
                                continue;
                              // Case -3 resumes at 5 when execute(114) yields zero.
                              case -3:
                                {
                                  machine.execute(114);
                                  if (machine.comparisonResult == 0) {
                                    pc = 5;
                                    continue;
                                  }
                                  pc = next;
                                  continue;
                                }
                              // Case -2 pushes the value of a static int field: the class is
                              // decoded from (lookup[2595], 3610, 731) and the seven-character
                              // field name from key lookup[20].
                              case -2:
                                {
                                  byte[] lookup = program;
                                  machine.stackAdjust = Class.forName(decodeName(lookup[2595],
                                      (short) 3610, (short) 731))
                                      .getField(decodeName(lookup[20],
                                      (short) 1285, (short) 748)).getInt(null);
                                  machine.execute(10);
                                  break advance;
                                }
                              case -1:
                                pc = 33;
                                continue;
                              default:
                                break advance;
                            }
                          } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                          }
                          // Opcode -7: build an object from a byte array and a second value
                          try {
                            machine.stackAdjust = 2;
                          } catch (Throwable caught) {
                            failure = caught;
                            break failedOuter;
                          }
                          // Pops the byte array and then the second value, and builds the (3697,
                          // 724) class through its constructor taking a byte[] and the (1104, 739)
                          // class.
                          try {
                            machine.execute(3);
                            machine.execute(4);
                            byte[] data = (byte[]) machine.objectResult;
                            machine.execute(4);
                            Object other = machine.objectResult;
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
                            machine.inputObject = created;
                          } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                          }
                        }
                        // Pushes the object built for case -7, or the value a pushValue case left
                        // in inputObject.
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
                        machine.stackAdjust = 2;
                      } catch (Throwable caught) {
                        failure = caught;
                        break failedOuter;
                      }
                      // invokeOnObject: pops the target and then the parameter and calls the
                      // one-argument method named from lookup[2595] and lookup[10].
                      try {
                        machine.execute(3);
                        machine.execute(4);
                        Object target = machine.objectResult;
                        machine.execute(4);
                        Object param = machine.objectResult;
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
                        machine.inputObject = result;
                      } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                      }
                    }
                    // pushResult: the shared push for cases -20, -18 and -17 and for the
                    // one-argument call.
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
                  // callStaticBinary: two pops, then the single-character static method keyed by
                  // 57; its int result becomes stackAdjust.
                  Object second;
                  try {
                    machine.stackAdjust = 2;
                    machine.execute(3);
                    machine.execute(4);
                    first = machine.objectResult;
                    machine.execute(4);
                    second = machine.objectResult;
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
                    machine.stackAdjust = intValue;
                  } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                }
                // pushOperand: pushes stackAdjust, set either by case -24 or by the static call.
                try {
                  machine.execute(10);
                  break advance;
                } catch (Throwable caught) {
                  failure = caught;
                  break failed;
                }
              }
              // loadSecondSaved: pushes lastStatus.
              try {
                machine.stackAdjust = lastStatus;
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
            // advance: the normal move to the next instruction.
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
        // The two typed ranges join into 1..19: a failure of the (2487, 736) class with next from
        // 1 to 19 resumes at 20, and any other failure leaves the method.
        byte classKey = lookup[126];
        short typeKey = (short) 2487;
        short typeSeed = (short) 736;
        if ((!Class.forName(decodeName(classKey, typeKey, typeSeed)).isInstance(failure) || next < 1 || next > 6)
            && (!Class.forName(decodeName(lookup[126], typeKey, typeSeed)).isInstance(failure) || next < 6 || next > 19)) {
          throw failure;
        }
        // The handler receives the throwable before pc is moved to it.
        machine.inputObject = failure;
        machine.execute(31);
        pc = 20;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

    // ---- from piece 8 ----







    @Override
    public final byte[] interpret(String s, byte[] arg1, byte[] dt) {
        // Runs a short program whose main host action, case -2, forwards five popped operands to
        // the private four-argument interpret and pushes its byte array; the value returned at
        // case -5 is the result.
        try {
            // The machine receives s, arg1 and dt; case -2 later overwrites these three parameters
            // with popped operands, so after that point they no longer hold the caller's
            // arguments.
            StackMachine machine = new StackMachine(this, s, arg1, dt);

            byte b = (byte) program[12];

            short key = (short) (b | 1278);

            short offset = 627;

            // Offset b | 1278 and length 627 give a 128-character source whose start depends on
            // the table byte.
            String receiverName = decodeName(b, key, offset);

            byte b1 = (byte) program[10];

            // 2487 is 0x9b7, so this is the same separator as the other dispatch methods; with
            // length 754 the offset is never read.
            short key1 = (short) (b1 | 2487);

            short offset1 = 754;

            String argumentName = decodeName(b1, key1, offset1);

            Object[] objectArray;
            try {
                // The varargs invoke receives an explicit Object[] here, so argumentName is the
                // single argument.
                objectArray = ((Object[]) Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)).getMethod(decodeName((byte) (-program[8]), (short) 3614, (short) 750), Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739)))
                        .invoke(receiverName, new Object[]{argumentName}));
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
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

                    // invoke(null, element) passes element through varargs; because its static
                    // type is Object, the compiler wraps it in a one-element array, the same as
                    // the explicit arrays elsewhere.
                    Object boxed = Class.forName(decodeName((byte) program[126], (short) 3654, (short) 738)).getMethod(decodeName(b3, (short) (b3 | 261), (short) 748), Class.forName(decodeName((byte) program[126], (short) 1104, (short) 739))).invoke(null, element);

                    String accessorName = decodeName((byte) (counter >>> 2), (short) 329, (short) 747);

                    // The cast unboxes the Integer result into the opcode.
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
            // No try surrounds this dispatch, so any failure leaves the method through rethrow.
            while (true) {
                int opcode = opcodes[pc];
                switch (machine.execute(opcode)) {
                    case -15:
                        pc = 37;
                        continue;
                    // Case -14: an execute(28) result of 84 resumes at 32, any other at 1.
                    case -14:
                        machine.execute(28);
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
                    // Case -11 resumes at 31 when execute(23) yields zero, otherwise at pc + 1.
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
                    // Case -8 resumes at 21 on zero.
                    case -8:
                        machine.execute(23);
                        if (machine.comparisonResult == 0) {
                            pc = 21;
                        } else {
                            ++pc;
                        }
                        continue;
                    // Case -7 saves a popped int into lastStatus.
                    case -7:
                        machine.stackAdjust = 1;
                        machine.execute(3);
                        machine.execute(13);
                        lastStatus = machine.comparisonResult;
                        ++pc;
                        continue;
                    // Case -6 pushes initialState.
                    case -6:
                        machine.stackAdjust = initialState;
                        machine.execute(10);
                        ++pc;
                        continue;
                    // Case -5 returns the machine's byte array.
                    case -5:
                        machine.execute(17);
                        return (byte[]) machine.objectResult;

                    case -4:
                        pc = 23;
                        continue;

                    case -3:
                        pc = 12;
                        continue;

                    // Case -2 pops five operands in order, an instance, a String, two byte arrays
                    // and an int read with execute(13), and pushes what the private four-argument
                    // interpret returns for them.
                    case -2:
                        machine.stackAdjust = 5;
                        machine.execute(3);
                        machine.execute(4);
                        ByteCodeInterpreter interpreter = (ByteCodeInterpreter) (machine.objectResult);
                        machine.execute(4);
                        s = (String) (machine.objectResult);
                        machine.execute(4);
                        arg1 = (byte[]) (machine.objectResult);
                        machine.execute(4);
                        dt = (byte[]) (machine.objectResult);
                        machine.execute(13);
                        machine.inputObject = (interpreter.interpret(s, arg1, dt, machine.comparisonResult));
                        machine.execute(5);
                        ++pc;
                        continue;

                    case -1:
                        pc = 7;
                        continue;

                }

                // Codes with no case, including non-negative ones, advance by one; the switch has
                // no default.
                ++pc;

            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // ---- from piece 9 ----

  @Override
  public final boolean verify(String keyEventStr, byte[] byteArray) {
    // Runs the verification program on a machine holding the string and byte array. Its host
    // actions look up and check Checker entries, import an entry through Checker.importEntry,
    // query a static boolean and call a static method with a PrivateKey; the result comes from
    // execute(32) at case -12, and typed failures with nextPc from 1 to 26 resume at 26.
    try {
      // The Checker, the context reference and the alias come in through cases -6, -7 and -10.
      StackMachine checker = new StackMachine(this, keyEventStr, byteArray);
      byte[] table = program;
      byte seed = (byte) table[12];
      // For a table byte from 0 to 127, seed | 0xae2 has bits 8 to 10 equal to 0x200, so the
      // length is 512 and the source holds 243 characters.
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
      // nextPc is the fall-through target and what the routing tests.
      while (true) {
        int nextPc = pc + 1;
        // step is the normal exit: breaking it moves pc to nextPc at the end; continue statements
        // jump directly.
        step: {
          // error is set before each break to argFailure, callFailure or opFailure, which all end
          // at the routing code.
          Throwable error;
          // Exit map, from the inside out: queryFlag pushes a flag from a static boolean method;
          // storeFlagAfterCall pushes stackAdjust; callWithKey pops a PrivateKey and a byte array
          // and pushes a static call's result; pushResult pushes inputObject; compareArgs pushes a
          // static two-argument int; jumpTo1, jumpTo54 and jumpTo41 jump; pushComparison pushes
          // lastStatus; storeFlag pushes stackAdjust; storePending saves into initialState;
          // branchOn16 tests execute(16); pushPending pushes initialState.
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
                                            // A plain break, used by cases -14, -13 and -10 to -6,
                                            // falls into the push right after the switch.
                                            switch (checker.execute(opcodes[pc])) {
                                              // Case -37 jumps to 65.
                                              case -37:
                                                pc = 65;
                                                continue;
                                              // Case -36: a non-zero execute(28) result resumes at
                                              // 15, zero at 55.
                                              case -36: {
                                                checker.execute(28);
                                                if (checker.comparisonResult != 0) {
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
                                              // Case -33 resumes at 63 on a zero execute(23)
                                              // result.
                                              case -33: {
                                                checker.execute(23);
                                                if (checker.comparisonResult == 0) {
                                                  pc = 63;
                                                  continue;
                                                }
                                                break step;
                                              }
                                              case -32: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(13);
                                                // lastStatus and initialState are static, so a
                                                // value saved here lasts until a later instruction
                                                // reads it, and it is shared by every instance and
                                                // every concurrent call.
                                                lastStatus = checker.comparisonResult;
                                                break step;
                                              }
                                              // Cases -31 to -24 only pick an exit label; the work
                                              // for each is in the code after that label.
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
                                              // Case -23 pushes toString() of a popped object.
                                              case -23: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                checker.inputObject = checker.objectResult.toString();
                                                break pushResult;
                                              }
                                              // Case -22 pops a target and then an argument and
                                              // pushes the one-argument call's result.
                                              case -22: {
                                                checker.stackAdjust = 2;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object target = checker.objectResult;
                                                checker.execute(4);
                                                Object arg = checker.objectResult;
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
                                              // Case -21 pushes the result of the ten-character
                                              // no-argument method on a popped target.
                                              case -21: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object target = checker.objectResult;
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
                                              // Case -20 builds the (1836, 732) class from one
                                              // popped value.
                                              case -20: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object arg = checker.objectResult;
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
                                              // Cases -19 and -18 push the message prefix and the
                                              // log tag.
                                              case -19:
                                                checker.inputObject = "catch exception when importWrappedKey ";
                                                break pushResult;
                                              case -18:
                                                checker.inputObject = "KeyStoreTA";
                                                break pushResult;
                                              case -17:
                                                pc = 43;
                                                continue;
                                              // Case -16 pops a Checker, an alias and a byte array
                                              // and pushes 1 when checkEntry returns true, 0
                                              // otherwise.
                                              case -16: {
                                                checker.stackAdjust = 3;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Checker keyStore = (Checker) checker.objectResult;
                                                checker.execute(4);
                                                String alias = (String) checker.objectResult;
                                                checker.execute(4);
                                                checker.stackAdjust = keyStore.checkEntry(alias,
                                                  (byte[]) checker.objectResult) ? 1 : 0;
                                                checker.execute(10);
                                                break step;
                                              }
                                              // Case -15 leads to the PrivateKey call after
                                              // callWithKey.
                                              case -15:
                                                break callWithKey;
                                              // Case -14 calls the ten-character method of the
                                              // (3717, 734) class on a popped target and leaves
                                              // the result for the push after the switch.
                                              case -14: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object target = checker.objectResult;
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
                                              // Case -13 pops a Checker and then an alias and
                                              // pushes Checker.getEntry for that alias.
                                              case -13: {
                                                checker.stackAdjust = 2;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Checker keyStore = (Checker) checker.objectResult;
                                                checker.execute(4);
                                                checker.inputObject = keyStore.getEntry((String) checker.objectResult);
                                                break;
                                              }
                                              // Case -12 is the exit: a non-zero execute(32)
                                              // result means true.
                                              case -12: {
                                                checker.execute(32);
                                                return checker.comparisonResult != 0;
                                              }
                                              // Case -11 pops five operands, a Checker, a Context,
                                              // a byte array, an alias and a second String, and
                                              // stores 1 or 0 from importEntry in stackAdjust for
                                              // the push after storeFlagAfterCall.
                                              case -11: {
                                                checker.stackAdjust = 5;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Checker keyStore = (Checker) checker.objectResult;
                                                checker.execute(4);
                                                Context context = (Context) checker.objectResult;
                                                checker.execute(4);
                                                byte[] data = (byte[]) checker.objectResult;
                                                checker.execute(4);
                                                String alias = (String) checker.objectResult;
                                                checker.execute(4);
                                                checker.stackAdjust = keyStore.importEntry(context, data, alias,
                                                  (String) checker.objectResult) ? 1 : 0;
                                                break storeFlagAfterCall;
                                              }
                                              // Cases -10 to -6 set inputObject for the shared
                                              // push: the alias literal, a popped value, a
                                              // no-argument call's result, contextRef, or
                                              // Checker.getInstance().
                                              case -10:
                                                checker.inputObject = "BAo0O01I532oil";
                                                break;
                                              case -9: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                checker.inputObject = checker.objectResult;
                                                break;
                                              }
                                              case -8: {
                                                checker.stackAdjust = 1;
                                                checker.execute(3);
                                                checker.execute(4);
                                                Object target = checker.objectResult;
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
                                                checker.inputObject = ((ByteCodeInterpreter) checker.objectResult).contextRef;
                                                break;
                                              }
                                              case -6:
                                                checker.inputObject = Checker.getInstance();
                                                break;
                                              case -5:
                                                pc = 66;
                                                continue;
                                              case -4:
                                                pc = 68;
                                                continue;
                                              // Case -3 resumes at 4 on a zero execute(23) result.
                                              case -3: {
                                                checker.execute(23);
                                                if (checker.comparisonResult == 0) {
                                                  pc = 4;
                                                  continue;
                                                }
                                                break step;
                                              }
                                              // Case -2 leads to the static boolean query after
                                              // queryFlag.
                                              case -2:
                                                break queryFlag;
                                              case -1:
                                                pc = 38;
                                                continue;
                                              default:
                                                break step;
                                            }
                                            // The shared push for the plain-break cases.
                                            checker.execute(5);
                                            break step;
                                          } catch (Throwable caught) {
                                            error = caught;
                                            break callFailure;
                                          }
                                        }
                                        // queryFlag: calls the no-argument static method O00000Oo
                                        // on the class ReflectiveLoader.createMarker returns and
                                        // turns its Boolean into 1 or 0; a null result would throw
                                        // NullPointerException on booleanValue.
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
                                      // storeFlagAfterCall: pushes the 1 or 0 left in stackAdjust.
                                      try {
                                        checker.execute(10);
                                        break step;
                                      } catch (Throwable ex) {
                                        error = ex;
                                        break callFailure;
                                      }
                                    }
                                    // callWithKey: pops a PrivateKey and a byte array and calls
                                    // the static method O000000o taking (PrivateKey, byte[]) on
                                    // the class createMarker returns. In the thread-priority
                                    // argument addition binds tighter than the shift, so it reads
                                    // (priority + 20) >> 6.
                                    PrivateKey privateKey;
                                    byte[] payload;
                                    try {
                                      checker.stackAdjust = 2;
                                      checker.execute(3);
                                      checker.execute(4);
                                      privateKey = (PrivateKey) checker.objectResult;
                                      checker.execute(4);
                                      payload = (byte[]) checker.objectResult;
                                    } catch (Throwable ex) {
                                      error = ex;
                                      break argFailure;
                                    }
                                    Object result;
                                    try {
                                      Object[] args = new Object[2];
                                      args[1] = payload;
                                      args[0] = privateKey;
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
                                  // pushResult: pushes inputObject, set by the cases above or by
                                  // callWithKey.
                                  try {
                                    checker.execute(5);
                                    break step;
                                  } catch (Throwable ex) {
                                    error = ex;
                                    break callFailure;
                                  }
                                }
                                // compareArgs: pops two operands and passes them in pop order to
                                // the single-character static method keyed by 57; the int result
                                // goes to stackAdjust and is pushed through storeFlag.
                                Object first;
                                Object second;
                                try {
                                  checker.stackAdjust = 2;
                                  checker.execute(3);
                                  checker.execute(4);
                                  first = checker.objectResult;
                                  checker.execute(4);
                                  second = checker.objectResult;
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
                              // jumpTo1: restarts at instruction 1.
                              try {
                                pc = 1;
                                continue;
                              } catch (Throwable ex) {
                                error = ex;
                                break opFailure;
                              }
                            }
                            // pushComparison: pushes lastStatus.
                            try {
                              checker.stackAdjust = lastStatus;
                            } catch (Throwable ex) {
                              error = ex;
                              break opFailure;
                            }
                          }
                          // storeFlag: pushes stackAdjust.
                          try {
                            checker.execute(10);
                            break step;
                          } catch (Throwable ex) {
                            error = ex;
                            break callFailure;
                          }
                        }
                        // Case -27 reads one operand through execute(13) and keeps the result in
                        // initialState for a later case -31.
                        try {
                          checker.stackAdjust = 1;
                          checker.execute(3);
                          checker.execute(13);
                          initialState = checker.comparisonResult;
                          break step;
                        } catch (Throwable ex) {
                          error = ex;
                          break opFailure;
                        }
                      }
                      // branchOn16: zero from execute(16) resumes at 53, anything else advances.
                      try {
                        checker.execute(16);
                        if (checker.comparisonResult == 0) {
                          pc = 53;
                          continue;
                        }
                        break step;
                      } catch (Throwable ex) {
                        error = ex;
                        break opFailure;
                      }
                    }
                    // jumpTo54: resumes at 54.
                    try {
                      pc = 54;
                      continue;
                    } catch (Throwable ex) {
                      error = ex;
                      break opFailure;
                    }
                  }
                  // jumpTo41: resumes at 41.
                  try {
                    pc = 41;
                    continue;
                  } catch (Throwable ex) {
                    error = ex;
                    break opFailure;
                  }
                }
                // pushPending: pushes initialState, which case -27 may have saved earlier.
                try {
                  checker.stackAdjust = initialState;
                } catch (Throwable ex) {
                  error = ex;
                  break opFailure;
                }
                try {
                  checker.execute(10);
                  break step;
                } catch (Throwable ex) {
                  error = ex;
                }
              }
            }
          }
          // Hand exceptions raised within the guarded ranges to the handler at 26
          byte[] tableCopy = program;
          // The three typed ranges join into 1..26: a failure of the (2487, 736) class with nextPc
          // from 1 to 26 resumes at 26, and any other failure, or one of another type, leaves the
          // method.
          byte typeSeed = (byte) tableCopy[126];
          short handlerOffset = (short) 2487;
          short handlerLength = (short) 736;
          if ((!Class.forName(decodeName(typeSeed, handlerOffset, handlerLength)).isInstance(error) || nextPc < 1 || nextPc > 5)
            && (!Class.forName(decodeName((byte) tableCopy[126], handlerOffset, handlerLength)).isInstance(error) || nextPc < 5 || nextPc > 15)
            && (!Class.forName(decodeName((byte) tableCopy[126], handlerOffset, handlerLength)).isInstance(error) || nextPc < 15 || nextPc > 26)) {
            throw error;
          }
          // The handler receives the throwable through execute(31).
          checker.inputObject = error;
          checker.execute(31);
          pc = 26;
          continue;
        }
        // Reached only by break step, the normal advance.
        pc = nextPc;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

    // ---- from piece 10 ----

    @Override
    public final byte[] process(String alias, byte[] input, byte[] extra) {
        // Runs a program whose main host action, case -2, pops an instance, an alias, two byte
        // arrays and a mode int and pushes the private interpret's result; case -5 returns a byte
        // array. No handler ranges exist, so any failure leaves the method.
        try {
            // The machine holds the alias and both arrays, ready for case -2 to pop back.
            StackMachine frame = new StackMachine(this, alias, input, extra);
            byte[] table = program;
            byte sourceKey = (byte) table[12];
            // Offset sourceKey | 0x97e and length 650 give a 105-character source.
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
            // One opcode per token, filled in order.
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
            // Dispatch loop: each step returns the handler to run, handlers may jump elsewhere
            while (true) {
                int next = pc + 1;
                // Jump cases continue; cases that only set next break and land on pc = next.
                switch (frame.execute(opcodes[pc])) {
                    case -13:
                        pc = 1;
                        continue;
                    // Cases -12, -10 and -9 jump by assigning next and breaking; -12 goes to 33.
                    case -12:
                        next = 33;
                        break;
                    // Case -11 resumes at 32 when execute(16) yields zero; otherwise next stays pc
                    // + 1.
                    case -11:
                        {
                            frame.execute(16);
                            if (frame.comparisonResult == 0) {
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
                    // Case -8 makes the same test with target 21.
                    case -8:
                        {
                            frame.execute(16);
                            if (frame.comparisonResult == 0) {
                                next = 21;
                            }
                            break;
                        }
                    case -7:
                        {
                            frame.stackAdjust = 1;
                            frame.execute(3);
                            frame.execute(13);
                            // initialState is static, so this value is shared by every instance and
                            // overwritten by whichever call runs last.
                            initialState = frame.comparisonResult;
                            break;
                        }
                    // Case -6 pushes lastStatus.
                    case -6:
                        {
                            frame.stackAdjust = lastStatus;
                            frame.execute(10);
                            break;
                        }
                    // Case -5 returns the machine's byte array.
                    case -5:
                        {
                            frame.execute(17);
                            return (byte[]) frame.objectResult;
                        }
                    case -4:
                        pc = 23;
                        continue;
                    case -3:
                        pc = 11;
                        continue;
                    // Case -2 pops the instance, the alias, two byte arrays and an int and pushes
                    // the private interpret's result.
                    case -2:
                        {
                            frame.stackAdjust = 5;
                            frame.execute(3);
                            frame.execute(4);
                            ByteCodeInterpreter target = (ByteCodeInterpreter) frame.objectResult;
                            frame.execute(4);
                            String targetAlias = (String) frame.objectResult;
                            frame.execute(4);
                            byte[] first = (byte[]) frame.objectResult;
                            frame.execute(4);
                            byte[] second = (byte[]) frame.objectResult;
                            frame.execute(13);
                            frame.inputObject = target.interpret(targetAlias, first, second, frame.comparisonResult);
                            frame.execute(5);
                            break;
                        }
                    case -1:
                        pc = 6;
                        continue;
                    default:
                        break;
                }
                // Every break, including default, ends here.
                pc = next;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs the availability program with a machine holding only this instance. It pushes
     * Checker.getInstance() and the fixed alias, asks the Checker whether it contains that alias
     * at case -4, and returns the flag execute(32) produces at case -7; failures with next in
     * 24..29 resume at 20.
     */
    @Override
    public final boolean isAvailable() {
        try {
            StackMachine frame = new StackMachine(this);
            byte[] table = program;
            // Offset 3136 and length 649 give a 106-character source read from program[585] to
            // program[689].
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
            // One opcode per token, filled in order.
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
                    switch (frame.execute(opcodes[pc])) {
                        case -15:
                            pc = 29;
                            continue;
                        // Case -14: a result of 69 from execute(28) resumes at 21; anything else,
                        // such as 0, resumes at 1.
                        case -14:
                            {
                                frame.execute(28);
                                if (frame.comparisonResult != 69) {
                                    pc = 1;
                                    continue;
                                }
                                pc = 21;
                                continue;
                            }
                        // Case -13 throws the machine's throwable into the catch.
                        case -13:
                            {
                                frame.execute(17);
                                throw (Throwable) frame.objectResult;
                            }
                        case -12:
                            pc = 30;
                            continue;
                        case -11:
                            pc = 32;
                            continue;
                        // Case -10 resumes at 19 when execute(16) yields zero.
                        case -10:
                            {
                                frame.execute(16);
                                if (frame.comparisonResult == 0) {
                                    pc = 19;
                                    continue;
                                }
                                break;
                            }
                        // Case -9 saves a popped int into initialState.
                        case -9:
                            {
                                frame.stackAdjust = 1;
                                frame.execute(3);
                                frame.execute(13);
                                initialState = frame.comparisonResult;
                                break;
                            }
                        // Case -8 pushes lastStatus.
                        case -8:
                            {
                                frame.stackAdjust = lastStatus;
                                frame.execute(10);
                                break;
                            }
                        // Case -7 is the exit: a non-zero execute(32) result means true.
                        case -7:
                            {
                                frame.execute(32);
                                return frame.comparisonResult != 0;
                            }
                        case -6:
                            pc = 11;
                            continue;
                        case -5:
                            pc = 9;
                            continue;
                        // Case -4 pops a Checker and then a String and pushes 1 when contains
                        // returns true, 0 otherwise.
                        case -4:
                            {
                                frame.stackAdjust = 2;
                                frame.execute(3);
                                frame.execute(4);
                                Checker registry = (Checker) frame.objectResult;
                                frame.execute(4);
                                frame.stackAdjust = registry.contains((String) frame.objectResult) ? 1 : 0;
                                frame.execute(10);
                                break;
                            }
                        // Case -3 pushes the fixed alias string.
                        case -3:
                            {
                                frame.inputObject = "BAo0O01I532oil";
                                frame.execute(5);
                                break;
                            }
                        // Case -2 pushes Checker.getInstance().
                        case -2:
                            {
                                frame.inputObject = Checker.getInstance();
                                frame.execute(5);
                                break;
                            }
                        case -1:
                            pc = 5;
                            continue;
                        default:
                            break;
                    }
                    // Reached only after a break; jumps continue past it.
                    pc = next;
                } catch (Throwable e) {
                    // Only instructions 24..29 are guarded; the handler starts at 20
                    if (next < 24 || next > 29) {
                        throw e;
                    }
                    pc = 20;
                    frame.inputObject = e;
                    frame.execute(31);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // ---- from piece 11 ----

    @Override
    public final byte[] process(String key, byte[] data) throws CryptoException {
        // Runs a program over key and data whose host actions include calls on the (2528, 739)
        // class with byte arrays, the HmacSHA256 name, a static int field and Checker.getValue;
        // case -29 returns a byte array, and typed failures with following from 1 to 23 resume at
        // 24.
        try {
            // The machine holds key and data along with this instance.
            StackMachine machine = new StackMachine(this, key, data);
            byte[] keys = program;
            byte opsSeed = keys[12];
            // The key passed to decodeName is the seed ORed with 0xe02. A seed of 5 gives 0xe07
            // (3591). A byte seed is sign-extended first, so -3 gives -1, because the OR keeps
            // every high bit set.
            String encodedOps = decodeName(opsSeed, (short) (opsSeed | 0xe02), (short) 475);
            byte argumentSeed = keys[10];
            short nameOffset = (short) 754;
            String opsArgument = decodeName(argumentSeed, (short) (argumentSeed | 0x9b7), nameOffset);
            short argTypeKey;
            short argTypeOffset;
            Object[] parts;
            try {
                Object[] arguments = {opsArgument};
                argTypeKey = (short) 1104;
                argTypeOffset = (short) 739;
                parts = (Object[]) Class.forName(decodeName(keys[126], argTypeKey, argTypeOffset))
                        .getMethod(decodeName((byte) -keys[8], (short) 3614, (short) 750),
                                Class.forName(decodeName(keys[126], argTypeKey, argTypeOffset)))
                        .invoke(encodedOps, arguments);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }

            // prepare: turn every decoded part into an opcode
            int[] opCodes = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                Object part = parts[i];
                short opTypeKey;
                short opTypeOffset;
                Object boxed;
                try {
                    Object[] arguments = {part};
                    opTypeKey = (short) 3654;
                    opTypeOffset = (short) 738;
                    Class<?> opType = Class.forName(decodeName(program[126], opTypeKey, opTypeOffset));
                    // The byte addition wraps, so a program value of 127 gives a seed of -128.
                    byte parseSeed = (byte) (program[16] + 1);
                    boxed = opType.getMethod(decodeName(parseSeed, (short) (parseSeed | 0x105), (short) 748),
                            Class.forName(decodeName(program[126], argTypeKey, argTypeOffset))).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int intValue;
                try {
                    intValue = (Integer) Class.forName(decodeName(program[126], opTypeKey, opTypeOffset))
                            .getMethod(decodeName((byte) (counter >>> 2), (short) 329, (short) 747), (Class<?>[]) null)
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
            // Here next is the current instruction and following the fall-through target.
            while (true) {
                int following = next + 1;
                try {
                    // Jump cases continue; all others reach next = following after the switch.
                    switch (machine.execute(opCodes[next])) {
                        case -41:
                            next = 74;
                            continue;

                        // Case -40: non-zero from execute(28) resumes at 15, zero at 23.
                        case -40:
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

                        // Case -38: a result of 23 resumes at 23 and any other value at 10.
                        case -38:
                            machine.execute(28);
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

                        // Case -35 resumes at 67 on a zero execute(23) result; case -32 below
                        // resumes at 56.
                        case -35:
                            machine.execute(23);
                            if (machine.comparisonResult == 0) {
                                next = 67;
                                continue;
                            }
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

                        // Case -31 saves a popped int into lastStatus; case -30 pushes
                        // initialState.
                        case -31:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(13);
                            lastStatus = machine.comparisonResult;
                            break;

                        case -30:
                            machine.stackAdjust = initialState;
                            machine.execute(10);
                            break;

                        // Case -29 returns the machine's byte array.
                        case -29:
                            machine.execute(17);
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

                        // Case -25 pops two operands and pushes the int from the single-character
                        // static method keyed by 57; the owner class uses key program[2595] with
                        // offset key | 0xb88.
                        case -25: {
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
                                byte typeSeed = program[2595];
                                Class<?> type = Class.forName(decodeName(typeSeed, (short) (typeSeed | 0xb88), argTypeOffset));
                                String methodName = decodeName((byte) 57, (short) 335, nameOffset);
                                Class<?>[] parameterTypes = new Class<?>[2];
                                parameterTypes[0] = Class.forName(decodeName(program[126], argTypeKey, argTypeOffset));
                                parameterTypes[1] = Class.forName(decodeName(program[126], argTypeKey, argTypeOffset));
                                intValue = (Integer) type.getMethod(methodName, parameterTypes).invoke(null, arguments);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            machine.stackAdjust = intValue;
                            machine.execute(10);
                            break;
                        }

                        // Case -24 pushes toString() of a popped object.
                        case -24:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = machine.objectResult.toString();
                            machine.execute(5);
                            break;

                        // Case -23 pops a target and an argument and pushes the one-argument
                        // call's result.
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
                                Class<?> type = Class.forName(decodeName(program[126], (short) 1836, (short) 732));
                                byte nameSeed = program[2595];
                                // The cast sign-extends the byte, so a program value of -1 gives a
                                // key of -1 and an offset of (short) (-1 | 0x2ed), which is -1
                                // too.
                                short nameKey = (short) program[10];
                                result = type.getMethod(decodeName(nameSeed, nameKey, (short) (nameKey | 0x2ed)),
                                        Class.forName(decodeName(program[126], argTypeKey, argTypeOffset)))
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

                        // Case -22 pushes the ten-character no-argument method's result for a
                        // popped target.
                        case -22: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            Object result;
                            try {
                                Class<?> type = Class.forName(decodeName(program[126], (short) 1757, (short) 736));
                                byte nameSeed = (byte) (program[727] - 1);
                                result = type.getMethod(decodeName(nameSeed, (short) (nameSeed << 2), (short) 745),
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

                        // Case -21 builds the (1836, 732) class from one popped value.
                        case -21: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = {argument};
                                result = Class.forName(decodeName(program[126], (short) 1836, (short) 732))
                                        .getDeclaredConstructor(Class.forName(decodeName(program[126], argTypeKey, argTypeOffset)))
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

                        // Cases -20 and -19 push the message prefix and the log tag.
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

                        // Case -16 pops a target and a byte array and pushes the result of a
                        // byte[] method on the 16-character class decoded from (program[126],
                        // 2528, 739); the seven-character name uses key program[75] + 1.
                        case -16: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            machine.execute(4);
                            byte[] bytes = (byte[]) machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = {bytes};
                                result = Class.forName(decodeName(program[126], (short) 2528, argTypeOffset))
                                        .getMethod(decodeName((byte) (program[75] + 1), (short) 1514, (short) 748), byte[].class)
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

                        // Case -15 calls a method of that same class on a popped target with one
                        // argument, whose parameter type is the class interpret's case -28 loads;
                        // the four-character name is keyed by counter >>> 2, 61, and the result is
                        // discarded.
                        case -15: {
                            machine.stackAdjust = 2;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            try {
                                Object[] arguments = {argument};
                                Class<?> type = Class.forName(decodeName(program[126], (short) 2528, argTypeOffset));
                                String methodName = decodeName((byte) (counter >>> 2), (short) 2540, (short) 751);
                                Class<?>[] parameterTypes = new Class<?>[1];
                                parameterTypes[0] = Class.forName(decodeName(program[126], (short) 2447, (short) 738));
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

                        // Case -14 calls a static one-argument method of the same class; the
                        // name's offset comes from program[123] and length 744 gives eleven
                        // characters.
                        case -14: {
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = {argument};
                                result = Class.forName(decodeName(program[126], (short) 2528, argTypeOffset))
                                        .getMethod(decodeName((byte) (program[727] - 1), (short) program[123], (short) 744),
                                                Class.forName(decodeName(program[126], argTypeKey, argTypeOffset)))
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

                        // Case -13 pushes the JCA name for HMAC with SHA-256.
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

                        // Case -10 resumes at 14 on a zero execute(114) result and otherwise sets
                        // next itself.
                        case -10:
                            machine.execute(114);
                            if (machine.comparisonResult == 0) {
                                next = 14;
                                continue;
                            }
                            next = following;
                            continue;

                        // Case -9 pushes the same static int field as importKey's case -2.
                        case -9: {
                            Field field = Class.forName(decodeName(program[2595], (short) 3610, (short) 731))
                                    .getField(decodeName(program[20], (short) 1285, (short) 748));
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

                        // Case -6 resumes at 9 on a zero execute(66) result.
                        case -6:
                            machine.execute(66);
                            if (machine.comparisonResult == 0) {
                                next = 9;
                                continue;
                            }
                            next = following;
                            continue;

                        // Case -5 pops one object and pushes it back.
                        case -5:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = machine.objectResult;
                            machine.execute(5);
                            break;

                        // Case -4 pops a receiver, an argument and a char array and pushes the
                        // two-argument call's result, as interpret's case -4 does.
                        case -4: {
                            machine.stackAdjust = 3;
                            machine.execute(3);
                            machine.execute(4);
                            Object target = machine.objectResult;
                            machine.execute(4);
                            Object argument = machine.objectResult;
                            machine.execute(4);
                            char[] chars = (char[]) machine.objectResult;
                            Object result;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = chars;
                                arguments[0] = argument;
                                result = Class.forName(decodeName(program[126], (short) 2513, (short) 733))
                                        .getMethod(decodeName((byte) (program[727] - 1), (short) 2545, (short) 749),
                                                Class.forName(decodeName(program[126], argTypeKey, argTypeOffset)),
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

                        // Case -3 pops a Checker and pushes getValue().
                        case -3:
                            machine.stackAdjust = 1;
                            machine.execute(3);
                            machine.execute(4);
                            machine.inputObject = ((Checker) machine.objectResult).getValue();
                            machine.execute(5);
                            break;

                        // Case -2 pushes Checker.getInstance().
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
                    // Reached after every break; the jumps continue past it.
                    next = following;
                } catch (Throwable throwable) {
                    // Errors of the handled type raised inside the guarded ranges resume at index 24.
                    short errorTypeKey = (short) 2487;
                    short errorTypeOffset = (short) 736;
                    // The three typed ranges join into 1..23, so a failure of the typed class with
                    // following from 1 to 23 resumes at 24 and the rest propagate.
                    if ((!Class.forName(decodeName(program[126], errorTypeKey, errorTypeOffset)).isInstance(throwable) || following < 1 || following > 10)
                            && (!Class.forName(decodeName(program[126], errorTypeKey, errorTypeOffset)).isInstance(throwable) || following < 10 || following > 15)
                            && (!Class.forName(decodeName(program[126], errorTypeKey, errorTypeOffset)).isInstance(throwable) || following < 15 || following > 23)) {
                        throw throwable;
                    }
                    machine.inputObject = throwable;
                    machine.execute(31);
                    next = 24;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // ---- from piece 12 ----






    @Override
    public final KeyHolder createSession() {
        // Runs the session program and returns the KeyHolder that execute(17) leaves at case -16.
        // Along the way it can obtain a KeyHolder for a popped Context and make a KeyHolder the
        // listener of a popped instance, which links mainHandler's messages to it; failures with
        // next in 52..57 resume at 49.
        try {
            // Only the instance goes into the machine; the context reference, the KeyHolder and
            // the listener link are made by opcodes.
            StackMachine vm = new StackMachine(this);
            byte[] prog = program;

            // Offset 1508 and length 531 give a 224-character source read from program[2213] to
            // program[2435].
            String str1 = decodeName((byte) prog[12], (short) 1508, (short) 531);
            byte keyByte = (byte) prog[10];
            String str2 = decodeName(keyByte, (short) (keyByte | 0x9b7), (short) 754);
            Object[] valuesObj;
            try {
                Class<?> cls1 = Class.forName(decodeName((byte) prog[126], (short) 1104, (short) 739));
                Method elementsMethod = cls1.getMethod(decodeName((byte) -prog[8], (short) 3614, (short) 750),
                        Class.forName(decodeName((byte) prog[126], (short) 1104, (short) 739)));
                // str2 is passed as the single varargs argument; its static type is String, so the
                // compiler wraps it in an Object[].
                valuesObj = (Object[]) elementsMethod.invoke(str1, str2);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Turn each decoded element into the opcode fed to the stack machine
            int[] opcodes = new int[valuesObj.length];
            // All three reflective steps for a part share one try, so any of them failing rethrows
            // its unwrapped cause.
            for (int i = 0; i < valuesObj.length; i++) {
                try {
                    Class<?> cls2 = Class.forName(decodeName((byte) prog[126], (short) 3654, (short) 738));
                    byte nameByte = (byte) (prog[16] + 1);
                    Method convertMethod = cls2.getMethod(
                            decodeName(nameByte, (short) (nameByte | 0x105), (short) 748),
                            Class.forName(decodeName((byte) prog[126], (short) 1104, (short) 739)));

                    // valuesObj[i] has static type Object, so it is likewise wrapped as the single
                    // argument.
                    Object converted = convertMethod.invoke(null, valuesObj[i]);

                    Class<?> cls3 = Class.forName(decodeName((byte) prog[126], (short) 3654, (short) 738));
                    Method intValueMethod = cls3.getMethod(
                            decodeName((byte) (counter >>> 2), (short) 329, (short) 747), (Class<?>[]) null);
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
                int next = pc + 1;
                try {
                    // Jump cases continue; all others reach pc = next after the switch.
                    switch (vm.execute(opcodes[pc])) {
                        case -31:
                            pc = 62;
                            continue;
                        // Case -30: the test reduces to result == 51, which resumes at 6; any
                        // other value, including 13, resumes at 19.
                        case -30: {
                            vm.execute(28);
                            int result = vm.comparisonResult;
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
                        // Case -28: a non-zero result breaks out with next set to 50, and zero
                        // resumes at 1.
                        case -28: {
                            vm.execute(28);
                            int result = vm.comparisonResult;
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
                        // Case -26 resumes at 56 on a zero execute(40) result.
                        case -26:
                            vm.execute(40);
                            if (vm.comparisonResult == 0) {
                                pc = 56;
                                continue;
                            }
                            break;
                        // Case -25 throws the machine's throwable into the catch.
                        case -25:
                            vm.execute(17);
                            throw (Throwable) vm.objectResult;
                        case -24:
                            pc = 58;
                            continue;
                        case -23:
                            pc = 60;
                            continue;
                        // Cases -22 and -19 test execute(16) and resume at 48 and 38 on zero.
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
                            // lastStatus is static, so this write is seen by every instance.
                            lastStatus = vm.comparisonResult;
                            break;
                        // Case -17 pushes initialState.
                        case -17:
                            vm.stackAdjust = initialState;
                            vm.execute(10);
                            break;
                        // Case -16 returns the machine's object as a KeyHolder.
                        case -16:
                            vm.execute(17);
                            return (KeyHolder) vm.objectResult;
                        case -15:
                            pc = 40;
                            continue;
                        case -14:
                            pc = 29;
                            continue;
                        // Case -13 pops an instance and a KeyHolder and makes that KeyHolder the
                        // instance's listener, so mainHandler's messages reach it from then on.
                        case -13: {
                            vm.stackAdjust = 2;
                            vm.execute(3);
                            vm.execute(4);
                            ByteCodeInterpreter target = (ByteCodeInterpreter) vm.objectResult;
                            vm.execute(4);
                            target.listener = (KeyHolder) vm.objectResult;
                            break;
                        }
                        // Case -12 pops a Context and pushes KeyHolder.getInstance for it.
                        case -12:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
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
                        // Case -8 resumes at 11 on a zero execute(42) result.
                        case -8:
                            vm.execute(42);
                            if (vm.comparisonResult == 0) {
                                pc = 11;
                                continue;
                            }
                            break;
                        // Case -7 calls the three-character no-argument method of the (2469, 732)
                        // class on a popped target, the same call other methods make after pushing
                        // contextRef.
                        case -7: {
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            Object target = vm.objectResult;
                            Object result;
                            try {
                                byte[] table = program;
                                result = Class.forName(decodeName((byte) table[126], (short) 2469, (short) 732))
                                        .getMethod(decodeName((byte) (table[727] - 1), (short) 1152, (short) 752),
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
                        // Case -6 pushes the popped instance's contextRef.
                        case -6:
                            vm.stackAdjust = 1;
                            vm.execute(3);
                            vm.execute(4);
                            vm.inputObject = ((ByteCodeInterpreter) vm.objectResult).contextRef;
                            vm.execute(5);
                            break;
                        case -5:
                            pc = 63;
                            continue;
                        case -4:
                            pc = 65;
                            continue;
                        // Case -3 resumes at 5 on a zero execute(40) result.
                        case -3:
                            vm.execute(40);
                            if (vm.comparisonResult == 0) {
                                pc = 5;
                                continue;
                            }
                            break;
                        // Case -2 pushes the popped instance's listener, null until case -13 has
                        // set one.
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
                    // The handler starting at 49 receives the throwable through execute(31).
                    pc = 49;
                    vm.inputObject = e;
                    vm.execute(31);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // ---- from piece 13 ----

    @Override
    public final boolean verify2(String packageName, byte[] sign) throws CryptoException {
      // Runs the second verification program over the package name and signature bytes: a Checker
      // from Checker.create() validates a name against a byte array at case -3, and the result
      // comes from execute(32) at case -12; typed failures with currentPc in 1..5 resume at 5 and
      // any failure in 47..51 at 45.
      try {
        // The machine holds the package name and signature bytes.
        StackMachine machine = new StackMachine(this, packageName, sign);
        // Offset 2024 and length 566 give a 189-character source read from program[1697] to
        // program[1884].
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
          Throwable tmp = ee.getCause();
          if (null != tmp) {
            throw tmp;
          }
          throw ee;
        }
        // Each part of the decoded program is parsed into one instruction.
        int[] instructions = new int[chiper.length];
        // Each part goes through parsing and int conversion in two separate trys.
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
        // prePc is the instruction being run and currentPc starts as the next one; cases change
        // currentPc, and every path, including a handled failure, ends with prePc = currentPc.
        while (true) {
          int currentPc = prePc + 1;
          try {
            switch (machine.execute(instructions[prePc])) {
              // Jumps here assign currentPc and break instead of continuing.
              case -27:
                currentPc = 51;
                break;
              // Case -26: a result of 1 from execute(28) resumes at 46, anything else at 22.
              case -26: {
                machine.execute(28);
                if (machine.comparisonResult == 1) {
                  currentPc = 46;
                } else {
                  currentPc = 22;
                }
                break;
              }
              // Case -25 pushes the popped instance's Object.hashCode() value.
              case -25: {
                machine.stackAdjust = 1;
                machine.execute(3);
                machine.execute(4);
                machine.stackAdjust = ((ByteCodeInterpreter) machine.objectResult).superHashCode();
                machine.execute(10);
                break;
              }
              // Case -24 throws the machine's throwable into the catch.
              case -24: {
                machine.execute(17);
                throw (Throwable) machine.objectResult;
              }
              case -23:
                currentPc = 52;
                break;
              case -22:
                currentPc = 54;
                break;
              // Case -21 resumes at 44 when execute(16) yields zero.
              case -21: {
                machine.execute(16);
                if (machine.comparisonResult == 0) {
                  currentPc = 44;
                }
                break;
              }
              // Case -20 saves a popped int into initialState; case -19 pushes lastStatus.
              case -20: {
                machine.stackAdjust = 1;
                machine.execute(3);
                machine.execute(13);
                initialState = machine.comparisonResult;
                break;
              }
              case -19: {
                machine.stackAdjust = lastStatus;
                machine.execute(10);
                break;
              }
              case -18:
                currentPc = 1;
                break;
              case -17:
                currentPc = 35;
                break;
              // Case -16 resumes at 34 when execute(23) yields zero.
              case -16: {
                machine.execute(23);
                if (machine.comparisonResult == 0) {
                  currentPc = 34;
                }
                break;
              }
              // Case -15 saves a popped int into lastStatus; case -14 pushes initialState.
              case -15: {
                machine.stackAdjust = 1;
                machine.execute(3);
                machine.execute(13);
                lastStatus = machine.comparisonResult;
                break;
              }
              case -14: {
                machine.stackAdjust = initialState;
                machine.execute(10);
                break;
              }
              case -13:
                currentPc = 24;
                break;
              // Case -12 is the exit: a non-zero execute(32) result means true.
              case -12: {
                machine.execute(32);
                return machine.comparisonResult != 0;
              }
              // Case -11 pops two operands and pushes the int from the single-character static
              // method keyed by 57; the 16-character owner uses key program[2595] with offset key
              // | 0xb88.
              case -11: {
                machine.stackAdjust = 2;
                machine.execute(3);
                machine.execute(4);
                Object first = machine.objectResult;
                machine.execute(4);
                Object second = machine.objectResult;
                int goPack;
                try {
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
                machine.stackAdjust = goPack;
                machine.execute(10);
                break;
              }
              // Case -10 pushes toString() of a popped object.
              case -10: {
                machine.stackAdjust = 1;
                machine.execute(3);
                machine.execute(4);
                machine.inputObject = machine.objectResult.toString();
                machine.execute(5);
                break;
              }
              // Case -9 pops a target and an argument and pushes the one-argument call's result.
              case -9: {
                machine.stackAdjust = 2;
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
              // Case -8 pushes the ten-character no-argument method's result for a popped target.
              case -8: {
                machine.stackAdjust = 1;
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
              // Case -7 builds the (1836, 732) class from one popped value.
              case -7: {
                machine.stackAdjust = 1;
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
              // Cases -6 and -5 push the message prefix and the log tag.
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
              // Case -3 pops a Checker, a name and a byte array and pushes 1 when validate returns
              // true, 0 otherwise.
              case -3: {
                machine.stackAdjust = 3;
                machine.execute(3);
                machine.execute(4);
                Checker checker = (Checker) machine.objectResult;
                machine.execute(4);
                String name = (String) machine.objectResult;
                machine.execute(4);
                machine.stackAdjust = checker.validate(name, (byte[]) machine.objectResult) ? 1 : 0;
                machine.execute(10);
                break;
              }
              // Case -2 pushes Checker.create(), where the other dispatch methods push
              // Checker.getInstance().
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
            // A failure of the (2487, 736) class with currentPc in 1..5 resumes at 5, any failure
            // with currentPc in 47..51 resumes at 45, and all others leave the method.
            if (Class.forName(decodeName((byte) program[126], (short) 2487, (short) 736))
                .isInstance(e) && currentPc >= 1 && currentPc <= 5) {
              currentPc = 5;
            } else if (currentPc >= 47 && currentPc <= 51) {
              currentPc = 45;
            } else {
              throw e;
            }
            // The handler receives the throwable through execute(31).
            machine.inputObject = e;
            machine.execute(31);
          }
          // Normal cases and handled failures both pass through here.
          prePc = currentPc;
        }
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the throwable passes through as it is. The
      // RuntimeException return type only lets callers write "throw rethrow(...)".
      throw (T) thrown;
    }

    /**
     * Returns Object.hashCode() for this instance, since the class extends Object directly; cases
     * -15, -38 and -25 of the dispatch loops push this value for a popped instance.
     */
    private int superHashCode() {
      return super.hashCode();
    }
}
