package app.data.model;

/**
 * One downloaded clip (short_video row): the page link it came from, the saved file and its title.
 */
public class VideoItem {
    public int id;
    public String link;
    public String path;
    public String title;
    public String time;

    public VideoItem() {
    }

    public VideoItem(String link, String path, String title) {
        this.link = link;
        this.path = path;
        this.title = title;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }
}
