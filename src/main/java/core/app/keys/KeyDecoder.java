package core.app.keys;

/* Obfuscator probe read by ChunkDecoder.describe (nothing calls describe); 0 gives its fixed string. */
public class KeyDecoder {
    public static int getKey() {
        return 0;
    }
}
