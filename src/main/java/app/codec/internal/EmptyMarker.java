/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package app.codec.internal;

public class EmptyMarker {
}
