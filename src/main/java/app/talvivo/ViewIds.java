package app.talvivo;

/**
 * View ids looked up across the browser, history and collect screens. Each value must equal the
 * generated id of the matching view. A mismatch makes a lookup return null or the wrong view.
 */
public final class ViewIds {
    public static final int action_clear = 2131296323;
    public static final int address_action = 2131296368;
    public static final int address_edit = 2131296369;
    public static final int backIv = 2131296411;
    public static final int bdVideoRb = 2131296428;
    public static final int bottomCl = 2131296447;
    public static final int castIv = 2131296470;
    public static final int cast_toolbar = 2131296471;
    public static final int clear_edit = 2131296498;
    public static final int collectIv = 2131296505;
    public static final int forwardIv = 2131296636;
    public static final int gridRv = 2131296657;
    public static final int iconIv = 2131296697;
    public static final int llSelectEngine = 2131296834;
    public static final int progressBar = 2131296994;
    public static final int qihuRb = 2131297001;
    public static final int radioGroup = 2131297008;
    public static final int recyclerView = 2131297018;
    public static final int refreshIv = 2131297026;
    public static final int rightIv = 2131297043;
    public static final int searchBtn = 2131297085;
    public static final int searchEt = 2131297087;
    public static final int sougouRb = 2131297157;
    public static final int thumb = 2131297249;
    public static final int timeTv = 2131297260;
    public static final int titleTv = 2131297267;
    public static final int urlTv = 2131297350;
    public static final int webfrag = 2131297382;
    public static final int webview = 2131297383;
}
