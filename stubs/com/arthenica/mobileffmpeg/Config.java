// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg) Config: return codes, the statistics callback fed from
// ffmpeg's progress lines ("time=HH:MM:SS.ss"), and the output of the last command.
package com.arthenica.mobileffmpeg;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static StatisticsCallback statisticsCallback;
    private static Statistics lastStatistics = new Statistics(0);
    private static String lastCommandOutput = "";

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastStatistics = new Statistics(0);
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    /** Runs cmd, keeping its merged output; progress lines go to the statistics callback when stats is set. */
    static int run(List<String> cmd, boolean stats) {
        StringBuilder out = new StringBuilder();
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            Reader r = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = r.read()) != -1) {
                out.append((char) c);
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = stats ? TIME.matcher(line) : null;
                if (m != null && m.find()) {
                    int ms = (int) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60) * 1000
                            + Math.round(Double.parseDouble(m.group(3)) * 1000));
                    lastStatistics = new Statistics(ms);
                    StatisticsCallback cb = statisticsCallback;
                    if (cb != null) cb.apply(lastStatistics);
                }
                line.setLength(0);
            }
            return p.waitFor();
        } catch (Exception e) {
            out.append(e);
            return 1;
        } finally {
            lastCommandOutput = out.toString();
        }
    }
}
