/*
 * Runs on the UI thread after a successful stop and sets the play button's label to "play" (播放).
 */
package app.cast;

public class StopUiUpdate implements Runnable {
    public final app.cast.StopCastCallback callback;

    public StopUiUpdate(app.cast.StopCastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.playButton.setText("播放");
    }
}
