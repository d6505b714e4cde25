package app.player;

import java.util.List;
import java.util.Map;

/**
 * Response headers of the player's last http stream request; UpgradeDialog reads the Set-Cookie
 * values from it. Null until a player stores them.
 */
public class HttpState {
    public static Map<String, List<String>> responseHeaders;
}
