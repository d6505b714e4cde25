package app.talvivo;

import com.lx.md5.R;

/**
 * Layout resource ids passed to inflaters and adapters, from the generated resource table.
 */
public final class LayoutIds {
    public static final int activity_xiu_tan = R.layout.activity_xiu_tan;
    public static final int activity_xt_history = R.layout.activity_xt_history;
    public static final int fragment_web = R.layout.fragment_web;
    public static final int fragment_xt_main = R.layout.fragment_xt_main;
    public static final int item_xt_site = R.layout.item_xt_site;
    public static final int layout_empty = R.layout.layout_empty;
    public static final int xt_item_history = R.layout.xt_item_history;
}
