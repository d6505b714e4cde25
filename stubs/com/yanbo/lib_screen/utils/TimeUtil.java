// Stand-in for lib_screen's time helper: seconds to "HH:MM:SS" and back.
package com.yanbo.lib_screen.utils;

public class TimeUtil {
    public static String toTimeString(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** "H:MM:SS" (fractions dropped) to seconds; 0 when it cannot be read. */
    public static long fromTimeString(String s) {
        long secs = 0;
        try {
            for (String p : s.split("\\.")[0].split(":")) secs = secs * 60 + Long.parseLong(p.trim());
        } catch (RuntimeException e) {
            return 0;
        }
        return secs;
    }
}
