/*
 * Carries an invite count to EventBus subscribers; InviteCountCallback creates and posts it.
 */
package app.invite;

public class InviteEvent {
    public int count;

    public InviteEvent(int count) {
        this.count = count;
    }
}
