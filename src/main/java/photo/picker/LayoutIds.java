package photo.picker;

public final class LayoutIds {
    public static final int activity_easy_photos = 2131492907;
    public static final int activity_preview_easy_photos = 2131492947;
    public static final int activity_puzzle_easy_photos = 2131492948;
    public static final int activity_puzzle_selector_easy_photos = 2131492949;
    public static final int dialog_loading_easy_photos = 2131493036;
    public static final int fragment_preview_easy_photos = 2131493074;
    public static final int fragment_text_sticker_easy_photos = 2131493086;
    public static final int item_ad_easy_photos = 2131493091;
    public static final int item_camera_easy_photos = 2131493093;
    public static final int item_dialog_album_items_easy_photos = 2131493098;
    public static final int item_preview_photo_easy_photos = 2131493123;
    public static final int item_preview_selected_photos_easy_photos = 2131493124;
    public static final int item_puzzle_easy_photos = 2131493125;
    public static final int item_puzzle_selector_easy_photos = 2131493126;
    public static final int item_puzzle_selector_preview_easy_photos = 2131493127;
    public static final int item_rv_photos_easy_photos = 2131493133;
    public static final int item_text_sticker_easy_photos = 2131493147;
}
