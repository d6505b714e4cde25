/*
 * Shows a vertical list of editing tools and routes each tapped row to the screen that performs
 * that tool. onCreate builds the list from demoItems through EditorMainAdapter and draws a thin
 * light-gray divider between rows. It then wires two entry points. The floating button opens a
 * video picker, and the picked file goes on to InfoActivity. A row tap chooses a target activity
 * from the row's mTitleId. Every row launch carries the row's DemoInfo as the "info" extra, and
 * some targets also receive a "title" or "action" string. Page-view tracking is paired across
 * onResume and onPause.
 */
package com.cyrovia.md5.app.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.adapter.EditorMainAdapter;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.record.EnterRecordActivity;
import com.cyrovia.md5.util.LinearItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

public class EditorEnterActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Rows appear in this array order. The click handler reads demoItems[position], so the adapter
     * must stay backed by this same array in the same order. Entries whose mTitleId has no case in
     * the switch open VideoEditorFrameActivity.
     */
    public DemoInfo[] demoItems = new DemoInfo[]{
            new DemoInfo(R.string.video_rotate, R.string.video_rotate, true, false),//视频旋转
            new DemoInfo(R.string.video_real_rotate, R.string.video_real_rotate, true, false),
            new DemoInfo(R.string.editor_saoguang, R.string.editor_saoguang, true, false),//视频扫光
            new DemoInfo(R.string.video2gif, R.string.video2gif, false, false),
            new DemoInfo(R.string.video2gif_old, R.string.video2gif_old, false, false),
            new DemoInfo(R.string.auto_split, R.string.auto_split, false, false),//智能分割
            new DemoInfo(R.string.one_color, R.string.one_color, false, false),//单色
            new DemoInfo(R.string.adjust_frame_rate, R.string.adjust_frame_rate, true, false),//调整帧率
            new DemoInfo(R.string.restore_video, R.string.restore_video, true, false),//视频还原
            new DemoInfo(R.string.video_denoise, R.string.video_denoise, true, false),//视频去噪

            new DemoInfo(R.string.demo_id_videoreverse, R.string.demo_more_videoreverse, true, false),// 视频倒放
            new DemoInfo(R.string.modify_cover, R.string.modify_cover, true, false),
            new DemoInfo(R.string.some_img2video, R.string.some_img2video, true, false),//多图生成视频
            new DemoInfo(R.string.demo_id_saturation, R.string.demo_id_saturation, false, false),//修改色彩
            new DemoInfo(R.string.demo_id_avmerge, R.string.demo_id_avmerge, true, false),// 视频配音
            new DemoInfo(R.string.demo_id_cutaudio, R.string.demo_id_cutaudio, false, true),//剪切音频
            new DemoInfo(R.string.demo_id_cutvideo, R.string.demo_id_cutvideo, true, false),//剪切视频
            new DemoInfo(R.string.demo_id_cutvideo_area, R.string.demo_id_cutvideo_area, true, false),//画面裁剪
            new DemoInfo(R.string.demo_id_avsplit, R.string.demo_id_avsplit, true, false),//分离音视频

            new DemoInfo(R.string.demo_id_concatvideo, R.string.demo_id_concatvideo, true, false),//连接视频
            new DemoInfo(R.string.resize, R.string.resize, true, false),
            new DemoInfo(R.string.maoboli, R.string.maoboli, true, false),
            new DemoInfo(R.string.saturation, R.string.saturation, true, false),//调整饱和度

            new DemoInfo(R.string.brightness, R.string.brightness, true, false),//调整亮度
            new DemoInfo(R.string.contrast, R.string.contrast, true, false),//调整对比度
            new DemoInfo(R.string.insight, R.string.insight, true, false),

            new DemoInfo(R.string.demo_id_videocompress, R.string.demo_id_videocompress, true, false),//视频压缩
            new DemoInfo(R.string.demo_id_videowatermark, R.string.demo_id_videowatermark, true, false),// 视频加水印
            new DemoInfo(R.string.videorotatev, R.string.videorotatev, true, false),//水平翻转
            new DemoInfo(R.string.videorotateh, R.string.videorotateh, true, false),//垂直翻转
            new DemoInfo(R.string.demo_id_videoadjustspeed, R.string.demo_more_videoadjustspeed, true, false),
            new DemoInfo(R.string.videomirrorh, R.string.demo_more_videomirrorh, true, false),
            new DemoInfo(R.string.videomirrorv, R.string.demo_more_videomirrorv, true, false),
            new DemoInfo(R.string.ts2mp4, R.string.ts2mp4, true, false),//Ts转Mp4
            new DemoInfo(R.string.mp4Tots, R.string.mp4Tots, true, false),//Mp4转Ts
            new DemoInfo(R.string.mp3Toaac, R.string.mp3Toaac, false,true),//Mp3转Aac
            new DemoInfo(R.string.aacToMp3, R.string.aacToMp3, false, true),//Aac转Mp3
    };

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout. The
     * up arrow enabled here is handled in onOptionsItemSelected, which finishes the screen.
     */
    public final void initTitle() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("视频编辑");
    }

    /**
     * 选择视频
     */
    public final void openVideoPicker(View v) {
        // Request code 101 must match the check in onActivityResult, or the picked path is
        // ignored.
        SelectMediaActivity.selectVideo(this, 101);
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only results from the picker request are handled. A cancelled pick, meaning any result
        // other than RESULT_OK, does nothing and leaves the list open.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // The path goes under the "filePath" key, which InfoActivity reads. InfoActivity
                // closes itself if the path is empty or the file does not exist.
                String filePath = SelectMediaActivity.obtainRs(result);
                Intent intent = new Intent(this, InfoActivity.class);
                intent.putExtra("filePath", filePath);
                // The launch is tied to the floating button view, the same way row launches are
                // tied to the tapped row view.
                ToastUtil.startActivityIntent(this, findViewById(R.id.fab), intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_enter);
        // initTitle depends on the layout set on the line above, so these two calls cannot swap.
        initTitle();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Arrays.asList wraps the demoItems array itself. Adapter positions therefore line up with
        // the demoItems indices that the click handler reads.
        EditorMainAdapter adapter = new EditorMainAdapter(R.layout.item_editor_main, Arrays.asList(demoItems));
        LinearItemDecoration.Builder decorationBuilder = new LinearItemDecoration.Builder(this);
        decorationBuilder.setPadding(R.dimen.margin8);
        decorationBuilder.setLineHeight(1.0F);
        decorationBuilder.setColor(Color.LTGRAY);
        // Rows get a 1-pixel-high divider inset by margin8, and no divider is drawn after the last
        // row.
        decorationBuilder.setShowLastLine(false);
        recyclerView.addItemDecoration(decorationBuilder.build());
        recyclerView.setAdapter(adapter);

        findViewById(R.id.fab).setOnClickListener(v -> openVideoPicker(v));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The intent starts aimed at ReplaceAudioActivity, but every switch branch, including
            // default, calls setClass, so the final target is always the one chosen below.
            Intent intent = new Intent(EditorEnterActivity.this, ReplaceAudioActivity.class);
            // position indexes demoItems directly. For example, a tap on row 0 reads the
            // video_rotate entry; its title id has no case, so it falls through to the default
            // target.
            DemoInfo entity = demoItems[position];
            switch (entity.mTitleId) {
                case R.string.demo_id_avmerge:
                    intent.setClass(EditorEnterActivity.this, ReplaceAudioActivity.class);

                    break;
                // Audio cutting and video cutting open the same CutVideoActivity. They differ only
                // in the DemoInfo sent as "info".
                case R.string.demo_id_cutaudio:
                case R.string.demo_id_cutvideo:
                    intent.setClass(EditorEnterActivity.this, CutVideoActivity.class);
                    break;
                case R.string.demo_id_cutvideo_area:
                    // The title text is resolved from the string resource here, so the target
                    // receives ready-to-show text rather than a resource id.
                    intent.putExtra("title",getResources().getString(R.string.demo_id_cutvideo_area));
                    intent.setClass(EditorEnterActivity.this, CutFrameActivity.class);
                    break;
                case R.string.demo_id_videowatermark:
                    intent.setClass(EditorEnterActivity.this, Watermarkctivity.class);
                    break;
                case R.string.demo_id_concatvideo:
                    intent.setClass(EditorEnterActivity.this, ContactActivity.class);
                    break;
                case R.string.demo_id_videoreverse:
                    intent.setClass(EditorEnterActivity.this, ReverseActivity.class);
                    break;
                case R.string.demo_id_videoadjustspeed:
                    intent.setClass(EditorEnterActivity.this, AdjustSpeedActivity.class);
                    break;
                case R.string.demo_id_videocompress:
                    intent.setClass(EditorEnterActivity.this, CompressActivity.class);
                    break;
                case R.string.editor_saoguang:
                    intent.setClass(EditorEnterActivity.this, EnterRecordActivity.class);
                    break;
                // These four rows all open RotateActivity and differ only in the "action" string,
                // which that screen reads to choose the transform.
                case R.string.videomirrorh:
                    intent.putExtra("action", "videomirrorh");
                    intent.setClass(EditorEnterActivity.this, RotateActivity.class);
                    break;
                case R.string.videomirrorv:
                    intent.putExtra("action", "videomirrorv");
                    intent.setClass(EditorEnterActivity.this, RotateActivity.class);
                    break;
                case R.string.videorotateh:
                    intent.putExtra("action", "videorotatev");
                    intent.setClass(EditorEnterActivity.this, RotateActivity.class);
                    break;
                case R.string.videorotatev:
                    intent.putExtra("action", "videorotateh");
                    intent.setClass(EditorEnterActivity.this, RotateActivity.class);
                    break;
                case R.string.modify_cover:
                    intent.setClass(EditorEnterActivity.this, ModifyCoverActivity.class);
                    break;
                case R.string.restore_video:
                    intent.setClass(EditorEnterActivity.this, RestoreActivity.class);
                    break;
                case R.string.some_img2video:
                    intent.setClass(EditorEnterActivity.this, NImg2VideoActivity.class);
                    break;
                case R.string.demo_id_avsplit:
                    intent.setClass(EditorEnterActivity.this, AvSplitActivity.class);
                    break;
                case R.string.ts2mp4:
                    // The four format-conversion rows each pass their own label as "title" next to
                    // the shared "info" extra.
                    intent.putExtra("title",getResources().getString(R.string.ts2mp4));
                    intent.setClass(EditorEnterActivity.this, Ts2Mp4Activity.class);
                    break;
                case R.string.mp4Tots:
                    intent.putExtra("title",getResources().getString(R.string.mp4Tots));
                    intent.setClass(EditorEnterActivity.this, Mp4ToTsActivity.class);
                    break;
                case R.string.mp3Toaac:
                    intent.putExtra("title",getResources().getString(R.string.mp3Toaac));
                    intent.setClass(EditorEnterActivity.this, Mp3ToAacActivity.class);
                    break;
                case R.string.aacToMp3:
                    intent.putExtra("title",getResources().getString(R.string.aacToMp3));
                    intent.setClass(EditorEnterActivity.this, AacToMp3Activity.class);
                    break;
                case R.string.demo_id_saturation:
                    intent.setClass(EditorEnterActivity.this, ImgSaturationActivity.class);
                    break;
                case R.string.adjust_frame_rate:
                    intent.setClass(EditorEnterActivity.this, AdjustParamActivity.class);
                    break;
                case R.string.video2gif:
                    intent.putExtra("title",getResources().getString(R.string.video2gif));
                    intent.setClass(EditorEnterActivity.this, Mp4ToGifActivity.class);
                    break;
                case R.string.video2gif_old:
                    intent.putExtra("title",getResources().getString(R.string.video2gif_old));
                    intent.setClass(EditorEnterActivity.this, ToGifOldActivity.class);
                    break;
                case R.string.video_denoise:
                    intent.setClass(EditorEnterActivity.this, DenoiseActivity.class);
                    break;
                // Ten rows have no case of their own and land here: video_rotate,
                // video_real_rotate, auto_split, one_color, resize, maoboli, saturation,
                // brightness, contrast and insight. A new row also lands here unless it gets a
                // case.
                default:
                    intent.setClass(EditorEnterActivity.this, VideoEditorFrameActivity.class);
                    break;
            }
            // This extra is added after the switch so that every branch, including default,
            // receives the tapped row's DemoInfo.
            intent.putExtra("info", entity);
            ToastUtil.startActivityIntent(EditorEnterActivity.this, view, intent);
        });
    }

    @Override
    public void onResume() {
        // super must run first. The tracking call below must stay paired with the one in onPause
        // so that page durations are measured.
        super.onResume();
        //友盟页面统计代码
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计代码
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This is the up arrow enabled in initTitle. Returning true marks the event as handled.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Any other menu item falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
