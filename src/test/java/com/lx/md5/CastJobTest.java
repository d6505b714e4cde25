package com.lx.md5;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.widget.VideoView;

import app.common.util.ConfigKeys;
import app.main.share.FileShareUtil;

import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.AudioListActivity;
import com.cyrovia.md5.app.dlna.DLNAActivity;
import com.cyrovia.md5.app.dlna.MediaPlayActivity;
import com.cyrovia.md5.app.video.VideoActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yanbo.lib_screen.manager.ControlManager;
import com.yanbo.lib_screen.manager.DlnaController;
import com.yanbo.lib_screen.manager.DlnaManager;
import com.yanbo.lib_screen.manager.MediaManager;
import com.yanbo.lib_screen.service.SystemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs E3 (cast to a TV over DLNA) and E4 (play in the app's own player). The test plays the
 * renderer: an HTTP server with a UPnP device description and AVTransport/RenderingControl SOAP
 * endpoints, which fetches whatever URL it is told to play.
 */
@RunWith(RobolectricTestRunner.class)
public class CastJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    HttpServer tv;
    final List<String> actions = new CopyOnWriteArrayList<>();
    volatile String tvState = "NO_MEDIA_PRESENT", currentUri, currentMeta, tvMute = "0";
    volatile byte[] fetched;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        LaunchApp.giveOwnCertificate(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DlnaManager.getInstance().getDeviceList().clear();
        DlnaManager.getInstance().setCurrentDevice(null);
        ControlManager.getInstance().cancelCast();
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        MediaManager.getInstance().setRemoteItem(null);

        tv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tv.createContext("/desc.xml", ex -> reply(ex, 200, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>Test TV</friendlyName>"
                + "<UDN>uuid:test-tv</UDN><serviceList>"
                + "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType><controlURL>/avt</controlURL></service>"
                + "<service><serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType><controlURL>rc</controlURL></service>"
                + "</serviceList></device></root>"));
        tv.createContext("/avt", this::soap);
        tv.createContext("/rc", this::soap);
        tv.createContext("/stream", ex -> {
            actions.add("probe");
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            reply(ex, 200, "");
        });
        tv.setExecutor(Executors.newCachedThreadPool());
        tv.start();
    }

    @After
    public void tearDown() {
        ControlManager.getInstance().cancelCast();
        tv.stop(0);
    }

    /** The renderer: records each action, keeps a transport state, and fetches the media it is given. */
    void soap(HttpExchange ex) throws java.io.IOException {
        String action = ex.getRequestHeaders().getFirst("SOAPACTION").replaceAll(".*#|\"", "");
        String body = new String(read(ex.getRequestBody()), "UTF-8");
        actions.add(action + (body.contains("<Target>") ? " " + tag(body, "Target") : "")
                + (body.contains("<DesiredVolume>") ? " " + tag(body, "DesiredVolume") : "")
                + (body.contains("<DesiredMute>") ? " " + tag(body, "DesiredMute") : ""));
        String out = "";
        switch (action) {
            case "SetAVTransportURI":
                currentUri = tag(body, "CurrentURI").replace("&amp;", "&");
                currentMeta = tag(body, "CurrentURIMetaData");
                try (InputStream in = new URL(currentUri).openStream()) {
                    fetched = read(in);
                } catch (Exception e) {
                    fetched = null;
                }
                tvState = "STOPPED";
                break;
            case "Play": tvState = "PLAYING"; break;
            case "Pause": tvState = "PAUSED_PLAYBACK"; break;
            case "Stop": tvState = "STOPPED"; break;
            case "GetTransportInfo": out = "<CurrentTransportState>" + tvState + "</CurrentTransportState>"; break;
            case "GetPositionInfo": out = "<TrackDuration>0:01:40</TrackDuration><RelTime>0:00:10</RelTime>"; break;
            case "GetVolume": out = "<CurrentVolume>20</CurrentVolume>"; break;
            case "SetMute": tvMute = tag(body, "DesiredMute"); break;
            case "GetMute": out = "<CurrentMute>" + tvMute + "</CurrentMute>"; break;
        }
        reply(ex, 200, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                + "Response xmlns:u=\"x\">" + out + "</u:" + action + "Response></s:Body></s:Envelope>");
    }

    @Test
    public void playerStartsFromPlayVideoAndCastsLinkToTv() throws Exception {
        // E4: FileShareUtil.playVideo opens VideoActivity, whose player probes an unknown http format first
        String link = "http://127.0.0.1:" + tv.getAddress().getPort() + "/stream";
        FileShareUtil.playVideo(app, "Clip", link);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        waitFor(() -> link.equals(player.videoPlayer.getUrl()));
        assertTrue(actions.contains("probe"));
        assertEquals("Clip", player.title);

        // the side strip's cast button goes through the bus to VideoActivity.cast -> MediaPlayActivity
        player.findViewById(R.id.castIv).performClick();
        Intent cast = shadowOf(player).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(link, MediaManager.getInstance().getRemoteItem().getUrl());

        // E3: no device yet, so the player opens the device sheet; the renderer is found and auto-selected
        MediaPlayActivity screen = Robolectric.buildActivity(MediaPlayActivity.class, cast).setup().get();
        assertEquals(link, screen.urlView.getText().toString());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("device"));
        assertTrue(DlnaController.getInstance().addDevice("http://127.0.0.1:" + tv.getAddress().getPort() + "/desc.xml"));
        waitFor(() -> DlnaManager.getInstance().getCurrentDevice() != null);
        assertEquals("Test TV", DlnaManager.getInstance().getCurrentDevice().getDevice().getDetails().getFriendlyName());

        screen.playButton.performClick();
        waitFor(() -> "暂停".contentEquals(screen.playButton.getText()) && "0:01:40".contentEquals(screen.maxTimeView.getText()));
        assertEquals(link, currentUri);
        assertTrue(currentMeta, currentMeta.contains("dc:title&gt;Clip&lt;"));
        assertEquals(100, screen.progressSeekBar.getMax());
        waitFor(() -> screen.progressSeekBar.getProgress() == 10 && screen.volumeSeekBar.getProgress() == 20);

        screen.findViewById(R.id.forwardBtn).performClick();
        screen.findViewById(R.id.volumeAdd).performClick();
        screen.playButton.performClick();
        waitFor(() -> actions.contains("Seek 00:00:40") && actions.contains("SetVolume 21") && actions.contains("Pause"));
        waitFor(() -> "播放".contentEquals(screen.playButton.getText()));
        // the volume label toggles mute
        screen.volumeView.performClick();
        waitFor(() -> actions.contains("SetMute 1") && ControlManager.getInstance().isMute()
                && "静音".contentEquals(screen.volumeView.getText()));
        screen.stopButton.performClick();
        waitFor(() -> actions.contains("Stop") && ControlManager.getInstance().getState() == ControlManager.CastState.STOPED);
    }

    @Test
    public void playAllFallsBackToSecondLinkAndShareWithoutTitleSharesApp() throws Exception {
        // E4: a parsed list goes to the player whole; when the device cannot open the first link the player moves on
        String first = "http://127.0.0.1:1/gone.m3u8", second = "http://127.0.0.1:" + tv.getAddress().getPort() + "/b.m3u8";
        FileShareUtil.playAll(app, null, Arrays.asList(first, second));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(first, player.videoPlayer.getUrl());
        VideoView view = (VideoView) player.videoPlayer.getChildAt(0);
        shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(second, player.videoPlayer.getUrl());
        assertEquals(second, shadowOf(view).getVideoURIString());

        // the strip's share button: with no title there is no video to name, so the app's address is shared
        player.findViewById(R.id.shareIv).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String appName = app.getString(R.string.app_name);
        assertEquals(appName + "地址:" + ConfigKeys.SHARE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void localVideoIsServedToTvOnPort55612() throws Exception {
        File clip = tmp.newFile("clip one.mp4");
        Files.write(clip.toPath(), "not really a video, but the bytes the TV must get".getBytes("UTF-8"));
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(FakeMediaStore.class).create(media);
        FakeMediaStore.path = clip.getAbsolutePath();
        ServiceController<SystemService> service = Robolectric.buildService(SystemService.class).create();
        try {
            assertTrue(DlnaController.getInstance().addDevice("http://127.0.0.1:" + tv.getAddress().getPort() + "/desc.xml"));
            waitFor(() -> DlnaManager.getInstance().getDeviceList().size() == 1);
            DlnaManager.getInstance().setCurrentDevice(DlnaManager.getInstance().getDeviceList().get(0));

            Intent open = new Intent(app, MediaPlayActivity.class).putExtra("title", "clip").putExtra("link", clip.getAbsolutePath());
            MediaPlayActivity screen = Robolectric.buildActivity(MediaPlayActivity.class, open).setup().get();
            assertEquals("clip one", ((TextView) screen.findViewById(R.id.text_content_title)).getText().toString());
            assertEquals("00:00:07", screen.maxTimeView.getText().toString());
            screen.playButton.performClick();
            waitFor(() -> actions.contains("Play"));
            assertTrue(currentUri, currentUri.matches("http://[\\d.]+:55612/video" + clip.getParent() + "/42\\.mp4"));
            assertArrayEquals(Files.readAllBytes(clip.toPath()), fetched);
            assertTrue(currentMeta, currentMeta.contains("object.item.videoItem.movie") && currentMeta.contains("duration=&quot;00:00:07&quot;"));
        } finally {
            service.destroy();
        }
    }

    /** E3 hub: each DLNAActivity tile (text/audio list, picture, video, link) needs a device, then opens MediaPlayActivity with its item. */
    @Test
    public void dlnaHubTilesReachPlayer() throws Exception {
        File clip = tmp.newFile("clip one.mp4");
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        Robolectric.buildContentProvider(FakeMediaStore.class).create(media);
        FakeMediaStore.path = clip.getAbsolutePath();
        DLNAActivity hub = Robolectric.buildActivity(DLNAActivity.class).setup().get();
        hub.findViewById(R.id.videoCv).performClick();
        assertEquals("请先选择投屏设备", ShadowToast.getTextOfLatestToast());
        assertTrue(DlnaController.getInstance().addDevice("http://127.0.0.1:" + tv.getAddress().getPort() + "/desc.xml"));
        waitFor(() -> DlnaManager.getInstance().getDeviceList().size() == 1);
        DlnaManager.getInstance().setCurrentDevice(DlnaManager.getInstance().getDeviceList().get(0));

        for (int tile : new int[]{R.id.videoCv, R.id.picCv, R.id.textCv}) {
            hub.findViewById(tile).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
            Intent result = Md5JobTest.picked(clip);
            if (tile == R.id.textCv) {
                // the text tile lists MediaStore's audio tracks; a tap returns the track's Uri
                AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class, new Intent(pick.intent)).setup().get();
                waitFor(() -> list.adapter != null && list.adapter.getItemCount() == 1);
                list.adapter.getOnItemClickListener().onItemClick(list.adapter, null, 0);
                result = shadowOf(list).getResultIntent();
                assertEquals(Uri.fromFile(clip), result.getData());
            }
            shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, result);
            assertEquals(MediaPlayActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
            String kind = tile == R.id.videoCv ? "video" : tile == R.id.picCv ? "image" : "audio";
            assertTrue(MediaManager.getInstance().getLocalItem().getFirstResource().getValue().contains(":55612/" + kind + "/"));
        }

        String link = "http://127.0.0.1:" + tv.getAddress().getPort() + "/stream.mp4";
        hub.findViewById(R.id.linkCv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText(link);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaPlayActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertEquals(link, MediaManager.getInstance().getRemoteItem().getUrl());
    }

    /** MediaStore's video (also image and audio) table with one row, id 42. */
    public static class FakeMediaStore extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (projection == null) projection = new String[]{"_id", "title", "_data", "_size", "duration"};
            MatrixCursor c = new MatrixCursor(projection);
            boolean audio = uri.toString().contains("/audio/"), table = uri.toString().matches(".*/(video|images)/.*");
            if (!audio && (!table || args == null || !(args[0].equals(path) || args[0].equals("42")))) return c;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = 42; break;
                    case "title": row[i] = "clip one"; break;
                    case "_data": row[i] = path; break;
                    case "mime_type": row[i] = "video/mp4"; break;
                    case "_size": row[i] = new File(path).length(); break;
                    case "duration": row[i] = 7500L; break;
                    case "resolution": row[i] = "1280x720"; break;
                    default: row[i] = "someone";
                }
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String tag(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] b = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
