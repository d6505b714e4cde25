package com.cyrovia.md5.app.videoeditor.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.FFmpeg;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;

import com.lx.md5.R;

/**
 * Places a video on a larger canvas via FfmpegCommands.blurBackground, whose target size the user
 * edits in two fields. showFilePath reads the source size and proposes a default canvas.
 * processVideo parses the fields and runs the FFmpeg command.
 */
public class MaoboliFragment extends EditorBaseFragment {
    public TextView infoTv;
    public EditText widthEt, heightEt;
    public int videoWidth, videoHeight;

    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + filePath);
        int[] sizes = FfmpegCommands.getVideoSize(filePath);
        videoWidth = sizes[0];
        videoHeight = sizes[1];
        infoTv.setText("当前尺寸：" + videoWidth + "x" + videoHeight);
        // Landscape sources get 720x1280. An exact 720x1280 source gets 720x1440. Any other source
        // keeps its width and gains 100 in height, so 1080x1920 becomes 1080x2020.
        if (videoWidth > videoHeight) {
            widthEt.setText("720");
            heightEt.setText("1280");
        } else if (videoWidth == 720 && videoHeight == 1280) {
            widthEt.setText("720");
            heightEt.setText("1440");
        } else {
            widthEt.setText(videoWidth + "");
            heightEt.setText((videoHeight + 100) + "");
        }

    }

    @Override
    public String processVideo(Bundle extra) {
        // Empty or non-numeric text makes Integer.valueOf throw inside the Observable in
        // onHandleClick, so the command never runs.
        int width = Integer.valueOf(widthEt.getText().toString());
        int height = Integer.valueOf(heightEt.getText().toString());
        //结果
        String dst = MediaPathUtils.getMp4Path();
        int exeRs = FFmpeg.execute(FfmpegCommands.blurBackground(filePath, dst, width, height));
        extra.putInt("exeRs", exeRs);
        return dst;
    }


    @Override
    public void initView() {
        // Calls super.initView first, which binds filePathTv and opens SelectMediaActivity.
        super.initView();
        infoTv = rootView.findViewById(R.id.infoTv);
        widthEt = rootView.findViewById(R.id.widthEt);
        heightEt = rootView.findViewById(R.id.heightEt);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_maoboli;
    }
}
