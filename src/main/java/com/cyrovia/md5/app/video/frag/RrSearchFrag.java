package com.cyrovia.md5.app.video.frag;

import com.cyrovia.md5.app.video.SearchActivity;
import com.cyrovia.rr.app.RRAppFragment;

/** SearchActivity's rr.tv ("外剧") tab: the first search uses the text in the activity's search box. */
public class RrSearchFrag extends RRAppFragment {
    @Override
    public String getSearchKey() {
        return SearchActivity.searchKeyOf(getActivity());
    }
}
