package core.kit.lib.util.probe;

/* Obfuscator probe read by the guard of the unused string decoder com.cyrovia.md5.app.video.XorStringDecoder; returns 0. */
public class ProbeHelper {
    public static int probe() {
        return 0;
    }
}
