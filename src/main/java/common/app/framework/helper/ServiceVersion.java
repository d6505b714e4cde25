package common.app.framework.helper;

/* Obfuscator probe read by the guard of the unused string decoder app.text.codec2.StringCodec; returns 0. */
public class ServiceVersion {
    public static int getCode() {
        return 0;
    }
}
