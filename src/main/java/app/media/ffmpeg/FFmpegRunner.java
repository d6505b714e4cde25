package app.media.ffmpeg;

import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Runs an FFmpeg command; the result is FFmpeg's return code (0 success, 255 cancelled).
 * run and execute are the same call.
 */
public class FFmpegRunner {

    public static int execute(String command) {
        return FFmpeg.execute(command);
    }

    public static int execute(String[] arguments) {
        return FFmpeg.execute(arguments);
    }

    public static int run(String command) {
        return execute(command);
    }

    public static int run(String[] arguments) {
        return execute(arguments);
    }
}
