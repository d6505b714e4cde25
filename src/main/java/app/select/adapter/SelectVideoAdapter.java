/*
 * Binds video entries, held as JSON objects, to grid cells with a thumbnail, a duration label and
 * a check view that reflects SelectVideoFragment's selected list. When the entry has a "thumb"
 * value, Glide loads it with a ThumbnailLoadListener that falls back to the video "path" if that
 * load fails. Otherwise the video path is loaded directly. Check-view clicks are registered as
 * child clicks for the fragment to handle.
 */
package app.select.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.ui.main.SelectVideoFragment;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.List;

import org.json.JSONObject;

public class SelectVideoAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public final SelectVideoFragment fragment;

    public SelectVideoAdapter(SelectVideoFragment fragment, int layoutId, List data) {
        super(layoutId, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject video) {
        helper.addOnClickListener(R.id.check_view);
        ImageView thumbnail = helper.getView(R.id.media_thumbnail);
        String path = video.optString("path");
        String thumb = video.optString("thumb");
        long duration = video.optLong("duration");
        if (TextUtils.isEmpty(thumb)) {
            Glide.with(APP.context).load(path).into(thumbnail);
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(APP.context).load(thumb);
            requestBuilder.listener(new ThumbnailLoadListener(this, path, thumbnail));
            requestBuilder.into(thumbnail);
        }
        // "duration" is taken as milliseconds and shown in seconds: 125000 becomes 125 and is
        // shown as "02:05". A missing key reads as 0 and is shown as "00:00".
        helper.setText(R.id.video_duration, DateUtils.formatElapsedTime(duration / 1000));
        helper.setVisible(R.id.video_duration, true);
        CheckView checkView = helper.getView(R.id.check_view);
        checkView.setVisibility(View.VISIBLE);
        // contains compares JSONObject instances by identity, so the selection must hold the same
        // objects that back the adapter.
        if (SelectVideoFragment.getSelectedList(fragment).contains(video)) {
            checkView.setChecked(true);
        }else {
            checkView.setChecked(false);
        }
    }
}
