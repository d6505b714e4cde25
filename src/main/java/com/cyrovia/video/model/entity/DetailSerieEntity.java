package com.cyrovia.video.model.entity;

import java.io.Serializable;

/** One episode of a detail screen: label, page link, optional thumbnail and tag. */
public class DetailSerieEntity implements Serializable {
    private final String title;
    private final String link;
    private final String thumb;
    private String tag;

    public DetailSerieEntity(String title, String link) {
        this(title, link, null);
    }

    public DetailSerieEntity(String title, String link, String thumb) {
        this.title = title;
        this.link = link;
        this.thumb = thumb;
    }

    public String getTitle() { return title; }
    public String getLink() { return link; }
    public String getThumb() { return thumb; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
}
