/*
 * Binds film entries held as JSON objects to list rows. convert reads thumb, tag, title and link,
 * and adds an https scheme to values that start with "//". It then loads the thumbnail with Glide
 * over a gray placeholder, fills the tag and title text, and sets a click handler. That handler
 * passes the item and its resolved values to the owning FilmAdapter's itemListener.
 */
package app.video.adapter.extra;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.adapter.FilmAdapter;

import java.util.List;

import org.json.JSONObject;

public class FilmItemAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final FilmAdapter filmAdapter;

    public FilmItemAdapter(FilmAdapter filmAdapter, int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.filmAdapter = filmAdapter;
    }

    @Override
    public void convert(BaseViewHolder helper, JSONObject item) {
        ImageView imageView = helper.getView(R.id.thumb);
        String thumb = item.optString("thumb");
        String tag = item.optString("tag");
        String title = item.optString("title");
        String link = item.optString("link");
        // A value starting with "//" has no scheme, so "https:" goes in front; any other value,
        // including an empty one, is kept as is.
        if (link != null && link.startsWith("//")) {
            link = "https:" + link;
        }
        String thumbUrl;
        if (thumb != null && thumb.startsWith("//")) {
            thumbUrl = "https:" + thumb;
        } else {
            thumbUrl = thumb;
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(mContext).load(thumbUrl).placeholder(R.drawable.gray);
            requestBuilder.into(imageView);
        } else {
            // Rows are recycled, so any pending load from an earlier item is cleared first;
            // otherwise it could finish later and replace the gray placeholder.
            Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.drawable.gray);
        }
        final TextView tagTv = helper.getView(R.id.tagTv);
        if (!TextUtils.isEmpty(tag)) {
            tagTv.setText(tag);
        } else {
            // The tag is reset to empty instead of left alone, so a recycled row never keeps the
            // previous item's tag.
            tagTv.setText("");
        }
        final TextView titleTv = helper.getView(R.id.titleTv);
        titleTv.setText(title);
        // The lambda can only capture effectively final locals, hence these copies of the
        // rewritten link and thumb.
        final String finalLink = link;
        final String finalThumb = thumbUrl;
        helper.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still gets clicks; with
            // none set, a click does nothing.
            if (filmAdapter.itemListener != null) {
                filmAdapter.itemListener.onSectionAction(item, title, finalLink, finalThumb);
            }
        });
    }
}
