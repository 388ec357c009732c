/*
 * Runs a small stack machine one opcode per call. Each execute call switches on its opcode and
 * moves values between an int array and an Object array that share one stack pointer. It reports
 * its outcome through public fields instead of the return value. Index i of the int array and
 * index i of the object array form one stack position, so a push into one array leaves the other
 * array's slot at that index as it was. A caller sets inputObject or stackAdjust where an opcode
 * needs them, calls execute, and then reads comparisonResult or objectResult. Opcodes copy fixed
 * slots 8 to 12 onto the operand stack or store the top of the stack back into them.
 */
package com.quariria.security.interpreter;

/**
 * Small stack interpreter that executes one opcode per call. Slots 8 to 11 of the
 * object stack hold the constructor arguments and slot 12 of the int stack holds
 * the optional int argument.
 */
public class StackMachine {
    /**
     * Int half of the operand stack, indexed by the same stackPointer as objectStack. The length
     * of 13 is the only bound: a push when stackPointer is 13, or a pop when it is 0, throws
     * ArrayIndexOutOfBoundsException. Slot 12 is filled by the five-argument constructor and is
     * pushed by opcode 84.
     */
    private final int[] intStack = new int[13];
    private final long[] longStack = new long[13];
    private final float[] floatStack = new float[13];
    private final double[] doubleStack = new double[13];
    /**
     * Object half of the operand stack. Nothing checks depth, so operands must stay below index 8,
     * or pushes overwrite the argument slots. Most opcodes set a slot to null once its object is
     * taken, so the array stops holding that reference.
     */
    private final Object[] objectStack = new Object[13];
    /**
     * Next free index for both arrays. A push writes here and then increments it; a pop decrements
     * it first and then reads. Every constructor starts it at 0.
     */
    private int stackPointer;
    /**
     * Separate read cursor, used only by opcodes 3, 4 and 13. It walks upward from where opcode 3
     * placed it and never moves stackPointer.
     */
    private int readPointer;
    public long longRegister;
    public long auxLongRegister;
    public float floatRegister;
    public float scratchFloat;
    public double doubleRegister;
    public double scratchDouble;
    /**
     * Holds the object most recently taken by opcode 4 or opcode 17. It keeps that value until one
     * of them runs again.
     */
    public Object objectResult;
    /**
     * Object that opcode 5 pushes, and that opcode 31 pushes after it empties the object stack.
     * Its value at the moment of the call is what gets pushed.
     */
    public Object inputObject;
    /**
     * Count that opcode 3 subtracts from stackPointer and that opcode 10 pushes as an int. A
     * negative value makes opcode 3 move stackPointer up instead of down.
     */
    public int stackAdjust;
    /**
     * Flag set to 1 or 0 by the test opcodes (16, 23, 40, 42, 66, 114). Opcodes 13, 28 and 32 copy
     * a raw int into it, so it is not limited to 0 and 1.
     */
    public int comparisonResult;

    /**
     * Fills only slot 8. Slots 9 to 11 start null, so opcodes that push them push null until
     * opcode 65, 115, 116 or a similar store fills them. Int slot 12 keeps Java's default 0.
     */
    public StackMachine(Object obj) {
        this.objectStack[8] = obj;
        this.stackPointer = 0;
        // -1 means opcode 3 has not yet opened a read window. Opcode 4 or 13 run before that index
        // -1 and throw ArrayIndexOutOfBoundsException.
        this.readPointer = -1;
    }

    /**
     * Same as the one-argument form, with slot 9 also filled; slots 10 and 11 stay null.
     */
    public StackMachine(Object obj1, Object obj2) {
        this.objectStack[8] = obj1;
        this.objectStack[9] = obj2;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Fills slots 8 to 10; slot 11 stays null and int slot 12 stays 0.
     */
    public StackMachine(Object obj1, Object obj2, Object obj3) {
        this.objectStack[8] = obj1;
        this.objectStack[9] = obj2;
        this.objectStack[10] = obj3;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Fills all four object argument slots; int slot 12 stays 0, so opcode 84 would push 0.
     */
    public StackMachine(Object obj1, Object obj2, Object obj3, Object obj4) {
        this.objectStack[8] = obj1;
        this.objectStack[9] = obj2;
        this.objectStack[10] = obj3;
        this.objectStack[11] = obj4;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Only this constructor writes int slot 12. Opcode 84 later moves that value onto the stack.
     */
    public StackMachine(Object obj1, Object obj2, Object obj3, Object obj4, int i) {
        this.objectStack[8] = obj1;
        this.objectStack[9] = obj2;
        this.objectStack[10] = obj3;
        this.objectStack[11] = obj4;
        this.intStack[12] = i;
        this.stackPointer = 0;
        this.readPointer = -1;
    }

    /**
     * Executes a single opcode. Returns 0 when the opcode was handled, otherwise the opcode itself.
     */
    public int execute(int opcode) {
        // Every listed case ends in break and returns 0; any other opcode goes to default. An
        // exception thrown by an array index, a cast or a division reaches the caller with the
        // state changes made before it still in place. Opcode 0 has no case, goes to default, and
        // so also returns 0.
        switch (opcode) {
            // Pushes the reference held in slot 8. Slot 8 keeps it, so the object is then
            // referenced from two places.
            case 1:
                Object[] objectArr = this.objectStack;
                int i = this.stackPointer;
                this.stackPointer = i + 1;
                objectArr[i] = objectArr[8];
                break;
            // Pushes slot 9. That slot is null unless a constructor with two or more arguments, or
            // opcode 65, 120 or 131, stored into it.
            case 2:
                Object[] objectArr2 = this.objectStack;
                int i2 = this.stackPointer;
                this.stackPointer = i2 + 1;
                objectArr2[i2] = objectArr2[9];
                break;
            // Drops stackAdjust entries and opens a read window at the new top. Example:
            // stackPointer 5 and stackAdjust 2 give stackPointer 3 and readPointer 3, so opcode 4
            // then reads slot 3 and then slot 4. The dropped slots are not cleared here.
            case 3:
                this.stackPointer -= this.stackAdjust;
                // Set after the subtraction so it points at the first dropped entry rather than
                // past the old top.
                this.readPointer = this.stackPointer;
                break;
            case 4:
                Object[] objectArr3 = this.objectStack;
                int i3 = this.readPointer;
                this.readPointer = i3 + 1;
                Object obj = objectArr3[i3];
                objectArr3[i3] = null;
                this.objectResult = obj;
                break;
            // Moves the object at readPointer into objectResult, sets that slot to null and
            // advances the cursor by one. stackPointer does not change. Repeated calls keep
            // walking upward, checked only by the array length.
            case 5:
                Object[] objectArr4 = this.objectStack;
                int i4 = this.stackPointer;
                this.stackPointer = i4 + 1;
                objectArr4[i4] = this.inputObject;
                break;
            // Pushes inputObject as it stands at this call; later changes to the field do not
            // affect the pushed entry.
            case 6:
                Object[] objectArr5 = this.objectStack;
                int i5 = this.stackPointer;
                this.stackPointer = i5 + 1;
                objectArr5[i5] = objectArr5[8];
                Object[] objectArr6 = this.objectStack;
                // Slot 8 has just been pushed; this pushes a second copy of it.
                int i6 = this.stackPointer;
                this.stackPointer = i6 + 1;
                // stackPointer was already incremented on the line above, so stackPointer - 2 is
                // the slot just written. Example: from stackPointer 0, slots 0 and 1 both hold
                // slot 8's object and stackPointer ends at 2.
                objectArr6[i6] = objectArr6[this.stackPointer - 2];
                break;
            // Pushes the int 2 twice; the object halves at those two indexes are not touched.
            case 7:
                int[] iArr = this.intStack;
                int i7 = this.stackPointer;
                this.stackPointer = i7 + 1;
                iArr[i7] = 2;
                int[] iArr2 = this.intStack;
                int i8 = this.stackPointer;
                this.stackPointer = i8 + 1;
                iArr2[i8] = 2;
                break;
            // Pops the divisor and writes the remainder into the slot below. It then lowers
            // stackPointer to that slot too and sets its object half to null, so the remainder is
            // left just above the new top.
            case 8:
                int i9 = this.stackPointer - 1;
                this.stackPointer = i9;
                int[] iArr3 = this.intStack;
                int i10 = i9 - 1;
                // Example: ints 7 and 3 at slots 1 and 2 with stackPointer 3 give intStack[1] = 1
                // and stackPointer 1. A zero divisor throws ArithmeticException with stackPointer
                // already lowered by one.
                iArr3[i10] = iArr3[i10] % iArr3[i9];
                this.stackPointer = i10;
                this.objectStack[this.stackPointer] = null;
                break;
            // Changes nothing, yet returns 0 like any handled opcode.
            case 9:
                break;
            // Pushes the current stackAdjust as an int. This is the same count opcode 3 would
            // subtract.
            case 10:
                int[] iArr4 = this.intStack;
                int i11 = this.stackPointer;
                this.stackPointer = i11 + 1;
                iArr4[i11] = this.stackAdjust;
                break;
            // Pushes the int constant 23.
            case 11:
                int[] iArr5 = this.intStack;
                int i12 = this.stackPointer;
                this.stackPointer = i12 + 1;
                iArr5[i12] = 23;
                break;
            // Adds the top two ints, keeps two copies of the sum and pushes 128 above them.
            // Example: [5, 3] becomes [8, 8, 128], so stackPointer rises by one overall.
            case 12:
                int i13 = this.stackPointer - 1;
                this.stackPointer = i13;
                int[] iArr6 = this.intStack;
                int i14 = i13 - 1;
                iArr6[i14] = iArr6[i14] + iArr6[i13];
                int[] iArr7 = this.intStack;
                int i15 = i13 + 1;
                this.stackPointer = i15;
                // Here stackPointer equals its value on entry, so i15 - 2 is the slot holding the
                // sum; this line duplicates the sum.
                iArr7[i13] = iArr7[i15 - 2];
                int[] iArr8 = this.intStack;
                this.stackPointer = i15 + 1;
                iArr8[i15] = 128;
                break;
            // Copies the int at readPointer into comparisonResult and advances readPointer. It
            // must follow opcode 3, because readPointer starts at -1.
            case 13:
                this.comparisonResult = this.intStack[this.readPointer];
                this.readPointer++;
                break;
            // Pops b and leaves a % b in place of a. Java's remainder takes the sign of the
            // dividend, so -7 % 3 gives -1. A zero b throws with stackPointer already lowered by
            // one.
            case 14:
                int i16 = this.stackPointer - 1;
                this.stackPointer = i16;
                int[] iArr9 = this.intStack;
                int i17 = i16 - 1;
                iArr9[i17] = iArr9[i17] % iArr9[i16];
                break;
            // Pushes 2 and takes the remainder at once, so only the top int changes: 7 becomes 1,
            // -7 becomes -1 and 6 becomes 0. The divisor is a constant, so this never divides by
            // zero.
            case 15:
                int[] iArr10 = this.intStack;
                int i18 = this.stackPointer;
                this.stackPointer = i18 + 1;
                iArr10[i18] = 2;
                int i19 = this.stackPointer - 1;
                this.stackPointer = i19;
                int[] iArr11 = this.intStack;
                int i20 = i19 - 1;
                iArr11[i20] = iArr11[i20] % iArr11[i19];
                break;
            // Pops an int and sets the flag to 1 only when it was zero.
            case 16:
                int i21 = this.stackPointer - 1;
                this.stackPointer = i21;
                this.comparisonResult = this.intStack[i21] == 0 ? 1 : 0;
                break;
            // Moves the top object into objectResult and sets its slot to null, but does not lower
            // stackPointer. The null still counts as an entry.
            case 17:
                Object[] objectArr7 = this.objectStack;
                int i22 = this.stackPointer - 1;
                Object obj2 = objectArr7[i22];
                objectArr7[i22] = null;
                this.objectResult = obj2;
                break;
            case 18:
                Object[] objectArr8 = this.objectStack;
                int i23 = this.stackPointer;
                this.stackPointer = i23 + 1;
                objectArr8[i23] = null;
                int[] iArr12 = this.intStack;
                Object[] objectArr9 = this.objectStack;
                int i24 = this.stackPointer - 1;
                Object obj3 = objectArr9[i24];
                objectArr9[i24] = null;
                iArr12[this.stackPointer - 1] = ((int[]) obj3).length;
                break;
            // Pops one entry and sets its object half to null. The int half at that index keeps
            // its old value.
            case 19:
                int i25 = this.stackPointer - 1;
                this.stackPointer = i25;
                this.objectStack[i25] = null;
                break;
            // Adds 47 to the top int and then duplicates it. Example: 10 becomes [57, 57], and
            // stackPointer rises by one.
            case 20:
                int[] iArr13 = this.intStack;
                int i26 = this.stackPointer;
                this.stackPointer = i26 + 1;
                iArr13[i26] = 47;
                int i27 = this.stackPointer - 1;
                this.stackPointer = i27;
                int[] iArr14 = this.intStack;
                int i28 = i27 - 1;
                iArr14[i28] = iArr14[i28] + iArr14[i27];
                int[] iArr15 = this.intStack;
                int i29 = i27 + 1;
                this.stackPointer = i29;
                iArr15[i27] = iArr15[i29 - 2];
                break;
            // Pushes the int constant 128, the divisor used by opcodes 34 and 46.
            case 21:
                int[] iArr16 = this.intStack;
                int i30 = this.stackPointer;
                this.stackPointer = i30 + 1;
                iArr16[i30] = 128;
                break;
            // Pushes the int constant 2.
            case 22:
                int[] iArr17 = this.intStack;
                int i31 = this.stackPointer;
                this.stackPointer = i31 + 1;
                iArr17[i31] = 2;
                break;
            // Pops an int and sets the flag to 1 only when it was nonzero, the inverse of opcode
            // 16.
            case 23:
                int i32 = this.stackPointer - 1;
                this.stackPointer = i32;
                this.comparisonResult = this.intStack[i32] != 0 ? 1 : 0;
                break;
            // Pushes slot 8 and then slot 9, so slot 9's object ends on top.
            case 24:
                Object[] objectArr10 = this.objectStack;
                int i33 = this.stackPointer;
                this.stackPointer = i33 + 1;
                objectArr10[i33] = objectArr10[8];
                Object[] objectArr11 = this.objectStack;
                int i34 = this.stackPointer;
                this.stackPointer = i34 + 1;
                objectArr11[i34] = objectArr11[9];
                break;
            // Duplicates the top object. The read index is computed after the increment, so it
            // names the old top; at stackPointer 0 it reads index -1 and throws.
            case 25:
                Object[] objectArr12 = this.objectStack;
                int i35 = this.stackPointer;
                this.stackPointer = i35 + 1;
                objectArr12[i35] = objectArr12[this.stackPointer - 2];
                break;
            // Pushes 60 and then 0, with 0 on top.
            case 26:
                int[] iArr18 = this.intStack;
                int i36 = this.stackPointer;
                this.stackPointer = i36 + 1;
                iArr18[i36] = 60;
                int[] iArr19 = this.intStack;
                int i37 = this.stackPointer;
                this.stackPointer = i37 + 1;
                iArr19[i37] = 0;
                break;
            // Pops the divisor, writes the quotient into the slot below, then lowers stackPointer
            // to that slot and sets its object half to null. Division truncates toward zero: -7 /
            // 2 gives -3, and Integer.MIN_VALUE / -1 wraps to MIN_VALUE. A zero divisor throws
            // with stackPointer lowered by one.
            case 27:
                int i38 = this.stackPointer - 1;
                this.stackPointer = i38;
                int[] iArr20 = this.intStack;
                int i39 = i38 - 1;
                iArr20[i39] = iArr20[i39] / iArr20[i38];
                this.stackPointer = i39;
                this.objectStack[this.stackPointer] = null;
                break;
            // Pops the top int straight into comparisonResult, so the field may hold any int, not
            // just 0 or 1.
            case 28:
                int[] iArr21 = this.intStack;
                int i40 = this.stackPointer - 1;
                this.stackPointer = i40;
                this.comparisonResult = iArr21[i40];
                break;
            // Pushes int 0.
            case 29:
                int[] iArr22 = this.intStack;
                int i41 = this.stackPointer;
                this.stackPointer = i41 + 1;
                iArr22[i41] = 0;
                break;
            // Pushes int 1.
            case 30:
                int[] iArr23 = this.intStack;
                int i42 = this.stackPointer;
                this.stackPointer = i42 + 1;
                iArr23[i42] = 1;
                break;
            // Resets the stack. It sets every object slot below the old stackPointer to null,
            // counting down to 0, then restarts at 0 with inputObject in slot 0. Int slots are not
            // cleared. If stackPointer was above 8, the argument slots are cleared too; at 0 the
            // loop does not run.
            case 31:
                int i43 = this.stackPointer - 1;
                while (i43 >= 0) {
                    this.objectStack[i43] = null;
                    i43--;
                }
                this.stackPointer = 0;
                Object[] objectArr13 = this.objectStack;
                int i44 = this.stackPointer;
                this.stackPointer = i44 + 1;
                objectArr13[i44] = this.inputObject;
                break;
            // Copies the top int into comparisonResult without popping it.
            case 32:
                this.comparisonResult = this.intStack[this.stackPointer - 1];
                break;
            // Adds 51 to the top int in place; on overflow it wraps as Java int addition does.
            case 33:
                int[] iArr24 = this.intStack;
                int i45 = this.stackPointer;
                this.stackPointer = i45 + 1;
                iArr24[i45] = 51;
                int i46 = this.stackPointer - 1;
                this.stackPointer = i46;
                int[] iArr25 = this.intStack;
                int i47 = i46 - 1;
                iArr25[i47] = iArr25[i47] + iArr25[i46];
                break;
            // Keeps the top int and pushes its remainder by 128. Example: 300 gives [300, 44], and
            // -5 gives [-5, -5], because the remainder keeps the dividend's sign.
            case 34:
                int[] iArr26 = this.intStack;
                int i48 = this.stackPointer;
                this.stackPointer = i48 + 1;
                iArr26[i48] = iArr26[this.stackPointer - 2];
                int[] iArr27 = this.intStack;
                this.stackPointer++;
                iArr27[this.stackPointer - 1] = 128;
                int i49 = this.stackPointer - 1;
                this.stackPointer = i49;
                int[] iArr28 = this.intStack;
                int i50 = i49 - 1;
                iArr28[i50] = iArr28[i50] % iArr28[i49];
                break;
            // Pushes the int constant 13.
            case 35:
                int[] iArr29 = this.intStack;
                int i51 = this.stackPointer;
                this.stackPointer = i51 + 1;
                iArr29[i51] = 13;
                break;
            // Pushes int 0, the same effect as opcode 29.
            case 36:
                int[] iArr30 = this.intStack;
                int i52 = this.stackPointer;
                this.stackPointer = i52 + 1;
                iArr30[i52] = 0;
                break;
            // Pops b and leaves a / b, truncated toward zero; stackPointer drops by one. Unlike
            // opcode 27, the result stays on top. A zero b throws with stackPointer already
            // lowered.
            case 37:
                int i53 = this.stackPointer - 1;
                this.stackPointer = i53;
                int[] iArr31 = this.intStack;
                int i54 = i53 - 1;
                iArr31[i54] = iArr31[i54] / iArr31[i53];
                break;
            // Pushes the int constant 71.
            case 38:
                int[] iArr32 = this.intStack;
                int i55 = this.stackPointer;
                this.stackPointer = i55 + 1;
                iArr32[i55] = 71;
                break;
            // Pushes the int constant 69.
            case 39:
                int[] iArr33 = this.intStack;
                int i56 = this.stackPointer;
                this.stackPointer = i56 + 1;
                iArr33[i56] = 69;
                break;
            // Pops an object and sets the flag to 1 when it was null.
            case 40:
                Object[] objectArr14 = this.objectStack;
                int i57 = this.stackPointer - 1;
                this.stackPointer = i57;
                Object obj4 = objectArr14[i57];
                objectArr14[i57] = null;
                this.comparisonResult = obj4 == null ? 1 : 0;
                break;
            // Pushes a null and then slot 8, so slot 8's object sits on top of the null.
            case 41:
                Object[] objectArr15 = this.objectStack;
                int i58 = this.stackPointer;
                this.stackPointer = i58 + 1;
                objectArr15[i58] = null;
                Object[] objectArr16 = this.objectStack;
                int i59 = this.stackPointer;
                this.stackPointer = i59 + 1;
                objectArr16[i59] = objectArr16[8];
                break;
            // Pops two objects and sets the flag to 1 when they are different references. It
            // compares identity, not equals, so two distinct but equal strings still give 1.
            case 42:
                int i60 = this.stackPointer - 2;
                this.stackPointer = i60;
                Object[] objectArr17 = this.objectStack;
                Object obj5 = objectArr17[i60];
                objectArr17[i60] = null;
                Object[] objectArr18 = this.objectStack;
                Object obj6 = objectArr18[i60 + 1];
                objectArr18[i60 + 1] = null;
                this.comparisonResult = obj5 != obj6 ? 1 : 0;
                break;
            // Pushes the int constant 97.
            case 43:
                int[] iArr34 = this.intStack;
                int i61 = this.stackPointer;
                this.stackPointer = i61 + 1;
                iArr34[i61] = 97;
                break;
            // Pops b and leaves a + b. Overflow wraps, so Integer.MAX_VALUE + 1 gives MIN_VALUE.
            case 44:
                int i62 = this.stackPointer - 1;
                this.stackPointer = i62;
                int[] iArr35 = this.intStack;
                int i63 = i62 - 1;
                iArr35[i63] = iArr35[i63] + iArr35[i62];
                break;
            // Duplicates the top int. The right-hand index is read after the increment, so it
            // names the old top.
            case 45:
                int[] iArr36 = this.intStack;
                int i64 = this.stackPointer;
                this.stackPointer = i64 + 1;
                iArr36[i64] = iArr36[this.stackPointer - 2];
                break;
            // Replaces the top int with its remainder by 128. Example: 300 gives 44, and -130
            // gives -2.
            case 46:
                int[] iArr37 = this.intStack;
                int i65 = this.stackPointer;
                this.stackPointer = i65 + 1;
                iArr37[i65] = 128;
                int i66 = this.stackPointer - 1;
                this.stackPointer = i66;
                int[] iArr38 = this.intStack;
                int i67 = i66 - 1;
                iArr38[i67] = iArr38[i67] % iArr38[i66];
                break;
            // Adds 5 to the top int in place.
            case 47:
                int[] iArr39 = this.intStack;
                int i68 = this.stackPointer;
                this.stackPointer = i68 + 1;
                iArr39[i68] = 5;
                int i69 = this.stackPointer - 1;
                this.stackPointer = i69;
                int[] iArr40 = this.intStack;
                int i70 = i69 - 1;
                iArr40[i70] = iArr40[i70] + iArr40[i69];
                break;
            // Duplicates the top int and pushes 128, leaving [a, a, 128]. Opcode 14 run next gives
            // [a, a % 128], which opcode 34 does in one step.
            case 48:
                int[] iArr41 = this.intStack;
                int i71 = this.stackPointer;
                this.stackPointer = i71 + 1;
                iArr41[i71] = iArr41[this.stackPointer - 2];
                int[] iArr42 = this.intStack;
                this.stackPointer++;
                iArr42[this.stackPointer - 1] = 128;
                break;
            // Pushes 56 and then 0, with 0 on top.
            case 49:
                int[] iArr43 = this.intStack;
                int i72 = this.stackPointer;
                this.stackPointer = i72 + 1;
                iArr43[i72] = 56;
                int[] iArr44 = this.intStack;
                int i73 = this.stackPointer;
                this.stackPointer = i73 + 1;
                iArr44[i73] = 0;
                break;
            // Pushes the int constant 51.
            case 50:
                int[] iArr45 = this.intStack;
                int i74 = this.stackPointer;
                this.stackPointer = i74 + 1;
                iArr45[i74] = 51;
                break;
            // Pushes slot 10, which is null unless the constructor or opcode 115 filled it.
            case 51:
                Object[] objectArr19 = this.objectStack;
                int i75 = this.stackPointer;
                this.stackPointer = i75 + 1;
                objectArr19[i75] = objectArr19[10];
                break;
            // Pushes slot 11 as an object entry, then int 1 at the next index. Each entry's kind
            // depends only on which array a later opcode reads.
            case 52:
                Object[] objectArr20 = this.objectStack;
                int i76 = this.stackPointer;
                this.stackPointer = i76 + 1;
                objectArr20[i76] = objectArr20[11];
                int[] iArr46 = this.intStack;
                this.stackPointer++;
                iArr46[this.stackPointer - 1] = 1;
                break;
            // Pushes 2 and 2 and takes 2 % 2, so the net effect is a push of 0. Example: from
            // stackPointer 4, intStack[4] becomes 0 and stackPointer becomes 5, with the second 2
            // left in intStack[5].
            case 53:
                int[] iArr47 = this.intStack;
                int i77 = this.stackPointer;
                this.stackPointer = i77 + 1;
                iArr47[i77] = 2;
                int[] iArr48 = this.intStack;
                int i78 = this.stackPointer;
                this.stackPointer = i78 + 1;
                iArr48[i78] = 2;
                int i79 = this.stackPointer - 1;
                this.stackPointer = i79;
                int[] iArr49 = this.intStack;
                int i80 = i79 - 1;
                iArr49[i80] = iArr49[i80] % iArr49[i79];
                break;
            // Adds 97 to the top int and then duplicates it, so stackPointer rises by one.
            case 54:
                int[] iArr50 = this.intStack;
                int i81 = this.stackPointer;
                this.stackPointer = i81 + 1;
                iArr50[i81] = 97;
                int i82 = this.stackPointer - 1;
                this.stackPointer = i82;
                int[] iArr51 = this.intStack;
                int i83 = i82 - 1;
                iArr51[i83] = iArr51[i83] + iArr51[i82];
                int[] iArr52 = this.intStack;
                int i84 = i82 + 1;
                this.stackPointer = i84;
                iArr52[i82] = iArr52[i84 - 2];
                break;
            // Adds 49 to the top int and then duplicates it. Example: 1 becomes [50, 50].
            case 55:
                int[] iArr53 = this.intStack;
                int i85 = this.stackPointer;
                this.stackPointer = i85 + 1;
                iArr53[i85] = 49;
                int i86 = this.stackPointer - 1;
                this.stackPointer = i86;
                int[] iArr54 = this.intStack;
                int i87 = i86 - 1;
                iArr54[i87] = iArr54[i87] + iArr54[i86];
                int[] iArr55 = this.intStack;
                int i88 = i86 + 1;
                this.stackPointer = i88;
                iArr55[i86] = iArr55[i88 - 2];
                break;
            // Pushes slot 10, then slot 11, then int 1; stackPointer rises by three.
            case 56:
                Object[] objectArr21 = this.objectStack;
                int i89 = this.stackPointer;
                this.stackPointer = i89 + 1;
                objectArr21[i89] = objectArr21[10];
                Object[] objectArr22 = this.objectStack;
                int i90 = this.stackPointer;
                this.stackPointer = i90 + 1;
                objectArr22[i90] = objectArr22[11];
                int[] iArr56 = this.intStack;
                this.stackPointer++;
                iArr56[this.stackPointer - 1] = 1;
                break;
            // Pushes the int constant 99.
            case 57:
                int[] iArr57 = this.intStack;
                int i91 = this.stackPointer;
                this.stackPointer = i91 + 1;
                iArr57[i91] = 99;
                break;
            // Pushes the int constant 84.
            case 58:
                int[] iArr58 = this.intStack;
                int i92 = this.stackPointer;
                this.stackPointer = i92 + 1;
                iArr58[i92] = 84;
                break;
            // Pushes slots 9, 10 and 11 in that order, so slot 11's object ends on top.
            case 59:
                Object[] objectArr23 = this.objectStack;
                int i93 = this.stackPointer;
                this.stackPointer = i93 + 1;
                objectArr23[i93] = objectArr23[9];
                Object[] objectArr24 = this.objectStack;
                int i94 = this.stackPointer;
                this.stackPointer = i94 + 1;
                objectArr24[i94] = objectArr24[10];
                Object[] objectArr25 = this.objectStack;
                this.stackPointer++;
                objectArr25[this.stackPointer - 1] = objectArr25[11];
                break;
            // Takes the top int modulo 2 in its own slot, then drops that slot and sets its object
            // half to null. stackPointer ends one lower, with the remainder left just above the
            // top.
            case 60:
                int[] iArr59 = this.intStack;
                int i95 = this.stackPointer;
                this.stackPointer = i95 + 1;
                iArr59[i95] = 2;
                int i96 = this.stackPointer - 1;
                this.stackPointer = i96;
                int[] iArr60 = this.intStack;
                int i97 = i96 - 1;
                iArr60[i97] = iArr60[i97] % iArr60[i96];
                this.stackPointer = i96 - 1;
                this.objectStack[this.stackPointer] = null;
                break;
            // Adds 41 to the top int in place.
            case 61:
                int[] iArr61 = this.intStack;
                int i98 = this.stackPointer;
                this.stackPointer = i98 + 1;
                iArr61[i98] = 41;
                int i99 = this.stackPointer - 1;
                this.stackPointer = i99;
                int[] iArr62 = this.intStack;
                int i100 = i99 - 1;
                iArr62[i100] = iArr62[i100] + iArr62[i99];
                break;
            // Pushes the int constant 105.
            case 62:
                int[] iArr63 = this.intStack;
                int i101 = this.stackPointer;
                this.stackPointer = i101 + 1;
                iArr63[i101] = 105;
                break;
            // Pops b, writes a + b and duplicates it, so [2, 3] becomes [5, 5] and stackPointer
            // ends where it started.
            case 63:
                int i102 = this.stackPointer - 1;
                this.stackPointer = i102;
                int[] iArr64 = this.intStack;
                int i103 = i102 - 1;
                iArr64[i103] = iArr64[i103] + iArr64[i102];
                int[] iArr65 = this.intStack;
                int i104 = i102 + 1;
                this.stackPointer = i104;
                iArr65[i102] = iArr65[i104 - 2];
                break;
            // Pushes a null object entry.
            case 64:
                Object[] objectArr26 = this.objectStack;
                int i105 = this.stackPointer;
                this.stackPointer = i105 + 1;
                objectArr26[i105] = null;
                break;
            // Pops the top object into slot 9, replacing whatever that slot held. Opcodes such as
            // 2, 59 or 126 push it again later.
            case 65:
                Object[] objectArr27 = this.objectStack;
                int i106 = this.stackPointer - 1;
                this.stackPointer = i106;
                Object obj7 = objectArr27[i106];
                objectArr27[i106] = null;
                objectArr27[9] = obj7;
                break;
            // Pops an object and sets the flag to 1 when it was not null.
            case 66:
                Object[] objectArr28 = this.objectStack;
                int i107 = this.stackPointer - 1;
                this.stackPointer = i107;
                Object obj8 = objectArr28[i107];
                objectArr28[i107] = null;
                this.comparisonResult = obj8 != null ? 1 : 0;
                break;
            // Swaps the top two objects, then drops the new top, so [x, y] becomes [y] and
            // stackPointer falls by one. In effect it removes the second entry from the top. It
            // needs at least two entries, or index -1 throws.
            case 67:
                Object[] objectArr29 = this.objectStack;
                int i108 = this.stackPointer - 1;
                Object obj9 = objectArr29[i108];
                objectArr29[i108] = null;
                Object obj10 = objectArr29[i108 - 1];
                objectArr29[i108 - 1] = null;
                objectArr29[i108] = obj10;
                objectArr29[i108 - 1] = obj9;
                this.stackPointer = i108;
                this.objectStack[this.stackPointer] = null;
                break;
            // Inserts a copy of the top object below the second entry: [B, C] becomes [C, B, C].
            // Example: from stackPointer 2, slots 0 to 2 hold C, B, C and stackPointer is 3.
            case 68:
                Object[] objectArr30 = this.objectStack;
                int i109 = this.stackPointer;
                this.stackPointer = i109 + 1;
                Object obj11 = objectArr30[i109 - 1];
                objectArr30[i109 - 1] = null;
                objectArr30[i109] = obj11;
                Object[] objectArr31 = this.objectStack;
                int i110 = this.stackPointer;
                Object obj12 = objectArr31[i110 - 3];
                objectArr31[i110 - 3] = null;
                objectArr31[i110 - 2] = obj12;
                objectArr31[i110 - 3] = obj11;
                break;
            // Swaps the top two objects in place; stackPointer does not change.
            case 69:
                Object[] objectArr33 = this.objectStack;
                int i111 = this.stackPointer;
                Object obj13 = objectArr33[i111 - 1];
                objectArr33[i111 - 1] = null;
                Object obj14 = objectArr33[i111 - 2];
                objectArr33[i111 - 2] = null;
                objectArr33[i111 - 1] = obj14;
                objectArr33[i111 - 2] = obj13;
                break;
            // Expects an Object[] array at stackPointer - 2 and a value object at stackPointer -
            // 1. It stores the value at index 0 and pops both, lowering stackPointer by two. A
            // non-Object[] entry throws ClassCastException; a null array throws
            // NullPointerException; an empty array throws ArrayIndexOutOfBoundsException.
            case 70:
                int[] iArr66 = this.intStack;
                int i112 = this.stackPointer;
                this.stackPointer = i112 + 1;
                iArr66[i112] = 0;
                Object[] objectArr34 = this.objectStack;
                int i113 = this.stackPointer;
                Object obj15 = objectArr34[i113 - 2];
                objectArr34[i113 - 2] = null;
                objectArr34[i113 - 1] = obj15;
                int[] iArr67 = this.intStack;
                int i114 = this.stackPointer;
                // The value has moved up one slot and the pushed 0 has moved down into the index
                // position. The layout is now array, index, value, the order opcode 82 uses.
                iArr67[i114 - 2] = iArr67[i114 - 1];
                // Subtracting three from the raised pointer lands on the array's slot, which is
                // two below the entry value. Example: from 2 it goes up to 3 and then down to 0.
                this.stackPointer = i114 - 3;
                Object[] objectArr35 = this.objectStack;
                int i115 = this.stackPointer;
                Object obj16 = objectArr35[i115];
                objectArr35[i115] = null;
                Object[] objectArr36 = (Object[]) obj16;
                int[] iArr68 = this.intStack;
                int i116 = this.stackPointer + 1;
                int i117 = iArr68[i116];
                Object[] objectArr37 = this.objectStack;
                int i118 = this.stackPointer + 2;
                Object obj17 = objectArr37[i118];
                objectArr37[i118] = null;
                // A value whose runtime type the array cannot hold throws ArrayStoreException.
                objectArr36[i117] = obj17;
                break;
            // Pushes the int constant 115.
            case 71:
                int[] iArr69 = this.intStack;
                int i119 = this.stackPointer;
                this.stackPointer = i119 + 1;
                iArr69[i119] = 115;
                break;
            // Pops b and leaves the bitwise AND; for example 12 & 10 gives 8.
            case 72:
                int i120 = this.stackPointer - 1;
                this.stackPointer = i120;
                int[] iArr70 = this.intStack;
                int i121 = i120 - 1;
                iArr70[i121] = iArr70[i120] & iArr70[i121];
                break;
            // Keeps only the low 8 bits, sign-extended. Example: 200 gives -56, 300 gives 44, and
            // -1 stays -1.
            case 73:
                int[] iArr71 = this.intStack;
                int i122 = this.stackPointer - 1;
                iArr71[i122] = (byte) iArr71[i122];
                break;
            // Pushes the index 4 and pops it straight back, so the 4 sits just above the top. The
            // top entry's object half, a byte array, is replaced by its element at index 4,
            // written into the int half of the same slot. stackPointer does not change. An array
            // shorter than 5 throws ArrayIndexOutOfBoundsException.
            case 74:
                int[] iArr72 = this.intStack;
                int i123 = this.stackPointer;
                this.stackPointer = i123 + 1;
                iArr72[i123] = 4;
                this.stackPointer--;
                int[] iArr73 = this.intStack;
                int i124 = this.stackPointer;
                Object[] objectArr38 = this.objectStack;
                int i125 = i124 - 1;
                Object obj18 = objectArr38[i125];
                objectArr38[i125] = null;
                byte[] bArr = (byte[]) obj18;
                int[] iArr74 = this.intStack;
                iArr73[i124 - 1] = bArr[iArr74[i124]];
                int[] iArr75 = this.intStack;
                int i126 = this.stackPointer - 1;
                // The value came from a byte array, so this narrowing leaves it unchanged.
                iArr75[i126] = (byte) iArr75[i126];
                break;
            // Keeps the top int and pushes its AND with 22. Example: 31 gives [31, 22], and 8
            // gives [8, 0].
            case 75:
                int[] iArr76 = this.intStack;
                int i127 = this.stackPointer;
                this.stackPointer = i127 + 1;
                iArr76[i127] = iArr76[this.stackPointer - 2];
                int[] iArr77 = this.intStack;
                this.stackPointer++;
                iArr77[this.stackPointer - 1] = 22;
                int[] iArr78 = this.intStack;
                int i128 = this.stackPointer - 1;
                this.stackPointer = i128;
                iArr78[i128 - 1] = iArr78[i128 - 1] & iArr78[i128];
                break;
            // Subtracts 2 from the top int and narrows the result to a byte. Example: 5 becomes 3,
            // and -127 becomes -129, which wraps to 127.
            case 76:
                int[] iArr79 = this.intStack;
                int i129 = this.stackPointer;
                this.stackPointer = i129 + 1;
                iArr79[i129] = 2;
                int i130 = this.stackPointer - 1;
                this.stackPointer = i130;
                int[] iArr80 = this.intStack;
                int i131 = i130 - 1;
                iArr80[i131] = iArr80[i131] - iArr80[i130];
                int[] iArr81 = this.intStack;
                int i132 = this.stackPointer - 1;
                iArr81[i132] = (byte) iArr81[i132];
                break;
            // Pushes the int constant 33.
            case 77:
                int[] iArr82 = this.intStack;
                int i133 = this.stackPointer;
                this.stackPointer = i133 + 1;
                iArr82[i133] = 33;
                break;
            // Pops an index and reads the byte array held in the object half of the slot below. It
            // writes that element into the int half of the same slot, so [arr, 3] becomes
            // [arr[3]]. Bytes are sign-extended, so a byte with every bit set reads as -1. A bad
            // index throws with stackPointer already lowered.
            case 78:
                int i134 = this.stackPointer - 1;
                this.stackPointer = i134;
                int[] iArr83 = this.intStack;
                Object[] objectArr39 = this.objectStack;
                int i135 = i134 - 1;
                Object obj19 = objectArr39[i135];
                objectArr39[i135] = null;
                byte[] bArr2 = (byte[]) obj19;
                int[] iArr84 = this.intStack;
                iArr83[i134 - 1] = bArr2[iArr84[i134]];
                int[] iArr85 = this.intStack;
                int i136 = this.stackPointer - 1;
                iArr85[i136] = (byte) iArr85[i136];
                break;
            // Replaces the top byte array with its element at index 39, pushing and popping the
            // index as opcode 74 does; the array must have at least 40 elements. The value is not
            // narrowed, but it is already within byte range.
            case 79:
                int[] iArr86 = this.intStack;
                int i137 = this.stackPointer;
                this.stackPointer = i137 + 1;
                iArr86[i137] = 39;
                this.stackPointer--;
                int[] iArr87 = this.intStack;
                int i138 = this.stackPointer;
                Object[] objectArr40 = this.objectStack;
                int i139 = i138 - 1;
                Object obj20 = objectArr40[i139];
                objectArr40[i139] = null;
                byte[] bArr3 = (byte[]) obj20;
                int[] iArr88 = this.intStack;
                iArr87[i138 - 1] = bArr3[iArr88[i138]];
                break;
            // Negates the top int and narrows it to a byte. Example: 5 gives -5, and -128 gives
            // 128, which wraps back to -128.
            case 80:
                int[] iArr89 = this.intStack;
                int i140 = this.stackPointer - 1;
                iArr89[i140] = -iArr89[i140];
                int[] iArr90 = this.intStack;
                int i141 = this.stackPointer - 1;
                iArr90[i141] = (byte) iArr90[i141];
                break;
            // Duplicates the top object and pushes int 0, so [arr] becomes [arr, arr, 0] and
            // stackPointer rises by two.
            case 81:
                Object[] objectArr41 = this.objectStack;
                int i142 = this.stackPointer;
                this.stackPointer = i142 + 1;
                objectArr41[i142] = objectArr41[this.stackPointer - 2];
                int[] iArr91 = this.intStack;
                this.stackPointer++;
                iArr91[this.stackPointer - 1] = 0;
                break;
            // Pops three entries: an Object[] in the object half at the bottom, an index in the
            // int half in the middle, and a value object on top. It stores the value at that
            // index. Example: from stackPointer 3, slot 0 holds the array, intStack[1] holds 2 and
            // slot 2 holds V, giving array[2] = V and stackPointer 0. The index slot's object half
            // is not cleared.
            case 82:
                int i143 = this.stackPointer - 3;
                this.stackPointer = i143;
                Object[] objectArr42 = this.objectStack;
                Object obj21 = objectArr42[i143];
                objectArr42[i143] = null;
                Object[] objectArr43 = (Object[]) obj21;
                int[] iArr92 = this.intStack;
                int i144 = this.stackPointer + 1;
                int i145 = iArr92[i144];
                Object[] objectArr44 = this.objectStack;
                int i146 = this.stackPointer + 2;
                Object obj22 = objectArr44[i146];
                objectArr44[i146] = null;
                objectArr43[i145] = obj22;
                break;
            // Inserts a null below the top object: [x] becomes [null, x] and stackPointer rises by
            // one.
            case 83:
                Object[] objectArr45 = this.objectStack;
                int i147 = this.stackPointer;
                this.stackPointer = i147 + 1;
                objectArr45[i147] = null;
                Object[] objectArr46 = this.objectStack;
                int i148 = this.stackPointer - 1;
                Object obj23 = objectArr46[i148];
                objectArr46[i148] = null;
                Object obj24 = objectArr46[i148 - 1];
                objectArr46[i148 - 1] = null;
                objectArr46[i148] = obj24;
                objectArr46[i148 - 1] = obj23;
                break;
            // Pops the top object into slot 11 and pushes int slot 12 at the same index.
            // stackPointer ends where it started, but the entry is now an int.
            case 84:
                int i149 = this.stackPointer - 1;
                this.stackPointer = i149;
                Object[] objectArr47 = this.objectStack;
                Object obj25 = objectArr47[i149];
                objectArr47[i149] = null;
                objectArr47[11] = obj25;
                int[] iArr93 = this.intStack;
                this.stackPointer = i149 + 1;
                iArr93[i149] = iArr93[12];
                break;
            // Turns [B, C] into [C, C, B] and raises stackPointer by one. It first inserts a copy
            // of the top below the second entry, as opcode 68 does, then swaps the top two, as
            // opcode 69 does.
            case 85:
                Object[] objectArr48 = this.objectStack;
                int i150 = this.stackPointer;
                this.stackPointer = i150 + 1;
                int i151 = i150 - 1;
                Object obj26 = objectArr48[i151];
                objectArr48[i151] = null;
                objectArr48[i150] = obj26;
                Object[] objectArr49 = this.objectStack;
                int i152 = this.stackPointer;
                int i153 = i152 - 3;
                Object obj27 = objectArr49[i153];
                objectArr49[i153] = null;
                objectArr49[i152 - 2] = obj27;
                objectArr49[i153] = obj26;
                Object[] objectArr51 = this.objectStack;
                int i154 = this.stackPointer;
                Object obj28 = objectArr51[i154 - 1];
                objectArr51[i154 - 1] = null;
                Object obj29 = objectArr51[i154 - 2];
                objectArr51[i154 - 2] = null;
                objectArr51[i154 - 1] = obj29;
                objectArr51[i154 - 2] = obj28;
                break;
            // Expects the array in the object half at stackPointer - 3, the value in the object
            // half at stackPointer - 2 and the index in the int half at stackPointer - 1. It moves
            // the value up and the index down into opcode 82's layout, then stores array[index] =
            // value and drops all three. Example: from 3, slot 0 array, slot 1 V, intStack[2] 4
            // give array[4] = V and stackPointer 0.
            case 86:
                Object[] objectArr52 = this.objectStack;
                int i155 = this.stackPointer;
                int i156 = i155 - 2;
                Object obj30 = objectArr52[i156];
                objectArr52[i156] = null;
                objectArr52[i155 - 1] = obj30;
                int[] iArr94 = this.intStack;
                int i157 = this.stackPointer;
                iArr94[i157 - 2] = iArr94[i157 - 1];
                this.stackPointer = i157 - 3;
                Object[] objectArr53 = this.objectStack;
                int i158 = this.stackPointer;
                Object obj31 = objectArr53[i158];
                objectArr53[i158] = null;
                Object[] objectArr54 = (Object[]) obj31;
                int[] iArr95 = this.intStack;
                int i159 = this.stackPointer + 1;
                int i160 = iArr95[i159];
                Object[] objectArr55 = this.objectStack;
                int i161 = this.stackPointer + 2;
                Object obj32 = objectArr55[i161];
                objectArr55[i161] = null;
                objectArr54[i160] = obj32;
                break;
            // Let s be stackPointer on entry, v the object at s-1 and n the int at s-2. Afterwards
            // stackPointer is s+1, the object halves at s-2, s-1 and s hold v, v and null, and the
            // int halves at s-2 through s all hold n. The object previously at s-2 is overwritten
            // and not returned.
            case 87:
                Object[] objectArr56 = this.objectStack;
                int i162 = this.stackPointer;
                this.stackPointer = i162 + 1;
                int i163 = i162 - 1;
                Object obj33 = objectArr56[i163];
                objectArr56[i163] = null;
                objectArr56[i162] = obj33;
                Object[] objectArr57 = this.objectStack;
                int[] iArr96 = this.intStack;
                int i164 = this.stackPointer;
                iArr96[i164 - 2] = iArr96[i164 - 3];
                objectArr57[this.stackPointer - 3] = obj33;
                int[] iArr97 = this.intStack;
                int i165 = this.stackPointer;
                iArr97[i165 - 1] = iArr97[i165 - 2];
                Object[] objectArr58 = this.objectStack;
                int i166 = this.stackPointer;
                Object obj34 = objectArr58[i166 - 1];
                objectArr58[i166 - 1] = null;
                objectArr58[i166 - 2] = obj34;
                break;
            // Moves the object half at stackPointer - 2 up one slot and the int half at
            // stackPointer - 1 down one slot, so an object-then-int pair becomes int-then-object
            // in place. The object previously at stackPointer - 1 is overwritten; stackPointer
            // does not change.
            case 88:
                Object[] objectArr59 = this.objectStack;
                int i167 = this.stackPointer;
                Object obj35 = objectArr59[i167 - 2];
                objectArr59[i167 - 2] = null;
                objectArr59[i167 - 1] = obj35;
                int[] iArr98 = this.intStack;
                iArr98[i167 - 2] = iArr98[i167 - 1];
                break;
            // Pushes the int constant 4.
            case 89:
                int[] iArr99 = this.intStack;
                int i168 = this.stackPointer;
                this.stackPointer = i168 + 1;
                iArr99[i168] = 4;
                break;
            // Replaces [arr, i] with arr[i], sign-extended, and lowers stackPointer by one. It is
            // the same as opcode 78 without the narrowing, which would have no effect anyway.
            case 90:
                int i169 = this.stackPointer - 1;
                this.stackPointer = i169;
                int[] iArr100 = this.intStack;
                Object[] objectArr60 = this.objectStack;
                int i170 = i169 - 1;
                Object obj36 = objectArr60[i170];
                objectArr60[i170] = null;
                byte[] bArr4 = (byte[]) obj36;
                int[] iArr101 = this.intStack;
                iArr100[i169 - 1] = bArr4[iArr101[i169]];
                break;
            // Narrows the top int to a byte, duplicates it and pushes 22, raising stackPointer by
            // two. Example: 300 gives [44, 44, 22], and opcode 72 run next leaves 44 & 22 = 4.
            case 91:
                int[] iArr102 = this.intStack;
                int i171 = this.stackPointer - 1;
                iArr102[i171] = (byte) iArr102[i171];
                int[] iArr103 = this.intStack;
                int i172 = this.stackPointer;
                this.stackPointer = i172 + 1;
                iArr103[i172] = iArr103[this.stackPointer - 2];
                int[] iArr104 = this.intStack;
                this.stackPointer++;
                iArr104[this.stackPointer - 1] = 22;
                break;
            // Pops b, ANDs it into a and narrows the result to a byte. Example: 0xFFFF & 0xF0F0
            // gives 0xF0F0, whose low byte narrows to -16.
            case 92:
                int i173 = this.stackPointer - 1;
                this.stackPointer = i173;
                int[] iArr105 = this.intStack;
                int i174 = i173 - 1;
                iArr105[i174] = iArr105[i174] & iArr105[i173];
                int[] iArr106 = this.intStack;
                int i175 = this.stackPointer - 1;
                iArr106[i175] = (byte) iArr106[i175];
                break;
            // Pushes the int constant 18.
            case 93:
                int[] iArr107 = this.intStack;
                int i176 = this.stackPointer;
                this.stackPointer = i176 + 1;
                iArr107[i176] = 18;
                break;
            // Replaces the top byte array with its element at index 17, then pushes int 1, so
            // stackPointer rises by one overall. The array needs at least 18 elements.
            case 94:
                int[] iArr108 = this.intStack;
                int i177 = this.stackPointer;
                this.stackPointer = i177 + 1;
                iArr108[i177] = 17;
                this.stackPointer--;
                int[] iArr109 = this.intStack;
                int i178 = this.stackPointer;
                Object[] objectArr61 = this.objectStack;
                int i179 = i178 - 1;
                Object obj37 = objectArr61[i179];
                objectArr61[i179] = null;
                byte[] bArr5 = (byte[]) obj37;
                int[] iArr110 = this.intStack;
                iArr109[i178 - 1] = bArr5[iArr110[i178]];
                int[] iArr111 = this.intStack;
                this.stackPointer++;
                iArr111[this.stackPointer - 1] = 1;
                break;
            // Pops b and leaves a - b, so [10, 3] becomes [7]. Underflow wraps like Java int
            // subtraction.
            case 95:
                int i180 = this.stackPointer - 1;
                this.stackPointer = i180;
                int[] iArr112 = this.intStack;
                int i181 = i180 - 1;
                iArr112[i181] = iArr112[i181] - iArr112[i180];
                break;
            // Replaces the top byte array with its element at index 5, without narrowing; the
            // array needs at least 6 elements.
            case 96:
                int[] iArr113 = this.intStack;
                int i182 = this.stackPointer;
                this.stackPointer = i182 + 1;
                iArr113[i182] = 5;
                this.stackPointer--;
                int[] iArr114 = this.intStack;
                int i183 = this.stackPointer;
                Object[] objectArr62 = this.objectStack;
                int i184 = i183 - 1;
                Object obj38 = objectArr62[i184];
                objectArr62[i184] = null;
                byte[] bArr6 = (byte[]) obj38;
                int[] iArr115 = this.intStack;
                iArr114[i183 - 1] = bArr6[iArr115[i183]];
                break;
            // Duplicates the top object and pushes int 1, so [arr] becomes [arr, arr, 1].
            case 97:
                Object[] objectArr63 = this.objectStack;
                int i185 = this.stackPointer;
                this.stackPointer = i185 + 1;
                objectArr63[i185] = objectArr63[this.stackPointer - 2];
                int[] iArr116 = this.intStack;
                this.stackPointer++;
                iArr116[this.stackPointer - 1] = 1;
                break;
            // Inserts a copy of the top object below the third entry: [B, C, D] becomes [D, B, C,
            // D] and stackPointer rises by one. It needs at least three entries, or a negative
            // index throws.
            case 98:
                Object[] objectArr64 = this.objectStack;
                int i186 = this.stackPointer;
                this.stackPointer = i186 + 1;
                int i187 = i186 - 1;
                Object obj39 = objectArr64[i187];
                objectArr64[i187] = null;
                objectArr64[i186] = obj39;
                Object[] objectArr65 = this.objectStack;
                int i188 = this.stackPointer;
                Object obj40 = objectArr65[i188 - 3];
                objectArr65[i188 - 3] = null;
                objectArr65[i188 - 2] = obj40;
                Object[] objectArr66 = this.objectStack;
                int i189 = this.stackPointer;
                Object obj41 = objectArr66[i189 - 4];
                objectArr66[i189 - 4] = null;
                objectArr66[i189 - 3] = obj41;
                objectArr66[i189 - 4] = obj39;
                break;
            // Pushes slot 11 and then slot 10, so slot 10's object ends on top, the reverse of
            // opcode 56's order.
            case 99:
                Object[] objectArr68 = this.objectStack;
                int i190 = this.stackPointer;
                this.stackPointer = i190 + 1;
                objectArr68[i190] = objectArr68[11];
                Object[] objectArr69 = this.objectStack;
                int i191 = this.stackPointer;
                this.stackPointer = i191 + 1;
                objectArr69[i191] = objectArr69[10];
                break;
            // ANDs the top int with 115 and narrows the result; both 255 and -1 give 115.
            case 100:
                int[] iArr117 = this.intStack;
                int i192 = this.stackPointer;
                this.stackPointer = i192 + 1;
                iArr117[i192] = 115;
                int i193 = this.stackPointer - 1;
                this.stackPointer = i193;
                int[] iArr118 = this.intStack;
                int i194 = i193 - 1;
                iArr118[i194] = iArr118[i194] & iArr118[i193];
                int[] iArr119 = this.intStack;
                int i195 = this.stackPointer - 1;
                iArr119[i195] = (byte) iArr119[i195];
                break;
            // Replaces the top byte array with its element at index 4. It matches opcode 74 except
            // for the narrowing, which has no effect here.
            case 101:
                int[] iArr120 = this.intStack;
                int i196 = this.stackPointer;
                this.stackPointer = i196 + 1;
                iArr120[i196] = 4;
                this.stackPointer--;
                int[] iArr121 = this.intStack;
                int i197 = this.stackPointer;
                Object[] objectArr70 = this.objectStack;
                int i198 = i197 - 1;
                Object obj42 = objectArr70[i198];
                objectArr70[i198] = null;
                byte[] bArr7 = (byte[]) obj42;
                int[] iArr122 = this.intStack;
                iArr121[i197 - 1] = bArr7[iArr122[i197]];
                break;
            // ANDs the top int with 22 in place; for example 31 gives 22.
            case 102:
                int[] iArr123 = this.intStack;
                int i199 = this.stackPointer;
                this.stackPointer = i199 + 1;
                iArr123[i199] = 22;
                int i200 = this.stackPointer - 1;
                this.stackPointer = i200;
                int[] iArr124 = this.intStack;
                int i201 = i200 - 1;
                iArr124[i201] = iArr124[i201] & iArr124[i200];
                break;
            // Pushes the int constant 17.
            case 103:
                int[] iArr125 = this.intStack;
                int i202 = this.stackPointer;
                this.stackPointer = i202 + 1;
                iArr125[i202] = 17;
                break;
            // Replaces [arr, i] with arr[i] - 1, without narrowing, so a byte of -128 gives -129.
            case 104:
                int i203 = this.stackPointer - 1;
                this.stackPointer = i203;
                int[] iArr126 = this.intStack;
                Object[] objectArr71 = this.objectStack;
                int i204 = i203 - 1;
                Object obj43 = objectArr71[i204];
                objectArr71[i204] = null;
                byte[] bArr8 = (byte[]) obj43;
                int[] iArr127 = this.intStack;
                iArr126[i203 - 1] = bArr8[iArr127[i203]];
                int[] iArr128 = this.intStack;
                int i205 = this.stackPointer;
                this.stackPointer = i205 + 1;
                iArr128[i205] = 1;
                int i206 = this.stackPointer - 1;
                this.stackPointer = i206;
                int[] iArr129 = this.intStack;
                int i207 = i206 - 1;
                iArr129[i207] = iArr129[i207] - iArr129[i206];
                break;
            // Pushes the int constant 39.
            case 105:
                int[] iArr130 = this.intStack;
                int i208 = this.stackPointer;
                this.stackPointer = i208 + 1;
                iArr130[i208] = 39;
                break;
            // Loads a byte array element, negates it and narrows it. Example: 7 gives -7, and -128
            // stays -128 after the wrap.
            case 106:
                int i209 = this.stackPointer - 1;
                this.stackPointer = i209;
                int[] iArr131 = this.intStack;
                Object[] objectArr72 = this.objectStack;
                int i210 = i209 - 1;
                Object obj44 = objectArr72[i210];
                objectArr72[i210] = null;
                byte[] bArr9 = (byte[]) obj44;
                int[] iArr132 = this.intStack;
                iArr131[i209 - 1] = bArr9[iArr132[i209]];
                int[] iArr133 = this.intStack;
                int i211 = this.stackPointer - 1;
                iArr133[i211] = -iArr133[i211];
                int[] iArr134 = this.intStack;
                int i212 = this.stackPointer - 1;
                iArr134[i212] = (byte) iArr134[i212];
                break;
            // Keeps the top int and pushes it minus 3. Example: 10 gives [10, 7].
            case 107:
                int[] iArr135 = this.intStack;
                int i213 = this.stackPointer;
                this.stackPointer = i213 + 1;
                iArr135[i213] = iArr135[this.stackPointer - 2];
                int[] iArr136 = this.intStack;
                int i214 = this.stackPointer;
                this.stackPointer = i214 + 1;
                iArr136[i214] = 3;
                int i215 = this.stackPointer - 1;
                this.stackPointer = i215;
                int[] iArr137 = this.intStack;
                int i216 = i215 - 1;
                iArr137[i216] = iArr137[i216] - iArr137[i215];
                break;
            // Lowers and then restores stackPointer, so the only effect is that the top object
            // half becomes null. The int half and stackPointer are unchanged.
            case 108:
                int i217 = this.stackPointer - 1;
                this.stackPointer = i217;
                Object[] objectArr73 = this.objectStack;
                objectArr73[i217] = null;
                this.stackPointer = i217 + 1;
                objectArr73[i217] = null;
                break;
            // Pushes the int constant 111.
            case 109:
                int[] iArr138 = this.intStack;
                int i218 = this.stackPointer;
                this.stackPointer = i218 + 1;
                iArr138[i218] = 111;
                break;
            // Adds 105 to the top int in place.
            case 110:
                int[] iArr139 = this.intStack;
                int i219 = this.stackPointer;
                this.stackPointer = i219 + 1;
                iArr139[i219] = 105;
                int i220 = this.stackPointer - 1;
                this.stackPointer = i220;
                int[] iArr140 = this.intStack;
                int i221 = i220 - 1;
                iArr140[i221] = iArr140[i221] + iArr140[i220];
                break;
            // Adds 63 to the top int and then duplicates it, so stackPointer rises by one.
            case 111:
                int[] iArr141 = this.intStack;
                int i222 = this.stackPointer;
                this.stackPointer = i222 + 1;
                iArr141[i222] = 63;
                int i223 = this.stackPointer - 1;
                this.stackPointer = i223;
                int[] iArr142 = this.intStack;
                int i224 = i223 - 1;
                iArr142[i224] = iArr142[i224] + iArr142[i223];
                int[] iArr143 = this.intStack;
                int i225 = i223 + 1;
                this.stackPointer = i225;
                iArr143[i223] = iArr143[i225 - 2];
                break;
            // Pushes the int constant 94.
            case 112:
                int[] iArr144 = this.intStack;
                int i226 = this.stackPointer;
                this.stackPointer = i226 + 1;
                iArr144[i226] = 94;
                break;
            // Pushes the int constant 15.
            case 113:
                int[] iArr145 = this.intStack;
                int i227 = this.stackPointer;
                this.stackPointer = i227 + 1;
                iArr145[i227] = 15;
                break;
            // Pops two ints and sets the flag to 1 when the deeper one is at least the top one.
            // Example: [3, 5] gives 0 and [5, 5] gives 1.
            case 114:
                int i228 = this.stackPointer - 2;
                this.stackPointer = i228;
                int[] iArr146 = this.intStack;
                this.comparisonResult = iArr146[i228] >= iArr146[i228 + 1] ? 1 : 0;
                break;
            // Pops the top object into slot 10, where opcodes 51, 56, 99 and 126 read it.
            case 115:
                Object[] objectArr74 = this.objectStack;
                int i229 = this.stackPointer - 1;
                this.stackPointer = i229;
                Object obj45 = objectArr74[i229];
                objectArr74[i229] = null;
                objectArr74[10] = obj45;
                break;
            // Pops the top object into slot 11, where opcodes 52, 99 and 122 read it.
            case 116:
                Object[] objectArr75 = this.objectStack;
                int i230 = this.stackPointer - 1;
                this.stackPointer = i230;
                Object obj46 = objectArr75[i230];
                objectArr75[i230] = null;
                objectArr75[11] = obj46;
                break;
            // Adds 3 to the top int in place.
            case 117:
                int[] iArr147 = this.intStack;
                int i231 = this.stackPointer;
                this.stackPointer = i231 + 1;
                iArr147[i231] = 3;
                int i232 = this.stackPointer - 1;
                this.stackPointer = i232;
                int[] iArr148 = this.intStack;
                int i233 = i232 - 1;
                iArr148[i233] = iArr148[i233] + iArr148[i232];
                break;
            // Pushes the int constant 119.
            case 118:
                int[] iArr149 = this.intStack;
                int i234 = this.stackPointer;
                this.stackPointer = i234 + 1;
                iArr149[i234] = 119;
                break;
            // Pushes slot 9 and then a null, so the null is on top.
            case 119:
                Object[] objectArr76 = this.objectStack;
                int i235 = this.stackPointer;
                this.stackPointer = i235 + 1;
                objectArr76[i235] = objectArr76[9];
                Object[] objectArr77 = this.objectStack;
                int i236 = this.stackPointer;
                this.stackPointer = i236 + 1;
                objectArr77[i236] = null;
                break;
            // Copies the top object into slot 9 and leaves the stack as it was. The pop sets only
            // the duplicate to null, not the original below it.
            case 120:
                Object[] objectArr78 = this.objectStack;
                int i237 = this.stackPointer;
                this.stackPointer = i237 + 1;
                objectArr78[i237] = objectArr78[this.stackPointer - 2];
                int i238 = this.stackPointer - 1;
                this.stackPointer = i238;
                Object[] objectArr79 = this.objectStack;
                Object obj47 = objectArr79[i238];
                objectArr79[i238] = null;
                objectArr79[9] = obj47;
                break;
            // Copies the top object into slot 11, using the same duplicate-and-pop as opcode 120,
            // then pushes slot 9. stackPointer rises by one overall.
            case 121:
                Object[] objectArr80 = this.objectStack;
                int i239 = this.stackPointer;
                this.stackPointer = i239 + 1;
                objectArr80[i239] = objectArr80[this.stackPointer - 2];
                int i240 = this.stackPointer - 1;
                this.stackPointer = i240;
                Object[] objectArr81 = this.objectStack;
                Object obj48 = objectArr81[i240];
                objectArr81[i240] = null;
                objectArr81[11] = obj48;
                Object[] objectArr82 = this.objectStack;
                int i241 = this.stackPointer + 1;
                this.stackPointer = i241;
                objectArr82[i240] = objectArr82[9];
                break;
            // Pushes slot 11.
            case 122:
                Object[] objectArr83 = this.objectStack;
                int i242 = this.stackPointer;
                this.stackPointer = i242 + 1;
                objectArr83[i242] = objectArr83[11];
                break;
            // Adds 39 to the top int and then duplicates it.
            case 123:
                int[] iArr150 = this.intStack;
                int i243 = this.stackPointer;
                this.stackPointer = i243 + 1;
                iArr150[i243] = 39;
                int i244 = this.stackPointer - 1;
                this.stackPointer = i244;
                int[] iArr151 = this.intStack;
                int i245 = i244 - 1;
                iArr151[i245] = iArr151[i245] + iArr151[i244];
                int[] iArr152 = this.intStack;
                int i246 = i244 + 1;
                this.stackPointer = i246;
                iArr152[i244] = iArr152[i246 - 2];
                break;
            // Adds 97 to the top int in place.
            case 124:
                int[] iArr153 = this.intStack;
                int i247 = this.stackPointer;
                this.stackPointer = i247 + 1;
                iArr153[i247] = 97;
                int i248 = this.stackPointer - 1;
                this.stackPointer = i248;
                int[] iArr154 = this.intStack;
                int i249 = i248 - 1;
                iArr154[i249] = iArr154[i249] + iArr154[i248];
                break;
            // Pushes the int constant 67.
            case 125:
                int[] iArr155 = this.intStack;
                int i250 = this.stackPointer;
                this.stackPointer = i250 + 1;
                iArr155[i250] = 67;
                break;
            // Pushes slot 9 and then slot 10, so slot 10's object is on top.
            case 126:
                Object[] objectArr84 = this.objectStack;
                int i251 = this.stackPointer;
                this.stackPointer = i251 + 1;
                objectArr84[i251] = objectArr84[9];
                Object[] objectArr85 = this.objectStack;
                int i252 = this.stackPointer;
                this.stackPointer = i252 + 1;
                objectArr85[i252] = objectArr85[10];
                break;
            // Adds 93 to the top int in place.
            case 127:
                int[] iArr156 = this.intStack;
                int i253 = this.stackPointer;
                this.stackPointer = i253 + 1;
                iArr156[i253] = 93;
                int i254 = this.stackPointer - 1;
                this.stackPointer = i254;
                int[] iArr157 = this.intStack;
                int i255 = i254 - 1;
                iArr157[i255] = iArr157[i255] + iArr157[i254];
                break;
            // Pushes the int constant 57.
            case 128:
                int[] iArr158 = this.intStack;
                int i256 = this.stackPointer;
                this.stackPointer = i256 + 1;
                iArr158[i256] = 57;
                break;
            // Adds 89 to the top int in place.
            case 129:
                int[] iArr159 = this.intStack;
                int i257 = this.stackPointer;
                this.stackPointer = i257 + 1;
                iArr159[i257] = 89;
                int i258 = this.stackPointer - 1;
                this.stackPointer = i258;
                int[] iArr160 = this.intStack;
                int i259 = i258 - 1;
                iArr160[i259] = iArr160[i259] + iArr160[i258];
                break;
            // Adds 7 to the top int in place.
            case 130:
                int[] iArr161 = this.intStack;
                int i260 = this.stackPointer;
                this.stackPointer = i260 + 1;
                iArr161[i260] = 7;
                int i261 = this.stackPointer - 1;
                this.stackPointer = i261;
                int[] iArr162 = this.intStack;
                int i262 = i261 - 1;
                iArr162[i262] = iArr162[i262] + iArr162[i261];
                break;
            // Pushes a null and pops it into slot 9, so the net effect is slot 9 set to null.
            // stackPointer does not change.
            case 131:
                Object[] objectArr86 = this.objectStack;
                int i263 = this.stackPointer;
                this.stackPointer = i263 + 1;
                objectArr86[i263] = null;
                int i264 = this.stackPointer - 1;
                this.stackPointer = i264;
                Object[] objectArr87 = this.objectStack;
                Object obj49 = objectArr87[i264];
                objectArr87[i264] = null;
                objectArr87[9] = obj49;
                break;
            // Adds 101 to the top int and then duplicates it.
            case 132:
                int[] iArr163 = this.intStack;
                int i265 = this.stackPointer;
                this.stackPointer = i265 + 1;
                iArr163[i265] = 101;
                int i266 = this.stackPointer - 1;
                this.stackPointer = i266;
                int[] iArr164 = this.intStack;
                int i267 = i266 - 1;
                iArr164[i267] = iArr164[i267] + iArr164[i266];
                int[] iArr165 = this.intStack;
                int i268 = i266 + 1;
                this.stackPointer = i268;
                iArr165[i266] = iArr165[i268 - 2];
                break;
            // Adds 15 to the top int in place.
            case 133:
                int[] iArr166 = this.intStack;
                int i269 = this.stackPointer;
                this.stackPointer = i269 + 1;
                iArr166[i269] = 15;
                int i270 = this.stackPointer - 1;
                this.stackPointer = i270;
                int[] iArr167 = this.intStack;
                int i271 = i270 - 1;
                iArr167[i271] = iArr167[i271] + iArr167[i270];
                break;
            // Pushes the int constant 26.
            case 134:
                int[] iArr168 = this.intStack;
                int i272 = this.stackPointer;
                this.stackPointer = i272 + 1;
                iArr168[i272] = 26;
                break;
            // Pushes the int constant 89.
            case 135:
                int[] iArr169 = this.intStack;
                int i273 = this.stackPointer;
                this.stackPointer = i273 + 1;
                iArr169[i273] = 89;
                break;
            // Pushes the int constant 91.
            case 136:
                int[] iArr170 = this.intStack;
                int i274 = this.stackPointer;
                this.stackPointer = i274 + 1;
                iArr170[i274] = 91;
                break;
            // Adds 69 to the top int in place.
            case 137:
                int[] iArr171 = this.intStack;
                int i275 = this.stackPointer;
                this.stackPointer = i275 + 1;
                iArr171[i275] = 69;
                int i276 = this.stackPointer - 1;
                this.stackPointer = i276;
                int[] iArr172 = this.intStack;
                int i277 = i276 - 1;
                iArr172[i277] = iArr172[i277] + iArr172[i276];
                break;
            // Replaces the top object, cast to int[], with its length, written into the int half
            // of the same slot. stackPointer does not change and the object half becomes null. A
            // non-int[] entry throws ClassCastException and a null throws NullPointerException.
            case 138:
                int[] iArr173 = this.intStack;
                int i278 = this.stackPointer;
                Object[] objectArr88 = this.objectStack;
                int i279 = i278 - 1;
                Object obj50 = objectArr88[i279];
                objectArr88[i279] = null;
                iArr173[i279] = ((int[]) obj50).length;
                break;
            // Adds 43 to the top int in place.
            case 139:
                int[] iArr174 = this.intStack;
                int i280 = this.stackPointer;
                this.stackPointer = i280 + 1;
                iArr174[i280] = 43;
                int i281 = this.stackPointer - 1;
                this.stackPointer = i281;
                int[] iArr175 = this.intStack;
                int i282 = i281 - 1;
                iArr175[i282] = iArr175[i282] + iArr175[i281];
                break;
            // Pushes the int constant 73.
            case 140:
                int[] iArr176 = this.intStack;
                int i283 = this.stackPointer;
                this.stackPointer = i283 + 1;
                iArr176[i283] = 73;
                break;
            // Pushes the int constant 43.
            case 141:
                int[] iArr177 = this.intStack;
                int i284 = this.stackPointer;
                this.stackPointer = i284 + 1;
                iArr177[i284] = 43;
                break;
            // Adds 63 to the top int in place, without the duplicate that opcode 111 adds.
            case 142:
                int[] iArr178 = this.intStack;
                int i285 = this.stackPointer;
                this.stackPointer = i285 + 1;
                iArr178[i285] = 63;
                int i286 = this.stackPointer - 1;
                this.stackPointer = i286;
                int[] iArr179 = this.intStack;
                int i287 = i286 - 1;
                iArr179[i287] = iArr179[i287] + iArr179[i286];
                break;
            // Pushes the int constant 103.
            case 143:
                int[] iArr180 = this.intStack;
                int i288 = this.stackPointer;
                this.stackPointer = i288 + 1;
                iArr180[i288] = 103;
                break;
            // Pushes the int constant 31.
            case 144:
                int[] iArr181 = this.intStack;
                int i289 = this.stackPointer;
                this.stackPointer = i289 + 1;
                iArr181[i289] = 31;
                break;
            // Returns the unknown opcode unchanged and touches no state; this covers negative
            // values and anything above 144.
            default:
                return opcode;
        }
        // Reached by every case through break, so 0 means the opcode ran without throwing.
        return 0;
    }
}
