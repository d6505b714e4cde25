/*
 * Collects images into a three-column grid, lets the user choose a default animation and per-image
 * animations, and hands everything to RecordPicActivity. Image picking (request 123), the default
 * animation choice (200) and the per-image choice (201) all return through onActivityResult. That
 * method appends to picPaths, replaces animIndex, or fills map. go() then packs picPaths, map with
 * an added "default" entry, and the audio checkbox state into the launch intent.
 */
package com.cyrovia.md5.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.adapter.GridImgAdapter;
import com.cyrovia.md5.app.videoeditor.BaseActivity;
import com.cyrovia.md5.util.GridSpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Record4Activity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Backs the grid adapter and is only ever appended to, so picking the same image twice adds it
     * twice.
     */
    public ArrayList<String> picPaths = new ArrayList<>();
    public GridImgAdapter adapter;
    public CheckBox recordAudioCheckBox;
    /**
     * Starts at 0, so going on without choosing a default sends -1 as the "default" entry.
     */
    public int animIndex = 0;
    /**
     * Maps image path to animation index, filled by per-image choices; a later choice for the same
     * path overwrites the earlier one.
     */
    public HashMap<String, Integer> map = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_record4);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        final int spanCount = 3;
        int spacing = 16;//间隔
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        adapter = new GridImgAdapter(R.layout.item_grid_img, picPaths);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, SelectAnimActivity.class);
            // The grid click sends animIndex minus one while selectAnim sends it unchanged; with
            // animIndex 3 the animation screen receives 2 here.
            intent.putExtra("animIndex", animIndex - 1);
            intent.putExtra("clickIndex", position);
            intent.putExtra("file", picPaths.get(position));
            ToastUtil.startActivityRequest(this, view, intent, 201);
        });
        recordAudioCheckBox = findViewById(R.id.isRecordAudioCb);
    }

    public void selectImg(View view) {
        SelectionCreator selector = Matisse.from(this).choose(MimeType.ofImage(), false);
        selector.countable(true);
        selector.capture(true);//调用摄像头
        selector.maxSelectable(999);
        selector.spanCount(1);
        selector.thumbnailScale(0.85f);
        selector.imageEngine(new GlideEngine());
        selector.forResult(123);
    }

    public void selectAnim(View btn) {
        Intent intent = new Intent(this, SelectAnimActivity.class);
        intent.putExtra("animIndex", animIndex);
        ToastUtil.startActivityRequest(this, btn, intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null) {
                // Paths are appended rather than replaced, so successive picks accumulate; the
                // full refresh is needed because the adapter was built over this same list.
                picPaths.addAll(paths);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            animIndex = data.getIntExtra("animIndex", 0);
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            // This local variable shadows the field, so a per-image choice leaves the default
            // animIndex untouched.
            int animIndex = data.getIntExtra("animIndex", 0);
            int clickIndex = data.getIntExtra("clickIndex", 0);
            String path = picPaths.get(clickIndex);
            map.put(path, animIndex);
        }
    }

    public void go(View view) {
        if (picPaths.size() == 0) {
            ToastUtil.showShortToast("请先选择图片");
            return;
        }
        MobclickAgent.onEvent(getApplicationContext(), "record_pic");
        Intent intent = new Intent(this, RecordPicActivity.class);
        // Written into the same map as the image paths, under the key "default", with the same
        // minus-one offset as the grid click.
        map.put("default", animIndex - 1);
        intent.putExtra("pics", picPaths);
        intent.putExtra("animMap", map);
        intent.putExtra("isRecordAudio", recordAudioCheckBox.isChecked());
        intent.putExtra("animDisplayTime", 0);
        ToastUtil.startActivityIntent(this, view, intent);
    }
}
