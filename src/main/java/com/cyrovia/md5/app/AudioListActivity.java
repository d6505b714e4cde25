/*
 * Lists audio files from MediaStore and returns the one the user taps to the caller. An optional
 * "format" extra restricts the list by file extension. initData queries the audio table inside an
 * Observable, packs each row into a JSONObject with id, path, title, size and duration, and hands
 * the finished list to setupList. On a tap, the matching cling Item from MediaItemProvider is
 * stored in the static selectItem, and the file's URI is set as the result data before the
 * activity finishes.
 */
package com.cyrovia.md5.app;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.AudioListAdapter;
import app.media2.MediaItemProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.Item;
import org.json.JSONObject;

public class AudioListActivity extends BaseActivity {

    /**
     * Static, so it is shared across all instances of this activity. initData resets it to null,
     * so a pick from an earlier visit can't leak into a new one. It stays null if no provider item
     * matches the tapped id, or if the lookup throws.
     */
    public static Item selectItem;//选中的  audio

    public BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    public RecyclerView  recyclerView;

    /**
     * Extension without a leading dot, spliced into a regex in initData; null or empty means no
     * filtering.
     */
    public String format;//音频格式

    @Override
    public void parseIntent(Intent intent) {
        format = intent.getStringExtra("format");
    }

    public final void setupList(List<JSONObject> list) {
        adapter = new AudioListAdapter(this, android.R.layout.simple_list_item_1, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            JSONObject data = adapter.getItem(position);
            String path = data.optString("path");
            try {
                MediaItemProvider itemProvider = new MediaItemProvider(this);
                // Linear scan comparing each Item id with the MediaStore _id stored as a string;
                // the first match wins.
                for (Item item : itemProvider.getAudioItems()) {
                    if (item.getId().
                            equals(data.optString("id"))) {
                        AudioListActivity.selectItem = item;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setResult(RESULT_OK, getIntent().setData(Uri.fromFile(new File(path))));
            finish();
        });
    }

    @Override
    public void initData() {
        selectItem = null;
        // No scheduler is applied in this chain, so the query and the list building run on
        // whichever thread subscribes.
        Observable.create((ObservableOnSubscribe<List<JSONObject>>)
                emitter -> {
                    List<JSONObject> list = new ArrayList<>();
                    Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                    if (cursor != null) {
                        try {
                        while (cursor.moveToNext()) {
                            JSONObject item = new JSONObject();
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            // With format "mp3", the pattern is ".+\.mp3" and it must match the
                            // whole path: "/m/a.mp3" passes, while "/m/a.mp3.bak" and "/m/a.MP3"
                            // are skipped. Regex metacharacters inside format act as regex syntax,
                            // not as literal characters.
                            if (!TextUtils.isEmpty(format)) {
                                if (!path.matches(".+\\." + format)) {
                                    continue;
                                }
                            }
                            // _id is read as an int and turned into a string, so that setupList
                            // can compare it with the cling Item ids.
                            String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                            String title = cursor.getString(cursor.getColumnIndex("title"));
                            // Size and duration are kept in the column's string form; no numeric
                            // conversion happens here.
                            String size = cursor.getString(cursor.getColumnIndex("_size"));
                            String duration = cursor.getString(cursor.getColumnIndex("duration"));
                            item.put("id", id);
                            item.put("path", path);
                            item.put("title", title);
                            item.put("size", size);
                            item.put("duration", duration);
                            list.add(item);
                        }
                        } finally {
                            cursor.close();
                        }
                    }
                    // Emits exactly one list, which is empty when the query returns a null cursor
                    // or no path matches the format.
                    emitter.onNext(list);
                    emitter.onComplete();
                })
                .compose(bindToLifecycle())
                .subscribe(this::setupList);
    }

    @Override
    public void initView() {
        setTitle("音频列表");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }
}
