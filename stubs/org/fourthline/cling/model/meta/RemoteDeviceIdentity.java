// Stand-in for cling's RemoteDeviceIdentity: a UDN plus the URL of the device description.
package org.fourthline.cling.model.meta;

import java.net.URL;

public class RemoteDeviceIdentity extends DeviceIdentity {
    public final URL descriptorURL;

    public RemoteDeviceIdentity(String udn, URL descriptorURL) {
        super(udn);
        this.descriptorURL = descriptorURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }
}
