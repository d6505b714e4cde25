/*
 * On click, only calls start() on what CustomPrepareView.b returns, skipping the hiding and
 * confirmation steps that PrepareClickListener performs first.
 */
package app.view.listener;

import android.view.View;

import com.yc.video.ui.view.CustomPrepareView;

public class StartClickListener implements View.OnClickListener {
    public final CustomPrepareView customPrepareView;

    public StartClickListener(CustomPrepareView customPrepareView) {
        this.customPrepareView = customPrepareView;
    }

    @Override
    public void onClick(View v) {
        CustomPrepareView.b(customPrepareView).start();
    }
}
