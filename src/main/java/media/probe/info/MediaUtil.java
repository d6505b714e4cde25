package media.probe.info;

import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;

/**
 * Probes a media file through FFprobe.
 */
public class MediaUtil {

    public static MediaInfo getMediaInfo(String path) {
        MediaInformation info = FFprobe.getMediaInformation(path);
        return info == null ? null : new MediaInfo(info);
    }
}
