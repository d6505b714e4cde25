/*
 * Adjusts the saturation of a chosen image or video according to a seek bar. initView enables the
 * options menu, sets the bar to 100 and immediately opens a Matisse picker for one item of any
 * media type, with the result requested under SELECT_VIDEO. processVideo converts the bar position
 * to a saturation value and picks an mp4 or jpg output depending on the input's MIME type. It then
 * runs the FFmpeg command and returns the output path. Choosing a menu item opens WebviewActivity
 * on the configured effect page.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.media.ffmpeg.FFmpegRunner;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ConfigKeys;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;

import com.lx.md5.R;
import com.cyrovia.md5.WebviewActivity;
import com.zhihu.matisse.MimeType;

import java.util.Locale;

public class SaturationFragment extends EditorBaseFragment {
    public SeekBar seekBar;

    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + filePath);
    }

    @Override
    public String processVideo(Bundle bundle) {
        // Map progress 0..100 to a saturation value in -10..10
        float progress = seekBar.getProgress() * 1.0f / 100;
        // Worked values: progress 100 gives 1.0 and then 10, progress 50 gives 0, and progress 0
        // gives -10.
        float saturationVal = progress * 20 - 10;
        // The jpg path is the default and is replaced only when the input is recognised as video.
        String path = MediaPathUtils.createFileNamed("jpg");
        // Any file whose extension maps to a video MIME type gets mp4 output. Everything else is
        // written as jpg.
        String ext = MediaPathUtils.getExtension(filePath).toLowerCase(Locale.ROOT);
        // The extension is lower-cased before lookup, so "MP4" still maps to "video/mp4". An
        // unknown extension returns null, which falls through to the jpg output.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if(mime != null && mime.startsWith("video/")){
            path=MediaPathUtils.createFileNamed("mp4");
        }
        // The float is passed as text, e.g. 10 becomes "10.0".
        int exeRs = FFmpegRunner.run(FfmpegCommands.adjustSaturation(filePath, saturationVal + "", path));
        bundle.putInt("exeRs", exeRs);
        return path;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_saturation;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_intro, menu);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The item id is not checked, so any menu item opens the effect page.
        Intent intent=new Intent(getActivity(),WebviewActivity.class);
        intent.putExtra("title","效果图");
        intent.putExtra("url", ConfigKeys.effectUrl);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        // Needed so the fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);

        filePathTv=rootView.findViewById(R.id.filePathTv);
        seekBar = rootView.findViewById(R.id.seekBar);
        // Starts at the maximum, which maps to a saturation value of 10.
        seekBar.setProgress(100);

        // The picker opens as soon as the view is set up and allows a single item of any media
        // type.
        SelectionCreator selectionCreator = Matisse.from(this)
                .choose(MimeType.ofAll(), false);
        selectionCreator.countable(true);
        selectionCreator.capture(false);
        selectionCreator.maxSelectable(1);
        selectionCreator.spanCount(1);
        selectionCreator.thumbnailScale(0.85f);
        selectionCreator.imageEngine(new GlideEngine());
        selectionCreator.forResult(SELECT_VIDEO);
    }
}
