/*
 * Shows a loaded cover Bitmap in the activity's cover image; on error it instead shows a toast,
 * appends a marker to the cover text and hides the image view.
 */
package app.videoeditor.callback;

import android.graphics.Bitmap;
import android.view.View;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

import com.cyrovia.md5.app.videoeditor.ModifyCoverActivity;

public class ModifyCoverBitmapCallback extends BaseObserver<Bitmap> {

    public final ModifyCoverActivity activity;

    public ModifyCoverBitmapCallback(ModifyCoverActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.showShortToast("当前视频没有封面");
        // append keeps the label's existing text, so each error adds the marker after whatever the
        // label already shows.
        ModifyCoverActivity.getCoverTv(activity).append("无");
        ModifyCoverActivity.getCoverIv(activity).setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Bitmap result) {
        // A null result leaves the current image in place rather than clearing it.
        if (result != null) {
            ModifyCoverActivity.getCoverIv(activity).setImageBitmap(result);
        }
    }
}
