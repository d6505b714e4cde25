// Stand-in for cling's DIDL-Lite item: id, parent, title, creator, UPnP class and resources; toDidl gives
// the metadata sent with SetAVTransportURI.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

import java.util.Arrays;
import java.util.List;

public class Item {
    public final String id, parentID, title, creator, upnpClass;
    public final List<Res> resources;

    public Item(String id, String parentID, String title, String creator, String upnpClass, Res... resources) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.upnpClass = upnpClass;
        this.resources = Arrays.asList(resources);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public String toDidl() {
        Res r = getFirstResource();
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"" + esc(id) + "\" parentID=\"" + esc(parentID)
                + "\" restricted=\"1\"><dc:title>" + esc(title) + "</dc:title><dc:creator>" + esc(creator) + "</dc:creator><upnp:class>"
                + upnpClass + "</upnp:class>" + (r == null ? "" : "<res protocolInfo=\"http-get:*:" + r.mimeType + ":*\""
                + (r.duration == null || r.duration.isEmpty() ? "" : " duration=\"" + r.duration + "\"") + ">" + esc(r.value) + "</res>") + "</item></DIDL-Lite>";
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
