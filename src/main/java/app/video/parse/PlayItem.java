package app.video.parse;

/** EventBus event: cast this play URL to a TV (HomeActivity.castEvent). */
public class PlayItem {
    public final String playUrl;
    public final String title;

    public PlayItem(String playUrl, String title) {
        this.playUrl = playUrl;
        this.title = title;
    }
}
