/*
 * Shows a four-column grid of site entries, each with a name and a rounded thumbnail, and opens
 * MediaWebActivity with the entry's name and link when one is tapped. Entries come from the JSON
 * array stored under "mainSite". The bundled film.json asset is used instead when that value is
 * empty or shorter than 8 characters. initView also places a banner ad in bannerLl.
 */
package com.cyrovia.md5.app.parse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.util2.Prefs;
import app.common.util.DensityUtil;
import app.git.ad.AdManager;
import app.ui.mvp.BasePresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoJieFragment extends BaseFragment {
    public RecyclerView pojieRv;

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_po_jie;
    }

    @Override
    public void initView() {
        pojieRv = (RecyclerView) rootView.findViewById(R.id.pojieRv);
        AdManager adManager = new AdManager();
        adManager.showBanner(getActivity(), (ViewGroup) rootView.findViewById(R.id.bannerLl));

    }

    @Override
    public void initData() {
        loadMenuData();
    }

    @Override
    public void initListener() {

    }

    /**
     * Any failure, such as an unreadable asset or malformed JSON, is caught and printed, and the
     * grid is left without an adapter.
     */
    public final void loadMenuData() {
        try {
            String menuData = (String) Prefs.getValue("mainSite", "");
            if (TextUtils.isEmpty(menuData) || menuData.length() < 8) {
                InputStream in = getActivity().getAssets().open("film.json");
                StringBuilder sb = new StringBuilder();
                Scanner scan = new Scanner(in);
                // Lines are joined without separators, which JSON parsing tolerates because line
                // breaks there are only whitespace.
                while (scan.hasNextLine()) {
                    sb.append(scan.nextLine());
                }
                scan.close();
                menuData = sb.toString();
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            pojieRv.setLayoutManager(gridLayoutManager);
            JSONArray menuArray = new JSONArray(menuData);
            List<JSONObject> jsonObjectList = new LinkedList<>();
            for (int i = 0; i < menuArray.length(); i++) {
                jsonObjectList.add(menuArray.optJSONObject(i));
            }
            PojieAdapter menuAdapter = new PojieAdapter(jsonObjectList);
            pojieRv.setAdapter(menuAdapter);
            menuAdapter.setOnItemClickListener((adapter, view, position) -> {
                JSONObject jsonObject = menuAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MediaWebActivity.class);
                // optString turns a missing key into an empty string instead of throwing.
                intent.putExtra("title", jsonObject.optString("name"));
                intent.putExtra("url", jsonObject.optString("linkurl"));
                startActivity(intent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each entry's name and loads its picurl with 4dp rounded corners, using the application
     * context so the loads are not tied to this fragment's lifecycle.
     */
    public class PojieAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public PojieAdapter(List<JSONObject> data) {
            super(R.layout.item_home_pojie, data);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.titleTv, item.optString("name"));
            ImageView thumb = (ImageView) helper.getView(R.id.thumb);
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(DensityUtil
                            .dpToPx(APP.context, 4.0F)));
            Glide.with(APP.context)
                    .load(item.optString("picurl"))
                    .apply(requestOptions)
                    .into(thumb);
        }
    }


}
