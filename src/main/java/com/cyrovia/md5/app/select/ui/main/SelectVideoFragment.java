/*
 * Lists every non-empty video in the media store in a three-column grid, newest first, and builds
 * album summaries from the videos' bucket names. initView creates the adapter over list before
 * initData fills that list inside an Observable, so the subscriber only needs
 * notifyDataSetChanged. Alongside the rows, initData fills albumMap and the static albumList with
 * one entry per bucket name: name, thumb, path and size. An AlbumInfo event from the event bus
 * swaps the grid to one album's videos. Cell taps open PreviewActivity, and child taps toggle
 * selection in the host activity.
 */
package com.cyrovia.md5.app.select.ui.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.select.album.AlbumInfo;
import app.select.adapter.SelectVideoAdapter;
import app.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.PreviewActivity;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.cyrovia.md5.util.GridSpacingItemDecoration;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SelectVideoFragment extends BaseFragment {
    /**
     * Static, so every instance shares it; initData clears it first, and it is refilled only once
     * the query finishes.
     */
    public static List<JSONObject> albumList = new LinkedList<>();
    public List<JSONObject> list = new ArrayList<>();
    /**
     * Holds the same objects as the adapter data, so contains and remove match by identity.
     */
    public List<JSONObject> selectedList = new ArrayList<>();
    public int spanCount = 3;
    public RecyclerView listView;
    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * Keyed by bucket name; its values are copied into albumList at the end of initData.
     */
    public HashMap<String, JSONObject> albumMap = new HashMap<>();

    public SelectVideoFragment() {
    }

    public static SelectVideoFragment newInstance(int index) {
        SelectVideoFragment fragment = new SelectVideoFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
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

    public static List getSelectedList(SelectVideoFragment f) {
        return f.selectedList;
    }

    @Override
    public void initView() {
        listView = rootView.findViewById(R.id.recyclerView);
        listView.setLayoutManager(new GridLayoutManager(APP.context, spanCount, GridLayoutManager.VERTICAL, false));
        int spacing = 8;
        boolean includeEdge = true;
        GridSpacingItemDecoration itemOffsetDecoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        listView.addItemDecoration(itemOffsetDecoration);
        // The adapter wraps list itself, so initData can fill list later and refreshAdapter is
        // enough to show the rows.
        adapter = new SelectVideoAdapter(this, R.layout.item_select_video, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {

        //列表选择框点击事件（加入文件列表）
        adapter.setOnItemChildClickListener((a,v,position)-> {
            try {
                // getItem reads the adapter's current data, which after selectAlbum is the
                // filtered list rather than list.
                JSONObject data = adapter.getItem(position);
                String path = data.optString("path");
                if (handleSelect(path)) {
                    if (selectedList.contains(data)) {
                        selectedList.remove(data);
                    } else {
                        selectedList.add(data);
                    }

                    a.notifyItemChanged(position);
                }
            } catch (Exception ex) {
                ToastUtil.showLongToast(ex.getMessage());
            }

        });

        //列表内容点击事件（跳转预览页面）
        adapter.setOnItemClickListener((a,v,position)->{
            try {
                // Also reads through the adapter so that, after filtering, the preview matches the
                // tapped cell.
                String path = adapter.getItem(position).optString("path");
                Intent it = new Intent(getActivity(), PreviewActivity.class);
                it.putExtra("path", path);
                it.putExtra("isVideo", true);
                startActivity(it);
            }catch (Exception ex) {
                ToastUtil.showLongToast(ex.getMessage());
            }
        });
    }

    public final void refreshAdapter() {
        adapter.notifyDataSetChanged();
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
        // Clears the shared album list up front; it stays empty until the query completes.
        albumList.clear();
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            ContentResolver cr = APP.context.getContentResolver();
            Uri url = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION
            };
            // 查询全部的视频
            Cursor cursor = cr.query(
                    url,
                    projection,
                    "_size>0",
                    null,
                    " " + MediaStore.Video.Media._ID + " desc "
            );
            // Each row becomes an object with id, album (the bucket name), path and duration in
            // milliseconds; the selection above skips zero-size rows.
            while (cursor.moveToNext()) {
                JSONObject bean = new JSONObject();
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                try {
                    bean.put("id", id);
                    bean.put("album", album);
                    bean.put("path", data);
                    bean.put("duration", duration);
                    list.add(bean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            cursor.close();

            // Thumbnail lookup and album grouping run only when at least one video was found;
            // otherwise albumList stays empty.
            if (list.size() > 0) {
                // Derive a thumbnail path pattern from the first video's thumbnail
                String format = "";
                // Worked case: if video 42's thumbnail is "/x/thumbs/42.jpg", format becomes
                // "/x/thumbs/%d.jpg" and video 57 later gets "/x/thumbs/57.jpg".
                long firstId = list.get(0).optLong("id");
                Cursor cur = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Video.Thumbnails.DATA}, "video_id=" + firstId, null, null);
                // Without a thumbnail row, format stays empty, no "thumb" key is added, and
                // optString("thumb") later returns "".
                if (cur.moveToFirst()) {
                    String thumb = cur.getString(cur.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    if (!TextUtils.isEmpty(thumb) && thumb.contains("" + firstId)) {
                        format = thumb.replace("" + firstId, "%d");
                    }
                }

                cur.close();

                // Refills list with the same objects in the same order, now each carrying a
                // "thumb".
                if (!TextUtils.isEmpty(format)) {
                    List<JSONObject> tmpList = new ArrayList<>();
                    for (JSONObject obj: list) {
                        obj.put("thumb", String.format(format, obj.optLong("id")));
                        tmpList.add(obj);
                    }
                    list.clear();
                    list.addAll(tmpList);
                }

                // The first video seen in a bucket, which is the newest given the id-descending
                // order, sets the album's thumb and path; later ones only add to size, e.g. three
                // videos in one bucket give size 3. Videos without a bucket name join no album.
                for (JSONObject obj: list) {
                    String thumb = obj.optString("thumb");
                    String tag = obj.optString("album");
                    String cover = obj.optString("path");
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }

                    if (albumMap.containsKey(tag)) {
                        JSONObject album = albumMap.get(tag);
                        int size = album.optInt("size");
                        album.put("size", size + 1);
                    } else {
                        JSONObject album = new JSONObject();
                        album.put("name", tag);
                        album.put("thumb", thumb);
                        album.put("path", cover);
                        album.put("size", 1);
                        albumMap.put(tag, album);
                    }

                }
            }

            // Follows HashMap iteration order, so albumList order is unrelated to video order.
            for (String key: albumMap.keySet()) {
                JSONObject tag = albumMap.get(key);
                albumList.add(tag);
            }

            // The emitted value is ignored; the subscriber only refreshes the adapter, which
            // already wraps the filled list.
            e.onNext(list);
            e.onComplete();
        }).compose(LifecycleUtil.bindUntilEvent(this, FragmentEvent.DESTROY)).subscribe(o -> refreshAdapter());
    }

    /**
     * Runs on the main thread and keeps videos whose bucket name equals the event's album exactly.
     * It replaces the adapter data with a new list, so list keeps every video; an album with no
     * match gives an empty grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAlbum(AlbumInfo albumInfo) {
        String album = albumInfo.album;
        List<JSONObject> filterList = new ArrayList<>();
        for (JSONObject obj: list) {
            String name = obj.optString("album");
            if (name.equals(album)) {
                filterList.add(obj);
            }
        }

        adapter.setNewData(filterList);
    }
}
