/*
 * Holds one lazily created picture-in-picture set: a VideoPlayer registered under "pip", a
 * CustomFloatController, and a FloatWindowView starting at (0, 0). pipActive separates the two
 * teardown paths. dismissFloatWindow acts only while the flag is set: it removes the window,
 * detaches the player and clears the flag. reset acts only while the flag is clear: it releases
 * the player and clears pipPosition and pipClass.
 */
package app.pip.window;

import android.content.Context;

import com.yc.video.config.PlayerRegistry;

import com.yc.video.tool.AppUtils;

import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.pip.CustomFloatController;

public class PipManager {
    public static PipManager instance;
    public boolean pipActive;
    /**
     * reset puts this back to -1.
     */
    public int pipPosition = -1;
    public Class pipClass;
    public VideoPlayer player;
    public FloatWindowView floatWindow;
    public CustomFloatController floatController;

    /**
     * Only the Context passed on the first call builds the player and window, and later calls
     * ignore their argument.
     */
    public static PipManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized(PipManager.class) {
                if (instance == null) {
                    instance = new PipManager(ctx);
                }
            }
        }
        return instance;
    }

    public void reset() {
        if (pipActive) {
            return;
        }
        AppUtils.removeFromParent(player);
        player.release();
        player.setController(null);
        pipPosition = -1;
        pipClass = null;
    }

    public Class getPipClass() {
        return pipClass;
    }

    public void dismissFloatWindow() {
        if (!pipActive) {
            return;
        }
        floatWindow.removeFromWindow();
        AppUtils.removeFromParent(player);
        pipActive = false;
    }

    public PipManager(Context ctx) {
        player = new VideoPlayer(ctx);
        PlayerRegistry.instance().add(player, "pip");
        floatController = new CustomFloatController(ctx);
        floatWindow = new FloatWindowView(ctx, 0, 0);
    }
}
