/*
 * Message posted on the EventBus when a download ends, with its success flag and the task's
 * original url.
 */
package app.parse.down;

public class DownloadEvent {

    private boolean success;
    private String url;

    public DownloadEvent(boolean success, String url) {
        this.success = success;
        this.url = url;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

}
