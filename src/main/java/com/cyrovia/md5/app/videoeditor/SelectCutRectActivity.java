/*
 * Plays the video named in the intent in full screen and lays a MarkSizeView over it for dragging
 * a crop rectangle, with drag events going to a SelectCutRectListener built on this activity.
 * computeXY fits the video to the screen width and centers it vertically, leaving the scale and
 * the display rectangle in public fields. A short usage dialog appears only on the first launch,
 * and Umeng analytics are told of each pause and resume.
 */
package com.cyrovia.md5.app.videoeditor;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.videoeditor.callback.SelectCutRectListener;
import app.common.util.DensityUtil;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.widget.MarkSizeView;
import com.umeng.analytics.MobclickAgent;

public class SelectCutRectActivity extends AppCompatActivity {


    public MarkSizeView.GraphicPath graphicPath;
    public int videoWidth;
    public int videoHeight;

    public MarkSizeView markSizeView;
    public float scaleRate;

    public int x;
    public int y;

    public int displayWidth;
    public int displayHeight;

    public int screenWidth;
    public int screenHeight;

    /**
     * Example: a 1080x1920 screen and a 1920x1080 video give scaleRate 0.5625, displayHeight 607
     * (607.5 cut down), x 0 and y 960 - 303 = 657. A zero videoWidth gives an infinite float rate,
     * not an exception.
     */
    public final void computeXY() {

        Log.d("SelectCutRectActivity", "computeXY() called:" + videoWidth + "," + videoHeight);

        screenHeight = DensityUtil.getScreenHeight(APP.context);
        screenWidth = DensityUtil.getScreenWidth(APP.context);

        scaleRate = screenWidth * 1.0f / videoWidth;
        displayHeight =(int) (videoHeight * scaleRate);
        displayWidth = screenWidth;
        x = 0;
        y = (screenHeight / 2 - displayHeight / 2);
        Log.d("SelectCutRectActivity", "computeXY: x,y:" + x + "," + y+",displayW:"+displayWidth+",displayH:"+displayHeight+",scaleRate:"+scaleRate);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_cut_rect);

        VideoView videoView = findViewById(R.id.videoView);
        // Both sizes are read before computeXY, which divides by videoWidth.
        videoHeight = getIntent().getIntExtra("vHeight", 0);
        videoWidth = getIntent().getIntExtra("vWidth", 0);
        computeXY();
        String filePath = getIntent().getStringExtra("filePath");
        videoView.setVideoPath(filePath);
        videoView.start();
        markSizeView = findViewById(R.id.markSizeView);
        markSizeView.setListener(new SelectCutRectListener(this));
        // getPreferences is private to this activity, so the flag is kept per activity; commit
        // writes it before the method returns.
        if (getPreferences(MODE_PRIVATE).getBoolean("isFirst", true)) {
            new AlertDialog.Builder(this).setTitle("使用说明").setMessage("在视频区域内拖动选择裁剪区域").setPositiveButton("知道了", null).show();
            getPreferences(MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
