package app.talvivo;

/**
 * String resource ids for the collect and collected labels.
 */
public final class XtStringIds {
    public static final int xt_collect = 2131231100;
    public static final int xt_collected = 2131231101;
}
