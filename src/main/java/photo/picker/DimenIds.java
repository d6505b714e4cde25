/*
 * Exposes the sticker text size dimension id from com.lx.md5.R.
 */
package photo.picker;

import com.lx.md5.R;

public final class DimenIds {
    public static final int sticker_text_size_easy_photos = R.dimen.sticker_text_size_easy_photos;
}
