/*
 * Aliases drawable resource ids from com.lx.md5.R for the photo picker.
 */
package photo.picker;

import com.lx.md5.R;

public final class DrawableIds {
    /**
     * Selection backgrounds come as three ids: false, false_unable and true.
     */
    public static final int bg_select_false_easy_photos = R.drawable.bg_select_false_easy_photos;
    public static final int bg_select_false_unable_easy_photos = R.drawable.bg_select_false_unable_easy_photos;
    public static final int bg_select_true_easy_photos = R.drawable.bg_select_true_easy_photos;
    /**
     * Down and up arrows are separate drawables, as are the plain and true selector icons.
     */
    public static final int ic_arrow_down_easy_photos = R.drawable.ic_arrow_down_easy_photos;
    public static final int ic_arrow_up_easy_photos = R.drawable.ic_arrow_up_easy_photos;
    public static final int ic_selector_easy_photos = R.drawable.ic_selector_easy_photos;
    public static final int ic_selector_true_easy_photos = R.drawable.ic_selector_true_easy_photos;
}
