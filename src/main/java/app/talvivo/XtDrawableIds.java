package app.talvivo;

import com.lx.md5.R;

/**
 * Drawable resource ids for the collect and collected icons.
 */
public final class XtDrawableIds {
    public static final int xt_collect = R.drawable.xt_collect;
    public static final int xt_collected = R.drawable.xt_collected;
}
