package app.talvivo;

/**
 * Layout resource ids passed to inflaters and adapters. The values must match the generated
 * resources.
 */
public final class LayoutIds {
    public static final int activity_xiu_tan = 2131492982;
    public static final int activity_xt_history = 2131492983;
    public static final int fragment_web = 2131493087;
    public static final int fragment_xt_main = 2131493088;
    public static final int item_xt_site = 2131493150;
    public static final int layout_empty = 2131493151;
    public static final int xt_item_history = 2131493244;
}
