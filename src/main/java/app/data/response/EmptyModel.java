/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package app.data.response;

public class EmptyModel {
}
