package app.parse.model;

/**
 * One video address found by the deep crawl (parse_rs row): the address, its page title and the
 * page it was found on.
 */
public class VideoItem {
    public int id;
    public String videoUrl;
    public String title;
    public String link;
    public String thumb;
    public String time;

    public VideoItem() {
    }

    public VideoItem(String videoUrl, String title, String link) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.link = link;
    }

    public String getVideoUrl() { return videoUrl; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getLink() { return link; }

    public String getThumb() { return thumb; }

    public String getTime() { return time; }
}
