/*
 * Bottom sheet listing a video's alternative sources in a four-column grid so the user can switch
 * between them. onCreateDialog sets it up in a fixed order: it sizes the sheet to 60% of screen
 * height, reads the "json" and "srcName" arguments into array and srcName, builds the RecyclerView
 * and adapter over list, wires the listeners, then fills list from array. Tapping a source passes
 * its "source_id", "name" and first video's "chapter_id" to the host TjsDetailActivity through
 * changeFrom and closes the sheet.
 */
package com.cyrovia.valnetia;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valnetia.app.LayoutId;
import valnetia.app.ViewId;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomFromSheetDialog extends BottomSheetDialogFragment {

    public View root;
    public JSONArray array;
    public List<JSONObject> list = new ArrayList<>();
    public TjsFromAdapter adapter;
    public String srcName;
    public RecyclerView recyclerView;

    /**
     * Leaves array null when there are no arguments or the JSON fails to parse, since the
     * exception is only printed; a null array turns initData into a no-op.
     */
    public final void parseArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            String json = args.getString("json");
            this.srcName = args.getString("srcName");
            try {
                this.array = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each element of array into list, the same instance the adapter was built over, so
     * notifyDataSetChanged is enough to show them; adapter must already exist when this runs.
     */
    public final void initData() {
        if (this.array == null) {
            return;
        }

        for (int i = 0; i < this.array.length(); i++) {
            JSONObject item = this.array.optJSONObject(i);
            this.list.add(item);
        }

        this.adapter.setSourceName(this.srcName);
        this.adapter.notifyDataSetChanged();

    }

    public final void setListeners(View root) {
        root.findViewById(ViewId.hideIv).setOnClickListener(v -> {
            this.dismiss();
        });

        this.adapter.setOnItemClickListener((adapter, view, position) -> {

            JSONObject src = this.adapter.getItem(position);
            String sourceId = src.optString("source_id");
            String sourceName = src.optString("name");
            // Stays empty when "videos" is missing or empty: the chained lookup then throws on
            // null and the catch keeps the empty value.
            String chapterId = "";
            try {
                chapterId = src.optJSONArray("videos").optJSONObject(0).optString("chapter_id");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Assumes the host is TjsDetailActivity; getActivity returns null after detaching, in
            // which case no switch happens but the sheet still closes.
            TjsDetailActivity activity = (TjsDetailActivity) this.getActivity();
            if (activity != null) {
                activity.changeFrom(sourceId, sourceName, chapterId);

            }

            this.dismiss();
        });
    }

    public final void initRecyclerView(View root) {
        this.recyclerView = root.findViewById(ViewId.recyclerView);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 4));

        this.adapter = new TjsFromAdapter(this.list);
        this.recyclerView.setAdapter(this.adapter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        this.root = View.inflate(this.getContext(), LayoutId.layout_sheet_from, null);
        dialog.setContentView(this.root);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        // Example: a screen 2000 pixels high gives a sheet 1200 pixels high.
        int height = (int) (screenHeight * 0.6);
        if (dialog != null) {
            View bottomBar = dialog.findViewById(ViewId.design_bottom_sheet);
            ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
            params.height = height;
        }
        // parseArguments must precede initData, and initRecyclerView must precede setListeners and
        // initData, because both of those use adapter.
        this.parseArguments();

        this.initRecyclerView(root);
        this.setListeners(root);

        this.initData();

        return dialog;
    }
}
