/*
 * Holds six shared zero-length byte arrays. A zero-length array has no elements to change, so each
 * can be handed to any number of callers.
 */
package com.quariria.ota.business.download;

public final class EmptyBuffers {
	public static final byte[] emptyBufferOne = new byte[0];
	public static final byte[] emptyBufferTwo = new byte[0];
	public static final byte[] emptyBufferThree = new byte[0];
	public static final byte[] emptyBufferFour = new byte[0];
	public static final byte[] emptyBufferFive = new byte[0];
	public static final byte[] emptyBufferSix = new byte[0];
}
