/*
 * Edits a text style held in a StyleEntity and returns it to the caller. The entity comes from the
 * "entity" extra, or is a default instance if none was passed. titleEt shows a live preview as the
 * user changes size, bold, color, and line and letter spacing. Bold is written into the entity at
 * once. Size, color and title are kept in fields and copied into the entity only in onBackPressed,
 * which sets the OK result. onCreate must read extras before building views. Listeners are
 * attached before initData, so the values initData sets also pass through them.
 */
package com.cyrovia.md5.record;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.ColorTextWatcher;
import app.recorder.LineSpacingListener;
import app.recorder.LetterSpacingListener;
import app.crypto.TextViewStyler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lx.md5.R;
import com.cyrovia.md5.adapter.GridColorAdapter;
import com.cyrovia.md5.app.videoeditor.BaseActivity;

import java.text.DecimalFormat;
import java.util.Arrays;

public class FontSetActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    public EditText colorEt;
    public CheckBox checkbox;
    public EditText titleEt;
    public int fontSize = 20;
    public SeekBar fontSeekBar;
    public SeekBar lineSeekBar;
    public TextView lineSpaceValueTv;
    public TextView fontSpaceValueTv;
    public RecyclerView recyclerView;
    public GridColorAdapter adapter;

    /**
     * Overwritten from the entity in readIntentExtras; updated by grid clicks and setFontColor.
     */
    public String fontColor = "#000000";
    public String title = "字体效果";
    public Intent data = new Intent();
    public StyleEntity entity;
    /**
     * Twelve colors in a six-column grid, giving two rows; the grid position indexes this array.
     */
    public String[] colors = new String[]{
            "#000000", "#ffffff", "#BE0000", "#F4B800", "#92D04F", "#01B0F0", "#6D2F9C", "#FD0000",
            "#FEFE00",
            "#00AF50", "#0071C0", "#012060"};

    /**
     * The entity's size and color always replace the field defaults. Its title replaces the
     * default only when non-empty.
     */
    public final void readIntentExtras() {
        entity = (StyleEntity) getIntent().getSerializableExtra("entity");
        if (null == entity) {
            entity = new StyleEntity();
        }
        fontSize = entity.getFontSize();
        fontColor = entity.getFontColor();
        if (!TextUtils.isEmpty(entity.getTitle())) {
            title = entity.getTitle();
        }
    }

    public final void initData() {
        TextViewStyler.applyStyle(titleEt, entity);
        checkbox.setChecked(entity.isBold());
        colorEt.setText(entity.getFontColor());

        float lineSpace = entity.getLineSpace();
        // The seek bars hold scaled integers: line space 1.5 gives progress 45, and letter space
        // 0.1 gives 10. The labels show one decimal place through "#.#".
        lineSeekBar.setProgress((int) (lineSpace * 30));
        lineSpaceValueTv.setText("" + new DecimalFormat("#.#").format(lineSpace));

        float letterSpace = entity.getLetterSpace();
        fontSpaceValueTv.setText("" + new DecimalFormat("#.#").format(letterSpace));
        fontSeekBar.setProgress((int) (letterSpace * 100));
    }

    public final void initListener() {
        // Each tap changes the size by 2, applied in raw pixels; the entity gets the new size only
        // on back.
        findViewById(R.id.addSizeBtn).setOnClickListener(v -> {
            fontSize = fontSize + 2;
            titleEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        });
        findViewById(R.id.reduceSizeBtn).setOnClickListener(v -> {
            fontSize = fontSize - 2;
            titleEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        });

        // Bold goes straight into the entity; the preview switches between the default bold and
        // normal typefaces.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            entity.setBold(isChecked);
            if (isChecked) {
                titleEt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                titleEt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        });
        colorEt.addTextChangedListener(new ColorTextWatcher(this));
        lineSeekBar.setOnSeekBarChangeListener(new LineSpacingListener(this));
        fontSeekBar.setOnSeekBarChangeListener(new LetterSpacingListener(this));
    }

    @Override
    public void onBackPressed() {
        // Copies the trimmed title, color and size into the entity before returning it, then super
        // finishes the activity.
        title = titleEt.getText().toString().trim();
        entity.setTitle(title);
        entity.setFontColor(fontColor);
        entity.setFontSize(fontSize);
        data.putExtra("entity", entity);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_set);
        readIntentExtras();
        initViews();
        initListener();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button goes through onBackPressed, so it returns the same result as the
        // back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessors expose fields to code holding an instance; setFontColor changes only the
     * field, not the preview or the entity.
     */
    public static EditText getTitleEt(FontSetActivity a) {
        return a.titleEt;
    }

    public static void setFontColor(FontSetActivity a, String color) {
        a.fontColor = color;
    }

    public static StyleEntity getEntity(FontSetActivity a) {
        return a.entity;
    }

    public static TextView getFontSpaceValueTv(FontSetActivity a) {
        return a.fontSpaceValueTv;
    }

    public static TextView getLineSpaceValueTv(FontSetActivity a) {
        return a.lineSpaceValueTv;
    }

    public final void initViews() {
        setTitle("字体设置");
        colorEt = (EditText) findViewById(R.id.colorEt);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        titleEt = (EditText) findViewById(R.id.demoTv);
        fontSeekBar = (SeekBar) findViewById(R.id.fontSeekBar);
        lineSeekBar = (SeekBar) findViewById(R.id.lineSeekBar);
        lineSpaceValueTv = (TextView) findViewById(R.id.lineSpaceValueTv);
        fontSpaceValueTv = (TextView) findViewById(R.id.fontSpaceValueTv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        adapter = new GridColorAdapter(R.layout.item_grid_color, Arrays.asList(colors));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Updates the field and the preview, then mirrors the hex string into colorEt, which also
        // reaches its text watcher. Finally it marks the chosen cell in the adapter.
        fontColor = colors[position];
        titleEt.setTextColor(Color.parseColor(fontColor));
        colorEt.setText(fontColor);
        this.adapter.setIndex(position);
    }
}
