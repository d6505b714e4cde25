/*
 * Runs on the UI thread once remote content starts and sets the play button's label to "pause"
 * (暂停).
 */
package app.cast;

public class PlayRemoteUiUpdate implements Runnable {
    public final app.cast.PlayRemoteCallback callback;

    public PlayRemoteUiUpdate(app.cast.PlayRemoteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.playButton.setText("暂停");
    }
}
