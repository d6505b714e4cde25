/*
 * Renders a sectioned list. Header rows show a type name and a clickable "more" view, and each
 * item row holds a horizontal RecyclerView of JSON entries. The constructor reads the video mode
 * from Prefs once, and convertItems uses that mode with the row position to decide whether
 * ListShuffler reorders the entries. The entries are then handed to a new FilmItemAdapter, which
 * also receives this adapter. A listener passed to setItemListener is kept in the public
 * itemListener field.
 */
package com.cyrovia.md5.app.video.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.Prefs;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.lx.md5.R;
import com.cyrovia.md5.app.video.entity.FilmSection;

import java.util.ArrayList;
import java.util.List;

import app.video.adapter.extra.FilmItemAdapter;
import app.util2.ListShuffler;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmAdapter extends BaseSectionQuickAdapter {
    public String videoModel;
    public SectionActionListener itemListener;

    public FilmAdapter(List<FilmSection> data) {
        super(R.layout.item_rv, R.layout.item_head, data);
        // videoModel is fixed at construction with "guoju" passed as the fallback value, so a
        // later change to the "videoModle" preference only reaches a newly built adapter.
        videoModel = (String) Prefs.get("videoModle", "guoju");
    }

    public void convertHead(BaseViewHolder helper, FilmSection item) {
        helper.setText(R.id.typeNameTv, item.header);
        helper.setVisible(R.id.moreTv, true);
        // Registering moreTv as a child click view sends taps on it to the adapter's item-child
        // click listener rather than consuming them here.
        helper.addOnClickListener(R.id.moreTv);
    }

    public void convertItems(BaseViewHolder helper, FilmSection item) {

        JSONArray t = item.t;
        List<JSONObject> jsonObjects = new ArrayList<>();
        // optJSONObject yields null for an element that is not an object, so the list can contain
        // nulls, and its size always equals t.length().
        for (int i = 0; i < t.length(); i++) {
            JSONObject jsonObject = t.optJSONObject(i);
            jsonObjects.add(jsonObject);
        }
        // Entries keep their JSON order only in "guoju" mode at adapter positions up to 1. For
        // example, in that mode position 2 is reordered, and in any other mode every row is
        // reordered.
        if (!"guoju".equals(videoModel) || helper.getAdapterPosition() > 1) {
            ListShuffler.sort(jsonObjects);
        }

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        ViewGroup frame = helper.getView(R.id.iv_listitem_express);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps the previous section's entries.
        FilmItemAdapter adapter = new FilmItemAdapter(this, R.layout.item_home_inner_grid, jsonObjects);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // BaseSectionQuickAdapter routes non-header items here, and the cast requires every item
        // in the data to be a FilmSection.
        convertItems(helper, (FilmSection) item);
    }

    @Override
    public void convertHead(BaseViewHolder helper, SectionEntity item) {
        convertHead(helper, (FilmSection) item);
    }

    public void setItemListener(SectionActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Callback for an action on one inner entry, carrying the entry's JSON plus a type id, a
     * target and a target text.
     */
    public interface SectionActionListener {
        void onSectionAction(JSONObject itemJson, String typeId, String targetU, String targetText);
    }

}
