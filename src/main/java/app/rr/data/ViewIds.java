package app.rr.data;

/**
 * Hard-coded view ids that must match the generated resource table. If resources are renumbered,
 * these values quietly point at other views. There is no recyclerView2 entry.
 */
public final class ViewIds {
    public static final int blurLayout = 2131296442;
    public static final int collapsing_toolbar = 2131296504;
    public static final int countryTv = 2131296527;
    public static final int daoyanTv = 2131296539;
    public static final int gridView = 2131296658;
    public static final int moreTv = 2131296896;
    public static final int playTv = 2131296983;
    public static final int recyclerView = 2131297018;
    public static final int recyclerView1 = 2131297019;
    public static final int recyclerView3 = 2131297021;
    public static final int recyclerView4 = 2131297022;
    public static final int scoreTv = 2131297078;
    public static final int statusTv = 2131297186;
    public static final int summeryTv = 2131297197;
    public static final int swipeRefreshLayout = 2131297200;
    public static final int tabs = 2131297205;
    public static final int tagTv = 2131297206;
    public static final int text = 2131297220;
    public static final int thumb = 2131297249;
    public static final int timeTv = 2131297260;
    public static final int titleTv = 2131297267;
    public static final int toolbar = 2131297271;
    public static final int typeNameTv = 2131297334;
    public static final int typeTv = 2131297335;
    public static final int zhuyanTv = 2131297399;
}
