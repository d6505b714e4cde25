package app.video.parse;

import android.app.Activity;

/** EventBus event: download this play URL, with the activity that hosts the download dialog (HomeActivity.downEvent). */
public class ActivityPlayItem {
    public final Activity activity;
    public final String playUrl;
    public final String title;

    public ActivityPlayItem(Activity activity, String playUrl, String title) {
        this.activity = activity;
        this.playUrl = playUrl;
        this.title = title;
    }
}
