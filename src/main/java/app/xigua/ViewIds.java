package app.xigua;

/**
 * These are compile-time int constants, so their values are copied into the code that reads them.
 * A changed value reaches that code only after it is recompiled.
 */
public final class ViewIds {
    public static final int blurLayout = 2131296442;

    public static final int collapsing_toolbar = 2131296504;

    public static final int countryTv = 2131296527;

    public static final int daoyanTv = 2131296539;

    public static final int gridView = 2131296658;

    public static final int recyclerView = 2131297018;

    public static final int scoreTv = 2131297078;

    public static final int summeryTv = 2131297197;

    public static final int swipeRefreshLayout = 2131297200;

    public static final int tagTv = 2131297206;

    public static final int thumb = 2131297249;

    public static final int timeTv = 2131297260;

    public static final int titleTv = 2131297267;

    public static final int toolbar = 2131297271;

    public static final int typeTv = 2131297335;

    public static final int webview = 2131297383;

    public static final int zhuyanTv = 2131297399;
}
