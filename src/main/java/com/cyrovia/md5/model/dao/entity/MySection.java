package com.cyrovia.md5.model.dao.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.File;

/**
 * A scanned file row, or a header row titled with an app label that carries the app's package name.
 */
public class MySection extends SectionEntity<File> {
    public String pkg;

    public MySection(File file) {
        super(file);
    }

    public MySection(boolean isHeader, String header, String pkg) {
        super(isHeader, header);
        this.pkg = pkg;
    }
}
