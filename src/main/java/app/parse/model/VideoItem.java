package app.parse.model;

/**
 * One video address found by the deep crawl (parse_rs row): the address, its page title and the
 * page it was found on; id, link, title and time are those of a downloaded clip's row.
 */
public class VideoItem extends app.data.model.VideoItem {
    public String videoUrl;
    public String thumb;

    public VideoItem() {
    }

    public VideoItem(String videoUrl, String title, String link) {
        super(link, null, title);
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() { return videoUrl; }

    public String getThumb() { return thumb; }
}
