// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg) StatisticsCallback: receives progress while a command runs.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
