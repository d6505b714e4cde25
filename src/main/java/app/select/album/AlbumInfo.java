/*
 * Holds a single, publicly mutable album name that is set at construction.
 */
package app.select.album;

public class AlbumInfo {
    public String album;

    public AlbumInfo(String album) {
        this.album = album;
    }
}
