/*
 * Overlays one video on another. initView opens a Matisse picker allowing up to two videos.
 * onActivityResult keeps the list, and showFilePath sets filePath to the first video, which the
 * base class uses for duration and "srcVideo". processVideo places the second video over the first
 * and writes an mp4.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import com.arthenica.mobileffmpeg.FFmpeg;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.SelectionCreator;

import com.lx.md5.R;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.zhihu.matisse.MimeType;

import java.util.List;

public class InsightTwoFragment extends EditorBaseFragment {
    public TextView infoTv;
    public ImageView thumbIv1;
    public ImageView thumbIv2;
    public List<String> selectedPaths;

    @Override
    public void showFilePath() {
        // filePath must be set here because the base onHandleClick reads it for the progress
        // duration and the "srcVideo" key.
        filePath = selectedPaths.get(0);
        Glide.with(this).load(filePath).into(thumbIv1);
        Glide.with(this).load(selectedPaths.get(1)).into(thumbIv2);
        // Each sizes array holds width at index 0 and height at index 1, shown for both videos in
        // infoTv.
        int[] sizes = FfmpegCommands.getVideoSize(filePath);
        infoTv.setText("视频1尺寸:" + sizes[0] + "x" + sizes[1]);

        sizes = FfmpegCommands.getVideoSize(selectedPaths.get(1));
        infoTv.append("；视频2尺寸:" + sizes[0] + "x" + sizes[1]);
    }

    @Override
    public String processVideo(Bundle extra) {
        String dst = MediaPathUtils.getMp4Path();
        // The second video is placed with its top-left corner at the first video's origin (0, 0).
        int exeRs = FFmpeg.execute(FfmpegCommands.overlayImageAt(selectedPaths.get(0), selectedPaths.get(1), 0, 0, dst));
        extra.putInt("exeRs", exeRs);
        return dst;
    }


    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not call super, so the base single-file check is skipped and the list alone
        // decides.
        if (requestCode == SELECT_VIDEO && resultCode == Activity.RESULT_OK) {
            selectedPaths = SelectMediaActivity.obtainList(data);
        }
        // Fewer than two paths, or no list at all after a cancelled pick, closes the screen with a
        // hint to pick two videos.
        if (selectedPaths == null || selectedPaths.size() <= 1) {
            ToastUtil.showLongToast("请选择两个视频文件");
            getActivity().finish();
        } else {
            showFilePath();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_insight_two, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item shows this help dialog about equal durations and how overlay coordinates
        // are measured.
        new AlertDialog.Builder(getActivity())
                .setTitle("说明")
                .setMessage("两个视频时长最好一样。坐标以第一个视频左上角为原点，设置的坐标为第二个视频的左上角")
                .setPositiveButton("知道了", null).show();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);
        filePathTv = rootView.findViewById(R.id.filePathTv);
        infoTv = rootView.findViewById(R.id.infoTv);
        thumbIv1 = rootView.findViewById(R.id.thumbIv1);
        thumbIv2 = rootView.findViewById(R.id.thumbIv2);
        SelectionCreator creator = Matisse.from(this).choose(MimeType.ofVideo(), false);
        creator.countable(true);//有序选择
        creator.capture(false);//拍照
        creator.maxSelectable(2);//最大选择数量
        creator.spanCount(1);
        creator.thumbnailScale(0.85f);//图片显示表格的大小
        creator.imageEngine(new GlideEngine());//图片加载器
        creator.forResult(SELECT_VIDEO);//请求码
    }


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_insight_two;
    }
}
