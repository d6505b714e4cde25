/*
 * Renders iQiyi search results that arrive as raw JSON objects; every field is read from the
 * nested albumDocInfo object. Each row gets a title, a poster, a focus tag, the cast, a type line
 * made of channel, year and region, and a director. Several fields fall back to the video_lib_meta
 * sub-object when the top-level value is empty. An optional AdCallback chooses one row position
 * and places an ad view in that row's container.
 */
package com.cyrovia.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.resource.FilterResources;
import app.video.resource.LayoutIds;
import app.video.resource.ViewIds;
import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QySearchAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public AdCallback adCallback;

    public QySearchAdapter(List<JSONObject> results) {
        super(LayoutIds.item_qiyi_list, results);
    }

    /**
     * Uses the title from video_lib_meta when present and non-empty, otherwise albumTitle, and
     * returns "" if neither exists. If albumDocInfo is missing, the resulting exception is caught
     * and printed, and "" is returned.
     */
    public static String getTitle(JSONObject entity) {
        JSONObject albumDocInfo = entity.optJSONObject("albumDocInfo");
        String title = "";
        try {
            JSONObject video_lib_meta = albumDocInfo.optJSONObject("video_lib_meta");
            if (video_lib_meta != null) {
                title = video_lib_meta.optString("title");
            }
            if (TextUtils.isEmpty(title)) {
                title = albumDocInfo.optString("albumTitle");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    @Override
    public void convert(BaseViewHolder holder, JSONObject jsonObject) {
        TextView titleTv = holder.getView(ViewIds.titleTv);
        TextView typeTv = holder.getView(ViewIds.typeTv);
        TextView directorTv = holder.getView(ViewIds.directorTv);
        TextView tagTv = holder.getView(ViewIds.tagTv);
        ImageView thumbIv = holder.getView(ViewIds.thumb);

        // Unlike getTitle, convert has no try/catch, so it relies on every bound item carrying
        // albumDocInfo.
        JSONObject entity = jsonObject.optJSONObject("albumDocInfo");

        String title = getTitle(jsonObject);
        titleTv.setText(title);
        String thumb = entity.optString("albumVImage");
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(mContext).load(thumb).placeholder(FilterResources.gray).into(thumbIv);
        } else {
            // Clearing cancels any pending Glide request for this recycled view, so a late image
            // from another row cannot overwrite the gray placeholder.
            Glide.with(mContext).clear(thumbIv);
            thumbIv.setImageResource(FilterResources.gray);
        }
        // The tvFocus text is used first. If it is empty, the short_comment from video_lib_meta
        // takes its place.
        String focus = entity.optString("tvFocus");
        if (TextUtils.isEmpty(focus)) {
            JSONObject meta = entity.optJSONObject("video_lib_meta");
            if (meta != null) {
                String tempFocus = meta.optString("short_comment");
                if (!TextUtils.isEmpty(tempFocus)) {
                    focus = tempFocus;
                }
            }
        }

        // The tag is hidden when neither source gave any text, so an empty badge never shows.
        tagTv.setVisibility(TextUtils.isEmpty(focus) ? View.GONE : View.VISIBLE);
        tagTv.setText("" + focus);

        String starStr = entity.optString("star");
        if (!TextUtils.isEmpty(starStr)) {
            holder.setText(ViewIds.descTv, "主演：" + starStr);
        } else {
            holder.setText(ViewIds.descTv, "");
        }

        StringBuilder typeBuilder = new StringBuilder();
        typeBuilder.append("类型：");
        String channel = entity.optString("channel");
        // Only the first comma-separated part of the channel is kept, so "电影,动作" gives "类型：电影". A
        // channel with no comma adds nothing after the label.
        if (channel != null && channel.contains(",")) {
            String[] vodCids = channel.split(",");
            typeBuilder.append(vodCids[0]);
        }
        String releaseDate = entity.optString("releaseDate");
        if (!TextUtils.isEmpty(releaseDate)) {
            // Only the first four characters are kept as the year, so "2019-05-01" shows "2019".
            // Dates of three characters or fewer are left out.
            if (releaseDate.length() > 3) {
                typeBuilder.append(" / ");
                releaseDate = releaseDate.substring(0, 4);
                typeBuilder.append(releaseDate);
            }
        }
        String region = entity.optString("region");
        if (!TextUtils.isEmpty(region)) {
            typeBuilder.append(" / ");
            typeBuilder.append(region);
        }
        typeTv.setText(typeBuilder.toString());

        // If the flat director field is empty, the name of the first entry in video_lib_meta's
        // director array is used instead.
        String directorStr = entity.optString("director");
        if (TextUtils.isEmpty(directorStr)) {
            JSONObject meta = entity.optJSONObject("video_lib_meta");
            if (meta != null) {
                JSONArray directors = meta.optJSONArray("director");
                if (directors != null && directors.length() > 0) {
                    JSONObject directorJson = directors.optJSONObject(0);
                    String value = directorJson.optString("name");
                    if (!TextUtils.isEmpty(value)) {
                        directorStr = value;
                    }
                }
            }
        }

        directorTv.setText("导演：" + directorStr);

        // The ad container is emptied on every bind, so a recycled row drops any ad it showed
        // before. Only the row whose adapter position equals getAdPosition gets an ad attached.
        if (adCallback != null) {
            ViewGroup container = holder.getView(ViewIds.adFl);
            container.removeAllViews();
            if (adCallback.getAdPosition() == holder.getAdapterPosition()) {
                adCallback.attachAd(container);
            }
        }
    }

    /**
     * Supplies the single row position that hosts an ad and fills that row's container when the
     * row is bound.
     */
    public interface AdCallback {
        int getAdPosition();

        void attachAd(final ViewGroup container);
    }
}
