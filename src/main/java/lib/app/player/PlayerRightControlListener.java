package lib.app.player;

import android.text.TextUtils;

import com.cyrovia.player.PlayerActivity;
import com.cyrovia.player.RightControlView;

import core.app.bus.event.CastEvent;
import core.app.bus.event.DownloadEvent;
import core.app.bus.event.ShareVideoEvent;
import core.player.bus.event.ShareAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The side buttons post the playing title and url as download, share or cast events for the screen;
 * share without a title posts the app-share event.
 */
public class PlayerRightControlListener implements RightControlView.RightControlListener {
    public final PlayerActivity activity;

    public PlayerRightControlListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadClick() {
        EventBus.getDefault().post(new DownloadEvent(activity.title, activity.url));
    }

    @Override
    public void onShareClick() {
        if (TextUtils.isEmpty(activity.title)) {
            EventBus.getDefault().post(new ShareAppEvent());
        } else {
            EventBus.getDefault().post(new ShareVideoEvent(activity.title, activity.url));
        }
    }

    @Override
    public void onCastClick() {
        EventBus.getDefault().post(new CastEvent(activity.title, activity.url));
    }
}
