/*
 * Callback registered for the recorder's virtual display; its pause handler only runs the default
 * VirtualDisplay.Callback behavior.
 */
package app.recorder;

import android.hardware.display.VirtualDisplay;

public class DisplayCallback extends VirtualDisplay.Callback {
    private final ScreenRecorder recorder;

    public DisplayCallback(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onPaused() {
        super.onPaused();
    }
}
