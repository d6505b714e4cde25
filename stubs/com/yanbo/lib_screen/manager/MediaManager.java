// Stand-in for lib_screen's media holder: the one item to cast, a local cling Item (served by
// SystemService) or a RemoteItem URL; setting one clears the other.
package com.yanbo.lib_screen.manager;

import android.content.Intent;

import com.cyrovia.md5.APP;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.service.SystemService;

import org.fourthline.cling.support.model.item.Item;

public class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();
    private Item localItem;
    private RemoteItem remoteItem;

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    public Item getLocalItem() {
        return localItem;
    }

    public void setLocalItem(Item localItem) {
        this.localItem = localItem;
        remoteItem = null;
    }

    public RemoteItem getRemoteItem() {
        return remoteItem;
    }

    public void setRemoteItem(RemoteItem remoteItem) {
        this.remoteItem = remoteItem;
        localItem = null;
    }

    /** Starts the service that serves local items to the renderer. */
    public void startCastService() {
        APP.context.startService(new Intent(APP.context, SystemService.class));
    }
}
