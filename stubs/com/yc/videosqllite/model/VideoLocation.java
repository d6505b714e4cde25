// Stand-in for YCVideoPlayer's record model VideoLocation: a url's saved play position and its total time.
package com.yc.videosqllite.model;

public class VideoLocation {
    public final String url;
    public final long position, totalTime;
    public String urlMd5;

    public VideoLocation(String url, long position, long totalTime) {
        this.url = url;
        this.position = position;
        this.totalTime = totalTime;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public long getPosition() {
        return position;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
