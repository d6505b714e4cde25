package com.cyrovia.md5.app.parse.shortvideo.frag;

import android.text.TextUtils;
import android.widget.EditText;

import app.common.util.ToastUtil;
import app.parse.callback.BatchParseCallback;
import app.parse.handler.AnalyseApi;
import app.ui.mvp.BasePresenter;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Tab 2: a user's home-page link gives all of their works, shown in BatchRsActivity.
 */
public class BatchParseFragment extends BaseFragment<BasePresenter> {
    public EditText urlEt;
    public String url;

    public static String getUrl(BatchParseFragment fragment) {
        return fragment.url;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_parse;
    }

    @Override
    public void initView() {
        urlEt = rootView.findViewById(R.id.urlEt);
    }

    @Override
    public void initListener() {
        rootView.findViewById(R.id.parseBtn).setOnClickListener(v -> {
            String link = SingleParseFragment.pickUrl(urlEt.getText().toString());
            if (TextUtils.isEmpty(link)) {
                ToastUtil.showShortToast("请输入主页链接");
                return;
            }
            url = link;
            Observable.fromCallable(() -> new JSONObject(new AnalyseApi().batchList(link)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new BatchParseCallback(this, this));
        });
    }

    @Override
    public void initData() {
    }
}
