/*
 * Connects the record screen's TextureView to its activity. When the texture becomes available it
 * is wrapped in a Surface, stored on the activity, and only then is init called, so init always
 * has a surface. On destruction the stored surface is cleared and true is returned, letting the
 * TextureView release the SurfaceTexture itself.
 */
package app.recorder.listener;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.cyrovia.md5.record.ks.Ks2RecordActivity;

public class Ks2SurfaceListener implements TextureView.SurfaceTextureListener {

    private final Ks2RecordActivity activity;

    public Ks2SurfaceListener(Ks2RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface sur = new Surface(surface);
        Ks2RecordActivity.setSurface(activity, sur);
        activity.init();
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Ks2RecordActivity.setSurface(activity, null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
