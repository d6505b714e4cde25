package feature.observer.decode;

/* Decoder the splash calls only on its abnormal branch. */
public class Decoder {
    /** Decodes nothing: returns its input. */
    public static String decode(String s) {
        return s;
    }
}
