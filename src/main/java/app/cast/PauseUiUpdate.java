/*
 * Runs on the UI thread after a successful pause and sets the play button's label to "play" (播放).
 */
package app.cast;

public class PauseUiUpdate implements Runnable {
    public final app.cast.PauseCastCallback callback;

    public PauseUiUpdate(app.cast.PauseCastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.playButton.setText("播放");
    }
}
