/*
 * Editor screen that changes an image's or video's contrast via FfmpegCommands.adjustContrast,
 * with the amount set by a slider. initView opens a Matisse picker for one item of any media type.
 * The base class's result handling fills filePath before processVideo builds and runs the FFmpeg
 * command.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.arthenica.mobileffmpeg.FFmpeg;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ConfigKeys;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.SelectionCreator;

import com.lx.md5.R;
import com.cyrovia.md5.WebviewActivity;
import com.zhihu.matisse.MimeType;

public class ContrastFragment extends EditorBaseFragment {
    public SeekBar seekBar;

    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + filePath);
    }

    @Override
    public String processVideo(Bundle extra) {
        // Maps slider progress linearly onto -2 to 2: 0 gives -2, 50 gives 0 and 100 gives 2.
        float contrast = (seekBar.getProgress() * 1.0f / 100) * 4 - 2;
        String dst = MediaPathUtils.createFileNamed("jpg");
        // Output defaults to a jpg; a case-insensitive ".mp4" suffix on the source switches it to
        // mp4.
        if (filePath.matches("(?i).*\\.mp4")) {
            dst = MediaPathUtils.createFileNamed("mp4");
        }
        String[] command = FfmpegCommands.adjustContrast(filePath, dst, contrast + "");
        extra.putInt("exeRs", FFmpeg.execute(command));
        return dst;
    }



    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_intro, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item opens the intro web page, regardless of which was chosen.
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("title", "效果图");
        intent.putExtra("url", ConfigKeys.INTRO_URL);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);
        filePathTv = rootView.findViewById(R.id.filePathTv);
        seekBar = rootView.findViewById(R.id.seekBar);
        seekBar.setProgress(100);
        SelectionCreator creator = Matisse.from(this).choose(MimeType.ofAll(), false);
        creator.countable(true);//有序选择
        creator.capture(false);//拍照
        creator.maxSelectable(1);//最大选择数量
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
        return R.layout.fragment_saturation;
    }
}
