/*
 * Shows basic file facts and FFprobe media details for the path passed in the "filePath" extra.
 * onCreate closes the screen when the path is empty or the file is missing. Otherwise it fills in
 * location, size and name. If FFprobe returns information, it also shows the duration and fills
 * the video and audio fields for each stream of those types. With several streams of one type, the
 * last one processed decides the text, because each stream writes to the same views.
 */
package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.common.util.FileUtils;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.arthenica.mobileffmpeg.StreamInformation;

import com.lx.md5.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class InfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        String filePath = getIntent().getStringExtra("filePath");
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            finish();
            return;
        }
        // When FFprobe returns null, the duration and stream fields keep whatever the layout
        // defines.
        MediaInformation mediaInfo = FFprobe.getMediaInformation(filePath);

        File file = new File(filePath);

        ((TextView) findViewById(R.id.fileTv)).setText("文件位置:" + filePath);
        ((TextView) findViewById(R.id.sizeTv)).setText("文件大小:" + FileUtils.formatFileSize(file.length()));
        ((TextView) findViewById(R.id.nameTv)).setText("文件名称:" + file.getName());

        if (mediaInfo != null) {
            if (mediaInfo.getDuration() != null) {
                ((TextView) findViewById(R.id.durationTv)).setText("时长:" + new DecimalFormat("#.00").format(Float.valueOf(mediaInfo.getDuration())) + "秒");
            }
            List<StreamInformation> streamInfos = mediaInfo.getStreams();
            if (streamInfos != null) {
                for (StreamInformation streamInfo : streamInfos) {
                    if ("video".equalsIgnoreCase(streamInfo.getType())) {
                        showVideoInfo(streamInfo);
                    } else if ("audio".equalsIgnoreCase(streamInfo.getType())) {
                        showAudioInfo(streamInfo);
                    }
                }
            }
        }

    }

    public final void showVideoInfo(StreamInformation streamInfo) {
        ((TextView) findViewById(R.id.resolutionTv)).setText("分辨率:" + streamInfo.getWidth() + "x" + streamInfo.getHeight());
        ((TextView) findViewById(R.id.frameTv)).setText("帧率:" + streamInfo.getRealFrameRate().replace("/1", "") + " fps");
        if (streamInfo.getBitrate() != null) {
            ((TextView) findViewById(R.id.bitrateTv)).setText("视频码率:" + (Long.valueOf(streamInfo.getBitrate()) / 1000) + " Kbps");
        }
        ((TextView) findViewById(R.id.vCodeTv)).setText("视频编码:" + streamInfo.getCodec());
    }

    public final void showAudioInfo(StreamInformation streamInfo) {
        ((TextView) findViewById(R.id.sampleTv)).setText("采样率:" + (Long.valueOf(streamInfo.getSampleRate()) / 1000) + " KHz");

        TextView aCodeTv = findViewById(R.id.aCodeTv);
        String channels = streamInfo.getChannelLayout();
        // Only the stereo and mono layouts are turned into channel counts. Any other layout name
        // is shown as written.
        if ("stereo".equalsIgnoreCase(channels)) {
            channels = "2";
        } else if ("mono".equalsIgnoreCase(channels)) {
            channels = "1";
        }
        aCodeTv.setText("音频编码:" + streamInfo.getCodec()
                + "\t通道数:" + channels);
        if (streamInfo.getBitrate() != null) {
            ((TextView) findViewById(R.id.abitrateTv)).setText("音频码率:" + (Long.valueOf(streamInfo.getBitrate()) / 1000) + " Kbps");
        }
    }
}
