package com.lx.md5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Stand-in for the device's media metadata service (the host's part, which Robolectric leaves empty):
 * MediaMetadataRetriever answers from the real file, asking Debian's ffprobe for duration, video size, rotation and
 * which streams it has, and ffmpeg for a frame. Values a test gives through ShadowMediaMetadataRetriever come first.
 * Registered for every test and LaunchApp in src/test/resources/robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class FfprobeRetrieverShadow extends ShadowMediaMetadataRetriever {
    private String path;
    private JSONObject probed;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
        probed = null;
    }

    @Implementation
    @Override
    protected String extractMetadata(int key) {
        String given = super.extractMetadata(key);
        // The default shadow answers "0" for a rotation nobody gave.
        boolean unset = given == null || key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION && given.equals("0");
        if (!unset || path == null) return given;
        try {
            if (probed == null) {
                probed = new JSONObject(new String(run("/usr/bin/ffprobe", "-v", "error", "-of", "json", "-show_entries",
                        "format=duration:stream=codec_type,width,height:stream_side_data=rotation", path), "UTF-8"));
            }
            JSONObject video = null;
            boolean audio = false;
            JSONArray streams = probed.optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                if ("video".equals(s.optString("codec_type")) && video == null) video = s;
                audio |= "audio".equals(s.optString("codec_type"));
            }
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    String seconds = probed.optJSONObject("format").optString("duration", "");
                    return seconds.isEmpty() ? null : String.valueOf(Math.round(Double.parseDouble(seconds) * 1000));
                case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                    return audio ? "yes" : null;
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                    return video != null ? "yes" : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return video == null ? null : video.optString("width");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return video == null ? null : video.optString("height");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    if (video == null) return null;
                    // ffprobe gives the display matrix counter-clockwise; the device reports it clockwise.
                    JSONArray side = video.optJSONArray("side_data_list");
                    int ccw = side == null ? 0 : side.getJSONObject(0).optInt("rotation");
                    return String.valueOf(((-ccw) % 360 + 360) % 360);
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap given = super.getFrameAtTime(timeUs, option);
        if (given != null || path == null) return given;
        try {
            byte[] png = run("/usr/bin/ffmpeg", "-v", "error", "-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path,
                    "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-");
            return png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(Arrays.asList(cmd)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (InputStream in = p.getInputStream()) {
            byte[] out = in.readAllBytes();
            return p.waitFor() == 0 ? out : new byte[0];
        }
    }
}
