/*
 * Rotates a chosen video with FfmpegCommands.transposeVideo, reusing the rotate layout and the
 * same radio-to-angle mapping as RotateFragment. Unlike that class it passes the angle as an int
 * and has no VIP check on the handle click. initView relabels two of the buttons so the choices
 * read as clockwise and counter-clockwise quarter turns.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.mvp.BasePresenter;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.FileUtils;

import com.lx.md5.R;

public class RotateRealFragment extends EditorBaseFragment {
    public RadioGroup radioGroup;
    public RadioButton rb270;

    public RadioButton rb90;
    /**
     * Holds 90, 180 or 270 and defaults to 90 until another button is chosen.
     */
    public int angle=90;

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
        return R.layout.fragment_rotate;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId== R.id.rb90){
                angle=90;
            }else if(checkedId== R.id.rb180){
                angle=180;
            }else if(checkedId== R.id.rb270){
                angle=270;
            }

        });
    }

    @Override
    public void initView() {
        super.initView();

        radioGroup = rootView.findViewById(R.id.radioGroup);
        rb270=rootView.findViewById(R.id.rb270);
        rb90=rootView.findViewById(R.id.rb90);
        // rb90 is relabelled as clockwise 90 degrees and rb270 as counter-clockwise 90 degrees;
        // the latter still sets angle to 270.
        rb90.setText("顺时针90度");
        rb270.setText("逆时针90度");
    }

    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + FileUtils.stripRootPrefix(filePath));
    }

    @Override
    public String processVideo(Bundle bundle) {
        String rs=MediaPathUtils.getMp4Path();
        // The angle goes in as an int, one of 90, 180 or 270.
        bundle.putInt("exeRs", FFmpegRunner.run( FfmpegCommands.transposeVideo(filePath, angle, rs)));

        return rs;
    }
}
