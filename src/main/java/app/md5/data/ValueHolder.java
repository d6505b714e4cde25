/*
 * Wraps one public, mutable int that is set when the object is built.
 */
package app.md5.data;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
