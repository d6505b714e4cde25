/*
 * Builds the list of styled text lines and the options for a screen-recorded text animation. Lines
 * are added from the text field or deleted. They can also be restyled in FontSetActivity (request
 * 123), which returns an edited entity that replaces the row at position. A chosen background
 * image (request 162) is stored as the "bgImg" extra on this activity's own intent and drawn
 * behind the screen. The go button reuses that intent, adds the audio and auto-switch flags and
 * the list, and redirects it to RecordAnimalActivity.
 */
package com.cyrovia.md5.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.BitmapBackgroundTarget;
import app.recorder.StyleNavigateListener;
import app.recorder.VolumeKeyToggleListener;
import app.common.util.ToastUtil;
import app.ui.rx.LifecycleUtil;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.AddTextAdapter;
import com.cyrovia.md5.app.videoeditor.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class RecordAnimalSetActivity extends BaseActivity {
    public EditText editText;
    public ArrayList<StyleEntity> list = new ArrayList<>();
    public RecyclerView recyclerView;
    public AddTextAdapter adapter;
    public Intent data;
    public CheckBox recordAudioCheckBox;
    public CheckBox autoSwitchCheckBox;
    /**
     * The row tapped last; the FontSetActivity result replaces the entry at this index.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_animal_set);
        initViews();
    }

    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(decoration);
        @SuppressLint("WrongConstant") LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new AddTextAdapter(R.layout.item_add_text, list);
        adapter.setOnItemChildClickListener((adapter, view, position1) -> {
            // Stored for both buttons, though only the style editor's result reads it back.
            RecordAnimalSetActivity.this.position = position1;
            if (view.getId() == R.id.delBtn) {
                // Removal shifts every later row down by one index, hence the full refresh rather
                // than a single-item change.
                list.remove(position1);
                adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.setBtn) {
                Intent intent = new Intent(RecordAnimalSetActivity.this, FontSetActivity.class);
                intent.putExtra("entity", list.get(position1));
                ToastUtil.startActivityRequest(RecordAnimalSetActivity.this, view, intent, 123);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.addBtn).setOnClickListener(v -> {
            // Whitespace-only input counts as empty and is rejected with a toast.
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showLongToast("添加内容不可为空");
                return;
            }
            StyleEntity entity = new StyleEntity(content);
            // getTextSize returns pixels as a float, and the cast truncates it to whole pixels.
            entity.setFontSize((int) editText.getTextSize());
            list.add(entity);
            adapter.notifyDataSetChanged();
            editText.setText("");
        });
        findViewById(R.id.selectBgBtn).setOnClickListener(v -> {
            SelectionCreator selector = Matisse.from(this).choose(MimeType.ofImage(), false);
            selector.countable(true);
            selector.capture(false);//调用摄像头
            // Only one image can be picked, and its path is read as the first element of the
            // result under code 162.
            selector.maxSelectable(1);
            selector.spanCount(1);
            selector.thumbnailScale(0.85f);
            selector.imageEngine(new GlideEngine());
            selector.forResult(162);
        });
        findViewById(R.id.goBtn).setOnClickListener(v -> {
            MobclickAgent.onEvent(getApplicationContext(), "record_text");
            // Reusing this activity's own intent carries the bgImg extra set by
            // setBackgroundImage, plus whatever extras launched this screen, into
            // RecordAnimalActivity.
            Intent intent = getIntent();
            intent.putExtra("isRecordAudio", recordAudioCheckBox.isChecked());
            intent.putExtra("isAuto", autoSwitchCheckBox.isChecked());
            // RecordAnimalActivity reads this back with getSerializableExtra("list").
            intent.putExtra("list", list);
            intent.setClass(this, RecordAnimalActivity.class);
            ToastUtil.startActivityIntent(this, v, intent);
        });
        findViewById(R.id.styleBtn).setOnClickListener(new StyleNavigateListener(this));
        recordAudioCheckBox = findViewById(R.id.isRecordAudioCb);
        autoSwitchCheckBox = findViewById(R.id.isAutoSwitchCb);
        autoSwitchCheckBox.setOnCheckedChangeListener(new VolumeKeyToggleListener(this));
        editText = findViewById(R.id.editText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 162 && resultCode == RESULT_OK) {
            List<String> selectedPaths = Matisse.obtainPathResult(data);
            setBackgroundImage(selectedPaths.get(0));
        } else if (requestCode == 123) {
            if (data == null) return;
            this.data = data;
            StyleEntity entity = (StyleEntity) data.getSerializableExtra("entity");
            // The returned entity replaces the old one in place, and only that row is redrawn.
            list.set(position, entity);
            adapter.notifyItemChanged(position);
        }
    }

    public final void setBackgroundImage(String url) {
        // Storing the path on the intent is what lets the go button pass it on.
        getIntent().putExtra("bgImg", url);
        View root = findViewById(R.id.root);
        // The root's size is read now, before the chain runs, and Glide decodes the bitmap at that
        // size; submit().get() blocks until decoding ends.
        final int rootHeight = root.getHeight();
        final int rootWidth = root.getWidth();
        Observable.just(url)
                .map((Function<String, Bitmap>) uri -> {
                    try {
                        RequestBuilder<Bitmap> builder = Glide.with(APP.context).asBitmap();
                        builder.load(url);
                        return builder.submit(rootWidth, rootHeight).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    return null;
                })
                .compose(LifecycleUtil.bind(this))
                .subscribe(new BitmapBackgroundTarget(this, null, root));
    }
}
