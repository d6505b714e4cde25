package core.player.bus.event;

/**
 * Asks the player screen to share the app's address.
 */
public class ShareAppEvent {
}
