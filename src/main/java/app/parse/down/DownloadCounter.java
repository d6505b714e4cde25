/*
 * Public mutable pair of counts, total and current, set by the constructor.
 */
package app.parse.down;

public class DownloadCounter {

    public int total, current;

    public DownloadCounter(int total, int current) {
        this.total = total;
        this.current = current;
    }

}
