package ext.check.runtime;

/* Obfuscator probe read by the guard of the unused string decoder com.cyrovia.md5.app.hxad.ByteStringDecoder; returns 0. */
public class RuntimeCheck {
    public static int getStatus() {
        return 0;
    }
}
