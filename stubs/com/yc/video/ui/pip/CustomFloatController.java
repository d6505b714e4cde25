// Stand-in for YCVideoPlayer's controller of the floating (picture-in-picture) player: the plain
// controller overlay.
package com.yc.video.ui.pip;

import android.content.Context;

import com.yc.video.ui.view.BasisVideoController;

public class CustomFloatController extends BasisVideoController {
    public CustomFloatController(Context context) {
        super(context);
    }
}
