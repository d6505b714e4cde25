package com.cyrovia.md5.app.videoeditor;

import java.io.Serializable;

/**
 * One row of the editor list: the title and the hint string ids (the title id picks the screen, the
 * hint id is the text shown and picks the frame tool), and whether the job takes video or audio.
 */
public class DemoInfo implements Serializable {
    public int mTitleId;
    public int mHintId;
    public boolean mVideo;
    public boolean mAudio;

    public DemoInfo(int titleId, int hintId, boolean video, boolean audio) {
        mTitleId = titleId;
        mHintId = hintId;
        mVideo = video;
        mAudio = audio;
    }
}
