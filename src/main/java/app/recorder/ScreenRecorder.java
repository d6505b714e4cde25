/*
 * Records the screen to an MP4 in the public Movies folder by mirroring the display into a
 * MediaRecorder surface through a MediaProjection. Calls must run in order: requestScreenCapture
 * opens the system consent screen with request code 11, and onProjectionResult turns the grant
 * into mediaProjection. startRecording then sizes a 1080p profile to the real screen, and
 * startRecordingWithProfile prepares the recorder and creates the virtual display. stopRecording
 * releases the recorder, display and projection, clears the shared instance and returns the output
 * file.
 */
package app.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import app.common.util.ToastUtil;

import com.cyrovia.md5.APP;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenRecorder {
    /**
     * Shared recorder; stopRecording sets it back to null, so the next getInstance call builds a
     * fresh object with a new projection manager.
     */
    public static ScreenRecorder instance;

    public int width;
    public int height;
    public File file;
    public MediaProjection mediaProjection;
    public MediaProjectionManager projectionManager = (MediaProjectionManager) APP.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    public boolean recording = false;

    public static ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    /**
     * Does nothing once projectionManager is null, as after stopRecording. Otherwise the consent
     * result comes back to the activity under request code 11 and has to be passed to
     * onProjectionResult.
     */
    public void requestScreenCapture(Activity activity) {
        if (projectionManager != null) {
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            // Checking resolveActivity first avoids the exception startActivityForResult would
            // throw when no activity can handle the capture intent.
            if (activity.getPackageManager().resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
// 如果有Activity可以处理该Intent，则启动Activity
                activity.startActivityForResult(captureIntent, 11);
            } else {
// 如果没有Activity可以处理该Intent，则显示相应提示信息
                Toast.makeText(activity, "不支持录制屏幕", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The device's 1080p camcorder profile supplies the bit rates and audio settings, but its
     * frame size is overwritten with the physical screen size. For example, a 1080x2400 screen
     * gives a 1080x2400 profile.
     */
    public void startRecording(Activity activity, boolean mic, Handler handler) {
        // 高清
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        Display defaultDisplay = ((WindowManager) APP.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        width = point.x;
        height = point.y;

        camcorderProfile.videoFrameWidth = (int) width;
        camcorderProfile.videoFrameHeight = (int) height;
        startRecordingWithProfile(activity, mic, handler, camcorderProfile);
    }

    /**
     * A resultCode other than RESULT_OK makes getMediaProjection return null, and
     * startRecordingWithProfile later reports that with a toast.
     */
    public void onProjectionResult(int resultCode, Intent data) {
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public MediaRecorder getMediaRecorder() {
        return mediaRecorder;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public File stopRecording() {
        try {
            if (mediaRecorder != null) {
                try {
                    // MediaRecorder.stop throws when no valid data was captured; catching it here
                    // lets reset and release still run.
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaRecorder.reset();
                mediaRecorder.release();
            }

            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These fields and the shared instance are cleared in finally, so any later recording
            // goes through getInstance and a new capture request.
            projectionManager = null;
            mediaRecorder = null;
            mediaProjection = null;
            virtualDisplay = null;
            instance = null;
            setRecording(false);
        }

        // file is never cleared, so the path of the last prepared output is returned even when
        // releasing failed.
        return file;
    }

    public void startRecordingWithProfile(Activity v, boolean mic, Handler handler, CamcorderProfile cam) {
        int width = cam.videoFrameWidth;
        int height = cam.videoFrameHeight;
        // 横屏尺寸时交换宽高，统一按竖屏录制
        if (width > height) {
            // For example, a 2400x1080 profile becomes 1080x2400 before prepareRecorder and the
            // virtual display use it.
            cam.videoFrameWidth = height;
            cam.videoFrameHeight = width;
        }

        prepareRecorder(v, mic, cam);
        DisplayMetrics dm = new DisplayMetrics();
        v.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mediaProjection == null) {
            ToastUtil.showLongToast("出错了,请授予相关权限");
            return;
        }
        try {
            virtualDisplay = mediaProjection.createVirtualDisplay(
                    "MainScreen",
                    cam.videoFrameWidth,
                    cam.videoFrameHeight,
                    dm.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder.getSurface(),
                    new DisplayCallback(this),
                    handler
            );
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast("出错了,请授予相关权限");
        }
    }

    /**
     * Creates a timestamped output file and configures the recorder in the order MediaRecorder
     * requires: sources, output format, file and size, encoders, rates, then prepare. A failed
     * prepare is retried at most once, with the stock 1080p profile. A second failure, or any
     * other setup error, shows the exception message as a toast and finishes the activity.
     */
    public final void prepareRecorder(Activity v, boolean mic, CamcorderProfile cam) {
        String curTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
                .format(new Date(System.currentTimeMillis()));

        String fileName = curTime + ".mp4";

        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!f.exists()) {
            //noinspection ResultOfMethodCallIgnored
            f.mkdirs();
        }
        file = new File(f, fileName);


        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }

        try {
            // The audio source has to be set before the output format, so it is chosen first;
            // without mic, no audio track is configured.
            if (mic) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setVideoSize(
                    cam.videoFrameWidth,
                    cam.videoFrameHeight
            );
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (mic) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioEncodingBitRate(cam.audioBitRate);
                mediaRecorder.setAudioChannels(cam.audioChannels);
                mediaRecorder.setAudioSamplingRate(cam.audioSampleRate);

            }
            int bitRate = cam.videoBitRate;
            mediaRecorder.setVideoEncodingBitRate(bitRate);
            mediaRecorder.setVideoFrameRate(30);

            try {
                mediaRecorder.prepare();
            } catch (Exception npe) {
                npe.printStackTrace();
                CamcorderProfile fallback = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                // This ends the retry chain. When the size already matches the fallback, the
                // exception is rethrown to the outer catch. For example, a failing 1080x2400
                // request retries at the device's 1080p size, and if that also fails it stops
                // here.
                if (cam.videoFrameWidth == fallback.videoFrameWidth && cam.videoFrameHeight == fallback.videoFrameHeight) {
                    throw npe;
                }
                prepareRecorder(v, mic, fallback);
            }

        } catch (Exception e) {
            // Appending an empty string turns a null message into the text "null".
            ToastUtil.showLongToast(e.getMessage() + "");
            e.printStackTrace();
            if (v != null) {
                v.finish();
            }
        }
    }
}
