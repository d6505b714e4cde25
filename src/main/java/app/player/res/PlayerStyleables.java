/*
 * Holds styleable attribute arrays and index constants that pair with
 * Context.obtainStyledAttributes. A caller passes one of the int arrays to get a TypedArray, then
 * reads slot i of that TypedArray, where i is a position in the same array. Every field is a blank
 * final filled in by the static initializer, so the first access to any member builds all of the
 * arrays at once. The VideoPlayer_* indices 0 to 3 address playerAttrs; the other arrays have no
 * index constants here, so callers must count positions themselves. All values are integer
 * literals rather than the R references used by the sibling classes.
 */
package app.player.res;

/**
 * 播放器内置 R.styleable 资源 ID
 */
public final class PlayerStyleables {
    /**
     * Blank finals assigned in the static block are not constant variables, so these indices
     * cannot serve as switch case labels, and reading one triggers class initialization.
     */
    public static final int VideoPlayer_enableAudioFocus;
    public static final int VideoPlayer_looping;
    public static final int VideoPlayer_playerBackgroundColor;
    public static final int VideoPlayer_screenScaleType;
    /**
     * Each array reference is final but its elements are not; a write through any caller alters
     * every later lookup that uses the array, so callers treat the arrays as read-only.
     */
    public static final int[] ActionBar;
    public static final int[] ActionBarLayout;
    public static final int[] ActionMenuItemView;
    public static final int[] ActionMenuView;
    public static final int[] ActionMode;
    public static final int[] ActivityChooserView;
    public static final int[] AlertDialog;
    public static final int[] AnimatedStateListDrawableCompat;
    public static final int[] AnimatedStateListDrawableItem;
    public static final int[] AnimatedStateListDrawableTransition;
    public static final int[] AppCompatImageView;
    public static final int[] AppCompatSeekBar;
    public static final int[] AppCompatTextHelper;
    public static final int[] AppCompatTextView;
    public static final int[] AppCompatTheme;
    public static final int[] ButtonBarLayout;
    public static final int[] CardView;
    public static final int[] ColorStateListItem;
    public static final int[] CompoundButton;
    public static final int[] DrawerArrowToggle;
    public static final int[] FontFamily;
    public static final int[] FontFamilyFont;
    public static final int[] GradientColor;
    public static final int[] GradientColorItem;
    public static final int[] LinearLayoutCompat;
    public static final int[] LinearLayoutCompat_Layout;
    public static final int[] ListPopupWindow;
    public static final int[] MenuGroup;
    public static final int[] MenuItem;
    public static final int[] MenuView;
    public static final int[] PopupWindow;
    public static final int[] PopupWindowBackgroundState;
    public static final int[] RecycleListView;
    public static final int[] SearchView;
    public static final int[] Spinner;
    public static final int[] StateListDrawable;
    public static final int[] StateListDrawableItem;
    public static final int[] SwitchCompat;
    public static final int[] TextAppearance;
    public static final int[] Toolbar;
    public static final int[] View;
    public static final int[] ViewBackgroundHelper;
    public static final int[] ViewStubCompat;
    /** VideoPlayer 属性数组，下标见 VideoPlayer_* 常量 */
    public static final int[] playerAttrs;

    static {
        // Index values must match positions in playerAttrs: swapping two entries there without
        // swapping these constants makes each getter read the other attribute's value.
        VideoPlayer_enableAudioFocus = 0;
        VideoPlayer_looping = 1;
        VideoPlayer_playerBackgroundColor = 2;
        VideoPlayer_screenScaleType = 3;
        // ActionBar has 29 entries, so its valid TypedArray indices run from 0 to 28.
        ActionBar = new int[]{2130968644, 2130968651, 2130968652, 2130968794, 2130968795, 2130968796, 2130968797,
                2130968798, 2130968799, 2130968835, 2130968851, 2130968852, 2130968876, 2130968962, 2130968968,
                2130968974, 2130968975, 2130968978, 2130968988, 2130969006, 2130969122, 2130969181, 2130969230,
                2130969239, 2130969240, 2130969321, 2130969324, 2130969411, 2130969421};
        // Single-entry arrays such as this one, ActionMenuItemView, ButtonBarLayout,
        // PopupWindowBackgroundState and StateListDrawableItem give a TypedArray whose only valid
        // index is 0.
        ActionBarLayout = new int[]{16842931};
        ActionMenuItemView = new int[]{16843071};
        // An empty array yields a TypedArray of length 0, so no index is valid for it.
        ActionMenuView = new int[0];
        ActionMode = new int[]{2130968644, 2130968651, 2130968755, 2130968962, 2130969324, 2130969421};
        ActivityChooserView = new int[]{2130968896, 2130968989};
        AlertDialog = new int[]{16842994, 2130968701, 2130968702, 2130969111, 2130969112, 2130969178, 2130969284,
                2130969286};
        // Same contents as StateListDrawable below, but built by a separate new, so the two arrays
        // are equal element by element yet are different objects.
        AnimatedStateListDrawableCompat = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        AnimatedStateListDrawableItem = new int[]{16842960, 16843161};
        AnimatedStateListDrawableTransition = new int[]{16843161, 16843849, 16843850, 16843851};
        // Because these are literals, regenerating resources with different attribute IDs leaves
        // them unchanged; each must then be edited to the new IDs by hand for lookups to resolve.
        AppCompatImageView = new int[]{16843033, 2130969300, 2130969409, 2130969410};
        AppCompatSeekBar = new int[]{16843074, 2130969405, 2130969406, 2130969407};
        AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        AppCompatTextView = new int[]{16842804, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968860,
                2130968861, 2130968862, 2130968863, 2130968865, 2130968866, 2130968867, 2130968868, 2130968919,
                2130968941, 2130968949, 2130969027, 2130969103, 2130969363, 2130969391};
        AppCompatTheme = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
                2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
                2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
                2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
                2130968606, 2130968610, 2130968617, 2130968618, 2130968619, 2130968620, 2130968637, 2130968674,
                2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968703, 2130968704, 2130968718,
                2130968725, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767,
                2130968774, 2130968775, 2130968781, 2130968807, 2130968848, 2130968849, 2130968850, 2130968853,
                2130968855, 2130968870, 2130968871, 2130968873, 2130968874, 2130968875, 2130968974, 2130968987,
                2130969107, 2130969108, 2130969109, 2130969110, 2130969113, 2130969114, 2130969115, 2130969116,
                2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969206, 2130969207, 2130969208,
                2130969229, 2130969231, 2130969245, 2130969247, 2130969248, 2130969249, 2130969268, 2130969269,
                2130969270, 2130969271, 2130969296, 2130969297, 2130969331, 2130969374, 2130969376, 2130969377,
                2130969378, 2130969380, 2130969381, 2130969382, 2130969383, 2130969386, 2130969387, 2130969424,
                2130969425, 2130969426, 2130969427, 2130969457, 2130969466, 2130969467, 2130969468, 2130969469,
                2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475};
        ButtonBarLayout = new int[]{2130968622};
        CardView = new int[]{16843071, 16843072, 2130968709, 2130968710, 2130968711, 2130968713, 2130968714, 2130968715,
                2130968800, 2130968801, 2130968802, 2130968803, 2130968804};
        ColorStateListItem = new int[]{16843173, 16843551, 2130968623};
        CompoundButton = new int[]{16843015, 2130968699, 2130968705, 2130968706};
        DrawerArrowToggle = new int[]{2130968633, 2130968634, 2130968658, 2130968760, 2130968864, 2130968954,
                2130969295, 2130969395};
        FontFamily = new int[]{2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947};
        FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968940, 2130968948, 2130968949,
                2130968950, 2130969448};
        GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        GradientColorItem = new int[]{16843173, 16844052};
        LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968852, 2130968854,
                2130969156, 2130969280};
        LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        ListPopupWindow = new int[]{16843436, 16843437};
        MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968624, 2130968793,
                2130968984, 2130968985, 2130969187, 2130969279, 2130969429};
        MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969235,
                2130969319};
        PopupWindow = new int[]{16843126, 16843465, 2130969195};
        PopupWindowBackgroundState = new int[]{2130969308};
        RecycleListView = new int[]{2130969197, 2130969203};
        SearchView = new int[]{16842970, 16843039, 16843296, 16843364, 2130968748, 2130968784, 2130968843, 2130968957,
                2130968986, 2130969028, 2130969241, 2130969242, 2130969266, 2130969267, 2130969320, 2130969328,
                2130969459};
        Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969230};
        StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        StateListDrawableItem = new int[]{16843161};
        SwitchCompat = new int[]{16843044, 16843045, 16843074, 2130969283, 2130969298, 2130969329, 2130969330,
                2130969332, 2130969399, 2130969400, 2130969401, 2130969433, 2130969438, 2130969439};
        TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130968941, 2130968949, 2130969363, 2130969391};
        // Indices are local to each array: the run 2130968794 to 2130968799 sits at indices 5 to
        // 10 in this 30-entry array but at 3 to 8 in ActionBar, so a position from one cannot be
        // reused for the other.
        Toolbar = new int[]{16842927, 16843072, 2130968700, 2130968756, 2130968757, 2130968794, 2130968795, 2130968796,
                2130968797, 2130968798, 2130968799, 2130969122, 2130969123, 2130969149, 2130969157, 2130969179,
                2130969180, 2130969230, 2130969321, 2130969322, 2130969323, 2130969411, 2130969413, 2130969414,
                2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420};
        // Worked example: obtainStyledAttributes(attrs, playerAttrs) returns four slots, and
        // reading index VideoPlayer_looping (1) yields the value for 2130969125, the second entry.
        // Appending a fifth attribute needs a new index constant 4, while inserting one earlier
        // shifts every index after it.
        playerAttrs = new int[]{2130968879, 2130969125, 2130969227, 2130969262};
        // Assignment order inside this block carries no meaning, since no initializer reads
        // another field; playerAttrs appearing between Toolbar and View changes nothing.
        View = new int[]{16842752, 16842970, 2130969199, 2130969202, 2130969393};
        ViewBackgroundHelper = new int[]{16842964, 2130968653, 2130968654};
        // 16842960 sits at index 0 here and in AnimatedStateListDrawableItem, but at index 1 in
        // MenuGroup and at index 2 in MenuItem, so a shared ID does not imply a shared index.
        ViewStubCompat = new int[]{16842960, 16842994, 16842995};
    }
}
