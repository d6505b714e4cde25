/*
 * Shows the menu of recording modes and opens the screen for the chosen one. On creation it
 * requests microphone and camera permission together if either one is missing. A fixed list of
 * seven labels feeds a vertical RecyclerView. The click handler maps each list position to a
 * destination, so the list order and the switch cases must change together.
 */
package com.cyrovia.md5.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ConfigKeys;
import app.common.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lx.md5.R;
import com.cyrovia.md5.adapter.RecordAdapter;
import com.cyrovia.md5.app.videoeditor.BaseActivity;
import com.cyrovia.md5.record.template.NiHongActivity;

import java.util.ArrayList;

public class EnterRecordActivity extends BaseActivity {

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_record);
        // Both permissions are requested at once, with request code 31, when either check fails.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 31);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(itemDecoration);
        // The order of these entries defines the positions used in the switch below.
        ArrayList<String> list = new ArrayList<>();
        list.add("图片霓虹,动画转视频+文字");
        list.add("扫光特效,以录制视频方式添加特效");
        list.add("录制视频,只录制视频播放时的屏幕内容");
        list.add("录制图文动画(内测),录制设定的图文动画");
        list.add("录制图片动画(内测),录制设定的图片切换动画");
        list.add("录音+录屏+手动切换图片,作者使用此制作使用教程");
        list.add("录制屏幕,可同时录制声音-免去录制好再配音步骤");
        BaseQuickAdapter adapter = new RecordAdapter(R.layout.item_record_main, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens an intro dialog instead of a screen. Positions 1 and 2 share
                // the same intro activity. Any position beyond 6 does nothing.
                switch (position) {
                    case 0:
                        showNiHongIntro();
                        break;
                    case 1:
                    case 2:
                        ToastUtil.startActivityClass(EnterRecordActivity.this, view,
                                RecordVideoIntroActivity.class);
                        break;
                    case 3:
                        ToastUtil.startActivityClass(EnterRecordActivity.this, view,
                                RecordAnimalSetActivity.class);
                        break;
                    case 4:
                        ToastUtil.startActivityClass(EnterRecordActivity.this, view,
                                RecordPicSetActivity.class);
                        break;
                    case 5:
                        ToastUtil.startActivityClass(EnterRecordActivity.this, view,
                                Record4Activity.class);
                        break;
                    case 6:
                        ToastUtil.startActivityClass(EnterRecordActivity.this, view,
                                RecordScreenActivity.class);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * The dialog has three buttons. "制作" opens NiHongActivity, the neutral button views the demo
     * URL, and the negative button only dismisses.
     */
    public final void showNiHongIntro() {
        new AlertDialog.Builder(EnterRecordActivity.this).setTitle("介绍").setMessage(
                "效果仿照快手号:demo_account").setPositiveButton("制作", (dialog, which) -> {
                    startActivity(new Intent(EnterRecordActivity.this, NiHongActivity.class));
                }).setNeutralButton("查看视频效果", (dialog, which) -> {
            // A generic VIEW intent, so whichever app handles the demo URL opens it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(ConfigKeys.recordDemoUrl));
            startActivity(intent);
        }).setNegativeButton("取消", null).show();
    }
}
