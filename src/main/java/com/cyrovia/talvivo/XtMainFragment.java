/*
 * Home screen fragment with a search box, a radio group that picks the search page, and a
 * five-column grid of site shortcuts read from a bundled JSON asset. A search tap turns the typed
 * text into either a direct address or a search URL and hands it to BrowserLauncher. A grid tap
 * opens the site's link the same way. initData and initListener both use views that initView looks
 * up, so initView must run first.
 */
package com.cyrovia.talvivo;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.talvivo.BrowserLauncher;
import app.talvivo.LayoutIds;
import app.talvivo.ViewIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarex.baselib.base.BaseFragment;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class XtMainFragment extends BaseFragment {

    public EditText searchEt;
    public RadioGroup radioGroup;

    public RecyclerView gridRv;

    public String param1Arg;
    public String param2Arg;




    public XtMainFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            param1Arg = getArguments().getString("param1");
            param2Arg = getArguments().getString("param2");
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_xt_main;
    }


    @Override
    public void initView() {
        gridRv = rootView.findViewById(ViewIds.gridRv);
        searchEt = rootView.findViewById(ViewIds.searchEt);
        radioGroup = rootView.findViewById(ViewIds.radioGroup);
    }


    @Override
    public void initData() {
        loadSites();
    }

    @Override
    public void initListener() {
        rootView.findViewById(ViewIds.searchBtn).setOnClickListener(this::onSearchClick);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Binds each site object: its name goes to the title view and its thumb address is loaded into
     * the image view with Glide. optString yields an empty string for a missing key.
     */
    public class MyAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder>{

        public MyAdapter(List<JSONObject> sites){
            super(LayoutIds.item_xt_site, sites);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            String name = item.optString("name");
            helper.setText(ViewIds.titleTv, name);
            ImageView thumb = (ImageView) helper.getView(ViewIds.thumb);
            com.bumptech.glide.Glide.with(mContext).load(item.optString("thumb")).into(thumb);
        }
    }


    /**
     * Joins the asset's lines with no separator, which still parses because newlines in JSON are
     * only whitespace. It then expects a top-level array of objects with name, thumb and link
     * keys. Any exception, such as a missing asset or invalid JSON, is caught and printed, and the
     * grid gets no adapter.
     */
    public final void loadSites(){
        try {
            InputStream is = getActivity().getAssets().open("xt_sites.json");
            StringBuilder inputStringBuilder= new StringBuilder();

            Scanner scan=new Scanner(is);
            while(scan.hasNextLine()){
                inputStringBuilder.append(scan.nextLine());
            }
            scan.close();
            final String json = inputStringBuilder.toString();
            // grid
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            gridRv.setLayoutManager(gridLayoutManager);


            JSONArray array= new JSONArray(json);

            List<JSONObject> mySites = new LinkedList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // still added.
                JSONObject item = array.optJSONObject(i);
                mySites.add(item);
            }

            MyAdapter adapter = new MyAdapter(mySites);
            gridRv.setAdapter(adapter);


            adapter.setOnItemClickListener((quickAdapter, v, i) -> {
                JSONObject item = adapter.getItem(i);
                // optString gives an empty string when the object has no link key.
                new BrowserLauncher().openUrl(item.optString("link"), getActivity());
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onSearchClick(View v) {
        String keyword = searchEt.getText().toString();
        int checkedId = radioGroup.getCheckedRadioButtonId();

        String url = buildSearchUrl(checkedId, keyword);
        new BrowserLauncher().openUrl(url, getActivity());
    }

    public final String buildSearchUrl(int checkedId, String keyword) {
        if(isUrl(keyword)){
            if(keyword.startsWith("www.")){
                keyword = "https://"+keyword;
            }
            return keyword;
        }
        String searchUrl;
        // With no button checked the id is -1, which falls through to the last branch.
        // String.format puts the keyword text into %s with "%", "&", "#", "+" and spaces percent-encoded.
        if (checkedId == ViewIds.qihuRb) {
            searchUrl = "https://m.so.com/s?q=%s";
        }else if(checkedId == ViewIds.sougouRb) {
            searchUrl = "https://m.sogou.com/web/searchList.jsp?keyword=%s";
        }else if(checkedId == ViewIds.bdVideoRb) {
            searchUrl = "http://m.v.baidu.com/search?word=%s";
        } else {
            searchUrl = "https://m.baidu.com/s?word=%s";
        }
        // "%" has to be encoded first: encoded later, the "%26" made for "&" would become "%2526".
        // For example, "a b&c" yields "a%20b%26c".
        return String.format(searchUrl, keyword.replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("+", "%2B").replace(" ", "%20"));
    }

    public final boolean isUrl(String keyword){

        if (URLUtil.isNetworkUrl(keyword)){
            return true;
        }
        if (keyword.matches("www.\\S{2,}.com\\S*")){
            return true;
        }
        return false;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }
}
