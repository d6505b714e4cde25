/*
 * Handles selections drawn on the activity's MarkSizeView. A confirmed path is stored and the view
 * is reset and disabled. A confirmed rectangle is checked against the on-screen video area and the
 * scaled video size, then converted back to video pixels and returned as the activity result.
 */
package app.videoeditor.callback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;

import app.common.util.ToastUtil;

import com.cyrovia.md5.app.videoeditor.SelectCutRectActivity;
import com.cyrovia.md5.widget.MarkSizeView;

public class SelectCutRectListener implements MarkSizeView.SelectionListener {
    public final SelectCutRectActivity activity;

    public SelectCutRectListener(SelectCutRectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Log.d("SelectCutRectActivity", "onCancel() called");
    }

    @Override
    public void onConfirm(MarkSizeView.GraphicPath path) {
        Log.d("SelectCutRectActivity", "onConfirm() called with: path = [" + path + "]");
        // Stores the path for the activity; unlike the rectangle case, the activity stays open.
        activity.graphicPath = path;
        activity.markSizeView.reset();//置空
        activity.markSizeView.setMode(0);
        activity.markSizeView.setEnabled(false);
    }

    @Override
    public void onConfirm(Rect markedArea) {
        Log.d("SelectCutRectActivity", "onConfirm() called with: markedArea = [" + markedArea + "]");

        // Rejects a top outside the displayed video's vertical span or a bottom past its lower
        // edge. The next branches test the horizontal span, then width and height against the
        // video size times scaleRate.
        if (markedArea.top < activity.y || markedArea.top > (activity.y + activity.displayHeight)
                || markedArea.bottom > (activity.y + activity.displayHeight)) {
            ToastUtil.showShortToast("裁剪区域不在视频范围内");
        } else if (markedArea.left < activity.x || markedArea.left > (activity.x + activity.displayWidth)
                || markedArea.right > (activity.x + activity.displayWidth)) {
            ToastUtil.showShortToast("裁剪区域不在视频范围内");
        } else if (markedArea.right - markedArea.left > (activity.videoWidth
                * activity.scaleRate)) {
            ToastUtil.showShortToast("裁剪区域不在视频范围内");
        } else if (markedArea.bottom - markedArea.top > (activity.videoHeight
                * activity.scaleRate)) {
            ToastUtil.showShortToast("裁剪区域不在视频范围内");
        } else {
            Rect area = new Rect(markedArea);
            activity.markSizeView.reset();//置空
            activity.markSizeView.setMode(0);
            activity.markSizeView.setEnabled(false);
            Intent intent = new Intent();
            // Screen offsets are divided by scaleRate to get video pixels, truncated by the int
            // cast. For example, x=100, left=160 and scaleRate 0.5 give 120.
            intent.putExtra("x", (int) ((area.left - activity.x) / activity.scaleRate));
            intent.putExtra("y", (int) ((area.top - activity.y) / activity.scaleRate));
            intent.putExtra("width", (int) ((area.right - area.left) / activity.scaleRate));
            intent.putExtra("height", (int) ((area.bottom - area.top) / activity.scaleRate));
            // The caller receives x, y, width and height extras with RESULT_OK before the activity
            // closes.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onTouch() {
        Log.d("SelectCutRectActivity", "onTouch() called");
    }
}
