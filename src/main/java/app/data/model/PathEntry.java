/*
 * Mutable pair of an integer index and a path string.
 */
package app.data.model;

public class PathEntry {
    public int index;
    public String path;

    public PathEntry(int index, String path) {
        this.index = index;
        this.path = path;
    }
}
