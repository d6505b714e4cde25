/*
 * Opens the animation picker for a tapped picture, sending the activity's animation index minus
 * one, the tapped position and the picture path at that position. Request code 201 sends the
 * picker's result back to this activity. position must be a valid index into the picture path
 * list.
 */
package app.recorder;

import android.content.Intent;
import android.view.View;

import app.common.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrovia.md5.record.RecordPicSetActivity;
import com.cyrovia.md5.record.SelectAnimActivity;

public class SelectAnimItemListener implements BaseQuickAdapter.OnItemClickListener {
    private final RecordPicSetActivity activity;

    public SelectAnimItemListener(RecordPicSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(activity, SelectAnimActivity.class);
        intent.putExtra("animIndex", RecordPicSetActivity.getAnimIndex(activity) - 1);
        intent.putExtra("clickIndex", position);
        intent.putExtra("file", RecordPicSetActivity.getPicPaths(activity).get(position));
        ToastUtil.startActivityRequest(activity, view, intent, 201);
    }
}
