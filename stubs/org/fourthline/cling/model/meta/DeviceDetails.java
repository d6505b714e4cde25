// Stand-in for cling's DeviceDetails: the friendly name from the device description.
package org.fourthline.cling.model.meta;

public class DeviceDetails {
    public final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
