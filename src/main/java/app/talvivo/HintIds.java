/*
 * Re-exports the no-results hint string resource id from the generated resource table under a
 * constant.
 */
package app.talvivo;

import com.lx.md5.R;

public final class HintIds {
    public static final int no_res_hint = R.string.no_res_hint;
}
