// Stand-in for lib_screen's RemoteItem: a network URL to cast, with the title, id, creator, size,
// duration and resolution its callers pass.
package com.yanbo.lib_screen.entity;

public class RemoteItem {
    public final String title, id, creator, duration, resolution, url;
    public final long size;

    public RemoteItem(String title, String id, String creator, long size, String duration, String resolution, String url) {
        this.title = title;
        this.id = id;
        this.creator = creator;
        this.size = size;
        this.duration = duration;
        this.resolution = resolution;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }
}
