package app.md5.main.util;

/**
 * Tells a file's media kind from its extension: 2 image, 3 mp3, 4 video, 0 anything else.
 */
public class FileTypeUtil {

    public static int getType(String path) {
        if (path == null) return 0;
        String name = path.toLowerCase();
        if (name.matches(".*\\.(jpe?g|png|gif|bmp|webp)")) return 2;
        if (name.endsWith(".mp3")) return 3;
        if (name.matches(".*\\.(mp4|3gp|mkv|mov|avi|flv|webm)")) return 4;
        return 0;
    }
}
