// Stand-in for cling's Device: identity and details of a discovered UPnP device.
package org.fourthline.cling.model.meta;

public class Device {
    public final DeviceIdentity identity;
    public final DeviceDetails details;

    public Device(DeviceIdentity identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}
