package app.xigua;

public final class ColorIds {
    /**
     * This compile-time constant is inlined where it is read, so a new value needs those callers
     * recompiled.
     */
    public static final int gray = 2131230894;
}
