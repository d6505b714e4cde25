/*
 * Connects the recording TextureView to its activity. When the texture becomes available it is
 * wrapped in a Surface, stored on the activity, and only then is the player initialised, so
 * initPlayer always finds a surface. On destruction the stored surface is cleared and true is
 * returned, letting the TextureView release the SurfaceTexture itself.
 */
package app.recorder.listener;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.cyrovia.md5.record.ks.BanyunRecordActivity;

public class RecordSurfaceListener implements TextureView.SurfaceTextureListener {

    private final BanyunRecordActivity activity;

    public RecordSurfaceListener(BanyunRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface sur = new Surface(surface);
        BanyunRecordActivity.setSurface(activity,sur);
        BanyunRecordActivity.initPlayer(activity);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        BanyunRecordActivity.setSurface(activity,null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
