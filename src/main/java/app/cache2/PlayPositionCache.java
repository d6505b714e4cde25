/*
 * Keeps video resume positions in one process-wide instance, keyed by the MD5 of each video URL in
 * a SizedCache created with 1000. savePosition writes that hash onto the location before storing
 * it. get turns a stored location into a position, or into -1 when there is nothing to resume.
 */
package app.cache2;

import app.util2.DeviceIdUtil;

import com.yc.videosqllite.model.VideoLocation;

public class PlayPositionCache {
    public static final PlayPositionCache INSTANCE = new PlayPositionCache();

    public static PlayPositionCache getInstance() {
        return INSTANCE;
    }

    public Cache2<String, VideoLocation> mCache = new SizedCache<>(1000);

    public synchronized void savePosition(String url, VideoLocation videoLocation) {
        // A null or empty URL, or a null location, is ignored without storing anything.
        if (url != null && url.length() != 0) {
            if (videoLocation == null) {
                return;
            }
            String hash = DeviceIdUtil.md5(url);
            videoLocation.setUrlMd5(hash);
            mCache.put(hash, videoLocation);
        }
    }

    public synchronized long get(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        VideoLocation videoLocation = mCache.get(DeviceIdUtil.md5(url));
        if (videoLocation == null) {
            return -1;
        }
        // A position at or past the total time means playback reached the end, so -1 is returned
        // rather than resuming there; e.g. position 120000 with total time 120000 gives -1.
        if (videoLocation.getTotalTime() <= videoLocation.getPosition()) {
            return -1;
        }
        long position = videoLocation.getPosition();
        if (position < 0) {
            position = -1;
        }
        return position;
    }
}
