package app.player;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.List;

/**
 * The HLS playlist now playing: its base URL and segments, as stored by the player. UpgradeDialog
 * writes them to a local .m3u9 playlist.
 */
public class PlaybackState {
    public static String baseUrl;
    public static List<HlsMediaPlaylist.Segment> segments;
}
