package photo.picker;

public final class DrawableIds {
    public static final int bg_select_false_easy_photos = 2131230855;
    public static final int bg_select_false_unable_easy_photos = 2131230856;
    public static final int bg_select_true_easy_photos = 2131230857;
    public static final int ic_arrow_down_easy_photos = 2131230901;
    public static final int ic_arrow_up_easy_photos = 2131230905;
    public static final int ic_selector_easy_photos = 2131231000;
    public static final int ic_selector_true_easy_photos = 2131231001;
}
