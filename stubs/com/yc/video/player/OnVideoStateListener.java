// Stand-in for YCVideoPlayer's state listener. Play states: -1 error, 0 idle, 2 prepared, 3 playing,
// 4 paused, 5 completed.
package com.yc.video.player;

public interface OnVideoStateListener {
    void onPlayStateChanged(int playState);
}
