package com.cyrovia.md5.app.parse.shortvideo.frag;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.VideoItem;
import app.db.ShortVideoDao;
import app.main.share.FileShareUtil;
import app.parse.callback.ShortVideoListAdapter;
import app.ui.mvp.BasePresenter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Tab 3: the clips saved by the short-video downloads, newest first; a tap plays one.
 */
public class ShortVideoListFrag extends BaseFragment<BasePresenter> {
    public ShortVideoListAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShortVideoListAdapter(this, R.layout.item_short_video, new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((a, view, position) -> {
            VideoItem item = adapter.getItem(position);
            FileShareUtil.playVideo(getContext(), item.getTitle(), item.getPath());
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    public void loadData() {
        Observable.fromCallable(() -> new ShortVideoDao().getRecent(200))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(list -> adapter.setNewData(list), Throwable::printStackTrace);
    }
}
