// Stand-in for the app's own backend, the server at ConfigKeys.HOST (setting app.host, default
// http://127.0.0.1:8080), which can't be had. Of what the app asks of that host, it serves:
// - the plain data files beside this one, read from stubs/backend under the working folder (the project's):
//   config.json, update.json, intro.html, pages/* and placeholder partner-app APKs in download/, with "{host}"
//   in the json and html files replaced by the address the request came to; a path that names no file names the
//   file of that name with an extension (/app is app.html, /video/demo is video/demo.mp4);
// - timestamp, the network time of the date check: this machine's time in ms, as {"data":{"t":...}};
// - md/check, the card-key server: it knows no valid key and refuses every key;
// - invite/submit and invite/count: keeps each device's inviter while it runs and counts the devices
//   of each inviter; it grants no VIP time (endTime 0);
// - analyse/*, the short-video parse server: fetches the page at the given url and answers, in the shapes
//   app.parse.handler.AnalyseApi documents, with the video addresses and the title found in that page.
// The start (LaunchApp) and the tests start it on the port of app.host.
package backend;

import app.common.util.ConfigKeys;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    static final File FILES = new File("stubs/backend");
    /** A video address written out in a page's text or script. */
    static final Pattern VIDEO = Pattern.compile("https?://[^\\s\"'<>\\\\]+?\\.(?:mp4|m3u8)(?:\\?[^\\s\"'<>\\\\]*)?");
    /** Device id to the invite code (the inviter's device id) it submitted. */
    static final Map<String, String> inviterOf = new ConcurrentHashMap<>();
    /** Content types of the data files by extension; json for the rest. */
    static final Map<String, String> TYPES = Map.of("html", "text/html; charset=utf-8",
            "apk", "application/vnd.android.package-archive", "jpg", "image/jpeg", "png", "image/png",
            "m4a", "audio/mp4", "mp3", "audio/mpeg", "mp4", "video/mp4");

    /** Starts the server on the port of ConfigKeys.HOST; the caller stops it. */
    public static HttpServer start() throws IOException {
        URI host = URI.create(ConfigKeys.HOST);
        HttpServer server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort() < 0 ? 80 : host.getPort()), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        Object answer;
        String name = ".json";
        try {
            if (path.equals("/md/check")) {
                answer = new JSONObject().put("code", 1).put("msg", "卡密无效");
            } else if (path.equals("/invite/submit")) {
                answer = new JSONObject().put("code", submitInvite(query.get("devId"), query.get("code")));
            } else if (path.equals("/invite/count")) {
                answer = new JSONObject().put("count", countInvites(query.get("devId"))).put("endTime", 0);
            } else if (path.equals("/timestamp")) {
                answer = new JSONObject().put("data", new JSONObject().put("t", System.currentTimeMillis()));
            } else if (path.startsWith("/analyse/")) {
                answer = analyse(path.substring("/analyse/".length()), query.get("url"));
            } else {
                File file = file(path);
                name = file.getName();
                answer = dataFile(file, "http://" + ex.getRequestHeaders().getFirst("Host"));
            }
        } catch (Exception e) {
            answer = "{\"code\":0,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            if (!(answer instanceof byte[])) name = ".json";
            ex.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1),
                    "application/json; charset=utf-8"));
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** 104 for no code or one's own, 101 when this device already named its inviter, else 100. */
    static int submitInvite(String devId, String code) {
        if (devId == null || code == null || code.isEmpty() || code.equals(devId)) return 104;
        return inviterOf.putIfAbsent(devId, code) == null ? 100 : 101;
    }

    static int countInvites(String devId) {
        int count = 0;
        for (String inviter : inviterOf.values()) {
            if (inviter.equals(devId)) count++;
        }
        return count;
    }

    /** The bytes of a data file beside this one (text files with {host} filled in), null when there is none. */
    static byte[] dataFile(File file, String host) throws IOException {
        if (!file.getPath().startsWith(FILES.getCanonicalPath()) || !file.isFile() || file.getName().endsWith(".java")) {
            return null;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json") || file.getName().endsWith(".html")) {
            data = new String(data, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
        }
        return data;
    }

    /** The file the path names, else the one beside it of the same name with an extension. */
    static File file(String path) throws IOException {
        File file = new File(FILES, path).getCanonicalFile();
        File[] named = file.isFile() || file.getParentFile() == null ? null
                : file.getParentFile().listFiles(f -> f.isFile() && f.getName().startsWith(file.getName() + "."));
        return named == null || named.length == 0 ? file : named[0];
    }

    /** Fetches the page and answers the route with the videos and the title found in it. */
    static JSONObject analyse(String route, String url) throws Exception {
        Connection.Response page = Jsoup.connect(url).ignoreContentType(true).execute();
        String html = page.body();
        Document doc = Jsoup.parse(html, page.url().toString());
        String title = doc.select("meta[property=og:title]").attr("content");
        if (title.isEmpty()) title = doc.title();
        String cover = doc.select("video[poster]").attr("abs:poster");
        if (cover.isEmpty()) cover = doc.select("meta[property=og:image]").attr("abs:content");
        Set<String> videos = new LinkedHashSet<>();
        for (Element e : doc.select("video[src], video source[src], meta[property=og:video]")) {
            videos.add(e.absUrl(e.hasAttr("src") ? "src" : "content"));
        }
        Matcher m = VIDEO.matcher(html.replace("\\/", "/"));
        while (m.find()) videos.add(m.group());
        videos.remove("");
        if (videos.isEmpty()) return new JSONObject().put("code", 0).put("msg", "页面里没有视频");
        String video = videos.iterator().next();
        JSONArray list = new JSONArray();
        for (String v : videos) list.put(new JSONObject().put("playAddr", v).put("desc", title).put("cover", cover));
        switch (route) {
            case "apk":
                return new JSONObject().put("code", 1).put("data", new JSONObject()
                        .put("playAddr", video).put("desc", title).put("pics", new JSONArray()));
            case "content":
                return new JSONObject().put("Content", new JSONObject().put("video", video).put("text", title));
            case "video":
                return new JSONObject().put("video", new JSONObject().put("videoUrl", video).put("title", title));
            case "batch":
                return new JSONObject().put("code", 1).put("data", list);
            case "page":
                // the page's videos are one page: no cursor to a next one
                return new JSONObject().put("data", new JSONObject().put("paging", "").put("videoList", list));
            default:
                return null;
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
