/*
 * Binds ListEntity items for two view types: type 0 is a film card and type 1 is an express-ad
 * container. HotFilmItemTypeDelegate chooses the type, and the constructor registers a layout for
 * each. A film card shows a rounded cover loaded with Glide, the score, title, tag and a rank
 * number. The rank's background differs for ranks above three.
 */
package com.cyrovia.md5.app.video.paihang;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import app.common.util.DensityUtil;

import app.video.hotfilm.HotFilmItemTypeDelegate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.ListEntity;

import java.util.List;

public class HotFilmAdapter extends BaseQuickAdapter<ListEntity, BaseViewHolder> {

    public HotFilmAdapter(List<ListEntity> data) {
        super(R.layout.item_hot_film, data);

        // The delegate must be installed before getMultiTypeDelegate is read, because the
        // registrations below go into that delegate.
        setMultiTypeDelegate(new HotFilmItemTypeDelegate(this));
        MultiTypeDelegate<ListEntity> registry = getMultiTypeDelegate();
        registry.registerItemType(0, R.layout.item_hot_film);
        registry.registerItemType(1, R.layout.item_express_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, ListEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                ViewGroup mExpressContainer = helper.getView(R.id.frame);
                // Removing the children first keeps a recycled container from showing the views of
                // the item it last held.
                mExpressContainer.removeAllViews();
                Object mAd = item.expressAd;
                break;
            case 0:
                ImageView ivCover = helper.getView(R.id.thumb);
                if (!TextUtils.isEmpty(item.getThumb())) {
                    // The cover is drawn with 4dp rounded corners. With no thumb URL the gray
                    // drawable is shown.
                    int corner = DensityUtil.dp2px(mContext, 4);
                    Glide
                            .with(mContext)
                            .load(item.getThumb())
                            .placeholder(R.drawable.gray)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(corner))
                            .into(ivCover);
                } else {
                    // Clearing cancels any pending Glide load into this recycled view, so an
                    // earlier request cannot replace the gray image set next.
                    Glide.with(mContext).clear(ivCover);
                    ivCover.setImageResource(R.drawable.gray);
                }

                TextView tvTag = helper.getView(R.id.tagTv);
                if (!TextUtils.isEmpty(item.getScore())) {
                    tvTag.setText(item.getScore());
                } else {
                    // The text is reset because holders are recycled and would otherwise keep a
                    // previous item's score.
                    tvTag.setText("");
                }

                ((TextView) helper.getView(R.id.titleTv)).setText(item.getTitle());
                // String concatenation turns a null tag into the text "null".
                helper.setText(R.id.subTitleTv, "" + item.getTag());

                // Rank is the 1-based position minus the header count. For example, position 0 with no header
                // shows 1.
                int number = helper.getAdapterPosition() + 1 - getHeaderLayoutCount();
                helper.setText(R.id.indexTv, number + "");
                TextView tvIndex = helper.getView(R.id.indexTv);
                // On first bind, the view's original background is stored under the indexTv tag
                // key so it can be restored later.
                if (tvIndex.getTag(R.id.indexTv) == null) {
                    tvIndex.setTag(R.id.indexTv, tvIndex.getBackground());
                }

                // A rank above three gets the tag_bg color. Ranks 1 to 3 get back the stored
                // original, which matters when the view was recycled from a lower row; for
                // example, rank 4 shows tag_bg and rank 2 shows the original.
                if (number > 3) {
                    helper.setBackgroundRes(R.id.indexTv, R.color.tag_bg);
                } else {
                    tvIndex.setBackground((Drawable) tvIndex.getTag(R.id.indexTv));
                }
                break;
        }
    }
}
