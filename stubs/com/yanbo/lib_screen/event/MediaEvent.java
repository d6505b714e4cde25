// Stand-in for lib_screen's MediaEvent, posted on EventBus with the renderer's latest state.
package com.yanbo.lib_screen.event;

import com.yanbo.lib_screen.entity.TransportInfo;
import com.yanbo.lib_screen.entity.VolumeInfo;

public class MediaEvent {
    public final TransportInfo transportInfo;
    public final VolumeInfo volumeInfo;

    public MediaEvent(TransportInfo transportInfo, VolumeInfo volumeInfo) {
        this.transportInfo = transportInfo;
        this.volumeInfo = volumeInfo;
    }

    public TransportInfo getTransportInfo() {
        return transportInfo;
    }

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }
}
