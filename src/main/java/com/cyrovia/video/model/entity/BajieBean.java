package com.cyrovia.video.model.entity;

import java.io.Serializable;

/** One title of an iQiyi/rr list: id, name, poster, people, type, status and score. */
public class BajieBean implements Serializable {
    private String vod_id, vod_name, vod_title, vod_pic, vod_url, vod_cid, vod_server, vod_actor, vod_director,
            vod_type, vod_content, vod_continu, vod_year, vod_stars, vod_hits, score;
    private int vod_total;

    public String getVod_id() { return vod_id; }
    public void setVod_id(String v) { vod_id = v; }
    public String getVod_name() { return vod_name; }
    public void setVod_name(String v) { vod_name = v; }
    public void setVod_title(String v) { vod_title = v; }
    public String getVod_pic() { return vod_pic; }
    public void setVod_pic(String v) { vod_pic = v; }
    public String getVod_url() { return vod_url; }
    public void setVod_url(String v) { vod_url = v; }
    public void setVod_cid(String v) { vod_cid = v; }
    public void setVod_server(String v) { vod_server = v; }
    public String getVod_actor() { return vod_actor; }
    public void setVod_actor(String v) { vod_actor = v; }
    public String getVod_director() { return vod_director; }
    public void setVod_director(String v) { vod_director = v; }
    public String getVod_type() { return vod_type; }
    public void setVod_type(String v) { vod_type = v; }
    public String getVod_content() { return vod_content; }
    public void setVod_content(String v) { vod_content = v; }
    public String getVod_continu() { return vod_continu; }
    public void setVod_continu(String v) { vod_continu = v; }
    public void setVod_year(String v) { vod_year = v; }
    public void setVod_stars(String v) { vod_stars = v; }
    public void setVod_hits(String v) { vod_hits = v; }
    public void setVod_total(int v) { vod_total = v; }
    public String getScore() { return score; }
    public void setScore(String v) { score = v; }
}
