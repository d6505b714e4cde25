/*
 * Collects slideshow settings and launches RecordPicActivity with them. Pictures picked in Matisse
 * (request 123) are added to picPaths, which the grid adapter shows directly. A default style
 * comes back from SelectAnimActivity (request 200), and per-picture styles come back with request
 * 201, keyed by picture path. Edits to the two time fields recompute the estimated total length.
 * go packs the pictures, styles, audio choice and valid times into the intent.
 */
package com.cyrovia.md5.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.SelectAnimItemListener;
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

public class RecordPicSetActivity extends BaseActivity implements TextWatcher {

    /**
     * Shared with GridImgAdapter, so appending to it and calling notifyDataSetChanged updates the
     * grid.
     */
    public ArrayList<String> picPaths = new ArrayList<>();
    public CheckBox audioCheckBox;
    public EditText durationEt, displayEt;
    public RecyclerView recyclerView;
    public TextView totalTimeTv;
    public GridImgAdapter adapter;
    /**
     * Default style exactly as SelectAnimActivity returns it; go stores it shifted down by one.
     */
    public int animIndex = 0;
    /**
     * Keyed by path, so duplicate pictures share one style entry; go adds the "default" key before
     * launching.
     */
    public HashMap<String, Integer> map = new HashMap<>();

    public static int getAnimIndex(RecordPicSetActivity setActivity) {
        return setActivity.animIndex;
    }

    public static ArrayList<String> getPicPaths(RecordPicSetActivity setActivity) {
        return setActivity.picPaths;
    }

    /**
     * Example: 5 pictures with 300 and 1000 ms give 5 × 1300 / 1000 = 6.50 s.
     */
    public final void updateTotalTime(){
        int durationMs;
        int displayMs;
        try {
            durationMs = Integer.valueOf(durationEt.getText().toString().trim());
            displayMs = Integer.valueOf(displayEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            // a field is empty or not a number while it is being edited
            return;
        }
        // The product is computed in ints, and only the division by 1000.0F makes it a float.
        float totalTimeS = picPaths.size() * (durationMs + displayMs) / 1000.0F;
        totalTimeTv.setText(String.format("总时长:%dx(%s+%s)÷1000=%.2f秒",picPaths.size(),
                durationEt.getText(), displayEt.getText(), totalTimeS));
    }

    public void go(View view){
        if (picPaths.size() == 0){
            ToastUtil.showShortToast("请先选择图片");
            return;
        }
        MobclickAgent.onEvent(getApplicationContext(), "record_pic");
        String durationMs = durationEt.getText().toString().trim();
        String displayMs = displayEt.getText().toString().trim();
        Intent intent = new Intent(this, RecordPicActivity.class);
        // A default selection of 0 becomes -1, which RecordPicActivity treats as random, and a
        // selection of k becomes style k-1.
        map.put("default", animIndex - 1);
        intent.putExtra("pics", picPaths);
        intent.putExtra("animMap", map);
        intent.putExtra("isRecordAudio", audioCheckBox.isChecked());
        // Times are sent only when they are all digits; otherwise RecordPicActivity falls back to
        // 300 and 1000 ms.
        if (!TextUtils.isEmpty(durationMs) && durationMs.matches("\\d+")){ // 匹配全都是数字的字符串
            intent.putExtra("animDurationTime", Integer.valueOf(durationMs));
        }
        if (!TextUtils.isEmpty(displayMs) && displayMs.matches("\\d+")){
            intent.putExtra("animDisplayTime", Integer.valueOf(displayMs));
        }
        ToastUtil.startActivityIntent(this, view, intent);
    }

    public void selectAnim(View view) {
        Intent intent = new Intent(this, SelectAnimActivity.class);
        intent.putExtra("animIndex", animIndex);
        // Request 200 returns the chosen default style to onActivityResult.
        ToastUtil.startActivityRequest(this, view, intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK){
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null){
                // New picks are appended, so choosing again extends the list rather than replacing
                // it.
                picPaths.addAll(paths);
                adapter.notifyDataSetChanged();
                updateTotalTime();
            }
        }else if (requestCode == 200 && resultCode == RESULT_OK){
            animIndex = data.getIntExtra("animIndex", 0);
        }else if (requestCode == 201 && resultCode == RESULT_OK){
            int animIndex = data.getIntExtra("animIndex", 0);
            int clickIndex = data.getIntExtra("clickIndex", 0);
            // The style is stored as returned, and RecordPicActivity passes it to getAnim
            // unchanged.
            map.put(picPaths.get(clickIndex), animIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_record_pic_set);

        durationEt = findViewById(R.id.animDurationEt);
        displayEt = findViewById(R.id.animDisplayEt);
        durationEt.addTextChangedListener(this);
        displayEt.addTextChangedListener(this);
        totalTimeTv = findViewById(R.id.totalTimeTv);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                16, false));
        adapter = new GridImgAdapter(R.layout.item_grid_img, picPaths);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectAnimItemListener(this));
        audioCheckBox = findViewById(R.id.isRecordAudioCb);
    }

    public void selectImg(View view) {
        SelectionCreator ui = Matisse.from(this)
                .choose(MimeType.ofImage(), false);
        ui.countable(true);
        ui.capture(true);
        // Up to 999 pictures per pick; the result returns under request 123.
        ui.maxSelectable(999);
        ui.spanCount(1);
        ui.thumbnailScale(0.85f);
        ui.imageEngine(new GlideEngine());
        ui.forResult(123);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to either time field refreshes the total, since both fields register this
        // watcher.
        updateTotalTime();
    }
}
