/*
 * Public success flag and message, defaulting to false and null.
 */
package app.data.response;

public class StatusResult {
    public boolean success;
    public String message;
}
