/*
 * Reads a local playlist file line by line, adds segment paths to the caller's list and returns
 * the URI of the last key tag, or null if there is none. Paths that look absolute are kept as they
 * are written, and all other paths are resolved against the directory of the playlist file.
 */
package app.m3u8;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3u8Parser {
    /**
     * items is only appended to and never cleared.
     */
    public static String parsePlaylist(List<String> items, File playlistFile) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(playlistFile)));
        String extKeyUrl = null;
        try {
        while (true) {
            String line = br.readLine();
            if (line == null) {
                br.close();
                return extKeyUrl;
            } else if (line.startsWith("#")) {
                // A later key tag overwrites an earlier one, so only the last URI survives.
                if (line.startsWith("#EXT-X-KEY")) {
                    Matcher keyMatcher = Pattern.compile("URI=\"([^\"]*)\"").matcher(line);
                    if (keyMatcher.find()) {
                        extKeyUrl = keyMatcher.group(1);
                    }
                }
            } else if (!TextUtils.isEmpty(line)) {
                // A file: prefix or a common Android storage root marks a line as absolute, and
                // the line is only trimmed.
                if (line.startsWith("file:") || line.startsWith("/mnt/") || line.startsWith("/sdcard/") || line.startsWith("/storage/")) {
                    items.add(line.trim());
                } else if (line.trim().length() > 0) {
                    // Example: seg1.ts in /data/x/list.m3u8 becomes /data/x/seg1.ts; lines that
                    // are only whitespace fail the trim check and are dropped.
                    items.add(new File(playlistFile.getParentFile(), line.trim()).getAbsolutePath());
                }
            }
        }
        } finally {
            br.close();
        }
    }
}
