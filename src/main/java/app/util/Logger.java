/*
 * Wraps android.util.Log behind a global on/off switch and a bit mask of levels. The shortcuts d,
 * e and i and the object variants each pick a level flag and go to d(tag, msg, level). That method
 * drops everything while loggable is false, otherwise ANDs the level with FILTER and dispatches on
 * the result. logObject first turns primitive arrays into readable text.
 */
package app.util;

import android.util.Log;

import java.util.Arrays;

public final class Logger {
    /**
     * Holds the enabled levels as a bit mask; 0x1F sets all five flags, so every level passes by
     * default.
     */
    public static int FILTER = 0x1F;
    /**
     * Master switch, off by default; while it is false nothing is written.
     */
    public static boolean loggable = false;

    public static void d(String logTag, String msg) {
        d(logTag, msg, 2);
    }

    public static void e(String logTag, String msg) {
        d(logTag, msg, 16);
    }

    public static void debugObject(String logTag, Object msg) {
        logObject(logTag, msg, 2);
    }

    public static void errorObject(String logTag, Object msg) {
        logObject(logTag, msg, 16);
    }

    public static void i(String logTag, String msg) {
        d(logTag, msg, 4);
    }

    // level is a bit flag: 1 verbose, 2 debug, 4 info, 8 warn, 16 error
    public static void d(String logTag, String msg, int level) {
        if (!loggable) return;
        // Only a single-bit level that FILTER allows matches a case; a level with several bits, or
        // one masked out (FILTER 0x0F with level 16 gives 0), falls through and logs nothing.
        switch (FILTER & level) {
            case 2:
                Log.d(logTag, msg);
                break;
            case 1:
                Log.v(logTag, msg);
                break;
            case 4:
                Log.i(logTag, msg);
                break;
            case 8:
                Log.w(logTag, msg);
                break;
            case 16:
                Log.e(logTag, msg);
                break;
        }
    }

    public static void logObject(String logTag, Object obj, int level) {
        // Primitive arrays are checked first because String.valueOf would print only their type
        // and hash, while Arrays.toString lists the elements, e.g. new int[]{1, 2} becomes "[1,
        // 2]"; object arrays and null go to String.valueOf.
        if (obj instanceof char[])
            d(logTag, Arrays.toString((char[]) obj), level);
        else if (obj instanceof byte[])
            d(logTag, Arrays.toString((byte[]) obj), level);
        else if (obj instanceof short[])
            d(logTag, Arrays.toString((short[]) obj), level);
        else if (obj instanceof int[])
            d(logTag, Arrays.toString((int[]) obj), level);
        else if (obj instanceof long[])
            d(logTag, Arrays.toString((long[]) obj), level);
        else if (obj instanceof float[])
            d(logTag, Arrays.toString((float[]) obj), level);
        else if (obj instanceof double[])
            d(logTag, Arrays.toString((double[]) obj), level);
        else if (obj instanceof boolean[])
            d(logTag, Arrays.toString((boolean[]) obj), level);
        else d(logTag, String.valueOf(obj), level);
    }

    public static void i(String logTag, Object msg) {
        logObject(logTag, msg, 4);
    }


}
