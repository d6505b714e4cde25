// Stand-in for cling's DeviceIdentity: a device is known by its UDN.
package org.fourthline.cling.model.meta;

public class DeviceIdentity {
    public final String udn;

    public DeviceIdentity(String udn) {
        this.udn = udn;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceIdentity && udn.equals(((DeviceIdentity) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }
}
