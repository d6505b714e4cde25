/*
 * Holds one string key, set at construction and readable through getKey or the public field.
 */
package app.iqiyi.crypto;

public class KeyHolder {
    public String key;

    public KeyHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
