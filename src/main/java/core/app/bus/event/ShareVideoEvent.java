package core.app.bus.event;

/**
 * Posted by the player's side buttons with the playing title and video url.
 */
public class ShareVideoEvent {
    public final String title;
    public final String videoUrl;

    public ShareVideoEvent(String title, String videoUrl) {
        this.title = title;
        this.videoUrl = videoUrl;
    }
}
