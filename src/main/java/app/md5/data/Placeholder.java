/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.md5.data;

public class Placeholder {
}
