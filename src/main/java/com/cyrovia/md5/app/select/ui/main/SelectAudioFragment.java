/*
 * Lists audio files from the device media store in a vertical list and lets the user toggle them
 * in and out of the host activity's selection. The query runs inside an Observable bound to the
 * fragment lifecycle. Each row becomes a JSONObject with id, path, title, size and duration
 * strings, optionally filtered by the file suffix passed to newInstance. The result goes to
 * setupAdapter, which needs recyclerView already set by initView. Selection state lives in
 * SelectMediaActivity, not in this fragment.
 */
package com.cyrovia.md5.app.select.ui.main;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.select.adapter.AudioAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.SelectMediaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectAudioFragment extends BaseFragment {

    /**
     * File suffix read from the "suffix" argument; null or empty means every audio file is listed.
     */
    public String format;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    public SelectAudioFragment() {
    }

    /**
     * Static form of isSelected for callers that hold only the fragment.
     */
    public static boolean isPathSelected(SelectAudioFragment fragment, String path) {
        return fragment.isSelected(path);
    }

    /**
     * Returns a new instance of this fragment for the given file
     * suffix.
     */
    public static SelectAudioFragment newInstance(String suffix) {
        SelectAudioFragment fragment = new SelectAudioFragment();
        Bundle args = new Bundle();
        args.putString("suffix", suffix);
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
            format = getArguments().getString("suffix");
        }
    }

    /**
     * Reads selection state from the host; when getActivity is not a SelectMediaActivity, for
     * example while detached, every path reports unselected.
     */
    public final boolean isSelected(String path) {
        if (getActivity() instanceof SelectMediaActivity) {
            return ((SelectMediaActivity) getActivity()).getSelectList().contains(path);
        }

        return false;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void initListener() {

    }

    public final void setupAdapter(List<JSONObject> files) {
        adapter = new AudioAdapter(this, R.layout.item_select_audio, files);
        recyclerView.setAdapter(adapter);
        // A row is redrawn only when handleSelect returns true, so its check state follows the
        // host's list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String path = this.adapter.getItem(position).optString("path");
            if (handleSelect(path)) {
                this.adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Returns false without a SelectMediaActivity host, so the click handler then skips the row
     * refresh.
     */
    public final boolean handleSelect(String path) {
        boolean result = false;
        if (getActivity() instanceof SelectMediaActivity) {
            result = ((SelectMediaActivity) getActivity()).handleSelect(path);
        }

        return result;
    }
    @Override
    public void initData() {
        Observable.create((ObservableOnSubscribe<List<JSONObject>>) e -> {
            List<JSONObject> list = new ArrayList<>();
            ContentResolver cr = APP.context.getContentResolver();
            // A null projection, selection and sort order fetch every column of every external
            // audio row in the provider's default order.
            Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            // A null cursor yields an empty list rather than an error, so the adapter is still set
            // up, with no rows.
            if (cursor != null) {
                try {
                while (cursor.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    // The suffix is used as regex text and matching is case-sensitive, e.g. format
                    // "mp3" keeps "/music/a.mp3" but drops "/music/a.MP3".
                    if (TextUtils.isEmpty(format) || path.matches(".+\\." + format)) { // 音频格式
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)); // 音频id
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)); // 音频标题
                        String size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));//大小
                        String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));//时长
                        jsonObject.put("id", String.valueOf(id));
                        jsonObject.put("path", path);
                        jsonObject.put("title", title);
                        jsonObject.put("size", size);
                        jsonObject.put("duration", duration);
                        // Any path that passed the suffix test above also matches this
                        // case-insensitive pattern, e.g. "/music/a.mp3" against "(?i).+mp3", so
                        // every row reaching this point is added.
                        if (TextUtils.isEmpty(format)) {
                            list.add(jsonObject);
                        } else if (path.matches("(?i)" + ".+" + format)) {
                            list.add(jsonObject);
                        }
                    }
                }
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or JSON put
                    // throws.
                    cursor.close();
                }
            }

            // Emits the whole list once; the subscriber builds a new adapter from it.
            e.onNext(list);
            e.onComplete();
        }).compose(bindToLifecycle()).subscribe(files -> setupAdapter(files));
    }
}
