/*
 * Shows every image in the media store in a three-column grid, newest first. Tapping a cell opens
 * PreviewActivity; tapping a cell's child view toggles the image in the host activity's selection.
 * initData runs its query in an Observable bound until the fragment's DESTROY event and hands the
 * emitted list to ImgListConsumer. The query fills list in place, so an adapter built by
 * setupAdapter reads those same rows. selectedList mirrors the toggles the host accepted and holds
 * the same JSONObject instances as list.
 */
package com.cyrovia.md5.app.select.ui.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.select.adapter.ImgListConsumer;
import app.select.adapter.ImgAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.PreviewActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.util.GridSpacingItemDecoration;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectImgFragment extends BaseFragment {
    /**
     * Rows filled in place by initData; the adapter and both click listeners index into this list.
     */
    public List<JSONObject> list = new ArrayList<>();
    /**
     * Holds the same objects as list; JSONObject does not override equals, so contains and remove
     * match by identity.
     */
    public List<JSONObject> selectedList = new ArrayList<>();
    /**
     * Column count shared by the grid layout manager and the spacing decoration.
     */
    public int spanCount = 3;
    public RecyclerView listView;

    public SelectImgFragment() {
    }

    public static SelectImgFragment newInstance(int index) {
        SelectImgFragment fragment = new SelectImgFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int index = getArguments().getInt("section_number");
        }
    }

    /**
     * Static entry point that rebuilds the adapter from the current list.
     */
    public static void refreshAdapter(SelectImgFragment f) {
        f.setupAdapter();
    }

    @Override
    public void initView() {
        listView = rootView.findViewById(R.id.recyclerView);
        listView.setLayoutManager(new GridLayoutManager(APP.context, spanCount, GridLayoutManager.VERTICAL, false));
        int spacing = 8;
        boolean includeEdge = true;
        GridSpacingItemDecoration itemOffsetDecoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        listView.addItemDecoration(itemOffsetDecoration);
    }

    @Override
    public void initListener() {

    }

    public static List getSelectedList(SelectImgFragment f) {
        return f.selectedList;
    }

    /**
     * Builds a new adapter over the shared list on each call, using the video cell layout, and
     * attaches both listeners before installing it.
     */
    public final void setupAdapter() {
        BaseQuickAdapter adapter = new ImgAdapter(this, R.layout.item_select_video, list);

        //列表内容点击事件（跳转预览页面）
        adapter.setOnItemClickListener((a,v,position)->{
            // The position indexes list directly because the adapter wraps this same list.
            String path = list.get(position).optString("path");
            Intent it = new Intent(getActivity(), PreviewActivity.class);
            it.putExtra("path", path);
            // Passes the path and an isVideo flag of false as extras.
            it.putExtra("isVideo", false);
            startActivity(it);
        });

        //列表选择框点击事件（加入文件列表）
        adapter.setOnItemChildClickListener((a,v,position)->{
            JSONObject data = list.get(position);
            String path = data.optString("path");
            // selectedList changes only when the host accepts the toggle, so it stays in step with
            // the host's list; a second accepted tap removes the entry again.
            if (handleSelect(path)) {
                if (selectedList.contains(data)) {
                    selectedList.remove(data);
                } else {
                    selectedList.add(data);
                }

                adapter.notifyItemChanged(position);
            }
        });

        listView.setAdapter(adapter);
    }

    public final boolean handleSelect(String path) {
        if (getActivity() instanceof SelectMediaActivity) {
            SelectMediaActivity activity = (SelectMediaActivity) getActivity();
            return activity.handleSelect(path);
        }

        return false;
    }

    @Override
    public void initData() {
        Observable.create((ObservableOnSubscribe<List<JSONObject>>) e -> {
            ContentResolver cr = APP.context.getContentResolver();
            // Only id, path and MIME type are fetched; the sort below puts higher ids first.
            Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE
            };
            // 查询全部的图片
            Cursor cursor = cr.query(
                    url,
                    projection,
                    null,
                    null,
                    " " + MediaStore.Images.Media._ID + " desc "
            );
            while (cursor.moveToNext()) {
                JSONObject bean = new JSONObject();
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                try {
                    // A failed put is logged and that row is skipped; the rest of the cursor is
                    // still read.
                    bean.put("id", id);
                    bean.put("path", data);
                    list.add(bean);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            cursor.close();
            // Emits the same list object the adapter reads, not a copy.
            e.onNext(list);
            e.onComplete();
        }).compose(LifecycleUtil.bindUntilEvent(this, FragmentEvent.DESTROY)).subscribe(new ImgListConsumer(this));
    }
}
