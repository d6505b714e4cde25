// Stand-in for YCVideoPlayer's player-kernel factory (ExoPlayer in the app): this stand-in plays through
// android.widget.VideoView, so the factory only names the kernel.
package com.yc.video.config;

public class PlayerFactory {
    public final String kernel;

    public PlayerFactory(String kernel) {
        this.kernel = kernel;
    }

    public static PlayerFactory create() {
        return new PlayerFactory("VideoView");
    }
}
