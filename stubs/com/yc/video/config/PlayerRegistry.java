// Stand-in for YCVideoPlayer's player manager: holds the global PlayerConfig and players kept under a tag.
package com.yc.video.config;

import com.yc.video.player.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class PlayerRegistry {
    private static final PlayerRegistry INSTANCE = new PlayerRegistry();
    private static PlayerConfig config = PlayerConfig.newBuilder().build();
    private final Map<String, VideoPlayer> players = new HashMap<>();

    public static PlayerRegistry instance() {
        return INSTANCE;
    }

    public void add(VideoPlayer player, String tag) {
        players.put(tag, player);
    }

    public VideoPlayer get(String tag) {
        return players.get(tag);
    }

    public static void setConfig(PlayerConfig c) {
        config = c;
    }

    public static PlayerConfig getConfig() {
        return config;
    }
}
