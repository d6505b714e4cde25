/*
 * Binds each download entity from the Aria download library to one row built from item_m3u8_down,
 * showing a name and a one-line status. BaseQuickAdapter calls convert for each row it shows. The
 * name drops ".ts" text, and the status text is chosen by switching on the entity's state. Only a
 * running task gets percent, merge or speed details.
 */
package com.cyrovia.md5.app.m3u8;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.util.FileUtils;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.M3U8Entity;
import com.arialyy.aria.core.inf.IEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class M3u8DownAdapter extends BaseQuickAdapter<DownloadEntity, BaseViewHolder> {
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public M3u8DownAdapter(@Nullable List<DownloadEntity> data) {
        super(R.layout.item_m3u8_down, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final DownloadEntity item) {
        TextView nameTv = helper.getView(R.id.nameTv);
        TextView downInfoTv = helper.getView(R.id.downInfoTv);

        // A null or empty file name falls back to a fixed placeholder title.
        if (TextUtils.isEmpty(item.getFileName())) {
            nameTv.setText("未知标题");
        } else if (item.getFileName().endsWith(".ts")) {
            // replace strips every occurrence of ".ts", not just the suffix, so "a.ts.b.ts" is
            // shown as "a.b".
            nameTv.setText(item.getFileName().replace(".ts", ""));
        } else {
            nameTv.setText(item.getFileName());
        }
        switch (item.getState()) {
            // STATE_OTHER and STATE_FAIL share the same error text.
            case IEntity.STATE_OTHER:
            case IEntity.STATE_FAIL:
                downInfoTv.setText(R.string.state_error);
                break;
            case IEntity.STATE_COMPLETE:
                downInfoTv.setText(R.string.completed);
                break;
            case IEntity.STATE_STOP:
                downInfoTv.setText(R.string.stopped);
                break;
            case IEntity.STATE_WAIT:
                downInfoTv.setText(R.string.waiting);
                break;
            case IEntity.STATE_PRE:
                downInfoTv.setText("准备中...");
                break;
            case IEntity.STATE_POST_PRE:
                downInfoTv.setText("开始下载");
                break;
            case IEntity.STATE_CANCEL:
                downInfoTv.setText("任务已取消");
                break;
            case IEntity.STATE_RUNNING:
                final int percent = item.getPercent();
                M3U8Entity m3u8Entity = item.getM3U8Entity();
                // Merging is assumed once percent reaches 99 and the last segment has been
                // reached; with 120 segments and peer index 119, 119 + 1 >= 120 holds.
                boolean isMergingTs = (percent >= 99 && (m3u8Entity.getPeerIndex() + 1) >= m3u8Entity.getPeerNum());
                if (isMergingTs) {
                    downInfoTv.setText("进度:正在合并转换");
                } else if (TextUtils.isEmpty(item.getConvertSpeed())) {
                    downInfoTv.setText("进度:" + percent + "%");
                } else {
                    String speedSize = FileUtils.formatFileSize(item.getSpeed()) + "/秒";
                    downInfoTv.setText("进度:" + percent + "%" + " | " + "速度:" + speedSize);
                }
                break;
            // Any state not listed clears the text, so a recycled row does not keep an earlier
            // task's status.
            default:
                downInfoTv.setText("");
                break;
        }
    }

}
