/*
 * Re-exports color resource ids from com.lx.md5.R as constants, so photo picker code can name
 * colors without using R itself. Each field is a straight alias of the R.color entry with the same
 * name.
 */
package photo.picker;

import com.lx.md5.R;

public final class ColorIds {
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    /**
     * The three easy_photos_fg_ ids are accent, primary and primary dark.
     */
    public static final int easy_photos_fg_accent = R.color.easy_photos_fg_accent;
    public static final int easy_photos_fg_primary = R.color.easy_photos_fg_primary;
    public static final int easy_photos_fg_primary_dark = R.color.easy_photos_fg_primary_dark;
    public static final int easy_photos_status_bar = R.color.easy_photos_status_bar;
    public static final int text_sticker_black_easy_photos = R.color.text_sticker_black_easy_photos;
    /**
     * Ten text sticker colors follow, from black to yellow in alphabetical order.
     */
    public static final int text_sticker_blue_easy_photos = R.color.text_sticker_blue_easy_photos;
    public static final int text_sticker_cyan_easy_photos = R.color.text_sticker_cyan_easy_photos;
    public static final int text_sticker_gray_easy_photos = R.color.text_sticker_gray_easy_photos;
    public static final int text_sticker_green_easy_photos = R.color.text_sticker_green_easy_photos;
    public static final int text_sticker_orange_easy_photos = R.color.text_sticker_orange_easy_photos;
    public static final int text_sticker_purple_easy_photos = R.color.text_sticker_purple_easy_photos;
    public static final int text_sticker_red_easy_photos = R.color.text_sticker_red_easy_photos;
    public static final int text_sticker_white_easy_photos = R.color.text_sticker_white_easy_photos;
    public static final int text_sticker_yellow_easy_photos = R.color.text_sticker_yellow_easy_photos;
    public static final int transparent_easy_photos = R.color.transparent_easy_photos;
}
