/*
 * Resizes a chosen video. When a file is shown it reads the source dimensions, displays them and
 * prefills the width and height fields. processVideo then builds either a scale-and-pad command or
 * a plain scale command, runs it, stores the exit code under "exeRs" and returns the mp4 output
 * path. Checking radioCb disables blackCb, and both text fields get watchers constructed with this
 * fragment.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.media.ffmpeg.FFmpegRunner;
import app.videoeditor.callback.listener.ResizeHeightWatcher;
import app.videoeditor.callback.listener.ResizeWidthWatcher;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;

import com.lx.md5.R;

public class ResizeFragment extends EditorBaseFragment {
    public TextView infoTv;

    public EditText widthEt;
    public EditText heightEt;

    public CheckBox radioCb;
    public CheckBox blackCb;

    /**
     * Source video dimensions from getVideoSize. They are kept as the original size passed to the
     * padding command.
     */
    public int width;
    public int height;
    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + filePath);
        int []sizes= FfmpegCommands.getVideoSize(filePath);
        width=sizes[0];
        height=sizes[1];
        infoTv.setText("当前尺寸：" + width + "x" + height);
        widthEt.setText(width + "");
        heightEt.setText(height + "");
    }

    @Override
    public String processVideo(Bundle bundle) {
        // Integer.valueOf throws NumberFormatException on empty or non-numeric text.
        int newWidth=Integer.valueOf(widthEt.getText().toString());
        int newHeight=Integer.valueOf(heightEt.getText().toString());
        boolean checkedRadio=radioCb.isChecked();
        boolean checkedBlack=blackCb.isChecked();
        String outPut = MediaPathUtils.getMp4Path();

        String[] rs;
        // Padding is chosen only when black is checked and radio is not. With radio on, scaleVideo
        // is used whatever state blackCb is in.
        if(!checkedRadio && checkedBlack){
            rs= FfmpegCommands.scaleAndPad(filePath, outPut, width, height, newWidth, newHeight);
        }else{
            rs = FfmpegCommands.scaleVideo(filePath, outPut, newWidth, newHeight);
        }

        bundle.putInt("exeRs", FFmpegRunner.run(rs));
        return outPut;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resize;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        super.initListener();

        widthEt.addTextChangedListener(new ResizeWidthWatcher(this));

        heightEt.addTextChangedListener(new ResizeHeightWatcher(this));

        radioCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Disabling blackCb leaves its checked state unchanged; processVideo ignores that
            // state whenever radioCb is checked.
            if(isChecked){
                blackCb.setEnabled(false);
            }else{
                blackCb.setEnabled(true);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        infoTv = rootView.findViewById(R.id.infoTv);
        widthEt = rootView.findViewById(R.id.widthEt);
        heightEt = rootView.findViewById(R.id.heightEt);
        radioCb = rootView.findViewById(R.id.radioCb);
        blackCb = rootView.findViewById(R.id.blackCb);
    }

}
