// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg) Statistics: progress of the running command.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Position reached in the output, in milliseconds. */
    public int getTime() {
        return time;
    }
}
