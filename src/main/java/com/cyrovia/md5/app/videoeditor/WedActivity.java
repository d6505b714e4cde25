/*
 * Builds a background music track for a video and swaps it into the produced video. onCreate
 * derives a cache file in the app's music directory from the "type" intent extra. If that file
 * exists it becomes srcAudio at once. Otherwise the URL pieces for that type are downloaded in
 * parallel and merged into the cache file, and srcAudio is switched when the merge finishes.
 * onResultReady later replaces the video's audio track with whatever srcAudio holds at that
 * moment.
 */
package com.cyrovia.md5.app.videoeditor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ConfigKeys;
import app.common.util.FileUtils;
import app.common.util.HttpUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 婚礼音乐
 */
public class WedActivity extends NImg2VideoActivity {
    /**
     * Audio pieces merged in this array's order; onCreate swaps in a three-piece list for the
     * "baby" type before downloading.
     */
    public String[] urls = {
            ConfigKeys.mdAudioUrl + "wed1",
            ConfigKeys.mdAudioUrl + "wed2",
            ConfigKeys.mdAudioUrl + "wed3",
            ConfigKeys.mdAudioUrl + "wed4",
    };
    public File targetFile;
    public String type;
    /**
     * Default track used until a cached or merged file replaces it, including when onResultReady
     * runs before the download completes.
     */
    public String srcAudio = "/sdcard/mei.mp3";

    @Override
    public void onResultReady(String path, Bundle extra) {
        extra.putString("srcVideo", path);
        extra.putString("srcAudio", srcAudio);
        //设置音频
        String rsPath = MediaPathUtils.getMp4Path();
        // The FFmpeg return code is stored as "exeRs" next to the output path "rsVideo" for the
        // caller to inspect.
        int exeRs = FFmpeg.execute(FfmpegCommands.replaceAudio(path, srcAudio, rsPath));
        //返回结果
        extra.putString("rsVideo", rsPath);
        extra.putInt("exeRs", exeRs);
    }

    public final void downloadAudio() {
        List<Observable<File>> rxs = new LinkedList<>();
        for (String url : urls) {
            rxs.add(Observable.just(url)
                    .map((Function<String, File>) u -> downloadFile(u))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            );
        }
        // zip waits until every download has emitted, and args follow the order of rxs, so pieces
        // are merged in URL order even though each download runs on the io scheduler.
        Observable.zip(rxs, args -> {
            //args是所有observable的数据
            File[] files = new File[args.length];
            int index = 0;
            for (Object ext : args) {
                File file = (File) ext;
                files[index++] = file;
                // A missing piece or one of 10 KB or less, such as 10240 bytes, aborts the merge,
                // and the error reaches the throwable consumer below.
                if (!file.exists() || file.length() <= 10 * 1024) {
                    throw new Exception("down error111");
                }
            }
            //操作合并，返回新的合并好的文件对象
            FileUtils.mergeFiles(files, targetFile.getAbsolutePath());
            return targetFile;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // Runs on the main thread because of observeOn, so srcAudio is assigned there.
                    srcAudio = file.getAbsolutePath();
                }, throwable -> {
                    Log.e("WedActivity", "accept: down error222");
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        //check
        targetFile = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), type + ".mp3");
        if (!targetFile.exists()) {
            if ("baby".equalsIgnoreCase(type)) {
                urls = new String[]{
                        ConfigKeys.mdAudioUrl + "wa1",
                        ConfigKeys.mdAudioUrl + "wa2",
                        ConfigKeys.mdAudioUrl + "wa3",
                };
            }
            //download
            downloadAudio();
        } else {
            srcAudio = targetFile.getAbsolutePath();
        }
    }

    public final File downloadFile(final String url) throws Exception {
        File musicDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        // The name keeps the slash from lastIndexOf, so ".../wed1" yields "/wed1". A null result
        // throws inside map, which fails the whole zip.
        File targetStore = HttpUtils.downloadToFile(url
                , musicDir.getAbsolutePath(), url.substring(url.lastIndexOf("/")));
        if (targetStore == null) {
            throw new Exception("down error");
        }
        return targetStore;
    }


}
