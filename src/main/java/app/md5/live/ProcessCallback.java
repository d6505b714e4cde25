/*
 * Turns a boolean processing result into a long toast: on true it tells the user to look in the
 * album, and on false it tells them to check storage space.
 */
package app.md5.live;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

import com.cyrovia.md5.app.m3u8.live.LiveDownActivity;

/**
 * 加入相册回调
 */
public class ProcessCallback extends BaseObserver<Boolean> {
    public final LiveDownActivity activity;

    public ProcessCallback(LiveDownActivity activity, ViewContract view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (aBoolean) {
            ToastUtil.showLongToast("处理成功，相册中查看");
        } else {
            ToastUtil.showLongToast("处理失败，检查存储空间");
        }
    }
}
