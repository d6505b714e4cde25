// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg) MediaInformation: format-level values from ffprobe.
package com.arthenica.mobileffmpeg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MediaInformation {
    private final JSONObject format;
    private final List<StreamInformation> streams = new ArrayList<>();

    MediaInformation(JSONObject json) {
        JSONObject f = json.optJSONObject("format");
        this.format = f == null ? new JSONObject() : f;
        JSONArray s = json.optJSONArray("streams");
        for (int i = 0; s != null && i < s.length(); i++) streams.add(new StreamInformation(s.optJSONObject(i)));
    }

    /** Seconds, e.g. "12.500000"; null when unknown. */
    public String getDuration() {
        return format.has("duration") ? format.optString("duration") : null;
    }

    /** Bits per second; null when unknown. */
    public String getBitrate() {
        return format.has("bit_rate") ? format.optString("bit_rate") : null;
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }
}
