package com.cyrovia.md5.app.parse.shortvideo.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.common.util.ToastUtil;
import app.parse.callback.SingleContentParseCallback;
import app.parse.callback.SingleParseCallback;
import app.parse.callback.SingleVideoParseCallback;
import app.parse.handler.AnalyseApi;
import app.ui.mvp.BasePresenter;
import app.util2.CacheStore;

import com.cyrovia.md5.app.parse.CustomFragmentDialog;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tab 0: one share link goes to the parse server on the chosen route; the answer opens the link
 * sheet (or the picture list).
 */
public class SingleParseFragment extends BaseFragment<BasePresenter> {
    public EditText urlEt;
    public RadioGroup routeRg;
    public ArrayList<String> list = new ArrayList<>();
    public String url;

    public static ArrayList<String> getList(SingleParseFragment fragment) {
        return fragment.list;
    }

    /** Opens the link sheet for the parsed links, titled with the work's description. */
    public static void showResult(SingleParseFragment fragment, ArrayList<String> list, String desc) {
        CustomFragmentDialog dialog = new CustomFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", new ArrayList<>(list));
        bundle.putString("title", desc);
        bundle.putString("srcUrl", fragment.url);
        bundle.putBoolean("isAudio", false);
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "rs");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_parse;
    }

    @Override
    public void initView() {
        urlEt = rootView.findViewById(R.id.urlEt);
        routeRg = rootView.findViewById(R.id.routeRg);
    }

    @Override
    public void initListener() {
        rootView.findViewById(R.id.parseBtn).setOnClickListener(v -> parse());
    }

    @Override
    public void initData() {
    }

    /** Takes the first http(s) address out of the pasted share text. */
    public static String pickUrl(String text) {
        Matcher m = Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(text);
        return m.find() ? m.group() : null;
    }

    public void parse() {
        String link = pickUrl(urlEt.getText().toString());
        if (TextUtils.isEmpty(link)) {
            ToastUtil.showShortToast("请输入分享链接");
            return;
        }
        url = link;
        AnalyseApi api = new AnalyseApi();
        int route = routeRg.getCheckedRadioButtonId();
        if (route == R.id.route2Rb) {
            request(() -> api.fetchVideoUrl(link)).subscribe(new SingleContentParseCallback(this, this));
        } else if (route == R.id.route3Rb) {
            CacheStore cache = CacheStore.get(getContext());
            request(() -> {
                String cached = cache.getAsString(link);
                return cached != null ? cached : api.videoAnalyse(link);
            }).subscribe(new SingleVideoParseCallback(this, this, cache, link));
        } else {
            request(() -> api.apkAnalyse(link)).subscribe(new SingleParseCallback(this, this));
        }
    }

    private Observable<JSONObject> request(java.util.concurrent.Callable<String> call) {
        return Observable.fromCallable(() -> new JSONObject(call.call()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle());
    }
}
