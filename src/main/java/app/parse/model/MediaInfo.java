package app.parse.model;

/**
 * One picture address with the byte size and pixel size found once it has loaded.
 */
public class MediaInfo {
    public String url;
    public long size;
    public int width;
    public int height;

    public MediaInfo(String url) {
        this.url = url;
    }
}
