/*
 * Lets the user choose a background image and returns it to the caller under the "pic" extra.
 * initView fills a three-column grid with URLs built from the ConfigKeys.bgImgUrl template.
 * Tapping a cell returns that URL, while the local button opens SelectMediaActivity with request
 * code 301 and returns the chosen file path instead. In both cases the activity sets RESULT_OK and
 * finishes.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.videoeditor.callback.SelectPicAdapter;
import app.common.util.ConfigKeys;
import app.common.util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.util.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends BaseMvpActivity {

    public List<String> list = new ArrayList<>();

    @Override
    public void initData() {
        initTitle("选择背景");
    }

    @Override
    public void parseIntent(Intent it) {

    }

    public BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    public void initListener() {
        // adapter is created in initView, so initView must have run before this.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String picUrl = list.get(position);
            // The launching intent itself is reused as the result intent.
            setResult(RESULT_OK, getIntent().putExtra("pic", picUrl));
            finish();
        });

        findViewById(R.id.sltLocalBtn).setOnClickListener(view -> SelectMediaActivity.selectImg(this, 301));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 301 && resultCode == RESULT_OK) {
            String filePath = SelectMediaActivity.obtainRs(data);
            setResult(RESULT_OK, getIntent().putExtra("pic", filePath));
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_pic;
    }

    public RecyclerView recyclerView;

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Runs for i = 1 to 83, giving 83 URLs that differ only in the number formatted into the
        // template.
        for (int i = 1; i < 84; i++) {
            list.add(String.format(ConfigKeys.bgImgUrl, i));
        }
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(APP.context, 1), true));
        adapter = new SelectPicAdapter(this, R.layout.item_single_img, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
