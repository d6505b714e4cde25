package app.talvivo;

/**
 * Resource id for the no_res_hint string.
 */
public final class HintIds {
    public static final int no_res_hint = 2131755207;
}
