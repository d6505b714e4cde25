package com.cyrovia.md5.app.video.paihang;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.c.a.b_2;
import b.c.a.c.d.a.z;
import b.c.a.c.o;
import app.multitype.a_2;
import app.util2.ScreenUtils;

import app.video.hotfilm.HotFilmExpressFilter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.ListEntity;

import java.util.List;

/**
 * Two view types: 0 is a film row and 1 is an express ad slot. Each has its own layout, registered
 * in the constructor.
 */
public class HotFilmAdapter extends BaseQuickAdapter<ListEntity, BaseViewHolder> {

    public HotFilmAdapter(List<ListEntity> data) {
        super(R.layout.item_hot_film, data);

        a(new HotFilmExpressFilter(this));
        a_2<ListEntity> registry = wk();
        registry.B(0, R.layout.item_hot_film);
        registry.B(1, R.layout.item_express_ad);
    }

    @Override
    public void a(BaseViewHolder helper, ListEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                ViewGroup mExpressContainer = helper.Aa(R.id.frame);
                // Holders are recycled, so the ad container is emptied before reuse.
                mExpressContainer.removeAllViews();
                Object mAd = item.expressAd;
                break;
            case 0:
                ImageView ivCover = helper.Aa(R.id.thumb);
                if (!TextUtils.isEmpty(item.getThumb())) {
                    // The cover is drawn with 4dp rounded corners. With no thumb URL the image
                    // view is left untouched.
                    int corner = ScreenUtils.dp2px(mContext, 4);
                    b_2
                            .A(mContext)
                            .load(item.getThumb())
                            .Wa(R.drawable.gray)
                            .a(new o[]{
                                    new b.c.a.c.d.a.i_2(),
                                    new z(corner) })
                            .c(ivCover);
                }

                TextView tvTag = helper.Aa(R.id.tagTv);
                // The score goes in the tag view. It is set to "" when missing so a recycled row
                // doesn't keep an old score.
                if (!TextUtils.isEmpty(item.getScore())) {
                    tvTag.setText(item.getScore());
                } else {
                    tvTag.setText("");
                }

                ((TextView) helper.Aa(R.id.titleTv)).setText(item.getTitle());
                // Concatenation shows "null" when the tag was never set.
                helper.a(R.id.subTitleTv, "" + item.getTag());

                // Rank is the 1-based position minus sk(). For example, position 0 with sk() of 0
                // shows 1.
                int number = helper.getAdapterPosition() + 1 - sk();
                helper.a(R.id.indexTv, number + "");

                // Ranks above 3 get the tag_bg colour, and ranks 1–3 keep the layout's colour.
                if (number > 3) {
                    helper.m(R.id.indexTv, R.color.tag_bg);
                }
                break;
        }
    }
}
