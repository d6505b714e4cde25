/*
 * Mutable public wrapper around one int value set at construction.
 */
package app.data.response;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
