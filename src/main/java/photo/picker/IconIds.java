/*
 * Aliases three mipmap icon ids from com.lx.md5.R, named controller, delete and mirror.
 */
package photo.picker;

import com.lx.md5.R;

public final class IconIds {
    public static final int ic_controller_easy_photos = R.mipmap.ic_controller_easy_photos;
    public static final int ic_delete_easy_photos = R.mipmap.ic_delete_easy_photos;
    public static final int ic_mirror_easy_photos = R.mipmap.ic_mirror_easy_photos;
}
