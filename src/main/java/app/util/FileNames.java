/*
 * Extracts a file's base name from a path string.
 */
package app.util;

public class FileNames {
    public static String baseName(String filename) {
        // Keeps the text between the last '/' and the last '.', so "a/b.mp4" gives "b"; null or
        // empty input gives null.
        return filename == null || filename.length() <= 0 ? null : filename.substring(filename.lastIndexOf("/") + 1, filename.lastIndexOf("."));
    }
}
