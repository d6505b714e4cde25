/*
 * On click, hides the view from CustomPrepareView.a and marks playback as confirmed in
 * PlayerRegistry. It then calls start() on what CustomPrepareView.b returns.
 */
package app.view.listener;

import android.view.View;

import app.player.res.core.PlayerRegistry;

import com.yc.video.ui.view.CustomPrepareView;

public class PrepareClickListener implements View.OnClickListener {
    public final CustomPrepareView customPrepareView;

    public PrepareClickListener(CustomPrepareView customPrepareView) {
        this.customPrepareView = customPrepareView;
    }

    @Override
    public void onClick(View v) {
        CustomPrepareView.a(customPrepareView).setVisibility(View.GONE);
        // The flag is stored before start() runs, so it is already set when playback starts.
        PlayerRegistry.instance().setPlayConfirmed(true);
        CustomPrepareView.b(customPrepareView).start();
    }
}
