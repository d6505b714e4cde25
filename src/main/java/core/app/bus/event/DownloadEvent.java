package core.app.bus.event;

/**
 * Posted by the player's side buttons with the playing title and video url.
 */
public class DownloadEvent {
    public final String title;
    public final String videoUrl;

    public DownloadEvent(String title, String videoUrl) {
        this.title = title;
        this.videoUrl = videoUrl;
    }
}
