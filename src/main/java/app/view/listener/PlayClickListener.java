/*
 * Click handler for a CustomOncePlayView. It calls start() on what CustomOncePlayView.c returns,
 * but only when CustomOncePlayView.a reports 9 and the device is connected. Otherwise a toast asks
 * the user to check the network or to try again later.
 */
package app.view.listener;

import android.view.View;

import app.player.res.util.AppUtils;
import app.player.res.util.ToastUtils;

import com.yc.video.ui.view.CustomOncePlayView;

public class PlayClickListener implements View.OnClickListener {
    public final CustomOncePlayView customOncePlayView;

    public PlayClickListener(CustomOncePlayView customOncePlayView) {
        this.customOncePlayView = customOncePlayView;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 9 shows the try-later toast without checking the network.
        if (CustomOncePlayView.a(customOncePlayView) == 9) {
            if (AppUtils.isConnected(CustomOncePlayView.b(customOncePlayView))) {
                CustomOncePlayView.c(customOncePlayView).start();
            } else {
                ToastUtils.show("请查看网络是否连接");
            }
        } else {
            ToastUtils.show("时间还未到，请稍后再试");
        }
    }
}
