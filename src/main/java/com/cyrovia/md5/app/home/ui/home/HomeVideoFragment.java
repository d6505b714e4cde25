/*
 * Builds the video home screen: a banner, category buttons and a row of hot search titles. Each
 * button starts `SearchActivity`, `HotFilmActivity` or `FrameActivity`, with a "frag" extra naming
 * the content to show. `loadHotTitles` fetches a remote page inside an RxJava `Observable` bound
 * to the fragment's lifecycle, extracts titles by XPath and emits them to a `VideoListObserver`.
 * The static `onHotKeysLoaded` forwards a list to `showHotKeys`, which fills the flow layout.
 */
package com.cyrovia.md5.app.home.ui.home;

import android.content.Intent;
import android.view.ViewGroup;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.home.video.VideoListObserver;
import app.git.ad.AdManager;

import app.common.util.ConfigKeys;
import app.common.util.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.app.FrameActivity;
import com.cyrovia.md5.app.video.SearchActivity;
import com.cyrovia.md5.app.video.paihang.HotFilmActivity;
import com.cyrovia.md5.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import us.codecraft.xsoup.Xsoup;

public class HomeVideoFragment extends BaseFragment {

    // passes the loaded titles on to showHotKeys
    public static void onHotKeysLoaded(HomeVideoFragment fragment, List list) {
        // The raw `List` reaches `showHotKeys` through an unchecked conversion.
        fragment.showHotKeys(list);
    }

    /**
     * Indexes 0 to 3 come from the film, series, variety and cartoon buttons, sent as the "index"
     * extra of the "channel" frame.
     */
    public final void openChannel(int index) {
        Intent i = new Intent(getActivity(), FrameActivity.class);
        i.putExtra("title", "分类");
        i.putExtra("frag", "channel");
        i.putExtra("index", index);
        startActivity(i);
    }

    @Override
    public void initData() {
        loadHotTitles();
    }

    @Override
    public void initListener() {
        // Each click starts a fresh intent; `FrameActivity` chooses its content from the "frag"
        // extra and its heading from "title".
        rootView.findViewById(R.id.searchEt).setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        rootView.findViewById(R.id.pojieTv).setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), FrameActivity.class);
            i.putExtra("title", "破解VIP");
            i.putExtra("frag", "pojie");
            startActivity(i);
        });
        rootView.findViewById(R.id.paihangTv).setOnClickListener(v -> startActivity(new Intent(getActivity(), HotFilmActivity.class)));
        rootView.findViewById(R.id.squreTv).setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), FrameActivity.class);
            i.putExtra("title", "蓝光电影库");
            i.putExtra("frag", "xgFilm");
            startActivity(i);
        });
        rootView.findViewById(R.id.libraryLl).setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), FrameActivity.class);
            i.putExtra("title", "筛选");
            i.putExtra("frag", "filter");
            startActivity(i);
        });
        rootView.findViewById(R.id.filmLl).setOnClickListener(v -> openChannel(0));
        rootView.findViewById(R.id.serieLl).setOnClickListener(v -> openChannel(1));
        rootView.findViewById(R.id.zongyiLl).setOnClickListener(v -> openChannel(2));
        rootView.findViewById(R.id.cartonLl).setOnClickListener(v -> openChannel(3));
        rootView.findViewById(R.id.meijuTv).setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), FrameActivity.class);
            i.putExtra("title", "美剧&外剧");
            i.putExtra("frag", "meiju");
            startActivity(i);
        });
    }

    public final void loadHotTitles() {
        Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            try {
                // The second argument of `HttpUtils.get` is passed as true. The XPath collects the
                // title attribute of links in the first list of each block whose name matches one
                // of four category labels.
                String result = HttpUtils.get(ConfigKeys.IQIYI + "/lib/", true);
                String xpath = "//div[@data-block-name~='电视剧|电影|综艺|动漫']/div[2]//ul[1]/li/a/@title";
                List<String> titles = Xsoup.select(result, xpath).list();
                // With at least 20 titles, the entries at indexes 19, 18, 14 and 13 are removed by
                // value. A copy of those titles elsewhere in the list disappears too, so 25
                // distinct titles become 21. Lists shorter than 20 are kept whole.
                if (titles != null && titles.size() >= 20) {
                    List<String> removeTitles = new ArrayList<>();
                    removeTitles.add(titles.get(19));
                    removeTitles.add(titles.get(18));
                    removeTitles.add(titles.get(14));
                    removeTitles.add(titles.get(13));
                    titles.removeAll(removeTitles);
                }
                if (titles != null) {
                    emitter.onNext(titles);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // `onComplete` sits outside the try, so the observer gets completion even after a
            // network or parse failure, just without any titles.
            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(new VideoListObserver(this, null));
    }

    public final void showHotKeys(List<String> titles) {
        FlowLayout flowLayout = rootView.findViewById(R.id.hotKeyFl);
        // Clearing first keeps repeated loads from adding the same titles twice; a tap on a title
        // opens `SearchActivity` with it as the "key" extra.
        flowLayout.clearTags();
        flowLayout.addTags(titles);
        flowLayout.setOnTagClickListener(tag -> {
            Intent i = new Intent(getActivity(), SearchActivity.class);
            i.putExtra("key", tag);
            startActivity(i);
        });
    }

    @Override
    public void initView() {
        AdManager adManager = new AdManager();
        // Shows the banner inside the "bannerLl" container of this layout.
        adManager.showBanner(getActivity(), (ViewGroup) rootView.findViewById(R.id.bannerLl));
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returning false means this screen takes no event-bus messages.
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_video;
    }
}
