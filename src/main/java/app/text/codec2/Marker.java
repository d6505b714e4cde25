/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package app.text.codec2;

public class Marker {
}
