/*
 * Gathers phone and app details and joins them in getDetail into one diagnostic text: model,
 * brand, OS release, maximum heap in kilobytes, real screen size, key id and name from KeyCache,
 * and app version. Most methods also advance the two shared static counters m and k by adding a
 * constant and taking the sum modulo 128. The parity of that sum picks a branch, and in many
 * methods one parity ends in an exception instead of the result. Package info and version name are
 * read by reflection, with member names produced by decString and decodeBytes. Caught throwables
 * are passed on unchanged through rethrow.
 */
package com.quariria.key.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.codec.state.CipherState;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.KeyCache;

/**
 * 用于获取手机基本信息
 * @description: SDK相关信息
 */
public class SDKInfo {
    /**
     * Byte source for decodeBytes and for the seeds in getPackageName; the static initializer
     * assigns it an empty array.
     */
    private static byte[] stringArray;
    /**
     * XOR mask used by decString, set by initXorKey during class initialization.
     */
    private static long LongMessage;
    // Counters driving the opaque branch predicates
    private static int m;
    /**
     * Second counter. The initializer never assigns it, so it starts at 0, and methods alternately
     * write m and k from each other's values.
     */
    private static int k;
    /**
     * Fixed at 143; getPackageName uses its lowest bit, 143 & 1 = 1, as a length seed for
     * decodeBytes.
     */
    public static final int VERSION_SEED;

    static {
        m = 1;
        // The XOR mask is set before any method can reach decString.
        initXorKey();
        stringArray = new byte[]{};
        VERSION_SEED = 143;
        // With k still 0, step is 69 and m becomes 69. The odd step yields 66, so the exception
        // branch is skipped.
        int step = k + 69;
        m = step % 128;
        if ((step % 2 == 0 ? 67 : 66) != 66) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public SDKInfo() {
    }

    /**
     * Builds a fresh version object on each call, with a fixed version string and an empty commit
     * id and release date. With k at 0, step is 105, which is odd, yields 19 and returns normally.
     * An even step enters the branch that calls superHashCode on a null reference.
     */
    public static QuaririaSDKVersion getSDKVersion() {
        QuaririaSDKVersion sdkVersion = new QuaririaSDKVersion();
        sdkVersion.setVersion("3.0.4");
        sdkVersion.setCommitId("");
        sdkVersion.setReleaseDate("");
        int step = k + 105;
        m = step % 128;
        if ((step % 2 == 0 ? 24 : 19) != 19) {
            try {
                ((SDKInfo) null).superHashCode();
                return sdkVersion;
            } catch (Throwable e) {
                throw e;
            }
        }
        return sdkVersion;
    }

    /**
     * Takes its context from InitBusiness.getContext() for the screen size and app version, and
     * takes key id and name from the KeyCache singleton. Only model, memory, keyId and commit id
     * carry labels; the other parts are joined with empty separators. getSDKVersion runs three
     * times, and each run builds a new object and advances the counters.
     */
    public static String getDetail(Context inContext) {
        String sb = "基本信息：\n手机型号 = " +
                getPhoneModel() +
                "\n" +
                "应用可用内存 = " +
                getAllowMemorySize() +
                "" +
                getDisplayMetrics(InitBusiness.getContext()) +
                "" +
                getSystemVersion() +
                "\n" +
                "keyId = " +
                KeyCache.getInstance().getKeyId() +
                "" +
                KeyCache.getInstance().getKeyName() +
                "" +
                getFullAppVersion(InitBusiness.getContext()) +
                "" +
                getSDKVersion().getVersion() +
                "" +
                getSDKVersion().getReleaseDate() +
                "\n" +
                "SDK构建commitID = " +
                getSDKVersion().getCommitId() +
                "\n";
        // Updates k from m after the text is built.
        int step = m + 75;
        k = step % 128;
        int parity = step % 2;
        return sb;
    }

    /**
     * Returns Build.VERSION.RELEASE only when m + 79 is even; an odd sum reaches the division by
     * zero, and its ArithmeticException is rethrown. With k = 0, m becomes 29 and next is 108,
     * which is even, so the release string is returned.
     */
    private static String getSystemVersion() {
        int step = k + 29;
        m = step % 128;
        int parity = step % 2;
        String str = Build.VERSION.RELEASE;
        int next = m + 79;
        k = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            return str;
        }
        try {
            int quotient = 49 / 0;
            return str;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns Build.MODEL when k + 39 is odd. For an even sum the model is read, but the division
     * by zero throws. With k = 0, step is 39 and the model is returned.
     */
    public static String getPhoneModel() {
        int step = k + 39;
        m = step % 128;
        String str;
        if ((step % 2 == 0 ? 80 : 45) != 45) {
            str = Build.MODEL;
            try {
                int quotient = 38 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            str = Build.MODEL;
        }
        return str;
    }

    /**
     * Returns Build.BRAND only when m + 71 is even; an odd sum throws ArithmeticException. For
     * example, m = 1 gives 72, so the brand is returned.
     */
    public static String getPhoneBrand() {
        int step = m + 101;
        k = step % 128;
        int parity = step % 2;
        String str = Build.BRAND;
        int next = m + 71;
        k = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 0) {
            try {
                int quotient = 2 / 0;
                return str;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * Returns null, after printing the stack trace, when the package manager or package name
     * cannot be obtained, or when the reflective call fails with an Exception. Other throwables
     * pass on through rethrow.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            int step = m + 7;
            k = step % 128;
            int parity = step % 2;
            PackageInfo packageInfo = null;
            PackageManager packageManager;
            String packageName;
            Throwable error;
            try {
                packageManager = context.getPackageManager();
                packageName = getPackageName(context);
            } catch (Exception e) {
                error = e;
                error.printStackTrace();
                return packageInfo;
            }
            int next = m + 75;
            k = next % 128;
            int nextParity = next % 2;
            try {
                // Argument order matches the looked-up (String, int) signature: package name, then
                // flags 0.
                Object[] args = new Object[2];
                args[1] = 0;
                args[0] = packageName;
                // The sign of the elapsed CPU time shifts the first decString key: a positive time
                // gives 30 - 1 = 29, zero gives 30 and a negative time gives 31.
                // makeMeasureSpec(0, 0) is 0, so the second key is 18637.
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                return (PackageInfo) Class.forName(decString("",
                        30 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())
                        .getMethod(decString("",
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 18637).intern(), String.class, int.class)
                        .invoke(packageManager, args);
            } catch (Throwable e) {
                // Reflection wraps failures, so the cause is rethrown when present. An Exception
                // from either path ends in the null return below, while an Error escapes to the
                // outer rethrow.
                try {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                } catch (Exception e2) {
                    error = e2;
                }
            }
            error.printStackTrace();
            return packageInfo;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A null context gives a fixed fallback name. Otherwise, decodeBytes builds a class name and a
     * method name from seeds in stringArray and VERSION_SEED, that no-argument method is invoked
     * on the context, and its result is returned.
     */
    private static String getPackageName(Context context) {
        try {
            int step = m + 53;
            int state = step % 128;
            k = state;
            int parity = step % 2;
            if ((context == null ? 1 : 0) != 1) {
                state += 41;
                m = state % 128;
                int nextParity = state % 2;
                try {
                    byte lengthSeed = (byte) (VERSION_SEED & 1);
                    byte valueSeed = stringArray[38];
                    Class<?> aClass = Class.forName(decodeBytes(lengthSeed, valueSeed, (byte) (valueSeed - 1)));
                    byte[] bytes = stringArray;
                    byte methodSeed = bytes[38];
                    return (String) aClass.getMethod(decodeBytes(methodSeed, (byte) (methodSeed + 1), bytes[4]),
                            (Class<?>[]) null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    // Unwraps the reflective wrapper so the caller sees the original cause; the
                    // outer catch passes it on unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // On the null-context path, state + 97 must be odd for the fallback to be returned; an
            // even sum ends in the division by zero.
            state += 97;
            m = state % 128;
            if ((state % 2 == 0 ? 0 : 1) == 0) {
                try {
                    int quotient = 38 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return "com.quariria";
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns 1.0.0 for a null context or when no package info is found. Otherwise it reads a
     * field, named via decString, by reflection from a freshly fetched PackageInfo, so
     * getPackageInfo runs twice on the normal path.
     */
    private static String getVersionName(Context context) {
        try {
            if (context != null) {
                int step = m + 115;
                k = step % 128;
                // An odd m + 115 enters the first branch, where the null array length throws
                // NullPointerException before the missing-info check. An even sum takes the else
                // branch.
                if ((step % 2 != 0 ? 2 : 98) != 98) {
                    PackageInfo packageInfo = getPackageInfo(context);
                    int missing;
                    try {
                        int length = ((Object[]) null).length;
                        missing = packageInfo == null ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (missing == 1) {
                        return "1.0.0";
                    }
                } else if ((getPackageInfo(context) == null ? 83 : 76) == 83) {
                    return "1.0.0";
                }
                PackageInfo packageInfo = getPackageInfo(context);
                String str = (String) Class.forName(decString("",
                        TextUtils.getOffsetAfter("", 0) + 28429).intern())
                        .getField(decString("",
                        36353 - TextUtils.indexOf("", "", 0)).intern()).get(packageInfo);
                // After the field is read, an even k + 61 ends in ArithmeticException, and an odd
                // sum returns the name.
                int next = k + 61;
                m = next % 128;
                if (next % 2 == 0) {
                    try {
                        int quotient = 68 / 0;
                        return str;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return str;
            }
            return "1.0.0";
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static String getAllowMemorySize() {
        // Maximum heap in kilobytes, truncated to int; for example, 268435456 bytes gives 262144.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        String str = maxMemory + "";
        int step = m + 107;
        k = step % 128;
        // The string is returned only when m + 107 is even; an odd sum throws
        // NullPointerException.
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return str;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    /**
     * Only an Activity supplies a window manager here, so any other context, including null, leads
     * to the empty-string path. For an Activity, the real display metrics, which include system
     * decoration areas, give width*height, for example 1080*2340.
     */
    public static String getDisplayMetrics(Context context) {
        int step = m + 67;
        int state = step % 128;
        k = state;
        int parity = step % 2;
        boolean isActivity = context instanceof Activity;
        if ((!isActivity ? 0 : 1) != 1) {
            // On the non-Activity path, an even state + 77 throws instead of returning the empty
            // string.
            state += 77;
            m = state % 128;
            if ((state % 2 == 0 ? 1 : 0) == 1) {
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return "";
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + "*" + height;
    }

    private static String getFullAppVersion(Context context) {
        // Produces Version:<name>_Patch:*** with a fixed *** patch part; for example, a null
        // context gives Version:1.0.0_Patch:***.
        StringBuilder append = new StringBuilder().append("Version:").append(getVersionName(context)).append("_Patch:");
        String str = append.append("***").toString();
        int step = m + 1;
        k = step % 128;
        // An odd m + 1 throws NullPointerException, and an even one returns the text.
        if ((step % 2 != 0 ? 64 : 55) != 55) {
            try {
                int length = ((Object[]) null).length;
                return str;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str;
    }

    // XOR-decodes a string with the position, the given key and LongMessage
    private static String decString(String input, int key) {
        // Each char is XORed with (index * key) ^ LongMessage and cast back to char, so only the
        // low 16 bits of the mask affect the result. The lock is needed because the loop index and
        // key live in shared static CipherState fields, and concurrent calls without it would
        // overwrite each other's position and key.
        char[] initString = (char[]) (input != null ? input.toCharArray() : input);
        synchronized (CipherState.lock) {
            CipherState.key = key;
            char[] cArr = new char[initString.length];
            CipherState.index = 0;
            while (CipherState.index < initString.length) {
                cArr[CipherState.index] = (char) (initString[CipherState.index] ^ ((CipherState.index * CipherState.key) ^ LongMessage));
                CipherState.index++;
            }
            return new String(cArr);
        }
    }

    // Builds a string from running sums over stringArray
    private static String decodeBytes(int lengthSeed, int valueSeed, int offsetSeed) {
        int step = m + 101;
        k = step % 128;
        int parity = step % 2;
        byte[] source = stringArray;
        // Output length is lengthSeed * 9 + 14, and the first byte is valueSeed * 6 + 97. Each
        // later byte adds source[position] - 8 to the previous one, and position advances before
        // each read, so the first delta comes from offsetSeed + 5. For example, seeds of 0 and 0
        // give 14 bytes starting at 97.
        int position = offsetSeed + 4;
        int length = lengthSeed * 9 + 14;
        int value = valueSeed * 6 + 97;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        // When source is null, the starting value is shifted by position - 8.
        if ((source == null ? 1 : 0) != 1) {
            index = 0;
        } else {
            index = 0;
            value = position + value - 8;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                // The hibyte constructor with 0 maps each byte to a char from 0 to 255 without
                // using a charset.
                String str = new String(result, 0);
                int next = m + 109;
                k = next % 128;
                // An even m + 109 returns the string, and an odd one throws NullPointerException.
                if ((next % 2 != 0 ? 46 : 88) != 46) {
                    return str;
                }
                try {
                    int nullLength = ((Object[]) null).length;
                    return str;
                } catch (Throwable e) {
                    throw e;
                }
            }
            byte delta = source[position];
            index = nextIndex;
            value = value + delta - 8;
        }
    }

    /**
     * Called at the start of the static initializer, before any decoding can run.
     */
    static void initXorKey() {
        LongMessage = 8980019625643821747L;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so a checked Throwable leaves unchanged without
        // a throws clause at the call sites. The RuntimeException return type lets callers write
        // throw rethrow(...), so the compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Object's identity hash. It is called only from getSDKVersion's even-step branch, on a null
     * reference.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
