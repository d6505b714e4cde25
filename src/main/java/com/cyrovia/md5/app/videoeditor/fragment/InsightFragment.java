package com.cyrovia.md5.app.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.arthenica.mobileffmpeg.FFmpeg;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ConfigKeys;
import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.videoeditor.DemoInfo;
import com.cyrovia.md5.app.videoeditor.VideoEditorFrameActivity;

/**
 * Picture-in-picture screen for one video. processVideo reads the video's width and height and
 * passes them with the file to FfmpegCommands.pictureInPicture, writing an mp4. A second button
 * opens another editor screen configured for the two-video variant.
 */
public class InsightFragment extends EditorBaseFragment {

    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + filePath);
    }

    @Override
    public String processVideo(Bundle extra) {
        // Index 0 is the width and index 1 the height, as the sizes array is read here.
        int[] sizes = FfmpegCommands.getVideoSize(filePath);
        int picW = sizes[0];
        int picH = sizes[1];
        String dst = MediaPathUtils.getMp4Path();
        String[] command = FfmpegCommands.pictureInPicture(filePath, dst, picW, picH);
        int exeRs = FFmpeg.execute(command);
        extra.putInt("exeRs", exeRs);
        return dst;
    }


    @Override
    public void initListener() {
        super.initListener();
        // Starts a new editor activity with DemoInfo for the two-video screen, and the toast tells
        // the user to choose two videos there.
        rootView.findViewById(R.id.twoVideoBtn).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), VideoEditorFrameActivity.class);
            intent.putExtra("info", new DemoInfo(R.string.insight2, R.string.insight2, true, false));
            startActivity(intent);
            ToastUtil.showLongToast("选择两个视频");
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_insight, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("title", "效果图");
        intent.putExtra("url", ConfigKeys.pipEffectUrl);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        // Calls super.initView, so selection goes through SelectMediaActivity and the base
        // onActivityResult.
        super.initView();
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_insight;
    }

    @Override
    public void initData() {

    }


}
