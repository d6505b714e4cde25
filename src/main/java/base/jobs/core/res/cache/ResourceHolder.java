package base.jobs.core.res.cache;

/* Obfuscator probe used by SplashActivity; gives the value that lets the normal path run. */
public class ResourceHolder {
    /** Hashes to 0, so the splash keeps its pinned theme id. */
    public static Object getResource() {
        return "";
    }
}
