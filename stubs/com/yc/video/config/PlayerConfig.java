// Stand-in for YCVideoPlayer's global player config: whether the players log their state changes, and
// the kernel factory.
package com.yc.video.config;

public class PlayerConfig {
    public final boolean logEnabled;
    public final PlayerFactory playerFactory;

    PlayerConfig(Builder b) {
        logEnabled = b.logEnabled;
        playerFactory = b.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        boolean logEnabled;
        PlayerFactory playerFactory = PlayerFactory.create();

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
