// Stand-in for the YCVideoPlayer (com.yc.video) standard controller: a transparent overlay view that
// VideoPlayer lays over the video and wires to play/pause; isLiveMode is the live-stream flag.
package com.yc.video.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class BasisVideoController extends FrameLayout {

    public static boolean isLiveMode;

    public BasisVideoController(Context context) {
        super(context);
    }
}
