/*
 * Runs on the UI thread once local content starts and sets the play button's label to "pause"
 * (暂停).
 */
package app.cast;

public class PlayLocalUiUpdate implements Runnable {
    public final app.cast.PlayLocalCallback callback;

    public PlayLocalUiUpdate(app.cast.PlayLocalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.playButton.setText("暂停");
    }
}
