// Stand-in for lib_screen's volume report from RenderingControl.
package com.yanbo.lib_screen.entity;

public class VolumeInfo {
    public final boolean mute;
    public final int volume;

    public VolumeInfo(boolean mute, int volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public int getVolume() {
        return volume;
    }
}
