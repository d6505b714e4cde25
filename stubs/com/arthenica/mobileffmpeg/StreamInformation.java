// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg) StreamInformation: one stream as reported by ffprobe.
package com.arthenica.mobileffmpeg;

import org.json.JSONObject;

public class StreamInformation {
    private final JSONObject s;

    StreamInformation(JSONObject s) {
        this.s = s == null ? new JSONObject() : s;
    }

    private String str(String key) {
        return s.has(key) ? s.optString(key) : null;
    }

    private Long num(String key) {
        return s.has(key) ? s.optLong(key) : null;
    }

    /** "video", "audio", ... */
    public String getType() {
        return str("codec_type");
    }

    public String getCodec() {
        return str("codec_name");
    }

    public Long getWidth() {
        return num("width");
    }

    public Long getHeight() {
        return num("height");
    }

    /** Bits per second. */
    public String getBitrate() {
        return str("bit_rate");
    }

    /** Hz. */
    public String getSampleRate() {
        return str("sample_rate");
    }

    /** e.g. "30/1". */
    public String getRealFrameRate() {
        return str("r_frame_rate");
    }

    /** e.g. "stereo", "mono". */
    public String getChannelLayout() {
        return str("channel_layout");
    }
}
