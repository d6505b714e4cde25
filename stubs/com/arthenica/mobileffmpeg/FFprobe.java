// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg) FFprobe: probes a file with the system ffprobe
// (/usr/bin/ffprobe, JSON output) and returns its format and streams, or null when probing fails.
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

import java.util.Arrays;

public class FFprobe {
    static String binary = "/usr/bin/ffprobe";

    public static MediaInformation getMediaInformation(String path) {
        int rc = Config.run(Arrays.asList(binary, "-v", "quiet", "-print_format", "json", "-show_format", "-show_streams", path), false);
        if (rc != 0) return null;
        try {
            return new MediaInformation(new JSONObject(Config.getLastCommandOutput()));
        } catch (Exception e) {
            return null;
        }
    }
}
