// Stand-in for cling's DIDL resource (Res): the URL a renderer fetches, with its MIME type, size,
// duration and resolution.
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res {
    public String mimeType, duration, resolution, value;
    public long size;

    public Res(String mimeType, long size, String duration, Long bitrate, String value) {
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.value = value;
    }

    public Res(MimeType mimeType, long size, String value) {
        this(mimeType.toString(), size, null, null, value);
    }

    public String getValue() {
        return value;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
