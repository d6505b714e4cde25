/*
 * Shows a grid of entrance animations, previews the tapped one on the frame layout and returns the
 * chosen adapter position. A non-empty "file" extra selects single-image mode: the random entry is
 * dropped from the list and that image is loaded behind the preview. Otherwise the list starts
 * with the random entry. The incoming "animIndex" extra sets the first highlight, and the done
 * menu item returns the launching intent with the updated "animIndex".
 */
package com.cyrovia.md5.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ToastUtil;
import app.dialog.DialogHelper;
import com.bumptech.glide.Glide;

import com.lx.md5.R;
import com.cyrovia.md5.adapter.SelectAnimAdapter;
import com.cyrovia.md5.app.videoeditor.BaseActivity;
import com.cyrovia.md5.record.anim.EnterAnimLayout;

import java.util.ArrayList;

public class SelectAnimActivity extends BaseActivity {

    public EnterAnimLayout frame;
    /**
     * Index 0 is the random choice; entry i from 1 on previews through RecordPicActivity.getAnim(i
     * - 1).
     */
    public String animNames[]=new String[]{
            "随机选择",
            "左切入",
            "右切入",
            "上切入",
            "下切入",
            "百叶窗",
            "擦除效果",
            "盒状效果",
            "阶梯效果",
            "菱形效果",
            "轮子效果",
            "左右展开",
            "上下展开",
            "棋盘效果",
            "扇形展开",
            "十字扩展",
            "米字扩展",
            "向内溶解",
            "圆形扩展"
    };
    public ArrayList<String> data = new ArrayList<>();
    public RecyclerView recyclerView;
    public SelectAnimAdapter adapter;
    public ImageView bgIv;
    /**
     * An adapter position, so in multi-image mode 0 means random, while in single-image mode 0
     * means the first real animation.
     */
    public int selectedAnimIndex = 0;
    public boolean isSingleImage = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtil.showLongToast("您取消了选择");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_anim);
        String file = getIntent().getStringExtra("file");
        isSingleImage = !TextUtils.isEmpty(file);
        if (isSingleImage) {
            setTitle("单图动画选择");
        } else {
            setTitle("多图动画选择");
        }
        populateAnimData(isSingleImage);
        selectedAnimIndex = getIntent().getIntExtra("animIndex", 0);

        frame = findViewById(R.id.frame);
        bgIv = findViewById(R.id.bgIv);
        Glide.with(this).load(file).into(bgIv);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
        );
        Drawable drawable = getResources().getDrawable(R.drawable.divider, null);
        mDividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        adapter = new SelectAnimAdapter(data);
        adapter.setSelectedIndex(selectedAnimIndex);
        recyclerView.setAdapter(adapter);
        // Both modes reach the same animation: animNames[1] is position 0 in single mode and
        // position 1 in multi mode, and both call getAnim(0).
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectedAnimIndex = position;
            this.adapter.setSelectedIndex(position);
            if (isSingleImage) {
                RecordPicActivity.getAnim(
                        position,
                        frame
                ).startAnimation(1500);
            } else {
                if (position == 0) {
                    // The random entry has no preview; tapping it shows an explanation and leaves
                    // the selection at 0.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle("说明")
                            .setMessage("系统会给每张图片随机选择一种动画")
                            .setPositiveButton("朕已阅", null);

                    new DialogHelper().apply(builder, this);
                    builder.show();
                    return;
                }
                RecordPicActivity.getAnim(
                        position - 1,
                        frame
                ).startAnimation(1500);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            // Reuses the launching intent, so its other extras go back with the result.
            Intent intent = getIntent();
            intent.putExtra("animIndex", selectedAnimIndex);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else if (id == android.R.id.home) {
            // Home goes through onBackPressed, so it also shows the cancellation toast and returns
            // no result.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Skipping index 0 in single-image mode moves every later name up one position in the list.
     */
    public final void populateAnimData(boolean isSingle) {
        for (int i = 0; i < animNames.length; i++) {
            if (isSingle && i == 0) {
                continue;
            }
            data.add(animNames[i]);

        }
    }
}
