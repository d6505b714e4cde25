package media.probe.info;

import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.StreamInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Format-level probe result: bitrate (bit/s) and duration (seconds) as strings, and the streams.
 */
public class MediaInfo {
    public final MediaInformation info;

    public MediaInfo(MediaInformation info) {
        this.info = info;
    }

    public String getBitrate() {
        return info.getBitrate();
    }

    public String getDuration() {
        return info.getDuration();
    }

    public List<StreamInfo> getStreams() {
        List<StreamInfo> streams = new ArrayList<>();
        if (info.getStreams() != null) {
            for (StreamInformation stream : info.getStreams()) streams.add(new StreamInfo(stream));
        }
        return streams;
    }
}
