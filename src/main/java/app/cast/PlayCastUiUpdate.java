/*
 * Runs on the UI thread after playback resumes and sets the play button's label to "pause" (暂停).
 */
package app.cast;

public class PlayCastUiUpdate implements Runnable {
    public final app.cast.PlayCastCallback callback;

    public PlayCastUiUpdate(app.cast.PlayCastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.playButton.setText("暂停");
    }
}
