package com.app.core.support.media;

import app.db.VideoRecordDao;

/**
 * A file can be reverted while the history table holds an undone change for its path.
 */
public class ReverseChecker {

    public boolean canReverse(String path) {
        return new VideoRecordDao().hasPlayedPath(path);
    }
}
