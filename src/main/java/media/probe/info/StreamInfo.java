package media.probe.info;

import com.arthenica.mobileffmpeg.StreamInformation;

/**
 * One probed stream: its type ("video", "audio") and codec name.
 */
public class StreamInfo {
    public final StreamInformation stream;

    public StreamInfo(StreamInformation stream) {
        this.stream = stream;
    }

    public String getType() {
        return stream.getType();
    }

    public String getCodec() {
        return stream.getCodec();
    }
}
