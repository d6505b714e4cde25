package com.cyrovia.md5.app.video.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.json.JSONArray;

/** A row of a sectioned home list: a header row (name) or a row holding the section's items. */
public class FilmSection extends SectionEntity<JSONArray> {
    public FilmSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FilmSection(JSONArray items) {
        super(items);
    }
}
