package app.player;

/**
 * The player now playing, or null when none plays.
 */
public class PlayerHolder {
    public static Object player;
}
