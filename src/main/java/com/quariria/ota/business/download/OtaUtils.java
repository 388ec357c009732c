/*
 * Helpers for an OTA update exchange. They compute an authentication code from a device random
 * value and a SHA-256 hex string, and pick the firmware body of a requested type. They also total
 * packet counts across update blocks and build the request byte array for each step, with
 * buildMemoryRequest filling in a block's start address and data length. Most methods also advance
 * two shared static counters, opCounter and opIndex, which stay between 0 and 127. Some methods
 * branch on a counter's parity, so their results depend on earlier calls.
 */
package com.quariria.ota.business.download;

import android.util.Log;

import com.common.text.DecodeState;
import com.quariria.key.components.dependence.core.codec.hex.HexEncoder;
import com.quariria.key.components.implementation.http.response.bean.OtaBody;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.ota.business.model.UpdateBlock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public final class OtaUtils {
    // Guard counters; on some parities the guarded paths throw
    private static int opCounter;
    private static int opIndex = 1;
    /**
     * Read by unscrambleString as the source of every slice it copies.
     */
    private static char[] charTable = new char[0];

    /**
     * Reduces value modulo 256 or 17422 depending on the parity of opIndex + 23, then converts the
     * result with HexEncoder.toByte. For example, opIndex 1 gives 24, which is even, so 300
     * becomes 300 % 256 = 44.
     */
    public static byte encodeByte(int value) {
        int counter = opIndex + 23;
        opCounter = counter % 128;
        byte result = HexEncoder.toByte(counter % 2 == 0 ? value % 256 : value % 17422);
        int nextCounter = opIndex + 103;
        opCounter = nextCounter % 128;
        return result;
    }

    public static byte[] computeAuthCode(byte[] random, String sha256) {

        // Only the 16 bytes starting at offset 2 of random are used, so random must hold at least
        // 18 bytes or arraycopy throws.
        byte[] realRandom = new byte[16];
        System.arraycopy(random, 2, realRandom, 0, 16);
        // Decodes the hex string to bytes and hashes it twice with SHA-256.
        byte[] encAuth = ByteTools.getSHA256Array(ByteTools.getSHA256Array(ByteTools.hexStringToBytes(sha256)));
        // Keeps the first 32 hex characters, that is the first 16 bytes of the double digest, as
        // the AES key string.
        String key = ByteTools.hexBytes2String(encAuth).substring(0, 0 + 32);


        // Encrypts the hex form of the 16 random bytes and keeps only the first 16 bytes of the
        // cipher output as the authentication code.
        byte[] authCode = ByteTools.getStartBytes(DataConversionCenter.encryptAES(
                key, ByteTools.hexBytes2String(realRandom), unscrambleString("", true, new int[]{}).intern()), 16);
        Log.i("OtaUtils", "random" + HexEncoder.encode(realRandom) + "   authcode:" + HexEncoder.encode(authCode));
        int counter = opCounter + 9;
        opIndex = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return authCode;
    }

    public static String toHexString(byte data) {
        // Masking with 255 stops negative bytes from being sign-extended: (byte) -1 gives "ff"
        // instead of "ffffffff".
        String hexString = Integer.toHexString(data & 255);
        // Single-digit results are left-padded, so 10 becomes "a" and then "0a", and every result
        // is two characters.
        if (hexString.length() < 2) {
            hexString = "0".concat(String.valueOf(hexString));
            int counter = opCounter + 93;
            opIndex = counter % 128;
        }

        hexString = "".concat(String.valueOf(hexString));
        int counter = opCounter + 67;
        opIndex = counter % 128;
        return hexString;
    }

    /**
     * Returns the body of the given type, the first body when none matches,
     * or null for a missing or empty list.
     */
    public static OtaBody findOtaBody(ArrayList<OtaBody> otaBodies, String type) {
        int counter = opCounter + 125;
        opIndex = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        if (otaBodies == null) {
            return null;
        }
        if (otaBodies.size() != 0) {
            for (OtaBody body : otaBodies) {
                // Matching is exact and case-sensitive, and each body's type must be non-null or
                // equals throws.
                if (body.type.equals(type)) {
                    int found = opIndex + 123;
                    opCounter = found % 128;
                    int next = opCounter + 79;
                    opIndex = next % 128;
                    return body;
                }
            }
            return otaBodies.get(0);
        }
        return null;
    }

    /**
     * Adds the packet counts of the blocks in order. For example, blocks of sizes 3 and 5 plus an
     * MCUB block of 2 total 8. The list and every block's update mode must be non-null.
     */
    public static int sumSizes(ArrayList<UpdateBlock> otaBlocks) {
        int counter = opIndex + 39;
        opCounter = counter % 128;
        Iterator<UpdateBlock> iterator = otaBlocks.iterator();
        int total = 0;
        while (iterator.hasNext()) {
            int step = opCounter + 117;
            opIndex = step % 128;
            UpdateBlock block = iterator.next();
            // MCUB blocks are not counted
            if (block.getUpdateMode().equals("MCUB")) {
                continue;
            }
            total += block.getSize();
        }
        return total;
    }

    /**
     * Builds a request of length bytes for the step named by type. Types 1, 2, 7 and 8 write fixed
     * leading bytes into an otherwise zero array, and type 5 delegates to buildMemoryRequest. Any
     * other type returns length zero bytes. length must cover every index written: 4 bytes for
     * type 8, up to 3 for type 1, and 2 for type 2.
     */
    public static byte[] buildUdsRequest(UpdateBlock fdsBlock, int type, int length) {
        byte[] buffer = new byte[length];
        Log.i("OtaUtils", "setUdsReqData, type:" + type + "  updateMode: " + fdsBlock.getUpdateMode());
        if (type != 1) {
            if (type != 2) {
                if (type != 5) {
                    if (type == 7) {
                        buffer[0] = 55;
                    } else if (type == 8) {
                        buffer[0] = 49;
                        buffer[1] = 1;
                        buffer[2] = 2;
                        buffer[3] = 2;
                    }
                } else {
                    buffer = buildMemoryRequest(fdsBlock, length);
                }
            } else {
                buffer[0] = 39;
                buffer[1] = 1;
            }
        } else {
            buffer[0] = 16;
            buffer[1] = 2;
            // For type 1 the third byte depends on the update mode. Mode MCUB gives 0, and a mode
            // matching no case also leaves it 0. The mode must be non-null.
            String updateMode = fdsBlock.getUpdateMode();
            int modeIndex = -1;
            // The switch on hashCode only narrows the candidates. The equals check then confirms
            // the exact string, because different strings can share a hash.
            switch (updateMode.hashCode()) {
                case 65851:
                    if (updateMode.equals("")) {
                        int counter = opCounter + 7;
                        opIndex = counter % 128;
                        modeIndex = 2;
                    }
                    break;
                case 71842:
                    if (updateMode.equals("")) {
                        modeIndex = 3;
                    }
                    break;
                case 2360994:
                    if (updateMode.equals("")) {
                        modeIndex = 1;
                    }
                    break;
                case 2360995:
                    if (updateMode.equals("MCUB")) {
                        int counter = opIndex + 41;
                        opCounter = counter % 128;
                        modeIndex = 0;
                    }
                    break;
                default:
                    break;
            }

            switch (modeIndex) {
                case 0:
                case 1:
                    buffer[2] = 0;
                    int counter = opIndex + 21;
                    opCounter = counter % 128;
                    break;
                case 2:
                    buffer[2] = 1;
                    break;
                case 3:
                    buffer[2] = 3;
                    break;
            }
        }

        return buffer;
    }

    /**
     * Writes a three-byte header chosen by the parity of opCounter + 47. It then copies the
     * decoded start address from index 3 and the bytes of the block's address field from index 7.
     * A 4-byte start address fills indexes 3 to 6, so the length field follows it directly. A
     * longer address would be partly overwritten by the length bytes. length must reach 7 plus the
     * length-byte count, or arraycopy throws.
     */
    private static byte[] buildMemoryRequest(UpdateBlock fdsBlock, int length) {
        int counter = opCounter + 47;
        opIndex = counter % 128;
        byte[] buffer;
        String startMemory = null;
        int getAddress = 0;


        buffer = new byte[length];
        if (counter % 2 == 0) {
            buffer[0] = 37;
            buffer[1] = 0;
            buffer[3] = 30;
        } else {
            buffer[0] = 52;
            buffer[1] = 0;
            buffer[2] = 68;
        }
        // startAddress is a hex string, and HexEncoder.decode turns it into the raw address bytes.
        startMemory = fdsBlock.getStartAddress();
        getAddress = fdsBlock.getAddress();

        Log.i("OtaUtils", "startMemory:" + startMemory);
        byte[] memoryAddress = HexEncoder.decode(startMemory);
        if (memoryAddress == null) {
            LogUtils.i("OtaUtils", "请求下载时获取地址为空，断开连接");
            int failCounter = opIndex + 21;
            opCounter = failCounter % 128;
            if (failCounter % 2 != 0) {
                throw new NullPointerException();
            }
            return null;
        }

        System.arraycopy(memoryAddress, 0, buffer, 3, memoryAddress.length);
        byte[] addressLength = ByteTools.intToBytes(getAddress);
        System.arraycopy(addressLength, 0, buffer, 7, addressLength.length);


        LogUtils.i("OtaUtils", "请求下载完整数据:" + ByteTools.hexBytes2String(buffer));
        return buffer;
    }

    /**
     * Rebuilds a string from a slice of the char table: args holds offset,
     * length, subtracted shift and rotation; the mask bytes drive the
     * first decoding pass and reverse flips the result.
     */
    private static String unscrambleString(String mask, boolean reverse, int[] args) {
        byte[] maskBytes = mask != null ? mask.getBytes(StandardCharsets.ISO_8859_1) : null;
        String result;
        // The lock is held for the whole rebuild because every loop below uses the shared
        // DecodeState.index as its counter. Concurrent calls without the lock would move each
        // other's position.
        synchronized (DecodeState.lock) {
            int offset = args[0];
            int length = args[1];
            int shift = args[2];
            int rotation = args[3];
            char[] chars = new char[length];
            // offset + length must lie within charTable, or arraycopy throws.
            System.arraycopy(charTable, offset, chars, 0, length);
            if (maskBytes != null) {
                char[] decoded = new char[length];
                DecodeState.index = 0;
                char previous = '\0';
                while (DecodeState.index < length) {
                    // The mask must hold at least length bytes. Only a mask byte equal to 1 adds
                    // the extra one.
                    if (maskBytes[DecodeState.index] == 1) {
                        // Each output char is twice the source char, plus the mask bit, minus the
                        // previous output char. Source 98 after a previous output of 97, with mask
                        // 0, gives 196 - 97 = 99.
                        decoded[DecodeState.index] = (char) ((chars[DecodeState.index] << 1) + 1 - previous);
                    } else {
                        decoded[DecodeState.index] = (char) ((chars[DecodeState.index] << 1) - previous);
                    }
                    previous = decoded[DecodeState.index];
                    DecodeState.index++;
                }
                chars = decoded;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                // Rotates left by rotation, which must not exceed length. With length 5 and
                // rotation 2, ABCDE becomes CDEAB.
                int rest = length - rotation;
                System.arraycopy(copy, 0, chars, rest, rotation);
                System.arraycopy(copy, rotation, chars, 0, rest);
            }
            // Reversal runs after rotation, so swapping these two steps would produce a different
            // string.
            if (reverse) {
                char[] reversed = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    reversed[DecodeState.index] = chars[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
                chars = reversed;
            }
            if (shift > 0) {
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    // Lowers every char by the same amount, so shift 3 turns 100 into 97. Because
                    // it acts on each char alone, its position after reversal does not change the
                    // result.
                    chars[DecodeState.index] = (char) (chars[DecodeState.index] - shift);
                    DecodeState.index++;
                }
            }
            result = new String(chars);
        }
        return result;
    }

}
