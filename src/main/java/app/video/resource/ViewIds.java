/*
 * Gathers R.id values from the com.lx.md5 resources under the same names, so callers can refer to
 * these view ids through this one class instead of through R.
 */
package app.video.resource;

import com.lx.md5.R;

/** View ids for the iQiyi/valnetia lists and filters (pinned ones equal app.rr.data.ViewIds). */
public final class ViewIds {
    public static final int adFl = R.id.adFl;
    public static final int descTv = R.id.descTv;
    public static final int directorTv = R.id.directorTv;
    public static final int iconIv = R.id.iconIv;
    public static final int nameTv = R.id.nameTv;
    public static final int recyclerView = R.id.recyclerView;
    /**
     * recyclerView1, recyclerView3 and recyclerView4 are separate ids, each aliasing its own R.id
     * entry.
     */
    public static final int recyclerView1 = R.id.recyclerView1;
    public static final int recyclerView3 = R.id.recyclerView3;
    public static final int recyclerView4 = R.id.recyclerView4;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int tagTv = R.id.tagTv;
    public static final int text = R.id.text;
    public static final int thumb = R.id.thumb;
    public static final int titleTv = R.id.titleTv;
    public static final int typeTv = R.id.typeTv;
}
