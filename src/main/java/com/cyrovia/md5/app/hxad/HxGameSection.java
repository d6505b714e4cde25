/*
 * List entry for GameGridAdapter that is either a header row with a title or a row wrapping an
 * EmptyMarker.
 */
package com.cyrovia.md5.app.hxad;

import app.codec.internal.EmptyMarker;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HxGameSection extends SectionEntity<EmptyMarker> {
    public HxGameSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HxGameSection(EmptyMarker t) {
        super(t);
    }
}
