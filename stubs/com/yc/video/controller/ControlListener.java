// Stand-in for YCVideoPlayer's controller handle that the controller gives each control component
// (ControlView.setControlListener); the callers here only keep it.
package com.yc.video.controller;

public interface ControlListener {
}
