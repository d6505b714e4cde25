package app.xigua;

import com.lx.md5.R;

/** Drawable resource id of the gray placeholder the xigua lists show. */
public final class DrawableIds {
    /**
     * This compile-time constant is inlined where it is read, so a new value needs those callers
     * recompiled.
     */
    public static final int gray = R.drawable.gray;
}
