// Stand-in for lib_screen's ClingDevice: a discovered renderer with the control URLs of its AVTransport
// and RenderingControl services.
package com.yanbo.lib_screen.entity;

import org.fourthline.cling.model.meta.Device;

import java.net.URL;

public class ClingDevice {
    public final Device device;
    public final URL avTransport, renderingControl;

    public ClingDevice(Device device, URL avTransport, URL renderingControl) {
        this.device = device;
        this.avTransport = avTransport;
        this.renderingControl = renderingControl;
    }

    public Device getDevice() {
        return device;
    }
}
