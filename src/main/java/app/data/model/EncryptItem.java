package app.data.model;

/**
 * One encrypted file (list table row): its path, shown title, thumbnail path and time.
 */
public class EncryptItem {
    public int id;
    public String path;
    public String title;
    public String thumb = "";
    public String time;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }
}
