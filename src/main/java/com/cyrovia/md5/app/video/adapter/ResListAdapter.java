/*
 * Shows ListEntity rows of two view types. Type 0 is a resource row with a thumbnail, tag and
 * title, and type 1 is an ad slot using item_express_ad. ExpressTypeProvider picks each item's
 * type, and convert switches on it. A tap on a normal row's thumbnail opens DetailActivity. When
 * deleteEnabled is set, a long press shows a delete confirmation. Each handler is attached only if
 * the adapter has no item-level click or long-click listener of its own.
 */
package com.cyrovia.md5.app.video.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.DetailActivity;
import com.cyrovia.md5.app.video.ListEntity;

import java.util.List;

import app.video.adapter.extra.DeleteConfirmListener;
import app.video.adapter.extra.ExpressTypeProvider;

public class ResListAdapter extends BaseQuickAdapter<ListEntity, BaseViewHolder> {
    /**
     * Read at bind time, so a change only affects rows bound afterwards; rows already on screen
     * keep the handlers they had.
     */
    public boolean deleteEnabled;

    public ResListAdapter(List<ListEntity> data) {
        super(R.layout.item_res_list, data);
        // The delegate is installed first because getMultiTypeDelegate returns this instance,
        // which the two registrations below then fill in.
        setMultiTypeDelegate(new ExpressTypeProvider(this));
        MultiTypeDelegate<ListEntity> registry = getMultiTypeDelegate();
        registry.registerItemType(0, R.layout.item_res_list);
        registry.registerItemType(1, R.layout.item_express_ad);
    }

    @Override
    public void convert(BaseViewHolder helper, ListEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // ad item
                ViewGroup frame = helper.getView(R.id.frame);
                // Views left from the item this recycled row showed before are removed first.
                frame.removeAllViews();
                if (item.expressAd != null) {
                    // no ad view is attached here
                }
                break;
            case 0:
                // normal item
                ImageView thumb = helper.getView(R.id.thumb);

                if (!TextUtils.isEmpty(item.getThumb())) {

                    Glide.with(mContext).load(item.getThumb()).placeholder(R.drawable.gray).into(thumb);
                } else {
                    // Replace any earlier load so a recycled row does not show a stale thumbnail.
                    Glide.with(mContext).load((String) null).placeholder(R.drawable.gray).into(thumb);
                }

                TextView tagTv = helper.getView(R.id.tagTv);
                if (!TextUtils.isEmpty(item.getTag())) {
                    tagTv.setText(item.getTag());

                } else {
                    tagTv.setText("");
                }
                TextView titleTv = helper.getView(R.id.titleTv);
                titleTv.setText(item.getTitle());
                // An adapter-level item click listener takes precedence, and then no per-thumbnail
                // handler is added here.
                if (getOnItemClickListener() == null) {
                    thumb.setOnClickListener(new OpenDetailListener(item));

                }
                // Both conditions are needed: deleting is enabled and no adapter-level long-click
                // listener is set.
                if (deleteEnabled && getOnItemLongClickListener() == null) {
                    thumb.setOnLongClickListener(new DeleteFavoriteListener(item));
                }
                break;
        }
    }

    /**
     * Holds the entity captured at bind time, so a tap opens the item the row showed when it was
     * bound.
     */
    public class OpenDetailListener implements View.OnClickListener {
        public ListEntity entity;

        public OpenDetailListener(ListEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {

            final String link = entity.getLink();
            final String title = entity.getTitle();

            final Intent answerIntent = new Intent(mContext, DetailActivity.class);

            answerIntent.putExtra("entity", entity);
            answerIntent.putExtra("url", link);

            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an Activity.
            answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(answerIntent);
        }
    }

    /**
     * Gives DeleteConfirmListener, which receives this listener instance, access to both the
     * entity and the outer adapter.
     */
    public class DeleteFavoriteListener implements View.OnLongClickListener {
        public ListEntity entity;
        public final ResListAdapter resListAdapter = ResListAdapter.this;

        public DeleteFavoriteListener(ListEntity entity) {
            this.entity = entity;
        }

        @Override
        public boolean onLongClick(View v) {
            // The dialog asks whether to delete this favorite. The negative button has no
            // listener, so it only dismisses the dialog.
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("要删除此篇收藏吗？")
                    .setPositiveButton("删除", new DeleteConfirmListener(this))
                    .setNegativeButton("取消", null)
                    .show();
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }

}
