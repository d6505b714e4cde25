package lib.app.player;

import com.cyrovia.player.PlayerActivity;
import com.yc.video.player.OnVideoStateListener;

/**
 * Hands the player's play-state changes to the screen.
 */
public class PlayerStateListener implements OnVideoStateListener {
    public final PlayerActivity activity;

    public PlayerStateListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        activity.playerStateChanged(playState);
    }
}
