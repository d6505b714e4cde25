package com.cyrovia.md5.app.videoeditor;

import java.io.Serializable;

/**
 * One row of the editor list: the title and the hint string ids (the hint id picks the job), and
 * whether the job takes video or audio.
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
