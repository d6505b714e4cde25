package lib.image.core.load.engine.cache;

/* Obfuscator probe read by the guard of the unused string decoder com.cyrovia.md5.app.hxad.StringDecoder; returns 0. */
public class ProcessStatus {
    public static int getStatus() {
        return 0;
    }
}
