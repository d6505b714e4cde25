// Stand-in for lib_screen's UPnP control point: SSDP search for MediaRenderers on the LAN, reading each
// device description for its name and AVTransport/RenderingControl control URLs; found devices join
// DlnaManager's list on the main thread and a DeviceEvent is posted.
package com.yanbo.lib_screen.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yanbo.lib_screen.entity.ClingDevice;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.event.DeviceEvent;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.support.model.item.Item;
import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class DlnaController {
    private static final DlnaController INSTANCE = new DlnaController();
    private static final Pattern LOCATION = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)");

    public static DlnaController getInstance() {
        return INSTANCE;
    }

    public void start() {
        startSearch();
    }

    /** Where M-SEARCH goes: the SSDP group on a LAN; one setting, "dlna.ssdp" (host:port), default this machine. */
    static final String SSDP = System.getProperty("dlna.ssdp", "127.0.0.1:1900");

    /** One M-SEARCH; answers are read for 3 seconds on a background thread. */
    public void startSearch() {
        new Thread(() -> {
            String msg = "M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\n"
                    + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
            Set<String> seen = new HashSet<>();
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(3000);
                byte[] out = msg.getBytes("UTF-8");
                socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(SSDP.split(":")[0]),
                        Integer.parseInt(SSDP.split(":")[1])));
                byte[] buf = new byte[2048];
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    Matcher m = LOCATION.matcher(new String(p.getData(), 0, p.getLength(), "UTF-8"));
                    if (m.find() && seen.add(m.group(1))) addDevice(m.group(1));
                }
            } catch (SocketTimeoutException end) {
                // search window over
            } catch (Exception e) {
                Log.w("DlnaController", "search failed: " + e);
            }
        }).start();
    }

    /** Reads a device description (an SSDP LOCATION) and adds the renderer; false if it cannot be read. */
    public boolean addDevice(String location) {
        try {
            URL url = new URL(location);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream());
            String base = text(doc.getDocumentElement(), "URLBase");
            URL root = base == null ? url : new URL(base);
            URL avt = null, rc = null;
            NodeList services = doc.getElementsByTagName("service");
            for (int i = 0; i < services.getLength(); i++) {
                Element s = (Element) services.item(i);
                String type = text(s, "serviceType"), control = text(s, "controlURL");
                if (type == null || control == null) continue;
                if (type.contains(":AVTransport:")) avt = new URL(root, control);
                else if (type.contains(":RenderingControl:")) rc = new URL(root, control);
            }
            if (avt == null) return false;
            Element dev = (Element) doc.getElementsByTagName("device").item(0);
            Device device = new Device(new RemoteDeviceIdentity(text(dev, "UDN"), url), new DeviceDetails(text(dev, "friendlyName")));
            ClingDevice found = new ClingDevice(device, avt, rc);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ClingDevice d : DlnaManager.getInstance().getDeviceList())
                    if (d.getDevice().getIdentity().equals(device.getIdentity())) return;
                DlnaManager.getInstance().getDeviceList().add(found);
                EventBus.getDefault().post(new DeviceEvent());
            });
            return true;
        } catch (Exception e) {
            Log.w("DlnaController", "bad description " + location + ": " + e);
            return false;
        }
    }

    private static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    public void setPlayItem(RemoteItem item) {
        MediaManager.getInstance().setRemoteItem(item);
    }

    public void setPlayItem(Item item) {
        MediaManager.getInstance().setLocalItem(item);
    }
}
