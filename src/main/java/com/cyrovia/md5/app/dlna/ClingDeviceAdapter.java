/*
 * Binds each ClingDevice to a list row. A row shows the device's friendly name, its host address
 * when the device is remote, and a checkbox that is visible only for the device DlnaManager holds
 * as current. Selection is read from DlnaManager on every bind, so callers must refresh rows after
 * changing the current device.
 */
package com.cyrovia.md5.app.dlna;

import com.yanbo.lib_screen.entity.ClingDevice;
import com.yanbo.lib_screen.manager.DlnaManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lx.md5.R;

import java.util.List;

import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;

public class ClingDeviceAdapter extends BaseQuickAdapter<ClingDevice, BaseViewHolder> {

    public ClingDeviceAdapter(List<ClingDevice> deviceList) {
        super(R.layout.item_common_layout, deviceList);
    }

    @Override
    public void convert(BaseViewHolder helper, ClingDevice item) {
        // The host is taken from the remote device's descriptor URL. Any failure here is only
        // printed, so the checkbox and name below are still bound.
        try {
            DeviceIdentity deviceIdentity = item.getDevice().getIdentity();
            if (deviceIdentity instanceof RemoteDeviceIdentity) {
                RemoteDeviceIdentity remoteDeviceIdentity = (RemoteDeviceIdentity) deviceIdentity;
                helper.setText(R.id.ipTv, remoteDeviceIdentity.getDescriptorURL().getHost());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSelected(item)) {
            helper.setVisible(R.id.checkbox, true);
        } else {
            helper.setVisible(R.id.checkbox, false);
        }

        helper.setText(R.id.text_name, item.getDevice().getDetails().getFriendlyName());
    }

    public final boolean isSelected(ClingDevice device) {
        // Compares device identities rather than object references, so a row is checked whenever
        // its identity equals the current device's. Returns false whenever no device is current.
        return DlnaManager.getInstance().getCurrentDevice() != null
                && device.getDevice().getIdentity().equals(DlnaManager.getInstance().getCurrentDevice().getDevice().getIdentity());
    }
}
