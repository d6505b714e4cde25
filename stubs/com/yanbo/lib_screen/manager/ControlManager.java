// Stand-in for lib_screen's ControlManager: UPnP AVTransport/RenderingControl SOAP actions sent to the
// current device on a worker thread, each answered through a ControlCallback; once playback starts the
// renderer is polled each second and its state posted as a MediaEvent on EventBus.
package com.yanbo.lib_screen.manager;

import com.yanbo.lib_screen.callback.ControlCallback;
import com.yanbo.lib_screen.entity.ClingDevice;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.entity.TransportInfo;
import com.yanbo.lib_screen.entity.VolumeInfo;
import com.yanbo.lib_screen.event.MediaEvent;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;
import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControlManager {
    public enum CastState {TRANSITIONING, PLAYING, PAUSED, STOPED}

    private static final ControlManager INSTANCE = new ControlManager();
    private static final String AVT = "AVTransport", RC = "RenderingControl";
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> poll;
    private volatile CastState state = CastState.STOPED;
    private volatile boolean mute;

    interface Action {
        void run(ClingDevice device) throws Exception;
    }

    public static ControlManager getInstance() {
        return INSTANCE;
    }

    public CastState getState() {
        return state;
    }

    public void setState(CastState state) {
        this.state = state;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean needsDeviceSelection() {
        return DlnaManager.getInstance().getCurrentDevice() == null;
    }

    public void castLocalItem(Item item, ControlCallback cb) {
        cast(item.getFirstResource().getValue(), item.toDidl(), cb);
    }

    public void castRemoteItem(RemoteItem item, ControlCallback cb) {
        Item didl = new Item(item.id, "0", item.title, item.creator, "object.item.videoItem",
                new Res("*", item.size, item.duration, null, item.url));
        cast(item.getUrl(), didl.toDidl(), cb);
    }

    private void cast(String url, String didl, ControlCallback cb) {
        run(cb, d -> {
            soap(d.avTransport, AVT, "SetAVTransportURI", "<CurrentURI>" + Item.esc(url) + "</CurrentURI><CurrentURIMetaData>"
                    + Item.esc(didl) + "</CurrentURIMetaData>");
            soap(d.avTransport, AVT, "Play", "<Speed>1</Speed>");
        });
    }

    public void playCast(ControlCallback cb) {
        run(cb, d -> soap(d.avTransport, AVT, "Play", "<Speed>1</Speed>"));
    }

    public void pauseCast(ControlCallback cb) {
        run(cb, d -> soap(d.avTransport, AVT, "Pause", ""));
    }

    public void stopCast(ControlCallback cb) {
        run(cb, d -> soap(d.avTransport, AVT, "Stop", ""));
    }

    public void seekCast(String target, ControlCallback cb) {
        run(cb, d -> soap(d.avTransport, AVT, "Seek", "<Unit>REL_TIME</Unit><Target>" + target + "</Target>"));
    }

    public void volumeCast(int volume, ControlCallback cb) {
        run(cb, d -> soap(d.renderingControl, RC, "SetVolume", "<Channel>Master</Channel><DesiredVolume>" + volume + "</DesiredVolume>"));
    }

    public void muteCast(boolean mute, ControlCallback cb) {
        run(cb, d -> soap(d.renderingControl, RC, "SetMute", "<Channel>Master</Channel><DesiredMute>" + (mute ? 1 : 0) + "</DesiredMute>"));
    }

    /** Starts polling the renderer's state. */
    public synchronized void onPlayStarted() {
        if (poll == null) poll = worker.scheduleWithFixedDelay(this::report, 0, 1, TimeUnit.SECONDS);
    }

    /** Stops polling; the renderer keeps whatever it plays. */
    public synchronized void cancelCast() {
        if (poll != null) poll.cancel(false);
        poll = null;
    }

    private void report() {
        ClingDevice d = DlnaManager.getInstance().getCurrentDevice();
        if (d == null) return;
        try {
            String t = soap(d.avTransport, AVT, "GetTransportInfo", ""), p = soap(d.avTransport, AVT, "GetPositionInfo", "");
            VolumeInfo v = null;
            if (d.renderingControl != null) {
                String vol = value(soap(d.renderingControl, RC, "GetVolume", "<Channel>Master</Channel>"), "CurrentVolume");
                String m = value(soap(d.renderingControl, RC, "GetMute", "<Channel>Master</Channel>"), "CurrentMute");
                v = new VolumeInfo("1".equals(m) || "true".equals(m), vol == null ? 0 : Integer.parseInt(vol));
            }
            EventBus.getDefault().post(new MediaEvent(new TransportInfo(value(t, "CurrentTransportState"),
                    value(p, "TrackDuration"), value(p, "RelTime")), v));
        } catch (Exception e) {
            // the renderer did not answer this round
        }
    }

    private void run(ControlCallback cb, Action action) {
        ClingDevice d = DlnaManager.getInstance().getCurrentDevice();
        worker.execute(() -> {
            try {
                if (d == null) throw new IOException("no device selected");
                action.run(d);
                cb.onSuccess();
            } catch (Exception e) {
                cb.onError(-1, e.getMessage());
            }
        });
    }

    static String soap(URL control, String service, String action, String args) throws IOException {
        if (control == null) throw new IOException("device has no " + service);
        String type = "urn:schemas-upnp-org:service:" + service + ":1";
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + type
                + "\"><InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>";
        HttpURLConnection c = (HttpURLConnection) control.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        c.setRequestProperty("SOAPACTION", "\"" + type + "#" + action + "\"");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        InputStream in = code < 300 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream rs = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) rs.write(buf, 0, n);
            in.close();
        }
        String xml = rs.toString("UTF-8");
        if (code >= 300) throw new IOException(action + " HTTP " + code + " " + value(xml, "errorDescription"));
        return xml;
    }

    static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + tag + ">([^<]*)</").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
