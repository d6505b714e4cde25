package com.cyrovia.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.share.FileShareUtil;
import app.ui.callback2.MainSiteParseAdapter;
import app.ui.callback2.MainSiteParseChromeClient;
import app.util2.MiscUtils;

import com.lx.md5.R;

import org.eclipse.jetty.util.UrlEncoded;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a title page of a main video site through a parser page (fn + the encoded url) and lists
 * the media links the page requests; tapping one plays it with the title.
 */
public class MainSiteParseFrag extends DialogFragment {
    public WebView webView;
    public TextView titleTv;
    public String url, fn, title;
    public final List<JSONObject> links = new ArrayList<>();
    public MainSiteParseAdapter adapter;

    public static MainSiteParseFrag newInstance(String url, String fn, String title) {
        MainSiteParseFrag frag = new MainSiteParseFrag();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("fn", fn);
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    /** The page title is shown only while no title was passed in. */
    public static void updateTitle(MainSiteParseFrag frag, String pageTitle) {
        if (frag.titleTv != null && frag.title == null) frag.titleTv.setText(pageTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_site_parse, container, false);
        url = getArguments().getString("url");
        fn = getArguments().getString("fn");
        title = getArguments().getString("title");
        titleTv = root.findViewById(R.id.titleTv);
        titleTv.setText(title);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MainSiteParseAdapter(this, R.layout.item_main_site_parse, links);
        adapter.setOnItemClickListener((a, view, position) -> {
            FileShareUtil.play(getActivity(), title, links.get(position).optString("url"));
            dismissAllowingStateLoss();
        });
        list.setAdapter(adapter);
        webView = root.findViewById(R.id.webview);
        initWebView();
        webView.loadUrl(fn == null ? url : fn + UrlEncoded.encodeString(url, StandardCharsets.UTF_8));
        return root;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new MainSiteParseChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String link = request.getUrl().toString();
                if (MiscUtils.isPlayableUrl(link)) view.post(() -> addLink(link));
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /** Adds a sniffed media link as a row named "线路N". */
    public void addLink(String link) {
        for (JSONObject o : links) {
            if (link.equals(o.optString("url"))) return;
        }
        try {
            links.add(new JSONObject().put("title", "线路" + (links.size() + 1)).put("url", link));
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroyView();
    }
}
