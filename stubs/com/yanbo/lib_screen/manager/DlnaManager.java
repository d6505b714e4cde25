// Stand-in for lib_screen's device manager: the live list of discovered renderers and the chosen one.
package com.yanbo.lib_screen.manager;

import com.yanbo.lib_screen.entity.ClingDevice;

import java.util.ArrayList;
import java.util.List;

public class DlnaManager {
    private static final DlnaManager INSTANCE = new DlnaManager();
    private final List<ClingDevice> deviceList = new ArrayList<>();
    private ClingDevice currentDevice;

    public static DlnaManager getInstance() {
        return INSTANCE;
    }

    /** The list itself (changed on the main thread as devices are found), not a copy. */
    public List<ClingDevice> getDeviceList() {
        return deviceList;
    }

    public ClingDevice getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(ClingDevice currentDevice) {
        this.currentDevice = currentDevice;
    }
}
