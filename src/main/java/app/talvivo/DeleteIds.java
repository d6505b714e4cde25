/*
 * Re-exports the delete-all menu resource id from the generated resource table under a constant.
 */
package app.talvivo;

import com.lx.md5.R;

public final class DeleteIds {
    public static final int delete_all = R.menu.delete_all;
}
