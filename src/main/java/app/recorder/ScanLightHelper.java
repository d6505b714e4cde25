package app.recorder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import media.ffmpeg.FfmpegCommands;
import app.common.util.DensityUtil;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.cyrovia.md5.APP;

import java.util.Timer;

public class ScanLightHelper {

    /**
     * Initial size of the line image; startAnimation overwrites both with the view's current size
     * before they are used as start offsets.
     */
    public int width = 300;
    public int height = 150;

    /**
     * Size of the video once fitted into the root view, computed by startAnimation.
     */
    public int scaleHeight;
    public int scaleWidth;

    public Activity activity;

    public ScanLightHelper(Activity activity) {
        this.activity = activity;
    }

    public static Activity getActivity(ScanLightHelper helper) {
        return helper.activity;
    }

    public static int getWidth(ScanLightHelper helper) {
        return helper.width;
    }

    /**
     * Uses the same keys and defaults as the dialog, so an empty preference file yields location
     * 1, colour 0, alpha 255, a 50 dp line, 0.5 s speed and 2 s interval.
     */
    public Bundle getArgs() {
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        int curLocation = preferences.getInt("location", 1);
        int curColorIndex = preferences.getInt("colorIndex", 0);
        int curAlpha = preferences.getInt("alpha", 255);
        // The default height is 50 dp converted to pixels. getArgs always puts every key, so the
        // fallback values in startAnimation apply only to bundles built elsewhere.
        int curHeight = preferences.getInt("lineHeight", DensityUtil.dp2px(APP.context, 50f));
        float curSpeed = preferences.getFloat("speed", 0.5f);
        float curInterval = preferences.getFloat("interval", 2.f);
        Bundle bundle = new Bundle();
        bundle.putInt("location", curLocation);
        bundle.putFloat("speed", curSpeed);
        bundle.putFloat("interval", curInterval);
        bundle.putInt("lineHeight", curHeight);
        bundle.putInt("colorIndex", curColorIndex);
        bundle.putInt("alpha", curAlpha);
        return bundle;
    }


    /**
     * The positive button writes the edited values back, Cancel does nothing, and the neutral
     * button clears the whole preference file.
     */
    public void showSettingsDialog() {
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        View v = activity.getLayoutInflater().inflate(R.layout.layout_saoguang_set, null);
        RadioGroup locationGroup = v.findViewById(R.id.radioGroup);
        RadioGroup colorGroup = v.findViewById(R.id.colorGroup);
        int curLocation = preferences.getInt("location", 1);
        int curColorIndex = preferences.getInt("colorIndex", 0);
        int curAlpha = preferences.getInt("alpha", 255);
        int curHeight = preferences.getInt("lineHeight", DensityUtil.dp2px(APP.context, 50f));
        float curSpeed = preferences.getFloat("speed", 0.5f);
        // Location is stored as 1 to 4 while the radio children count from 0, hence the minus one
        // when checking; the colour index is stored 0-based and used directly.
        float curInterval = preferences.getFloat("interval", 2.f);
        ((RadioButton) locationGroup.getChildAt(curLocation - 1)).setChecked(true);
        ((RadioButton) colorGroup.getChildAt(curColorIndex)).setChecked(true);
        EditText speedEt = v.findViewById(R.id.speedEt);
        EditText intervalEt = v.findViewById(R.id.intervalEt);
        EditText heightEt = v.findViewById(R.id.heightEt);
        EditText alphaEt = v.findViewById(R.id.alphaEt);
        speedEt.setText(curSpeed + "");
        intervalEt.setText(curInterval + "");
        heightEt.setText(curHeight + "");
        alphaEt.setText(curAlpha + "");

        // Each value is committed on its own as soon as it parses. A blank or non-numeric speed,
        // interval or height is reported with a toast and nothing after the location is saved.
        new AlertDialog.Builder(activity).setTitle("扫光选项设置").setView(v).setPositiveButton("确定", (dialog, which) -> {
            // Each known radio id maps to a location from 1 to 4; if none matches, the stored
            // location stays.
            int checkId = locationGroup.getCheckedRadioButtonId();
            if (checkId == R.id.leftTopRb) {
                preferences.edit().putInt("location", 1).commit();
            } else if (checkId == R.id.rightTopRb) {
                preferences.edit().putInt("location", 2).commit();
            } else if (checkId == R.id.leftBtmRb) {
                preferences.edit().putInt("location", 3).commit();
            } else if (checkId == R.id.rightBtmpRb) {
                preferences.edit().putInt("location", 4).commit();
            }
            float speed;
            float interval;
            int height;
            try {
                speed = Float.valueOf(speedEt.getText().toString());
                interval = Float.valueOf(intervalEt.getText().toString());
                height = Integer.valueOf(heightEt.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtil.showLongToast("数值不合法");
                return;
            }
            preferences.edit().putFloat("speed", speed).commit();
            preferences.edit().putFloat("interval", interval).commit();
            preferences.edit().putInt("lineHeight", height).commit();

            // The checked colour button's position among the group's children becomes the stored
            // index, the same index startAnimation maps to a drawable.
            int colorId = colorGroup.getCheckedRadioButtonId();
            for (int i = 0; i < colorGroup.getChildCount(); i++) {
                View view = colorGroup.getChildAt(i);
                if (view.getId() == colorId) {
                    ((RadioButton) view).setChecked(true);
                    preferences.edit().putInt("colorIndex", i).commit();
                    break;
                }
            }
            // A blank or non-numeric alpha becomes -1 so it meets the same range check as values
            // outside 0 to 255. Alpha is handled last, so the other settings are already saved
            // when it is rejected.
            int alpha;
            try {
                alpha = Integer.valueOf(alphaEt.getText().toString());
            } catch (NumberFormatException e) {
                alpha = -1;
            }
            if (alpha < 0 || alpha > 255) {
                ToastUtil.showLongToast("透明值不合法");
            } else {
                preferences.edit().putInt("alpha", alpha).commit();
            }

        }).setNegativeButton("取消", null).setNeutralButton("重置", (dialog, which) -> {
            // clear removes every key in this activity's preference file, so later reads fall back
            // to the defaults.
            preferences.edit().clear().commit();
            ToastUtil.showShortToast("已重置");
        }).show();
    }

    /**
     * View sizes read here are 0 until the views have been laid out, so the offsets and the fitted
     * frame depend on calling this after layout.
     */
    public void startAnimation(String src, Timer timer, Bundle args) {
        ImageView topIv = activity.findViewById(R.id.topIv);
        int lineHeight = args.getInt("lineHeight", 150);
        int colorIndex = args.getInt("colorIndex", 0);
        // Indexes 0 to 5 each pick a coloured drawable; any other index leaves the image's current
        // drawable.
        switch (colorIndex) {
            case 0:
                topIv.setImageDrawable(activity.getDrawable(R.drawable.saoguang_white));
                break;
            case 1:
                topIv.setImageDrawable(activity.getDrawable(R.drawable.saoguang_red));
                break;
            case 2:
                topIv.setImageDrawable(activity.getDrawable(R.drawable.saoguang_blue));
                break;
            case 3:
                topIv.setImageDrawable(activity.getDrawable(R.drawable.saoguang_cyan));
                break;
            case 4:
                topIv.setImageDrawable(activity.getDrawable(R.drawable.saoguang_magenta));
                break;
            case 5:
                topIv.setImageDrawable(activity.getDrawable(R.drawable.saoguang_gray));
                break;
        }
        int alpha = args.getInt("alpha", 255);
        topIv.setImageAlpha(alpha);
        topIv.getLayoutParams().height = lineHeight;
        // Read right after changing the params and before any new layout pass, so these reflect
        // the last laid-out size rather than lineHeight.
        width = topIv.getWidth();
        height = topIv.getHeight();
        LogUtil.i("SaoGuangHelper", "saoguang: width:::" + width + "," + height);

        int[] vSize = FfmpegCommands.getVideoSize(src);
        int vWidth = vSize[0];
        int vHeight = vSize[1];
        FrameLayout root = activity.findViewById(R.id.root);
        int measuredWidth = root.getMeasuredWidth();
        int measuredHeight = root.getMeasuredHeight();
        LogUtil.i("SaoGuangHelper", "saoguang: measuredWidth:" + measuredWidth + "," + measuredHeight);
        LogUtil.i("SaoGuangHelper", "saoguang: vWidth:" + vWidth + "," + vHeight);
        // Fit the video into the root view keeping its aspect ratio, centred on the free axis
        int mx = 0;
        int my = 0;
        // Example: root 1080x1920 and video 1920x1080 give ratios 0.5625 and 1.78. The width
        // therefore fills: the frame is 1080 wide and 607 high, moved down by 656.
        if ((measuredWidth * 1.f / vWidth) < (measuredHeight * 1.f / vHeight)) {
            scaleWidth = measuredWidth;
            scaleHeight = (int) (scaleWidth * vHeight * 1.f / vWidth);
            my = (measuredHeight - scaleHeight) / 2;
        } else {
            scaleHeight = measuredHeight;
            scaleWidth = (int) (scaleHeight * vWidth * 1.f / vHeight);
            mx = (measuredWidth - scaleWidth) / 2;
        }
        final FrameLayout frame = activity.findViewById(R.id.frame);
        int finalMx = mx;
        int finalMy = my;
        frame.setX(finalMx);
        frame.setY(finalMy);
        ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
        layoutParams.width = scaleWidth;
        layoutParams.height = scaleHeight;

        topIv.setVisibility(View.VISIBLE);

        int curLocation = args.getInt("location", 1);
        float fInterval = args.getFloat("interval", 2.f);
        // Both settings are in seconds and become milliseconds. For example, 0.5 s speed and 2 s
        // interval give a 2500 ms timer period, and the 500 ms speed is also passed to the task.
        int interval = (int) (fInterval * 1000);
        float fSpeed = args.getFloat("speed", 0.5f);
        int speed = (int) (fSpeed * 1000);

        int period = interval + speed;
        Log.w("SaoGuangHelper", "saoguang: period:" + period + ",interval:" + interval + ",duration:" + speed);
        // Timer.schedule throws for a period that is zero or negative, so the animation is skipped
        // instead; the line image is already visible at this point.
        if (period <= 0) {
            return;
        }

        // The longer side of the fitted video is handed to each task.
        int curScale = scaleHeight >= scaleWidth ? scaleHeight : scaleWidth;

        // The start corner decides where the light line begins and how it is rotated
        if (curLocation == 1) {
            // Corner 1 starts one full line size above and left of the frame, rotated -45 degrees.
            int x = -width;
            int y = -height;
            topIv.setX(x);
            topIv.setY(y);
            topIv.setRotation(-45);
            timer.schedule(new ZoomToCenterTask(this, curScale, topIv, speed, x, y),
                    0, period);
        } else if (curLocation == 2) {
            // Corner 2 is centred on the frame's right edge, half a line size above the top,
            // rotated 45 degrees.
            int x = -width / 2 + scaleWidth;
            int y = -height / 2;
            topIv.setX(x);
            topIv.setY(y);
            topIv.setRotation(45);
            timer.schedule(new ZoomSpreadTask(this, curScale, topIv, speed, x, y), 0, period);
        } else if (curLocation == 3) {
            // Corner 3 starts one full line size left of the frame and offset up from the bottom
            // edge, rotated 45 degrees.
            int x = -width;
            int y = -height + scaleHeight;
            topIv.setX(x);
            topIv.setY(y);
            topIv.setRotation(45);
            timer.schedule(new ZoomDiagonalTask(this, curScale, topIv, speed, x, y),
                    0, period);
        } else if (curLocation == 4) {
            // Corner 4 is centred on the bottom-right corner, rotated -45 degrees. A location
            // outside 1 to 4 schedules no task.
            int x = -width / 2 + scaleWidth;
            int y = -height / 2 + scaleHeight;
            topIv.setX(x);
            topIv.setY(y);
            topIv.setRotation(-45);
            timer.schedule(new ZoomContractTask(this, curScale, topIv, speed, x, y), 0, period);
        }
    }

}
