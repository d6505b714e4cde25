/*
 * Exposes the photo grid's column count integer resource id.
 */
package photo.picker;

import com.lx.md5.R;

public final class IntegerIds {
    public static final int photos_columns_easy_photos = R.integer.photos_columns_easy_photos;
}
