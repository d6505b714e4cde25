package com.cyrovia.md5.app.video.frag;

import com.cyrovia.md5.app.video.SearchActivity;
import com.cyrovia.xigua.XgSearchFrag;

/** SearchActivity's xigua ("蓝光") tab: the first search uses the text in the activity's search box. */
public class XgSearchFragment extends XgSearchFrag {
    @Override
    public String getSearchKey() {
        return SearchActivity.searchKeyOf(getActivity());
    }
}
