package app.talvivo.data;

/** One saved page of the browser: address, title and when it was saved (ms). */
public class HistoryItem {
    private final String url;
    private final String title;
    private final long time;

    public HistoryItem(String url, String title, long time) {
        this.url = url;
        this.title = title;
        this.time = time;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public long getTime() { return time; }
}
