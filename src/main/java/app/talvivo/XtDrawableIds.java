package app.talvivo;

/**
 * Drawable resource ids for the collect and collected icons.
 */
public final class XtDrawableIds {
    public static final int xt_collect = 2131231100;
    public static final int xt_collected = 2131231101;
}
