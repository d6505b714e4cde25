package app.recorder;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.cyrovia.md5.record.DyRecordActivity;

public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final DyRecordActivity activity;

    public VideoSurfaceListener(DyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface videoSurface = new Surface(surface);
        // The surface is assigned before init runs, so init already sees it.
        DyRecordActivity.assignSurface(activity, videoSurface);
        activity.init();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        DyRecordActivity.assignSurface(activity, null);
        // Returning true lets the TextureView release the SurfaceTexture itself, so nothing should
        // draw into it after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
