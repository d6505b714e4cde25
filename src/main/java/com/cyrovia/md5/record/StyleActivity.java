/*
 * Lets the user pick left, centered or right alignment for the rsBtn preview and shows that choice
 * live by changing its ConstraintLayout anchors and margin. onCreate first reads "align" and
 * "margin" from the "main" preferences and installs the RadioGroup listener, then checks the
 * stored choice so the listener can lay out the preview and stage "align". Values are only staged
 * on the shared editor, and only the done menu item commits them; leaving by back discards them.
 * The static accessors expose margin, editor and rsBtn, and the MarginTextWatcher is built with
 * this activity and the RadioGroup.
 */
package com.cyrovia.md5.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.recorder.MarginTextWatcher;
import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.app.videoeditor.BaseActivity;

public class StyleActivity extends BaseActivity {

    public TextView rsBtn;
    /**
     * Holds a Gravity constant. Only LEFT, CENTER and RIGHT are matched when the screen restores
     * its selection.
     */
    public int gravity = Gravity.CENTER;
    /**
     * Margin for the preview view. It is assigned straight to layout params, so the unit is
     * pixels.
     */
    public int margin = 20;
    public TextView hintTv;
    public EditText valueEt;
    public SharedPreferences preferences;
    /**
     * One editor is shared by the radio listener and outside code through getEditor. Its pending
     * puts persist only when the done item calls commit.
     */
    public SharedPreferences.Editor editor;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs before the toast, so the activity is already finishing when the
        // cancellation message shows, and nothing staged on the editor is committed.
        ToastUtil.showLongToast("您取消了选择");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        setTitle("对齐方式");
        preferences = getSharedPreferences("main", Context.MODE_PRIVATE);
        editor = preferences.edit();
        gravity = preferences.getInt("align", Gravity.CENTER);
        margin = preferences.getInt("margin", 20);
        rsBtn = findViewById(R.id.rsBtn);
        hintTv = findViewById(R.id.hintTv);
        valueEt = findViewById(R.id.valueEt);
        final RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The cast needs rsBtn's parent to be a ConstraintLayout. The same params object is
            // edited in place and then reapplied below.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rsBtn.getLayoutParams();
            switch (checkedId) {
                case R.id.leftRb:
                    editor.putInt("align", Gravity.LEFT);
                    hintTv.setVisibility(View.VISIBLE);
                    hintTv.setText("距离左边的距离:");
                    valueEt.setVisibility(View.VISIBLE);
                    valueEt.setText(margin + "");
                    layoutParams.leftMargin = margin;
                    // Removing the right anchor leaves rsBtn pinned only to the parent's left
                    // edge, offset by margin. With margin 20, it sits 20 px from the left.
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    break;
                case R.id.midRb:
                    editor.putInt("align", Gravity.CENTER);
                    hintTv.setVisibility(View.GONE);
                    valueEt.setVisibility(View.GONE);
                    // Centering clears both margins and anchors both sides to the parent, so any
                    // earlier left or right offset cannot shift the view off center.
                    layoutParams.rightMargin = layoutParams.leftMargin = 0;
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    break;
                case R.id.rightRb:
                    editor.putInt("align", Gravity.RIGHT);
                    hintTv.setVisibility(View.VISIBLE);
                    hintTv.setText("距离右边的距离:");
                    valueEt.setVisibility(View.VISIBLE);
                    valueEt.setText(margin + "");
                    layoutParams.rightMargin = margin;
                    // This mirrors the left case: only the right anchor stays, so rsBtn sits
                    // margin px from the parent's right edge.
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    break;
            }
            // The edited params must be set back on the view to trigger a new layout pass, or the
            // preview would not move.
            rsBtn.setLayoutParams(layoutParams);
        });
        // check() fires the listener above when it changes the selection, and that call sets up
        // the initial preview. A stored value other than the three gravities leaves no radio
        // checked.
        switch (gravity) {
            case Gravity.LEFT:
                radioGroup.check(R.id.leftRb);
                break;
            case Gravity.CENTER:
                radioGroup.check(R.id.midRb);
                break;
            case Gravity.RIGHT:
                radioGroup.check(R.id.rightRb);
                break;
        }
        // The watcher is attached only after the initial check(), so the setText calls made while
        // restoring the state do not reach it.
        valueEt.addTextChangedListener(new MarginTextWatcher(this, radioGroup));
    }

    /**
     * This static getter and the ones below give outside helpers, such as the text watcher, access
     * to this activity's state.
     */
    public static int getMargin(StyleActivity activity) {
        return activity.margin;
    }

    public static int setMargin(StyleActivity activity, int margin) {
        activity.margin = margin;
        return margin;
    }

    public static SharedPreferences.Editor getEditor(StyleActivity activity) {
        return activity.editor;
    }

    public static TextView getRsBtn(StyleActivity activity) {
        return activity.rsBtn;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_done) {
            // commit writes synchronously, persisting "align" and anything else staged on the
            // editor before the screen closes.
            editor.commit();
            finish();
        } else if (itemId == android.R.id.home) {
            // The up arrow is handled like back, so it also shows the cancel toast and commits
            // nothing.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
