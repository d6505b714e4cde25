/*
 * Splits a chosen video into parts. The output folder is named by the hash code of the source path
 * and sits under MediaPathUtils.getPath(). After FFmpeg runs, the folder's mp4 files are handed to
 * the media scanner so they appear in the gallery, and the folder path is returned rather than a
 * single file. initView opens a video-only Matisse picker straight away. The help text copies a
 * fixed link to the clipboard and shows a toast.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.widget.TextView;

import app.media.ffmpeg.FFmpegRunner;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.FileUtils;
import app.common.util.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.zhihu.matisse.MimeType;

import java.io.File;

public class SpiltFragment extends EditorBaseFragment {
    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + FileUtils.stripRootPrefix(filePath));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_spilt;
    }

    @Override
    public void initData() {
        // The clip label is the link's hash code as text; it only names the clip, and the link
        // itself is the copied content.
        rootView.findViewById(R.id.helpTv).setOnClickListener(v -> {
            ClipboardManager systemService = (ClipboardManager) APP.context.getSystemService(Context.CLIPBOARD_SERVICE);
            String url = "https://v.kuaishou.com/guXqFV";
            int uid = (url + "").hashCode();
            systemService.setPrimaryClip(ClipData.newPlainText(uid + "", url));
            ToastUtil.showLongToast("链接已复制，去 短视频解析 模块下载吧。");
        });
    }

    @Override
    public void initView() {
        setHasOptionsMenu(true);

        filePathTv=rootView.findViewById(R.id.filePathTv);
        SelectionCreator selectionCreator = Matisse.from(this)
                .choose(MimeType.ofVideo(), false);
        selectionCreator.countable(true);
        selectionCreator.capture(false);
        selectionCreator.maxSelectable(1);
        selectionCreator.spanCount(1);
        selectionCreator.thumbnailScale(0.85f);
        selectionCreator.imageEngine(new GlideEngine());
        selectionCreator.forResult(SELECT_VIDEO);
    }

    @Override
    public String processVideo(Bundle bundle) {
        String path = MediaPathUtils.getPath();
        // The folder name depends only on the source path, so repeat runs on the same file use the
        // same folder.
        int uid = filePath.hashCode();

        File spiltDir = new File(path, uid + "");
        int result = FFmpegRunner.run(FfmpegCommands.split(filePath, spiltDir.getPath()));
        bundle.putInt("exeRs", result);
        // Only names ending in ".mp4" are collected. listFiles returns null if the folder does not
        // exist, and the null check below covers that case.
        File[] spiltFiles = spiltDir.listFiles((dir, name) -> {
            if(name.endsWith(".mp4")){
                return true;
            }
            return false;
        });
        if(spiltFiles!=null && spiltFiles.length>0){
            String [] paths=new String[spiltFiles.length];
            for(int i=0;i<spiltFiles.length;i++){
                paths[i]=spiltFiles[i].getPath();
            }
            // Make the split parts visible in the system gallery
            MediaScannerConnection.scanFile(APP.context, paths,null,null);
            // runOnUiThread makes sure the toast is shown on the main thread, whatever thread
            // processVideo runs on.
            getActivity().runOnUiThread(()-> ToastUtil.showLongToast("系统相册中查看"));
        }
        // Returns the folder holding the parts, not an individual video file.
        return spiltDir.getPath();
    }
}
