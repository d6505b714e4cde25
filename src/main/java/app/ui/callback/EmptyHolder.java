/*
 * Empty class with no fields or methods.
 */
package app.ui.callback;

public class EmptyHolder {

}
