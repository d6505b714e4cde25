/*
 * Maps layout resource ids from com.lx.md5.R onto constants with matching names, so picker
 * activities, fragments, dialogs and list rows can be inflated by id through this class.
 */
package photo.picker;

import com.lx.md5.R;

public final class LayoutIds {
    /**
     * Four activity layouts: the main picker, preview, puzzle and puzzle selector.
     */
    public static final int activity_easy_photos = R.layout.activity_easy_photos;
    public static final int activity_preview_easy_photos = R.layout.activity_preview_easy_photos;
    public static final int activity_puzzle_easy_photos = R.layout.activity_puzzle_easy_photos;
    public static final int activity_puzzle_selector_easy_photos = R.layout.activity_puzzle_selector_easy_photos;
    public static final int dialog_loading_easy_photos = R.layout.dialog_loading_easy_photos;
    /**
     * Two fragment layouts, one for preview and one for text sticker.
     */
    public static final int fragment_preview_easy_photos = R.layout.fragment_preview_easy_photos;
    public static final int fragment_text_sticker_easy_photos = R.layout.fragment_text_sticker_easy_photos;
    /**
     * The remaining ten ids are item layouts, running from item_ad to item_text_sticker in
     * alphabetical order.
     */
    public static final int item_ad_easy_photos = R.layout.item_ad_easy_photos;
    public static final int item_camera_easy_photos = R.layout.item_camera_easy_photos;
    public static final int item_dialog_album_items_easy_photos = R.layout.item_dialog_album_items_easy_photos;
    public static final int item_preview_photo_easy_photos = R.layout.item_preview_photo_easy_photos;
    public static final int item_preview_selected_photos_easy_photos = R.layout.item_preview_selected_photos_easy_photos;
    public static final int item_puzzle_easy_photos = R.layout.item_puzzle_easy_photos;
    public static final int item_puzzle_selector_easy_photos = R.layout.item_puzzle_selector_easy_photos;
    public static final int item_puzzle_selector_preview_easy_photos = R.layout.item_puzzle_selector_preview_easy_photos;
    public static final int item_rv_photos_easy_photos = R.layout.item_rv_photos_easy_photos;
    public static final int item_text_sticker_easy_photos = R.layout.item_text_sticker_easy_photos;
}
