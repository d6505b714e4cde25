// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
// (not on Maven Central): only the segment fields the app reads (UpgradeDialog.attachLocalPlaylist).
package com.google.android.exoplayer2.source.hls.playlist;

public class HlsMediaPlaylist {

    public static class Segment {
        /** Segment URI as written in the playlist, possibly relative. */
        public final String url;
        /** URI of the segment's EXT-X-KEY, or null when the segment is not encrypted. */
        public final String fullSegmentEncryptionKeyUri;

        public Segment(String url, String fullSegmentEncryptionKeyUri) {
            this.url = url;
            this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
        }
    }
}
