/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package app.layout;

public interface LayoutMarker {
}
