package app.parse.model;

/**
 * One text handed over the bus; ParseDyFragment sends the feed address it caught.
 */
public class Payload {
    public String text;

    public Payload(String text) {
        this.text = text;
    }
}
