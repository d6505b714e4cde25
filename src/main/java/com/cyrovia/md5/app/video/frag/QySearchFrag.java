package com.cyrovia.md5.app.video.frag;

import com.cyrovia.video.fragment.QiYiSearchFrag;

/** SearchActivity's "聚合" tab: the iQiyi search list; no ad is placed in it. */
public class QySearchFrag extends QiYiSearchFrag {
}
