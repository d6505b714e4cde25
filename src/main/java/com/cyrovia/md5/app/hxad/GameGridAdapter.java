/*
 * Sectioned list adapter whose header rows show the section title in typeNameTv; item rows use the
 * same layout and are left unbound by convert.
 */
package com.cyrovia.md5.app.hxad;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.List;

public class GameGridAdapter extends BaseSectionQuickAdapter<HxGameSection, BaseViewHolder> {

    public GameGridAdapter(List<HxGameSection> mRemoteFiles) {
        // The same item_hxgame_header layout is passed for both item rows and header rows.
        super(R.layout.item_hxgame_header, R.layout.item_hxgame_header, mRemoteFiles);
    }

    @Override
    public void convert(BaseViewHolder holder, HxGameSection section) {

    }

    @Override
    public void convertHead(BaseViewHolder holder, HxGameSection section) {
        holder.setText(R.id.typeNameTv, section.header);
    }
}
