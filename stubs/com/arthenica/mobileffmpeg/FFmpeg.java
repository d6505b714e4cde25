// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg) FFmpeg: runs the system ffmpeg (/usr/bin/ffmpeg)
// with the given arguments and returns its exit code (0 success, 255 cancelled).
package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    static String binary = "/usr/bin/ffmpeg";

    /** Splits the command at spaces; single or double quotes keep spaces inside one argument. */
    public static int execute(String command) {
        return execute(parseArguments(command));
    }

    public static int execute(String[] arguments) {
        List<String> cmd = new ArrayList<>();
        cmd.add(binary);
        cmd.add("-y");
        cmd.add("-nostdin");
        for (String a : arguments) cmd.add(a);
        return Config.run(cmd, true);
    }

    static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        boolean inToken = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else cur.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                inToken = true;
            } else if (c == ' ') {
                if (inToken) args.add(cur.toString());
                cur.setLength(0);
                inToken = false;
            } else {
                cur.append(c);
                inToken = true;
            }
        }
        if (inToken) args.add(cur.toString());
        return args.toArray(new String[0]);
    }
}
