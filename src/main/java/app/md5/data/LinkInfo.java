/*
 * Holds a URL and its title in two public, mutable fields.
 */
package app.md5.data;

/**
 * 链接信息
 */
public class LinkInfo {
    public String url;
    public String title;

    public LinkInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
