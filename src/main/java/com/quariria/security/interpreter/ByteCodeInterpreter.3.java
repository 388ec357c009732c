package com.quariria.security.interpreter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewConfiguration;

import com.quariria.security.keystore.SecurityService;
import com.quariria.security.keystore.backend.Backend;

import java.lang.ref.WeakReference;

public final class ByteCodeInterpreter implements SecurityService {

	public static int counter;
	public static byte[] program;
	static int lastStatus;
	static int initialState;
	public static final int MAGIC;
	Backend backend;
	private WeakReference<Context> contextRef;

	/**
	 * Decodes an opcode table by reflection and runs it on a stack machine; one path
	 * posts a task that imports the wrapped test key and then notifies the handler.
	 */
	private void importWrappedKey(Context context) {
		try {
			StackMachine executor = new StackMachine(this, context);
			byte[] table = program;
			String receiverText = decodeName((byte) table[12], (short) 322, (short) 685);
			byte nameByte = (byte) table[10];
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
				entries = (Object[]) type.getMethod(decodeName(methodByte, (short) 3614, methodSalt),
						Class.forName(decodeName((byte) table[126], typeKey, typeSalt))).invoke(receiverText, arguments);
			} catch (Throwable t) {
				// Reflection wraps a failure thrown by the target. Rethrowing the cause surfaces
				// the original exception, and a throwable without a cause is rethrown as is.
				Throwable cause = t.getCause();
				if (cause != null) {
					throw cause;
				}
				throw t;
			}
			// Holds one int per entry. If the lookup yields no entries, the first read of codes[0]
			// throws.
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
					// The reflective result is unboxed into an int, so a null return throws
					// NullPointerException.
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

			// Codes run in sequence by default. Jump cases set programCounter and continue, so
			// they skip the assignment at the bottom. Only -7 leaves the loop, and a counter past
			// the last code throws ArrayIndexOutOfBoundsException.
			int programCounter = 0;
			while (true) {
				int next = programCounter + 1;
				switch (executor.execute(codes[programCounter])) {
					case -12: {
						programCounter = 10;
						continue;
					}
					case -11: {
						next = 22;
						break;
					}
					case -10: {
						// Falls through to the next code unless the comparison after execute(23)
						// is zero, in which case it goes to 21.
						executor.execute(23);
						if (executor.comparisonResult == 0) {
							next = 21;
						}
						break;
					}
					case -9: {
						executor.stackAdjust = 1;
						executor.execute(3);
						executor.execute(13);
						lastStatus = executor.comparisonResult;
						break;
					}
					case -8: {
						executor.stackAdjust = initialState;
						executor.execute(10);
						break;
					}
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
					case -4: {
						executor.stackAdjust = 1;
						executor.execute(3);
						executor.execute(4);
						Object target = executor.retrieve;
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
					case -3: {
						executor.stackAdjust = 1;
						executor.execute(3);
						executor.execute(4);
						Object argument = executor.retrieve;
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
						executor.result = reflected;
						executor.execute(5);
						break;
					}
					case -2: {
						// stackAdjust is set before each execute(3). Two values are read here, and
						// the order matters: the interpreter first, then the Context.
						executor.stackAdjust = 2;
						executor.execute(3);
						executor.execute(4);
						ByteCodeInterpreter byteCodeInterpreter = (ByteCodeInterpreter) executor.retrieve;
						executor.execute(4);
						Context keyContext = (Context) executor.retrieve;
						executor.result = new Runnable() {
							@Override
							public final void run() {
								try {
									try {
										Context targetContext = keyContext;
										try {
											Object[] arguments = {targetContext};
											((Class) ClassTable.lookup(ViewConfiguration.getScrollBarFadeDuration()
													>> 16, (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
													31 - Color.alpha(0)))
													.getDeclaredMethod("O00000o0", Context.class).invoke(null, arguments);
										} catch (Throwable t) {
											Throwable cause = t.getCause();
											if (cause != null) {
												throw cause;
											}
											throw t;
										}
									} catch (Exception e) {
										// Only Exception is logged here. An Error escapes to the
										// outer catch, and in that case the handler message is not
										// sent.
										Log.e("KeyStoreTA", "catch error when importTestWrappedKey " + e.getMessage());
									}
									// Sent after the import whether or not it threw an Exception,
									// so the handler always hears what == 1 on that path.
									Message msg = new Message();
									msg.what = 1;
									byteCodeInterpreter.handler.sendMessage(msg);
								} catch (Throwable t) {
									throw rethrow$(t);
								}
							}

							// The cast to T is erased, so a checked Throwable passes through run()
							// unwrapped, and the call site's throw is never reached.
							private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
								throw (T) thrown;
							}
						};
						executor.execute(5);
						break;
					}
					case -1: {
						programCounter = 7;
						continue;
					}
					default:
						break;
				}
				programCounter = next;
			}
		} catch (Throwable t) {
			// Rethrows any failure unchecked, unwrapped, since this method declares no exceptions.
			throw rethrow$(t);
		}
	}

}
